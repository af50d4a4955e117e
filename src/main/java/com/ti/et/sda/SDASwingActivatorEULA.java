/*
 * Makes both activation entry points of the Swing activator show only the EULA flow in its modal
 * dialog. It uses a flow factory built with a null listener and returns the code the wizard last
 * reported.
 */
package com.ti.et.sda;

import com.ti.et.sda.ui.flow.ActivationWizardFlowFactory;
import com.ti.et.sda.ui.flow.WizardFlowFactory;

/**
 * Activator whose wizard shows only the EULA page.
 * 
 */
public class SDASwingActivatorEULA extends SDASwingActivator {

    public SDASwingActivatorEULA() {
        super(new ActivationWizardFlowFactory(null));
    }

    @Override
    public int onlineActivation(boolean needRegistration) {
        super.createWizard(WizardFlowFactory.Flow.EULA);
        return activationResult;
    }

     public int offlineActivation() {
         super.createWizard(WizardFlowFactory.Flow.EULA);
         return activationResult;
     }
}
