/*
 * Declares the activation flows and a factory contract that turns a flow into a standard or
 * administrator wizard and supplies the activation listener.
 */
package com.ti.et.sda.ui.flow;

import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.ui.Wizard;

public interface WizardFlowFactory
{
	public enum Flow
	{
		ONLINE_WITH_REGISTRATION,
		ONLINE,
		OFFLINE,
		SILENT,
		EULA
	}
	
	Wizard createWizard(Flow flow);
	Wizard createTIAdminWizard(Flow flow);
	ActivationListener getActivationListener();
}
