package com.ti.et.sda.sfnt;

import com.ti.et.sda.license.LicenseAPI;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Lets a test begin behind the licence check: hands the licensing stand-in a licence or a VM answer.
 */
public final class Licences {

    /**
     * The licence date lies daysFromNow days ahead; a negative count gives a past date.
     */
    public static void hold(LicensingLibrary.LicenceType type, int daysFromNow) {
        LicensingLibrary.holdLicenceForTest(type, Date.from(Instant.now().plus(daysFromNow, ChronoUnit.DAYS)));
    }

    /**
     * No licence, no virtual machine, and LicenseAPI's licence released. Every FX test starts from
     * this.
     */
    public static void reset() {
        LicensingLibrary.holdLicenceForTest(null, null);
        LicensingLibrary.answerVirtualMachineForTest(false);
        LicenseAPI.releaseLicense();
    }

    /**
     * The virtual-machine check answers true until reset.
     */
    public static void virtualMachine() {
        LicensingLibrary.answerVirtualMachineForTest(true);
    }
}
