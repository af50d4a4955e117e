/*
 * Waits for a WebEngine's load worker to reach SUCCEEDED, then hands the loaded document to
 * WizardEULAPane.addLinkHandlers; other states are ignored, so after a failed load it stays
 * registered for a later success.
 */
package com.ti.et.sda.ui.activation;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

/**
 * Once the EULA page has loaded, lets its links open in the browser
 *
 */
final class EULAPageLoadListener implements ChangeListener<Worker.State> {

    private final WebEngine engine;

    EULAPageLoadListener(WebEngine engine) {
        this.engine = engine;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {
        if (newState == Worker.State.SUCCEEDED) {
            // Detaching first means a later reload of the same engine does not add the link
            // handlers a second time.
            engine.getLoadWorker().stateProperty().removeListener(this);
            WizardEULAPane.addLinkHandlers(engine.getDocument());
        }
    }
}
