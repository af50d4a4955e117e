/*
 * Builds activation wizards whose pages run in the order the panes are passed, choosing the
 * sequence from the requested flow. The standard and administrator variants share the input and
 * web portal panes but differ in their welcome and success panes, and both administrator flows
 * include registration. The listener given at construction is only stored and handed back to
 * callers.
 */
package com.ti.et.sda.ui.flow;

import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.activation.ActivationWizard;
import com.ti.et.sda.ui.activation.WizardEULAPane;
import com.ti.et.sda.ui.activation.WizardGoToWebsitePane;
import com.ti.et.sda.ui.activation.WizardInputPane;
import com.ti.et.sda.ui.activation.WizardRegistrationPane;
import com.ti.et.sda.ui.activation.WizardSuccessPane;
import com.ti.et.sda.ui.activation.WizardTIAdminSuccessPane;
import com.ti.et.sda.ui.activation.WizardTIAdminWelcomePane;
import com.ti.et.sda.ui.activation.WizardWebPortalLoadPane;
import com.ti.et.sda.ui.activation.WizardWebPortalPane;
import com.ti.et.sda.ui.activation.WizardWebPortalSaveFilePane;
import com.ti.et.sda.ui.activation.WizardWelcomePane;

public class ActivationWizardFlowFactory implements WizardFlowFactory
{
	private final ActivationListener activationListener;
	
	public ActivationWizardFlowFactory(ActivationListener activationListener)
	{
		this.activationListener = activationListener;
	}
	
	@Override
	public ActivationListener getActivationListener()
	{
		return activationListener;
	}
	
	@Override
	public Wizard createWizard(Flow flow)
	{
		ActivationWizard wiz = null;
		
		switch (flow)
		{
			case ONLINE:
				wiz = new ActivationWizard(new WizardWelcomePane(), new WizardInputPane(), new WizardEULAPane(), new WizardSuccessPane());
				break;
			case ONLINE_WITH_REGISTRATION:
				wiz = new ActivationWizard(new WizardWelcomePane(), new WizardRegistrationPane(), new WizardInputPane(), new WizardEULAPane(), new WizardSuccessPane());
				break;
			case OFFLINE:
				// Offline activation goes through the web portal panes to save and load a file,
				// and places the EULA pane after the success pane.
				wiz = new ActivationWizard(new WizardWelcomePane(),new WizardWebPortalPane(),
						new WizardInputPane(), new WizardWebPortalSaveFilePane(), new WizardGoToWebsitePane(),							
						new WizardWebPortalLoadPane(), new WizardSuccessPane(), new WizardEULAPane());
				break;
			case EULA:
				wiz = new ActivationWizard(new WizardEULAPane());
				break;
			// Flows without a case here, such as SILENT, leave wiz null, so the caller receives
			// null.
			default:
				break;
        }
		
        return wiz;
	}
	
	@Override
	public Wizard createTIAdminWizard(Flow flow)
	{
		ActivationWizard wiz = null;
		
		// Only ONLINE and OFFLINE are handled here; every other flow returns null.
		switch (flow)
		{
			case ONLINE:
				wiz = new ActivationWizard(new WizardTIAdminWelcomePane(), new WizardRegistrationPane(), new WizardInputPane(),
						new WizardEULAPane(), new WizardTIAdminSuccessPane());
				break;
			case OFFLINE:
				// Unlike the standard offline sequence, this one has no EULA pane and puts
				// registration after the web portal pane.
				wiz = new ActivationWizard(new WizardTIAdminWelcomePane(),new WizardWebPortalPane(),new WizardRegistrationPane(),
						new WizardInputPane(), new WizardWebPortalSaveFilePane(), new WizardGoToWebsitePane(),							
						new WizardWebPortalLoadPane(), new WizardTIAdminSuccessPane());
				break;
			default:
				break;
		}

        return wiz;
	}
}
