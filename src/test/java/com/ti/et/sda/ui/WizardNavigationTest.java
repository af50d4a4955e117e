/*
 * Checks how a three-pane ActivationWizard moves between panes: jumping by name or by index,
 * stepping forward and back, and the history that previousPane follows after a jump. Each step
 * reads the current pane's name through currentPane, and the last assertion checks that a wizard
 * built with no panes is refused.
 */
package com.ti.et.sda.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;
import com.ti.et.sda.ui.activation.ActivationWizard;
import com.ti.et.sda.ui.activation.WizardTIAdminSuccessPane;
import com.ti.et.sda.ui.activation.WizardTIAdminWelcomePane;
import com.ti.et.sda.ui.activation.WizardWebPortalSaveFilePane;

import java.security.InvalidParameterException;

import org.junit.jupiter.api.Test;

class WizardNavigationTest extends FxTestSupport {

    @Test
    void historyTakesBackToThePaneThatJumpedAhead() throws Exception {
        // The panes are given in the order welcome, save file, success, and the wizard starts on
        // the first, so it has no previous pane yet.
        Wizard wizard = fx(() -> new ActivationWizard(new WizardTIAdminWelcomePane(), new WizardWebPortalSaveFilePane(),
                new WizardTIAdminSuccessPane()));
        assertFalse(wizard.hasPreviousPane());
        fx(() -> {
            wizard.goToPane("WizardTIAdminSuccessPane");
            return null;
        });
        assertEquals("WizardTIAdminSuccessPane", currentPane(wizard));
        // The success pane is last in the list, so a jump to it leaves nothing after it.
        assertFalse(wizard.hasNextPane());
        fx(() -> {
            // An unknown name must neither move the wizard nor add history: previousPane right
            // after it still returns to the welcome pane, which is the pane that jumped to
            // success.
            wizard.goToPane("NoSuchPane");
            wizard.previousPane();
            return null;
        });
        assertEquals("WizardTIAdminWelcomePane", currentPane(wizard));
        fx(() -> {
            // Stepping welcome, save file, success, then jumping to index 1 and calling
            // previousPane is expected to end on the save-file pane.
            wizard.nextPane();
            wizard.nextPane();
            wizard.goToPane(1);
            wizard.previousPane();
            return null;
        });
        assertEquals("WizardWebPortalSaveFilePane", currentPane(wizard), "going back to a pane keeps no history");
        // The lowercase name still matches, so hasPane ignores case.
        assertTrue(wizard.hasPane("wizardtiadminsuccesspane"));
        assertThrows(InvalidParameterException.class, () -> new ActivationWizard());
    }
}
