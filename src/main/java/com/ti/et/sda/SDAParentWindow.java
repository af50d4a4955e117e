package com.ti.et.sda;

/**
 * Window of the host application that owns the activator
 *
 */
public interface SDAParentWindow {
    void close();

    Object getWindow();
}
