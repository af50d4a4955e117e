/*
 * Reuses the JavaFX activator so that both activation entry points show only the EULA flow. It
 * uses a flow factory built with a null listener, and each entry point returns the code the wizard
 * last reported.
 */
package com.ti.et.sda;

import com.ti.et.sda.ui.flow.ActivationWizardFlowFactory;
import com.ti.et.sda.ui.flow.WizardFlowFactory;

/**
 * Activator whose wizard shows only the EULA page.
 * 
 */
public class SDAFXActivatorEULA extends SDAFXActivator {

    public SDAFXActivatorEULA() {
        super(new ActivationWizardFlowFactory(null));
    }

    @Override
    public int onlineActivation(boolean needRegistration) {
        createWizard(WizardFlowFactory.Flow.EULA);
        return activationResult;
    }

    public int offlineActivation() {
        createWizard(WizardFlowFactory.Flow.EULA);
        return activationResult;
    }
}
