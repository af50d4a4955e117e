package com.ti.et.sda.activation;

import com.ti.et.sda.SDAParentWindow;
import com.ti.et.sda.sfnt.SDAValidationEvent;

/**
 * Receives the results of the activation and of the license validation
 *
 */
public interface ActivationListener {
    void validateLicenseResult(ActivationResultEvent evt);

    void validationPerformed(SDAValidationEvent evt);

    SDAParentWindow getParentWindow();
}
