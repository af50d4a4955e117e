/*
 * Stand-in for TI's activation server, which cannot be had here. It answers every activation
 * request with a refusal carrying the error code A14, which the wizard's bundle explains, and
 * logs what each request held. It never issues a licence.
 * Start: java stubs/server/activationserver/ActivationServerStub.java [port]   (default 8470)
 */
package activationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivationServerStub {

    public static final String REFUSAL_CODE = "A14";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public ActivationServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/activate", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder logged = new StringBuilder();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            logged.append(logged.length() == 0 ? "" : ", ").append(URLDecoder.decode(pair[0], StandardCharsets.UTF_8))
                    .append('=').append(pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        requests.add(logged.toString());
        System.out.println("Activation request: " + logged);
        byte[] refusal = ("error=" + REFUSAL_CODE + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, refusal.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(refusal);
        }
    }

    /** @return what each request held, in order */
    public List<String> getRequests() {
        return requests;
    }

    public String getAddress() {
        return "http://localhost:" + server.getAddress().getPort() + "/activate";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ActivationServerStub stub = new ActivationServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8470);
        System.out.println("Activation server stand-in listening at " + stub.getAddress());
    }
}
