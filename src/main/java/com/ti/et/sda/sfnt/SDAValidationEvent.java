package com.ti.et.sda.sfnt;

/**
 * Result of a license validation performed through the licensing library
 *
 */
public class SDAValidationEvent {

    private final String validation;
    private final boolean valid;

    public SDAValidationEvent(String validation, boolean valid) {
        this.validation = validation;
        this.valid = valid;
    }

    public String getValidation() {
        return validation;
    }

    public boolean isValid() {
        return valid;
    }
}
