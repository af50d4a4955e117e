/*
 * Stand-in for the licensing library that the sfnt package wraps (SafeNet's, not in any registry).
 * It holds no licence and refuses every licence it is asked to install. It gives this machine's
 * locking code and tells whether this machine is a virtual machine. Only a test's own call, from
 * this package, can hand it a licence or a virtual machine answer.
 */
package com.ti.et.sda.sfnt;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HexFormat;

public final class LicensingLibrary {

    public enum LicenceType {
        TRIAL,
        SUBSCRIPTION,
        PERPETUAL
    }

    /** A licence installed on this machine */
    public static final class Licence {
        private final LicenceType type;
        private final Date expiration;

        Licence(LicenceType type, Date expiration) {
            this.type = type;
            this.expiration = expiration;
        }

        public LicenceType getType() {
            return type;
        }

        /** @return the expiration date, null when the licence does not expire */
        public Date getExpiration() {
            return expiration;
        }
    }

    private static Licence installed;
    private static Boolean virtualMachine;

    private LicensingLibrary() {
    }

    /** @return the licence installed on this machine, null when there is none */
    public static synchronized Licence readInstalledLicence() {
        return installed;
    }

    /** @return true when the licence was installed: this stand-in refuses every licence */
    public static boolean installLicence(String licence) {
        return false;
    }

    /** @return the code that ties a licence to this machine */
    public static String getLockingCode() {
        String identity;
        try {
            identity = Files.readString(Path.of("/etc/machine-id")).trim();
        } catch (IOException e) {
            try {
                identity = InetAddress.getLocalHost().getHostName();
            } catch (IOException e1) {
                identity = System.getProperty("user.name");
            }
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().withUpperCase().formatHex(hash, 0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return true when the CPU reports a hypervisor */
    public static synchronized boolean isVirtualMachine() {
        if (virtualMachine != null) {
            return virtualMachine;
        }
        try {
            return Files.readAllLines(Path.of("/proc/cpuinfo")).stream()
                    .anyMatch(line -> line.startsWith("flags") && line.matches(".*\\bhypervisor\\b.*"));
        } catch (IOException e) {
            return false;
        }
    }

    static synchronized void holdLicenceForTest(LicenceType type, Date expiration) {
        installed = type == null ? null : new Licence(type, expiration);
    }

    static synchronized void answerVirtualMachineForTest(Boolean answer) {
        virtualMachine = answer;
    }
}
