/*
 * Reports whether the JVM's os.name starts with mac, ignoring case.
 */
package com.ti.et.utils;

import java.util.Locale;

public class PlatformManager {

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
    }
}
