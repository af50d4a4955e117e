/*
 * Final pane of the admin wizard: it shows the success and next-step messages and ends the wizard.
 * Next and Cancel both call finish, and Back is disabled, so leaving this pane always finishes the
 * wizard. Unlike the other success pane, the product name here includes the trademark sign.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.text.MessageFormat;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class WizardTIAdminSuccessPane extends WizardPane {
	@FXML
	Label lblMessage;
	
	@FXML
	Label lblNext;

	@Override
	protected void updateActions() {
		TILogger.logInfo(getId(), "Validating Actions");

		// Disable Back button
		this.butnBack.setDisable(true);
	}

	@Override
	protected void setResources() {
		fxmlFile = "wizardTIAdminSuccessPane.fxml";
	}

	@Override
	protected void nextPane() {
		TILogger.logInfo(getId(), "Next");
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
		// Cancel finishes like Next instead of cancelling, since activation has already succeeded
		// by this point.
		getWizard().finish();
		
	}
	

	/**
	 * awake
	 * 
	 * @see com.ti.et.sda.ui.WizardPane#awake()
	 */
	@Override
	public void awake() {
		TILogger.logInfo(getId(), "Awaking");
	}

	@Override
	public void updateGUI() {
		TILogger.logInfo(getId(), "Updating Strings");

		// Messages
		String successFmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Success.Message");
		// Uses the title with the trademark sign, unlike the user success pane, which uses the
		// same message keys.
		String productName = ProductFeatureNames.getProductTitleNameWithTM();

		String successMsg = MessageFormat.format(successFmt, productName);
		this.lblMessage.setText(successMsg);
		
		String nextFmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Success.Message.Next");
		String nextMsg = MessageFormat.format(nextFmt, productName);
		this.lblNext.setText(nextMsg);
	
	}
}
