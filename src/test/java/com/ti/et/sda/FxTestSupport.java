/*
 * Base class for the UI tests: starts the FX runtime once, gives each test an empty settings
 * folder and a cleared licence state, and closes every FX and Swing window afterwards. Tests drive
 * the wizard from the test thread through these helpers, which run each lookup on the FX thread
 * and poll until a window shows the wanted node or pane. A wizard is opened with later and then
 * found with wizard(), because the activator call only returns once its window closes.
 */
package com.ti.et.sda;

import static org.junit.jupiter.api.Assertions.fail;

import activationserver.ActivationServerStub;
import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.activation.ActivationResultEvent;
import com.ti.et.sda.sfnt.Licences;
import com.ti.et.sda.sfnt.SDAValidationEvent;
import com.ti.et.sda.ui.Wizard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the wizard on the FX thread and finds and presses its controls the way a user does.
 */
public abstract class FxTestSupport {

    /**
     * Dashed form of a licence number; tests strip the dashes when checking what reached the
     * server.
     */
    public static final String NUMBER = "TN2A4-B6C8D-0E1F2-G3H4J-5K6L7-M8N9P0";
    /**
     * Read from the RUNDLL32_LOG variable, else a file of that name in the working folder;
     * browserLog reads it to see which pages were opened.
     */
    public static final Path BROWSER_LOG = Path.of(System.getenv().getOrDefault("RUNDLL32_LOG", "rundll32.log"));

    @TempDir
    public Path settingsDir;
    protected ActivationServerStub server;
    /**
     * CopyOnWriteArrayList lets the listener append from whichever thread reports a result while
     * the test thread reads.
     */
    protected final List<ActivationResultEvent.StatusCode> results = new CopyOnWriteArrayList<>();
    protected final ActivationListener listener = new ActivationListener() {
        public void validateLicenseResult(ActivationResultEvent evt) {
            results.add(evt.getStatusCode());
        }

        public void validationPerformed(SDAValidationEvent evt) {
        }

        public SDAParentWindow getParentWindow() {
            return null;
        }
    };

    /**
     * Platform.startup throws IllegalStateException once the runtime is already up in this JVM,
     * which is expected from the second test class on.
     */
    @BeforeAll
    static void startFx() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
        // Without this, closing every window after a test would shut the FX runtime down for the
        // tests that follow.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void freshState() throws Exception {
        // Set before any test code runs, so settings are read from and written to this test's own
        // temporary folder.
        System.setProperty("sda.settings.dir", settingsDir.toString());
        Licences.reset();
        // Deleting the log makes each test count browser launches from zero.
        Files.deleteIfExists(BROWSER_LOG);
    }

    @AfterEach
    void closeWindows() throws Exception {
        if (server != null) {
            server.stop();
        }
        fx(() -> {
            // The list is copied because closing a stage removes it from Window.getWindows() while
            // the loop is running.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window instanceof Stage) {
                    ((Stage) window).close();
                }
            }
            return null;
        });
        // Swing dialogs are disposed too, since the Swing activator shows its wizard in one.
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            window.dispose();
        }
    }

    protected void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the chosen address is then published for the
        // activation code.
        server = new ActivationServerStub(0);
        System.setProperty("sda.activation.server", server.getAddress());
    }

    /**
     * Blocks up to 30 seconds and throws TimeoutException if the FX thread is busy; calling it
     * from the FX thread itself always ends in that timeout, since the task can only run after the
     * caller returns.
     */
    public static <T> T fx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    /** Runs without waiting: for actions that open a modal dialog */
    public static void later(Runnable runnable) {
        // An fx() call here would wait until the dialog closes and time out after 30 seconds.
        Platform.runLater(runnable);
    }

    /**
     * Polls at most 200 times with 100 ms pauses, so it gives up after about 20 seconds plus the
     * time spent evaluating; each check runs on the FX thread.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (fx(condition)) {
                return;
            }
            Thread.sleep(100);
        }
        fail("Timed out waiting for " + what);
    }

    /** @return the node with this id in a showing window, once there is one */
    @SuppressWarnings("unchecked")
    public static <T extends Node> T find(String id) throws Exception {
        // A one-element array carries the node out of the lambda; the first showing window that
        // holds the id wins.
        Object[] found = new Object[1];
        waitFor("#" + id, () -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window.getScene() != null && window.getScene().lookup("#" + id) != null) {
                    found[0] = window.getScene().lookup("#" + id);
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /** On the FX thread: whether a showing window holds the node with this id */
    public static boolean showing(String id) {
        return Window.getWindows().stream()
                .anyMatch(w -> w.isShowing() && w.getScene() != null && w.getScene().lookup("#" + id) != null);
    }

    public static void press(String id) throws Exception {
        // The cast to ButtonBase happens here, so an id naming some other kind of node fails with
        // ClassCastException; firing through later keeps a button that opens a modal prompt from
        // blocking the test.
        ButtonBase button = find(id);
        later(button::fire);
    }

    public static Wizard wizard() throws Exception {
        Wizard[] found = new Wizard[1];
        waitFor("the wizard", () -> {
            for (Window window : Window.getWindows()) {
                // The wizard is recognised by being a scene's root, not by an id.
                if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof Wizard) {
                    found[0] = (Wizard) window.getScene().getRoot();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** @return the simple class name of the pane that the wizard shows */
    public static String currentPane(Wizard wizard) throws Exception {
        // Compares by simple class name, so renaming a pane class breaks every test that names it.
        return fx(() -> wizard.getCenter().getClass().getSimpleName());
    }

    public static void waitForPane(Wizard wizard, String pane) throws Exception {
        waitFor(pane, () -> wizard.getCenter().getClass().getSimpleName().equals(pane));
    }

    public static Node next(Node pane) {
        // Looks only inside the given pane and returns null at once if the button is absent;
        // unlike find, it does not wait.
        return pane.lookup("#butnNext");
    }

    public static List<String> browserLog() throws Exception {
        // An empty list when nothing has written the log yet.
        return Files.exists(BROWSER_LOG) ? Files.readAllLines(BROWSER_LOG) : List.of();
    }
}
