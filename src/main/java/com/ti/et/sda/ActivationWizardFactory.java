/*
 * Chooses which Activator to build for a requested user-interface implementation. Each interactive
 * variant gets a new ActivationWizardFlowFactory wrapping the listener held by WizardFactory,
 * while the silent variant gets no listener.
 */
package com.ti.et.sda;

import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.ui.flow.ActivationWizardFlowFactory;

public class ActivationWizardFactory extends WizardFactory {

    public ActivationWizardFactory(ActivationListener listener) {
        super(listener);
    }

    @Override
    public Activator createActivator(Implementation implementation) {
        // Stays null, and so is returned as null, for any Implementation value other than the four
        // cases below.
        Activator activator = null;
        switch (implementation) {
        case SWING:
            activator = new SDASwingActivator(new ActivationWizardFlowFactory(listener));
            break;
        case FX:
            activator = new SDAFXActivator(new ActivationWizardFlowFactory(listener));
            break;
        case TIADMIN:
            activator = new SDATIAdminActivator(new ActivationWizardFlowFactory(listener));
            break;
        case SILENT:
            activator = new SDASilentActivator();
            break;
        }
        return activator;
    }

}
