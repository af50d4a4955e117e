/*
 * Keeps the user's activation settings in a properties file, read once per instance and written
 * only by save. getInstance keeps a single instance but replaces it when the settings folder
 * property changes, which rereads the file and drops unsaved changes. A read error is stored
 * instead of thrown, so the constructor does not fail, and each getter rethrows it as an
 * ActivationException. Setters change only the in-memory values until save is called.
 */
package com.ti.et.sda.properties;

import com.ti.et.sda.activation.ActivationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's activation settings, kept in a properties file in the settings folder
 * (the system property sda.settings.dir, by default .ti/sda under the user's home)
 *
 */
public class SettingPreferences {

    /** Folder of the settings and deployment files unless a system property names another */
    static final String DEFAULT_FOLDER = System.getProperty("user.home") + File.separator + ".ti" + File.separator + "sda";

    /**
     * Cached instance, shared by all callers until the resolved file path changes.
     */
    private static SettingPreferences instance;

    private final File file;
    private final Properties settings = new Properties();
    /**
     * Stored so that the failure reaches the caller at the first read instead of in the
     * constructor.
     */
    private IOException readError;

    private SettingPreferences(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            } catch (IOException e) {
                readError = e;
            }
        }
    }

    public static synchronized SettingPreferences getInstance() {
        File file = new File(System.getProperty("sda.settings.dir", DEFAULT_FOLDER), "settings.properties");
        // File equality compares paths, so pointing sda.settings.dir at another folder yields a
        // fresh instance read from that folder.
        if (instance == null || !instance.file.equals(file)) {
            instance = new SettingPreferences(file);
        }
        return instance;
    }

    private String get(String key, String defaultValue) throws ActivationException {
        if (readError != null) {
            throw new ActivationException("Cannot read the settings file " + file, readError);
        }
        return settings.getProperty(key, defaultValue);
    }

    public synchronized void save() throws ActivationException {
        // Creates the folder on the first save; if mkdirs fails, the error appears as the
        // FileOutputStream failure below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, "Activation settings");
        } catch (IOException e) {
            throw new ActivationException("Cannot write the settings file " + file, e);
        }
    }

    public boolean isFirstTrial() throws ActivationException {
        // Defaults to true until the key is written, so a user with no settings file is on the
        // first trial.
        return Boolean.parseBoolean(get("firstTrial", "true"));
    }

    public void setFirstTrial(boolean firstTrial) {
        settings.setProperty("firstTrial", String.valueOf(firstTrial));
    }

    public int getStepFinished() throws ActivationException {
        // A non-numeric stored value throws NumberFormatException, not ActivationException.
        return Integer.parseInt(get("stepFinished", "0"));
    }

    public void setStepFinished(int step) {
        settings.setProperty("stepFinished", String.valueOf(step));
    }

    public boolean isWebPortalActivation() throws ActivationException {
        return Boolean.parseBoolean(get("webPortalActivation", "false"));
    }

    public void setWebPortalActivation(boolean webPortal) {
        settings.setProperty("webPortalActivation", String.valueOf(webPortal));
    }

    public boolean isAllowSubscriptionWarning() throws ActivationException {
        return Boolean.parseBoolean(get("allowSubscriptionWarning", "true"));
    }

    public void setAllowSubscriptionWarning(boolean allow) {
        settings.setProperty("allowSubscriptionWarning", String.valueOf(allow));
    }

    public int getSubscriptionWarningDays() throws ActivationException {
        // 30 days unless the value has been set.
        return Integer.parseInt(get("subscriptionWarningDays", "30"));
    }

    public void setSubscriptionWarningDays(int days) {
        settings.setProperty("subscriptionWarningDays", String.valueOf(days));
    }
}
