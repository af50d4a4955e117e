package com.ti.et.sda.ui.activation;

import com.ti.et.sda.ui.WizardPane;

/**
 * Welcome Panel for TI-Admin
 */
public class WizardTIAdminWelcomePane extends WizardPane {
	/**
	 * Back is disabled and previousPane does nothing, so this pane can only move forward or
	 * cancel.
	 */
	@Override
	protected void updateActions() {
		// Disable back button
		this.butnBack.setDisable(true);
	}

	@Override
	protected void setResources() {
		fxmlFile = "wizardTIAdminWelcomePane.fxml";
	}

	@Override
	protected void nextPane() {
			// There is no input here to validate, so Next always advances.
			getWizard().nextPane();
	}

	@Override
	protected void previousPane() {
		// Back disabled (no operation)
	}

	@Override
	protected void cancel() {
		getWizard().cancel();
	}

	@Override
	public void updateGUI() {
		// No need to update anything
	}

	@Override
	public void awake() {
		// No need to update anything
	}
}
