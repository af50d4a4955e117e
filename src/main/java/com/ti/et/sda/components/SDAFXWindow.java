/*
 * Wraps a JavaFX stage as a parent window; closing fires the stage's close-request handler with an
 * event sourced from the stage's owner, on the FX application thread.
 */
package com.ti.et.sda.components;

import com.ti.et.sda.SDAParentWindow;
import com.ti.et.utils.TILogger;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Parent window backed by a JavaFX stage
 * 
 *
 */
public class SDAFXWindow implements SDAParentWindow {

    private final Stage stage;

    public SDAFXWindow(final Stage stage) {
        this.stage = stage;
    }

	@Override
	public void close() {
        // Stage access belongs on the FX thread, so calls from other threads are queued with
        // runLater.
        if (Platform.isFxApplicationThread()) {
			requestClose();
        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
					requestClose();
                }
            });
        }
	}

	private void requestClose() {
		if (stage != null &&
				stage.onCloseRequestProperty() != null &&
				stage.getOwner() != null) {
			stage.onCloseRequestProperty().get().handle(
					new WindowEvent(
							stage.getOwner(),
							WindowEvent.WINDOW_CLOSE_REQUEST));
		} else {
			// Without an owner, no close-request event is fired; only a warning is logged.
			TILogger.logWarning("SDAFXWindow", "Main app is not visible yet. Closing activator only");
		}
	}

	@Override
    public Object getWindow() {
        return stage;
	}
}
