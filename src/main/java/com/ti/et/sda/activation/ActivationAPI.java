/*
 * Activates the product license in one of two ways. Online, it posts a form-encoded request to the
 * activation server and installs the license found in the properties answer. Offline, it writes
 * the same request to a file and later reads the web portal's answer file. All state is static and
 * shared: the license number set by the caller, the trial and launch flags, the last request file
 * path, and the list of listeners told of failures. setLicenseNumber must be called before a
 * request is built, since request() reads the field as it stands, and it starts as an empty
 * string.
 */
package com.ti.et.sda.activation;

import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;
import com.ti.et.utils.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;

/**
 * Activation of the product's license: online through the activation server,
 * or offline through the request and answer files of the web portal
 *
 */
public class ActivationAPI {

    private static final String TAG = ActivationAPI.class.getSimpleName();
    /**
     * Copy-on-write, so listeners can be added or removed while doActivation iterates over them;
     * addListener skips duplicates, so each listener is notified once.
     */
    private static final List<ActivationListener> listeners = new CopyOnWriteArrayList<>();
    private static String licenseNumber = "";
    private static boolean continuingTrial = false;
    private static boolean activatorLaunchedFromApp = false;
    private static String licFilePath = "";

    public static void addListener(ActivationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ActivationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Compares the first two characters with the comma-separated prefixes from the product data;
     * e.g. with prefixes AB,CD the number AB123 passes, while XY123 or the single character A
     * fails.
     */
    public static boolean isTwoFirstCharactersCorrect(String number) {
        return number != null && number.length() >= 2
                && Arrays.asList(ProductInfo.getLicensePrefixes()).contains(number.substring(0, 2));
    }

    /**
     * Valid means exactly 31 ASCII letters or digits, matched against the whole string, plus an
     * accepted prefix; a number of 30 or 32 characters fails.
     */
    public static boolean isLicenseNumerValid(String number) {
        return number != null && number.matches("[A-Za-z0-9]{31}") && isTwoFirstCharactersCorrect(number);
    }

    public static void setLicenseNumber(String number) {
        licenseNumber = number;
    }

    public static boolean isContinuingTrial() {
        return continuingTrial;
    }

    public static void setContinuingTrial(boolean continuing) {
        continuingTrial = continuing;
    }

    public static boolean isActivatorLaunchedFromApp() {
        return activatorLaunchedFromApp;
    }

    public static void setActivatorLaunchedFromApp(boolean launchedFromApp) {
        activatorLaunchedFromApp = launchedFromApp;
    }

    /**
     * Sends the activation request and installs the license received.
     * On failure shows the contact dialog and notifies the listeners.
     * @return true when a license was installed
     */
    public static boolean doActivation() {
        // Each failure case sets an error code and a status: no license in the answer takes the
        // server's error property or A11, a license the library rejects gives A23, and no answer
        // or a non-200 reply gives A12.
        String code;
        ActivationResultEvent.StatusCode status;
        try {
            Properties answer = sendRequest();
            String license = answer.getProperty("license");
            if (license == null) {
                code = answer.getProperty("error", "A11");
                status = ActivationResultEvent.StatusCode.ACTIVATION_ERROR;
            } else if (LicenseAPI.installLicense(license)) {
                return true;
            } else {
                code = "A23";
                status = ActivationResultEvent.StatusCode.LICENSE_ERROR;
            }
        } catch (IOException e) {
            TILogger.logError(TAG, "No answer from the activation server", e);
            code = "A12";
            status = ActivationResultEvent.StatusCode.SERVER_ERROR;
        }
        // A code with no entry in the string bundle, such as an unknown server code, falls back to
        // A11.
        if (!SDACoreResourceBundle.BUNDLE.containsKey(code)) {
            code = "A11";
        }
        TILogger.logError(TAG, "Activation failed: " + code);
        final String errorCode = code;
        // The dialog is a JavaFX window, so it is queued onto the FX application thread; the
        // listeners below are notified on the calling thread without waiting for it.
        Platform.runLater(() -> SDAPromptDialog.showContactTIDialog(errorCode, "dlgContactTI"));
        for (ActivationListener listener : listeners) {
            listener.validateLicenseResult(new ActivationResultEvent(code, status));
        }
        return false;
    }

    /**
     * Sends the activation request with no dialog and no event
     * @return true when a license was installed, false on a refusal or no answer
     * @throws ActivationException when the license received cannot be installed
     */
    public static boolean doSilentActivation() throws ActivationException {
        Properties answer;
        try {
            answer = sendRequest();
        } catch (IOException e) {
            TILogger.logError(TAG, "No answer from the activation server", e);
            return false;
        }
        String license = answer.getProperty("license");
        if (license == null) {
            TILogger.logError(TAG, "Activation refused: " + answer.getProperty("error"));
            return false;
        }
        // Unlike doActivation, a rejected license is thrown rather than returned as false, so the
        // caller can tell it apart from a refusal or a network failure.
        if (!LicenseAPI.installLicense(license)) {
            throw new ActivationException("The license received could not be installed");
        }
        return true;
    }

    /**
     * Builds the fields shared by the online request and the offline request file; each value must
     * be non-null, because Properties does not accept null values.
     */
    private static Properties request() {
        Properties request = new Properties();
        request.setProperty("licenseNumber", licenseNumber);
        request.setProperty("productId", ProductInfo.getProductId());
        request.setProperty("productVersion", ProductInfo.getProductVersion());
        request.setProperty("lockingCode", LicenseAPI.getLockingCode());
        return request;
    }

    private static Properties sendRequest() throws IOException {
        Properties request = request();
        // Registration fields are added only here, so they are never written to the offline
        // request file by saveWebFormFile.
        if (UserInfo.isRegistrationInfoProvided()) {
            request.setProperty("firstName", UserInfo.getFirstName());
            request.setProperty("lastName", UserInfo.getLastName());
            request.setProperty("email", UserInfo.getEmail());
            request.setProperty("location", UserInfo.getLocation());
            request.setProperty("updateOption", UserInfo.getUpdateOption());
        }
        // Joins key=value pairs with &, URL-encoding each value in UTF-8; e.g. licenseNumber AB1
        // and productVersion 1.2 give licenseNumber=AB1&productVersion=1.2, in whatever order
        // stringPropertyNames returns the keys.
        StringBuilder body = new StringBuilder();
        for (String key : request.stringPropertyNames()) {
            body.append(body.length() == 0 ? "" : "&").append(key).append('=')
                    .append(URLEncoder.encode(request.getProperty(key), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ProductInfo.getActivationServerAddress()).openConnection();
        // Connecting may take 10 seconds and reading 30; a timeout surfaces as an IOException,
        // which the callers handle as no answer.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 becomes an IOException, so the callers treat it like a missing
        // answer.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Activation server answered " + connection.getResponseCode());
        }
        // The reply body is parsed as a properties file, in which license holds the license text
        // and error holds a server error code.
        Properties answer = new Properties();
        try (InputStream in = connection.getInputStream()) {
            answer.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return answer;
    }

    /**
     * Writes the offline activation request that the user takes to the web portal
     */
    public static boolean saveWebFormFile(File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            request().store(out, "Activation request");
            // The path is recorded only after the request has been written, and getLicFilePath
            // returns it later.
            licFilePath = file.getAbsolutePath();
            return true;
        } catch (IOException e) {
            TILogger.logError(TAG, "Cannot write the activation request " + file, e);
            return false;
        }
    }

    public static String getLicFilePath() {
        return licFilePath;
    }

    /**
     * Returns null for a null file, an unreadable file or malformed content such as a bad unicode
     * escape, so the callers below need only a null check.
     */
    private static Properties readWebFile(File file) {
        if (file == null) {
            return null;
        }
        Properties answer = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            answer.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return answer;
        } catch (IOException | IllegalArgumentException e) {
            TILogger.logError(TAG, "Cannot read the web portal file " + file, e);
            return null;
        }
    }

    public static boolean readFromWebFile(File file) {
        Properties answer = readWebFile(file);
        // A file that exists but holds no entries counts as unreadable.
        return answer != null && !answer.isEmpty();
    }

    /**
     * @return true when the web portal's answer is for this product, license number and machine
     */
    public static boolean validateWebPortalFileContents(File file) {
        // The request is rebuilt from the current state, so the license number must still be the
        // one used when the request file was written; a key missing from the answer makes its
        // comparison false.
        Properties answer = readWebFile(file);
        Properties request = request();
        return answer != null
                && request.getProperty("productId").equals(answer.getProperty("productId"))
                && request.getProperty("licenseNumber").equals(answer.getProperty("licenseNumber"))
                && request.getProperty("lockingCode").equals(answer.getProperty("lockingCode"));
    }

    public static boolean installLicenseFromWebFile(File file) {
        Properties answer = readWebFile(file);
        // A file without a license property passes null, which installLicense rejects and logs.
        return answer != null && LicenseAPI.installLicense(answer.getProperty("license"));
    }
}
