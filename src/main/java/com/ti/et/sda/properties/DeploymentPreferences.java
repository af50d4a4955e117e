/*
 * Reads the administrator's deployment file for silent activation, which gives a license number
 * and a time limit. Each getInstance call reads the file again. A missing file leaves every value
 * unset, and a read error is logged, not thrown. deleteDeploymentFile removes the file.
 */
package com.ti.et.sda.properties;

import com.ti.et.utils.TILogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The deployment file that an administrator writes for silent activation
 * (the system property sda.deployment.file, by default .ti/sda/deployment.properties under the user's home)
 *
 */
public class DeploymentPreferences {

    /**
     * Seconds used when the file gives no time limit, a non-numeric one, or zero or less.
     */
    private static final int DEFAULT_TIME_LIMIT = 60;

    private final File file;
    private final Properties deployment = new Properties();

    private DeploymentPreferences(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                deployment.load(in);
            } catch (IOException e) {
                TILogger.logError(DeploymentPreferences.class.getSimpleName(), "Cannot read the deployment file " + file, e);
            }
        }
    }

    public static DeploymentPreferences getInstance() {
        return new DeploymentPreferences(new File(System.getProperty("sda.deployment.file",
                SettingPreferences.DEFAULT_FOLDER + File.separator + "deployment.properties")));
    }

    public String getLicenseNumber() {
        return deployment.getProperty("licenseNumber");
    }

    /**
     * @return the time limit of the silent activation, in seconds
     */
    public int getActivationTimeLimit() {
        try {
            // A missing key becomes an empty string, which parseInt rejects; e.g. " 90 " gives 90,
            // while -5 or abc gives 60.
            int limit = Integer.parseInt(deployment.getProperty("activationTimeLimit", "").trim());
            return limit > 0 ? limit : DEFAULT_TIME_LIMIT;
        } catch (NumberFormatException e) {
            return DEFAULT_TIME_LIMIT;
        }
    }

    public void deleteDeploymentFile() {
        // A missing file is not an error; only a failed delete of an existing file is logged.
        if (file.exists() && !file.delete()) {
            TILogger.logError(DeploymentPreferences.class.getSimpleName(), "Cannot delete the deployment file " + file);
        }
    }
}
