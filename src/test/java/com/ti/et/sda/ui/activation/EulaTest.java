/*
 * Drives the EULA pane opened through SDAFXActivatorEULA, reading its page text from the web view
 * by script. It switches country and language, then checks that accepting enables Next and that a
 * link in the text opens the browser. A parameterized case checks which country index the pane
 * preselects for a default locale. Tests change the JVM default locale, so restoreLocale puts the
 * captured value back after each one.
 */
package com.ti.et.sda.ui.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;
import com.ti.et.sda.SDAFXActivatorEULA;
import com.ti.et.sda.ui.Wizard;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class EulaTest extends FxTestSupport {

    /**
     * Captured once when the class loads, before any test has changed the default locale.
     */
    private static final Locale DEFAULT = Locale.getDefault();

    @AfterEach
    void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    private static String text(WizardEULAPane eula) {
        // The script returns an empty string while the page has no body, so waitFor can keep
        // polling during loading.
        Object text = eula.wVEULA.getEngine().executeScript("document.body ? document.body.textContent : ''");
        return String.valueOf(text);
    }

    @Test
    void eulaShowsEachCountrysTextsAndAcceptEnablesNext() throws Exception {
        Locale.setDefault(Locale.US);
        later(() -> new SDAFXActivatorEULA().showEULA());
        Wizard wizard = wizard();
        WizardEULAPane eula = (WizardEULAPane) wizard.getCenter();
        waitFor("the English text", () -> text(eula).contains("License agreement") && text(eula).contains("Open source"));
        // A US default locale preselects United States, which needs no language choice, so the
        // language box stays hidden.
        assertEquals("United States", eula.cbCountry.getValue());
        assertFalse(eula.cbLanguage.isVisible());

        fx(() -> {
            // The country at index 1 needs a language: the language box appears, Accept is hidden
            // and the text stays empty until a language is chosen.
            eula.cbCountry.getSelectionModel().select(1);
            return null;
        });
        assertTrue(eula.cbLanguage.isVisible());
        assertFalse(eula.rbtnAccept.isVisible());
        assertEquals("", fx(() -> text(eula)));
        fx(() -> {
            eula.cbLanguage.getSelectionModel().select(2);
            return null;
        });
        waitFor("the French text", () -> text(eula).contains("Contrat de licence"));
        // Next stays disabled until Accept is selected.
        assertTrue(next(eula).isDisabled());
        fx(() -> {
            eula.rbtnAccept.setSelected(true);
            return null;
        });
        assertFalse(next(eula).isDisabled());

        // Garbage is collected before the click, so the link must still open the browser after a
        // collection.
        System.gc();
        // Clicks the first anchor in the French text; the browser log must then hold the French
        // EULA address.
        later(() -> eula.wVEULA.getEngine().executeScript("document.getElementsByTagName('a')[0].click()"));
        waitFor("the browser launches", () -> browserLog().contains("https://education.ti.com/fr/eula"));
    }

    @ParameterizedTest
    @CsvSource({"fr,CA,1", "fr,FR,1", "de,CA,1", "ja,JP,0"})
    void countryIsPreselectedFromTheLocale(String language, String country, int index) throws Exception {
        Locale.setDefault(new Locale(language, country));
        assertEquals(index, (int) fx(() -> new WizardEULAPane().getLocaleIndex()));
    }
}
