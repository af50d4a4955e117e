/*
 * Tests the licence number page, whose number is split over six text fields. Each test starts from
 * a fresh single-pane ActivationWizard made in open, enters text through the fields' replaceText
 * or replaceSelection so input passes the fields' own handling, and reads all six back with
 * fields. The cases cover pasting the whole number, the characters each field accepts, prefix
 * errors that name other licence kinds, and when Next becomes enabled.
 */
package com.ti.et.sda.ui.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The licence number page */
class InputPaneTest extends FxTestSupport {

    /**
     * Reassigned inside a test when a case needs a second, empty pane.
     */
    private WizardInputPane pane;

    @BeforeEach
    void open() throws Exception {
        // The input pane is the wizard's only pane, so it is the center.
        pane = fx(() -> (WizardInputPane) new ActivationWizard(new WizardInputPane()).getCenter());
    }

    private List<String> fields() throws Exception {
        // Fields are read in order one to six, so the list compares directly with NUMBER split at
        // its dashes.
        return fx(() -> List.of(pane.txtfieldActivationSerial1, pane.txtfieldActivationSerial2, pane.txtfieldActivationSerial3,
                pane.txtfieldActivationSerial4, pane.txtfieldActivationSerial5, pane.txtfieldActivationSerial6).stream()
                .map(field -> field.getText()).collect(Collectors.toList()));
    }

    private void type(String text) throws Exception {
        fx(() -> {
            // Replaces the whole content of the first field, as typing over it would, instead of
            // setText.
            pane.txtfieldActivationSerial1.replaceText(0, pane.txtfieldActivationSerial1.getLength(), text);
            return null;
        });
    }

    @Test
    void pastingTheWholeNumberWithOrWithoutDashesFillsEveryField() throws Exception {
        type("TN");
        fx(() -> {
            // With "TN" already in the first field, pasting the dashed number still leaves exactly
            // its six parts, one per field, rather than appending to the typed text.
            pane.txtfieldActivationSerial1.replaceSelection(NUMBER);
            return null;
        });
        assertEquals(List.of(NUMBER.split("-")), fields());
        assertFalse(next(pane).isDisabled());

        pane = fx(() -> (WizardInputPane) new ActivationWizard(new WizardInputPane()).getCenter());
        fx(() -> {
            // Pasting the undashed number into the third field, which already holds "0E", still
            // fills all six fields from the first.
            pane.txtfieldActivationSerial3.setText("0E");
            pane.txtfieldActivationSerial3.replaceSelection(NUMBER.replace("-", ""));
            return null;
        });
        assertEquals(List.of(NUMBER.split("-")), fields());
    }

    @Test
    void fieldsAcceptOnlyWhatTheirPatternsAllow() throws Exception {
        // Lowercase "tn" is refused by the first field, so it stays empty; "ab1" is kept in the
        // second; "abcdefg" is refused by the sixth as a whole, not cut short.
        type("tn");
        fx(() -> {
            pane.txtfieldActivationSerial2.replaceText(0, 0, "ab1");
            pane.txtfieldActivationSerial6.replaceText(0, 0, "abcdefg");
            return null;
        });
        assertEquals(List.of("", "ab1", "", "", "", ""), fields());
    }

    @Test
    void wrongPrefixAndOtherProductsLicencesShowTheirErrors() throws Exception {
        // An unknown two-letter prefix shows the error flow, whose second child is the help
        // hyperlink.
        type("XX");
        assertTrue(((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr")).isVisible());
        assertEquals("education.ti.com/license-help", fx(() -> ((javafx.scene.control.Hyperlink) ((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr"))
                .getChildren().get(1)).getText()));
        // TNM and TPK keep the error shown but name a site licence and a multiple activation
        // licence; TP2 hides it.
        type("TNM");
        assertTrue(((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr")).isVisible());
        assertTrue(fx(() -> ((javafx.scene.text.Text) ((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr")).getChildren().get(0)).getText())
                .contains("a site license (SML)"));
        type("TPK");
        assertTrue(fx(() -> ((javafx.scene.text.Text) ((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr")).getChildren().get(0)).getText())
                .contains("a multiple activation license (MAL)"));
        type("TP2");
        assertFalse(((javafx.scene.text.TextFlow) pane.lookup("#textFlowTwoCharSMALErr")).isVisible());
    }

    @Test
    void nextNeedsThirtyOneValidCharactersAndRejectsAnInvalidNumber() throws Exception {
        fx(() -> {
            // Deleting the sixth character of the last field leaves thirty of the thirty-one
            // characters, so Next stays disabled.
            pane.txtfieldActivationSerial1.replaceSelection(NUMBER);
            pane.txtfieldActivationSerial6.replaceText(5, 6, "");
            return null;
        });
        assertTrue(next(pane).isDisabled());
        fx(() -> {
            // The fields are full again but the number is invalid: nextPane keeps Next disabled
            // and shows the invalid licence error.
            pane.txtfieldActivationSerial1.setText("XX2A4");
            pane.txtfieldActivationSerial6.setText("M8N9P0");
            pane.nextPane();
            return null;
        });
        assertTrue(next(pane).isDisabled());
        assertTrue(pane.textFlowInvalidLError.isVisible());
    }
}
