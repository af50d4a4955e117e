/*
 * Caches the license read from the licensing library and answers questions about it. The cache
 * fills lazily: getLicense loads on first use, and installLicense clears and reloads it, so later
 * queries see the new license. Each load sends the registered listeners a validation event, which
 * is valid when a license was found. loadLicense, releaseLicense and getLicense are synchronized
 * on the class.
 */
package com.ti.et.sda.license;

import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.sfnt.LicensingLibrary;
import com.ti.et.sda.sfnt.SDAValidationEvent;
import com.ti.et.utils.TILogger;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Access to the license installed on this machine, through the licensing library
 *
 */
public class LicenseAPI {

    private static final List<ActivationListener> listeners = new CopyOnWriteArrayList<>();
    private static LicensingLibrary.Licence license;
    /**
     * Kept apart from license being null: a load that found no license sets loaded with a null
     * license, so the library is not asked again until releaseLicense.
     */
    private static boolean loaded = false;

    public static void addListener(ActivationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ActivationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the installed license into memory
     */
    public static synchronized void loadLicense() {
        license = LicensingLibrary.readInstalledLicence();
        loaded = true;
        TILogger.logInfo(LicenseAPI.class.getSimpleName(), license == null ? "No license installed" : "License loaded");
        // Listeners run while the class lock is held, because loadLicense is synchronized.
        for (ActivationListener listener : listeners) {
            listener.validationPerformed(new SDAValidationEvent("license", license != null));
        }
    }

    public static synchronized void releaseLicense() {
        license = null;
        loaded = false;
    }

    private static synchronized LicensingLibrary.Licence getLicense() {
        if (!loaded) {
            loadLicense();
        }
        return license;
    }

    public static boolean isTrialLicense() {
        LicensingLibrary.Licence current = getLicense();
        return current != null && current.getType() == LicensingLibrary.LicenceType.TRIAL;
    }

    public static boolean isSubscriptionLicense() {
        LicensingLibrary.Licence current = getLicense();
        return current != null && current.getType() == LicensingLibrary.LicenceType.SUBSCRIPTION;
    }

    public static boolean isExpired() {
        Date expiration = getExpirationDate();
        // A license with no expiration date never counts as expired.
        return expiration != null && expiration.before(new Date());
    }

    /**
     * @return the days from today to the expiration date, 0 when the license does not expire
     */
    public static long getLicenseRemainingDays() {
        Date expiration = getExpirationDate();
        if (expiration == null) {
            return 0;
        }
        // Counts calendar days in the system time zone; a license expiring tomorrow gives 1, one
        // expiring today gives 0, and an expired one gives a negative count.
        return ChronoUnit.DAYS.between(LocalDate.now(), expiration.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    public static Date getExpirationDate() {
        LicensingLibrary.Licence current = getLicense();
        return current == null ? null : current.getExpiration();
    }

    public static boolean isRunningOnVM() {
        return LicensingLibrary.isVirtualMachine();
    }

    public static String getLockingCode() {
        return LicensingLibrary.getLockingCode();
    }

    /**
     * Installs a license received for this machine and loads it
     * @return true when the licensing library accepted the license
     */
    public static boolean installLicense(String licenseText) {
        if (licenseText == null || !LicensingLibrary.installLicence(licenseText)) {
            TILogger.logError(LicenseAPI.class.getSimpleName(), "The license could not be installed");
            return false;
        }
        // Releasing before loading makes the newly installed license replace the cached one, and
        // the listeners receive a fresh validation event.
        releaseLicense();
        loadLicense();
        return true;
    }
}
