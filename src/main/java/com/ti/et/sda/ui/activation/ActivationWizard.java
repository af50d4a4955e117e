package com.ti.et.sda.ui.activation;

import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.utils.TILogger;

/**
 * Define the general behavior and actions of the Activation Wizard
 * 
 *
 */
public class ActivationWizard extends Wizard {

	/**
	 * Constructs the Wizard with the WizardPanes that it contains
	 * @param panes to be displayed
	 */
	public ActivationWizard(final WizardPane... panes) {
		super(panes);
	}
	
	@Override
	public void cancel() {
		// Observers are not notified if the user declines.
		if (SDAPromptDialog.confirmClose()) {
			TILogger.logInfo("ActivationWizard", "Cancelled");
			// -1 signals close. finishAndClose sends the same code, so observers cannot tell them
			// apart.
			this.notifyObservers(-1);
		}
	}
	
	@Override
	public void finishAndClose() {
		TILogger.logInfo("ActivationWizard", "Finished and closing the application");
		this.notifyObservers(-1);
	}

	@Override
	public void finish() {
		TILogger.logInfo("ActivationWizard", "Finished");
		// 0 signals finishing without closing the application.
		this.notifyObservers(0);
	}
	
}
