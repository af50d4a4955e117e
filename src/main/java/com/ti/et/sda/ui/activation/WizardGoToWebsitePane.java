/*
 * Wizard step that points the user to the activation website. updateGUI sets the hyperlink's URL
 * from the resource bundle and shows a button that opens the saved license file only when
 * ActivationAPI reports a non-blank path. Next records step 2 as finished in the saved preferences
 * and then advances, even if saving fails.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDALaunchableHyperlink;
import com.ti.et.sda.ui.utils.TIButton;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.SDAUtil;
import com.ti.et.utils.TILogger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;

/**
 * Wizard pane that directs the user to the activation website
 */
public class WizardGoToWebsitePane extends WizardPane {
	 
	@FXML SDALaunchableHyperlink hlStepTwo;
	@FXML TIButton btnSavedLicFile;
    

	@Override
	protected void updateActions() {
		TILogger.logInfo(getId(), "Validating Actions");
		
		
	}

	@Override
	protected void setResources() {
		fxmlFile = "wizardGoToWebsitePane.fxml";
	}

	@Override
	protected void nextPane() {
    	try {
    	    SettingPreferences.getInstance().setStepFinished(2);
			    SettingPreferences.getInstance().save();
		} catch (ActivationException e) {
			TILogger.logError(WizardWebPortalSaveFilePane.class.getSimpleName(), "Couldn't set web portal activation.");
		}
		getWizard().nextPane();
	}
	
	@Override
	protected void previousPane() {
		TILogger.logInfo(getId(), "Previous");
		getWizard().previousPane();
	}
	
	@Override
	protected void cancel() {
		TILogger.logInfo(getId(), "Cancel");
		getWizard().cancel();
	}
	
	
	@Override
	public void awake() {
        TILogger.logInfo(getId(), "Awaking");
	}

	/**
	 * Updates the GUI strings and the saved license file button
	 */
	@Override
	public void updateGUI() {
		TILogger.logInfo(getId(), "Updating Strings");
		
		// The URL is read from the bundle on each updateGUI call, so a locale change picks up the
		// matching address.
		String url = SDACoreResourceBundle.BUNDLE.getString("wizard.GoToWebsite.URL");
		hlStepTwo.setURL(url);

		hlStepTwo.setHyperlinkContextMenu();
		// A blank or whitespace-only path hides the button; trim is called on the result, so a
		// null path would throw here.
		if (ActivationAPI.getLicFilePath().trim().equals("")) {
			btnSavedLicFile.setVisible(false);
		} else {
			btnSavedLicFile.setVisible(true);
			// setOnAction replaces any earlier handler, so repeated updateGUI calls leave exactly
			// one. The handler reads the path again at click time rather than using the value
			// checked above.
			btnSavedLicFile.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {

					String path = ActivationAPI.getLicFilePath();
					
					try {
						SDAUtil.openFile(path);
					}
					catch(Exception e){
					    	TILogger.logInfo(getId(), "Unable to open location");
					    	TILogger.logError(getId(), "Error: " ,e);
					}

				}

			});
		}
	}

}
