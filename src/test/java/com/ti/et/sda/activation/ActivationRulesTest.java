/*
 * Checks the licence number rules and the offline exchange through files: the request file written
 * for the web portal, and which answer files are accepted. Answers are built as properties files
 * so that each field can be changed on its own.
 */
package com.ti.et.sda.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.license.LicenseAPI;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivationRulesTest {

    /**
     * 31 letters and digits with no dashes; the tests below build the rejected forms from it: one
     * character short, one too many, a wrong prefix, a dash in the last place.
     */
    private static final String NUMBER = "TN2A4B6C8D0E1F2G3H4J5K6L7M8N9P0";

    @TempDir
    Path dir;

    @Test
    void licenceNumberNeedsAProductPrefixAnd31LettersAndDigits() {
        assertTrue(ActivationAPI.isLicenseNumerValid(NUMBER));
        assertTrue(ActivationAPI.isLicenseNumerValid("TP" + NUMBER.substring(2)));
        assertFalse(ActivationAPI.isLicenseNumerValid(null));
        assertFalse(ActivationAPI.isLicenseNumerValid(""));
        assertFalse(ActivationAPI.isLicenseNumerValid(NUMBER.substring(1)));
        assertFalse(ActivationAPI.isLicenseNumerValid(NUMBER + "1"));
        assertFalse(ActivationAPI.isLicenseNumerValid("XX" + NUMBER.substring(2)));
        assertFalse(ActivationAPI.isLicenseNumerValid(NUMBER.substring(0, 30) + "-"));
        // The prefix check needs at least two characters in the right order, so "T" and "NT123"
        // fail.
        assertTrue(ActivationAPI.isTwoFirstCharactersCorrect("TN"));
        assertFalse(ActivationAPI.isTwoFirstCharactersCorrect("T"));
        assertFalse(ActivationAPI.isTwoFirstCharactersCorrect("NT123"));
    }

    private File answer(String name, String productId, String number, String lockingCode) throws Exception {
        Path file = dir.resolve(name);
        // Writes the four keys an answer file carries, in properties format.
        Files.writeString(file, "productId=" + productId + "\nlicenseNumber=" + number + "\nlockingCode=" + lockingCode
                + "\nlicense=LICENCE-TEXT\n");
        return file.toFile();
    }

    @Test
    void requestFileHoldsTheRequestAndOnlyAMatchingAnswerPasses() throws Exception {
        // The number is held in static state, which saveWebFormFile then writes out.
        ActivationAPI.setLicenseNumber(NUMBER);
        File request = dir.resolve("license.lic").toFile();
        assertTrue(ActivationAPI.saveWebFormFile(request));
        // Saving records the absolute path of the file that was written.
        assertEquals(request.getAbsolutePath(), ActivationAPI.getLicFilePath());
        Properties saved = new Properties();
        try (FileReader reader = new FileReader(request)) {
            saved.load(reader);
        }
        String lockingCode = LicenseAPI.getLockingCode();
        assertEquals(NUMBER, saved.getProperty("licenseNumber"));
        assertEquals("NSPIRE_CX_TEACHER", saved.getProperty("productId"));
        assertEquals("6.2", saved.getProperty("productVersion"));
        assertEquals(lockingCode, saved.getProperty("lockingCode"));

        // An answer passes only when product, number and locking code all match the request;
        // changing any one of them makes validation fail.
        File matching = answer("a.acv", "NSPIRE_CX_TEACHER", NUMBER, lockingCode);
        assertTrue(ActivationAPI.readFromWebFile(matching));
        assertTrue(ActivationAPI.validateWebPortalFileContents(matching));
        assertFalse(ActivationAPI.validateWebPortalFileContents(answer("b.acv", "OTHER", NUMBER, lockingCode)));
        assertFalse(ActivationAPI.validateWebPortalFileContents(answer("c.acv", "NSPIRE_CX_TEACHER", "TP" + NUMBER.substring(2),
                lockingCode)));
        assertFalse(ActivationAPI.validateWebPortalFileContents(answer("d.acv", "NSPIRE_CX_TEACHER", NUMBER, "0000")));
        // Reading and validating succeed, yet installing still fails.
        assertFalse(ActivationAPI.installLicenseFromWebFile(matching), "the licensing library refuses the licence");

        Files.writeString(dir.resolve("empty.acv"), "");
        assertFalse(ActivationAPI.readFromWebFile(dir.resolve("empty.acv").toFile()));
        assertFalse(ActivationAPI.readFromWebFile(dir.resolve("missing.acv").toFile()));
        // An empty or missing answer file cannot be read, and a folder cannot be saved to as a
        // request file.
        assertFalse(ActivationAPI.saveWebFormFile(dir.toFile()));
    }
}
