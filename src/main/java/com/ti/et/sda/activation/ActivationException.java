/*
 * Checked exception for activation failures, carrying a message and optionally its underlying
 * cause.
 */
package com.ti.et.sda.activation;

public class ActivationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActivationException(String message) {
        super(message);
    }

    public ActivationException(String message, Throwable cause) {
        super(message, cause);
    }
}
