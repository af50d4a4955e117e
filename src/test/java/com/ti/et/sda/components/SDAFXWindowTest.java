/*
 * Checks that SDAFXWindow.close, called from the test thread, fires a close request on the FX
 * thread for a stage that has an owner and fires none for a stage without one. Both stages are
 * created inside fx() because a Stage can only be built on the FX thread.
 */
package com.ti.et.sda.components;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;

import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class SDAFXWindowTest extends FxTestSupport {

    @Test
    void closeFiresTheCloseRequestOnTheFxThreadOnlyWhenTheStageHasAnOwner() throws Exception {
        AtomicInteger onFxThread = new AtomicInteger();
        AtomicInteger requests = new AtomicInteger();
        Stage[] stages = fx(() -> {
            Stage owned = new Stage();
            owned.initOwner(new Stage());
            Stage alone = new Stage();
            owned.setOnCloseRequest(e -> onFxThread.addAndGet(Platform.isFxApplicationThread() ? 1 : 0));
            alone.setOnCloseRequest(e -> requests.incrementAndGet());
            return new Stage[] {owned, alone};
        });
        new SDAFXWindow(stages[0]).close();
        new SDAFXWindow(stages[1]).close();
        // The owned stage's handler counts only calls made on the FX thread, so reaching 1 proves
        // the thread as well as the request.
        waitFor("the close request", () -> onFxThread.get() == 1);
        assertTrue(fx(() -> requests.get() == 0));
    }
}
