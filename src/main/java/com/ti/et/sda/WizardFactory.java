/*
 * Abstract factory for activators: each subclass receives the activation listener when constructed
 * and returns an Activator for the chosen implementation kind.
 */
package com.ti.et.sda;

import com.ti.et.sda.activation.ActivationListener;

/**
 * Creates the activator for the implementation the host needs
 *
 */
public abstract class WizardFactory {

    public enum Implementation {
        SWING,
        FX,
        TIADMIN,
        SILENT
    }

    protected final ActivationListener listener;

    public WizardFactory(ActivationListener listener) {
        this.listener = listener;
    }

    public abstract Activator createActivator(Implementation implementation);
}
