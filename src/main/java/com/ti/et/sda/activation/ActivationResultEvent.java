/*
 * Immutable pair of a message and a status sent to activation listeners;
 * ActivationAPI.doActivation puts an error code such as A12 in the message.
 */
package com.ti.et.sda.activation;

/**
 * Result of an activation, as told to the host
 *
 */
public class ActivationResultEvent {

    public enum StatusCode {
        DEFAULT,
        CANCEL,
        ACTIVATION_FINISHED,
        ACTIVATION_ERROR,
        LICENSE_ERROR,
        SERVER_ERROR
    }

    private final String message;
    private final StatusCode statusCode;

    public ActivationResultEvent(String message, StatusCode statusCode) {
        this.message = message;
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
