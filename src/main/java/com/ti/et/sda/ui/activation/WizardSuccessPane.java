/*
 * Shown after a successful activation: it reloads the license, reports success and, for a
 * subscription license, lets the user choose an expiry reminder. updateGUI shows the expiry date
 * and ties the spinner to the reminder checkbox, and both finishing paths save those reminder
 * settings first. The Back button is hidden and Cancel is relabelled as Finish, so cancel is the
 * usual way out of this pane.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDASpinner;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.text.MessageFormat;
import java.util.Date;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

public class WizardSuccessPane extends WizardPane {
	@FXML
	Label lblMessage;
	
	@FXML
	Label lblNext;

	@FXML
	Label lblExpDate;

	@FXML
	CheckBox chkRemindMe;
	
	@FXML
	SDASpinner spinner;

	@FXML
	VBox vboxSubscription;

	@Override
	protected void updateActions() {
		TILogger.logInfo(getId(), "Validating Actions");

		// Hide Back button
		this.butnBack.setVisible(false);

		// Cancel button acts as Finish
		String txt = SDACoreResourceBundle.BUNDLE.getString("wizard.Success.Finish");
		this.butnCancel.setText(txt);
	}

	@Override
	protected void setResources() {
		fxmlFile = "wizardSuccessPane.fxml";
	}

	/**
	 * Saves the reminder settings only for a subscription license, then finishes the wizard.
	 */
	@Override
	protected void nextPane() {
		TILogger.logInfo(getId(), "Next");
		
		if(LicenseAPI.isSubscriptionLicense()) {
			// Store the preference
		    saveSubscriptionSettings();
		}
		
		getWizard().finish();
	}

	@Override
	protected void previousPane() {
		// No back in finish pane
	}

	/**
	 * cancel
	 */
	@Override
	protected void cancel() {
		TILogger.logInfo(getId(), "Cancel ->Finish for success dialog");
		// Store the preference
		if(LicenseAPI.isSubscriptionLicense()) {
		    saveSubscriptionSettings();
		}
		
		// Finishes the wizard when activation was started from the application; otherwise finishes
		// and closes it.
		if(ActivationAPI.isActivatorLaunchedFromApp()){
		    getWizard().finish();
		} else {
		    getWizard().finishAndClose();
		}
	}
	

	/**
	 * awake
	 * 
	 * @see com.ti.et.sda.ui.WizardPane#awake()
	 */
	@Override
	public void awake() {
		TILogger.logInfo(getId(), "Awaking");
		
		// Release the current license
		LicenseAPI.releaseLicense();

		// Load the new license, cached in memory
		LicenseAPI.loadLicense();
	}

	@Override
	public void updateGUI() {
		TILogger.logInfo(getId(), "Updating Strings");

		// Messages
		String successFmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Success.Message");
		String productName = ProductFeatureNames.getProductTitleNameWithoutTM();

		String successMsg = MessageFormat.format(successFmt, productName);
		this.lblMessage.setText(successMsg);
		
		String nextFmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Success.Message.Next");
		String nextMsg = MessageFormat.format(nextFmt, productName);
		this.lblNext.setText(nextMsg);

		if(LicenseAPI.isSubscriptionLicense()) {
			// Bind our spinner only when user check chkRemindMe checkbox 
			spinner.disableProperty().bind(chkRemindMe.selectedProperty().not());
			
			Date date = LicenseAPI.getExpirationDate();
			// The date is always shown as year-month-day with zero padding, whatever the locale.
			String txt = MessageFormat.format("{0,date,yyyy-MM-dd}", date);
			this.lblExpDate.setText(txt);
		} else {
			// Non-subscription licenses have no expiry to show, so the whole reminder section is
			// hidden.
			this.vboxSubscription.setVisible(false);
		}
	
	}
	
	private void saveSubscriptionSettings(){

	    // The reminder flag is always saved; the number of days is saved only when the reminder is
	    // on, so an earlier value is kept otherwise.
	    SettingPreferences.getInstance().setAllowSubscriptionWarning(chkRemindMe.isSelected());
	    if(chkRemindMe.isSelected()){
			SettingPreferences.getInstance().setSubscriptionWarningDays(spinner.getIntValue());
		}
		try {
			// Store the preferences
			SettingPreferences.getInstance().save();
		} catch (ActivationException e) {
			// A failed save is logged and not passed on, so finishing the wizard goes ahead
			// anyway.
			TILogger.logError(this.getClass().getName(), "Error saving preferences", e);
		}
	
	}
}
