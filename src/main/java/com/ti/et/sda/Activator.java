package com.ti.et.sda;

/**
 * Activation flows offered to the host application
 *
 */
public interface Activator {
    int onlineActivation(boolean needRegistration);

    int offlineActivation();

    int showEULA();
}
