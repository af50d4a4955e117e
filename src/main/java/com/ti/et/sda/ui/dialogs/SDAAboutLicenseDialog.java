/*
 * Builds the about/license window from aboutLicenseDialog.fxml with this object as controller, so
 * load() injects the @FXML buttons and pane before any handler is attached. The contact button
 * opens the localized contact.url in a browser and logs any failure instead of throwing. The OK
 * button closes the dialog. The loaded pane becomes the scene that the base class later shows.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.sda.ui.utils.SDABrowserLauncher;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;

public class SDAAboutLicenseDialog extends SDADialog{
	@FXML Button    butnContactTI;
	@FXML Button	butnAboutOk;
	@FXML BorderPane outerPane;	
	public SDAAboutLicenseDialog () {
	   // Kept in a local so the anonymous handler below can close the dialog rather than refer to
	   // itself.
	   final SDAAboutLicenseDialog dialog = this;		
	   try {			
			FXMLLoader fxm = new FXMLLoader(getClass().getResource("aboutLicenseDialog.fxml"));
			fxm.setResources(SDACoreResourceBundle.BUNDLE);
			fxm.setController(this);			
			fxm.load();			
			butnContactTI.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {							
					try{
						SDABrowserLauncher.openURL(SDACoreResourceBundle.BUNDLE.getString("contact.url"));
					}catch(Exception e){
						TILogger.logError(SDAPromptDialog.class.getSimpleName(), "Error opening purchase link", e);
					}
				}
			});
			butnAboutOk.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				    dialog.close();
				}
			});			
			// The id lets stylesheets or lookups find this dialog's root pane.
			outerPane.setId("dlgAboutLicenseNumber");
			myScene = new Scene(outerPane);
			setTitle("Texas Instruments Activation Wizard");
		} catch (IOException e) {
		    TILogger.logError(getClass().getSimpleName(), "Error loading about license dialog", e);
		}		
	}	
	
}
