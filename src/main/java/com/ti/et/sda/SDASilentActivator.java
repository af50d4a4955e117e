/*
 * Activates without any user interface, using the license number and time limit from
 * DeploymentPreferences. Both activation entry points run silentActivation, which validates the
 * license number, stores it in ActivationAPI and makes up to three attempts, each after a random
 * delay. On success it deletes the deployment file and reloads the license. It returns 0 on
 * success and 2 on any failure, and logs the outcome either way.
 */
package com.ti.et.sda;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.properties.DeploymentPreferences;
import com.ti.et.utils.SDAUtil;
import com.ti.et.utils.TILogger;

import java.util.Random;

/**
 * Implementation for the Activation flow where no user interface is involved
 *
 */
public class SDASilentActivator implements Activator {

    /**
     * Constructor
     */
    public SDASilentActivator() {
    }

    public int onlineActivation(boolean needRegistration) {
        return silentActivation();
    }

    public int offlineActivation() {
        return silentActivation();
    }

    private int silentActivation() {
        boolean silentActivation = false;
        int result;
        try {
            String licenseNumber = DeploymentPreferences.getInstance().getLicenseNumber();
            if (ActivationAPI.isLicenseNumerValid(licenseNumber)) {
                ActivationAPI.setLicenseNumber(licenseNumber);
                silentActivation = attemptActivation();
            }
            else {
                TILogger.logError(SDASilentActivator.class.getSimpleName(), "Invalid license number.");
            }
        }
        catch (ActivationException exp) {
            TILogger.logError(SDASilentActivator.class.getSimpleName(),
                    "An error has caused silent activation fail.", exp);
        }

        // Handle if silent activation was completed successfully.
        if (silentActivation) {
            // Runs only after success: the deployment file is deleted, then the license is
            // released and loaded again.
            DeploymentPreferences.getInstance().deleteDeploymentFile();
            LicenseAPI.releaseLicense();
            LicenseAPI.loadLicense();
            result = 0;
        }
        else {
            result = 2;

        }
        SDAUtil.logDeployment(silentActivation);
        return result;
    }

    private boolean attemptActivation() throws ActivationException {
        boolean silentActivation = false;
        Random random = new Random();
        int timeLimit = DeploymentPreferences.getInstance().getActivationTimeLimit();
        for (int i = 0; i < 3; i++) {
            // Once an attempt succeeds the loop breaks, so at most three attempts are made and a
            // retry only follows a false result.
            if (!silentActivation) {
                try {
                    // The delay is uniform from 0 up to the time limit in seconds, converted to
                    // milliseconds. For example, a limit of 30 gives 0 to 29999 ms. nextInt throws
                    // IllegalArgumentException if the limit is 0 or negative.
                    long timeDelay = random.nextInt(timeLimit * 1000);
                    TILogger
                            .logInfo(SDASilentActivator.class.getSimpleName(), "Random delay value: " + timeDelay);
                    Thread.sleep(timeDelay);
                    silentActivation = ActivationAPI.doSilentActivation();
                    TILogger.logInfo(SDASilentActivator.class.getSimpleName(),
                            "Silent activation completed: " + silentActivation);
                }
                catch (InterruptedException e) {
                    TILogger.logError(this.getClass().getName(), "Activation interrupted", e);
                    // Restores the interrupt flag and stops retrying. The interrupt arrives during
                    // the sleep, before any attempt in this pass, so the result returned is false.
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                break;
            }
        }
        return silentActivation;
    }

    @Override
    public int showEULA() {
        // Silent mode shows nothing and always returns 0.
        return 0;
    }
}
