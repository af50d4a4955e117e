/*
 * Borderless progress dialog with a message label and a timer label that counts the seconds since
 * construction. A java.util.Timer thread ticks once per second, starting one second after
 * construction. Each tick increments elapsedSeconds and posts the new label text to the FX thread.
 * close stops the timer before closing the window.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

public class SDAProgressDialog extends SDADialog {

	@FXML Label lblMessage;	
	@FXML Label lblTimer;	
	@FXML BorderPane outerPane;
	private Timer timer;
	private TimerTask timerTask;
	private int elapsedSeconds;
	
	public SDAProgressDialog(){
		try {			
			FXMLLoader fxm = new FXMLLoader(getClass().getResource("progressDialog.fxml"));
			fxm.setResources(SDACoreResourceBundle.BUNDLE);
			fxm.setController(this);			
			fxm.load();			
			elapsedSeconds = 0;
			String template = SDACoreResourceBundle.BUNDLE.getString("app.timer.status1");
			String timerMessage = MessageFormat.format(template, elapsedSeconds);
			// The initial text is the template alone with 0; the singular or plural suffix is
			// added only by the ticks.
			lblTimer.setText(timerMessage);
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					elapsedSeconds++;
					updateTimerLabel();				
				}
			};
			timer.schedule(timerTask, 1000, 1000);
			outerPane.setId("dlgQueryingServer");
			myScene = new Scene(outerPane);			
			// Must follow the myScene assignment, because it creates the window from myScene and
			// installs the Escape handler on it.
			removeWindowDecorations();	
		} catch (IOException e) {
		    TILogger.logError(this.getClass().getSimpleName(), "Error loading Progress dialog", e);
		}		
	}	
	
	public void setMessage(final String message){
		lblMessage.setText(message);
	}
	
	private void updateTimerLabel(){		
		String template = SDACoreResourceBundle.BUNDLE.getString("app.timer.status1");
		String propertyPart = "";
		// Picks the suffix by count: after 1 second status2 is appended; after 2, 3 and so on,
		// status3 is appended.
		if (elapsedSeconds == 1) {
			propertyPart = SDACoreResourceBundle.BUNDLE.getString("app.timer.status2");
		} else {
			propertyPart = SDACoreResourceBundle.BUNDLE.getString("app.timer.status3");
		}

		final String label = MessageFormat.format(template, elapsedSeconds) + " " + propertyPart;
		// The tick runs on the Timer thread, and JavaFX controls may only be changed on the FX
		// thread.
		Platform.runLater(new Runnable(){
			@Override
			public void run() {
				lblTimer.setText(label);
		}
		});		
	}

	@Override
	public void close() {
		TILogger.logInfo(SDAProgressDialog.class.getSimpleName(), "Closing progressDialog");
		// Without cancelling, the Timer's non-daemon thread would keep ticking after the window is
		// gone.
		timerTask.cancel();
		timer.cancel();
		super.close();
	}
}
