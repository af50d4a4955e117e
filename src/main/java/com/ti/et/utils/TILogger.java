/*
 * Writes tagged messages to the java.util.logging logger named com.ti.et.sda, with the tag in
 * brackets before each message.
 */
package com.ti.et.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging of the activation library over java.util.logging
 *
 */
public class TILogger {

    private static final Logger LOGGER = Logger.getLogger("com.ti.et.sda");

    public static void logInfo(String tag, String message) {
        // The tag and message are passed as parameters, so a formatter merges them only when the
        // record is published.
        LOGGER.log(Level.INFO, "[{0}] {1}", new Object[] {tag, message});
    }

    public static void logDetail(String tag, String message) {
        LOGGER.log(Level.FINE, "[{0}] {1}", new Object[] {tag, message});
    }

    public static void logWarning(String tag, String message) {
        LOGGER.log(Level.WARNING, "[{0}] {1}", new Object[] {tag, message});
    }

    public static void logError(String tag, String message) {
        LOGGER.log(Level.SEVERE, "[{0}] {1}", new Object[] {tag, message});
    }

    public static void logError(String tag, String message, Throwable t) {
        // Built by concatenation because the overload that takes a Throwable takes no parameters,
        // so any braces in the message print as written.
        LOGGER.log(Level.SEVERE, "[" + tag + "] " + message, t);
    }
}
