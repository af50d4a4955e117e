/*
 * Checks that settings are stored in the folder named by a system property and read back, that an
 * unreadable settings file raises ActivationException, and how the deployment file's licence
 * number and time limit are read.
 */
package com.ti.et.sda.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.activation.ActivationException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesTest {

    @TempDir
    Path dir;

    /**
     * The property must be set before getInstance; switching folders gives a new instance, as the
     * checks below show.
     */
    private SettingPreferences settingsIn(Path folder) {
        System.setProperty("sda.settings.dir", folder.toString());
        return SettingPreferences.getInstance();
    }

    @Test
    void settingsDefaultAndAreReadBackByANewInstance() throws Exception {
        SettingPreferences settings = settingsIn(dir.resolve("a"));
        assertTrue(settings.isFirstTrial());
        assertEquals(0, settings.getStepFinished());
        assertFalse(settings.isWebPortalActivation());
        settings.setFirstTrial(false);
        settings.setStepFinished(2);
        settings.setWebPortalActivation(true);
        settings.setAllowSubscriptionWarning(false);
        settings.setSubscriptionWarningDays(12);
        settings.save();

        // Switching away to another folder and back forces a fresh instance that reads the saved
        // file.
        settingsIn(dir.resolve("b"));
        SettingPreferences reread = settingsIn(dir.resolve("a"));
        assertFalse(reread == settings);
        assertFalse(reread.isFirstTrial());
        assertEquals(2, reread.getStepFinished());
        assertTrue(reread.isWebPortalActivation());
        assertFalse(reread.isAllowSubscriptionWarning());
        assertEquals(12, reread.getSubscriptionWarningDays());
    }

    @Test
    void unreadableSettingsFileThrows() throws Exception {
        // A folder in place of the settings file makes every read and the save throw, while a
        // setter alone does not.
        Files.createDirectories(dir.resolve("settings.properties"));
        SettingPreferences settings = settingsIn(dir);
        assertThrows(ActivationException.class, settings::isFirstTrial);
        assertThrows(ActivationException.class, settings::getStepFinished);
        assertThrows(ActivationException.class, settings::getSubscriptionWarningDays);
        settings.setStepFinished(1);
        assertThrows(ActivationException.class, settings::save);
    }

    @Test
    void deploymentFileGivesTheNumberAndAPositiveTimeLimit() throws Exception {
        Path file = dir.resolve("deployment.properties");
        System.setProperty("sda.deployment.file", file.toString());
        // Without the file there is no number and the time limit is 60.
        assertNull(DeploymentPreferences.getInstance().getLicenseNumber());
        assertEquals(60, DeploymentPreferences.getInstance().getActivationTimeLimit());
        // A negative or non-numeric limit falls back to 60; each read after a rewrite sees the new
        // contents, and 15 is taken as it is.
        Files.writeString(file, "licenseNumber=TN123\nactivationTimeLimit=-5\n");
        assertEquals("TN123", DeploymentPreferences.getInstance().getLicenseNumber());
        assertEquals(60, DeploymentPreferences.getInstance().getActivationTimeLimit());
        Files.writeString(file, "activationTimeLimit=ten\n");
        assertEquals(60, DeploymentPreferences.getInstance().getActivationTimeLimit());
        Files.writeString(file, "activationTimeLimit=15\n");
        assertEquals(15, DeploymentPreferences.getInstance().getActivationTimeLimit());
        DeploymentPreferences.getInstance().deleteDeploymentFile();
        assertFalse(Files.exists(file));
    }
}
