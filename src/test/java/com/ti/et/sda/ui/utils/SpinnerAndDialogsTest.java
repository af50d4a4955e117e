/*
 * Tests the SDASpinner bounds and the SDAPromptDialog dialogs. Modal dialogs are opened with
 * later, often inside a FutureTask, so the value a dialog returns can be read with a 20-second
 * limit after the test presses a button by id. Other cases check the contact dialog's message and
 * link for each error code, the about, subscription and reminder dialogs and what they save to
 * SettingPreferences, and that each dialog returns at once while prompts are suppressed.
 */
package com.ti.et.sda.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.sfnt.Licences;
import com.ti.et.sda.sfnt.LicensingLibrary.LicenceType;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

class SpinnerAndDialogsTest extends FxTestSupport {

    @Test
    void spinnerStaysBetween1And31() throws Exception {
        // Values are held to 1 through 31: up from 31 stays 31, setting 45 gives 31, down from 1
        // stays 1.
        SDASpinner spinner = fx(SDASpinner::new);
        fx(() -> {
            spinner.setValue(31);
            spinner.butnUp.fire();
            return null;
        });
        assertEquals(31, spinner.getIntValue());
        fx(() -> {
            spinner.setValue(45);
            return null;
        });
        assertEquals(31, spinner.getIntValue());
        fx(() -> {
            spinner.setValue(1);
            spinner.butnDown.fire();
            // Replacing the "1" with "0" would give 0, below the range, so the value stays 1.
            spinner.txtfield.replaceText(0, 1, "0");
            return null;
        });
        assertEquals(1, spinner.getIntValue());
        fx(() -> {
            // Empty text still reads as 1.
            spinner.txtfield.setText("");
            return null;
        });
        assertEquals(1, spinner.getIntValue());
    }

    @Test
    void twoChoicePromptAndUserErrorReturnTheChosenButton() throws Exception {
        // Pressing the button with id choiceFirst makes the prompt return 1.
        FutureTask<Integer> prompt = new FutureTask<>(() -> SDAPromptDialog.showTwoChoicePrompt("Title", "Choose", "dlgChoice",
                "First", "choiceFirst", "Second", "choiceSecond"));
        later(prompt);
        press("choiceFirst");
        assertEquals(1, prompt.get(20, TimeUnit.SECONDS));

        // showUserError returns nothing, so the task's result is null; get only waits until the
        // dialog has closed.
        FutureTask<Void> error = new FutureTask<>(() -> SDAPromptDialog.showUserError("Title", "Something failed"), null);
        later(error);
        assertEquals("Something failed", fx(((Text) find("message"))::getText));
        HBox buttons = find("butnPanel");
        // The error dialog's first button in its panel closes it.
        later(((Button) buttons.getChildren().get(0))::fire);
        error.get(20, TimeUnit.SECONDS);
    }

    @Test
    void contactDialogShowsTheCodesMessageAndLinkButE101HasNoLink() throws Exception {
        // The A14 dialog's message starts with "Error A14: " and its link ends with the code; the
        // E101 dialog has no link node, so lookup gives null.
        fx(() -> SDAPromptDialog.showContactTIDialog("A14", "dlgRefused"));
        Node refused = find("dlgRefused");
        assertTrue(((Text) refused.lookup("#message")).getText().startsWith("Error A14: "));
        assertEquals("https://ti.com/nspire-cx-teacher/error/A14",
                fx(() -> ((SDALaunchableHyperlink) refused.lookup("#hyperLink")).getText()));
        fx(() -> SDAPromptDialog.showContactTIDialog("E101", "dlgPromo"));
        Node promo = find("dlgPromo");
        assertEquals(null, fx(() -> promo.lookup("#hyperLink")));
    }

    @Test
    void aboutLicenceAndSubscriptionDialogs() throws Exception {
        // Contact TI, then OK, must close the about dialog.
        later(SDAPromptDialog::showAboutYourLicenseDialog);
        press("butnContactTI");
        press("butnAboutOk");
        waitFor("the about dialog to close", () -> !showing("dlgAboutLicenseNumber"));

        // A 40-day subscription makes the expiration label end with today plus 40 days in ISO
        // form, such as 2 January when today is 23 November.
        Licences.hold(LicenceType.SUBSCRIPTION, 40);
        later(SDAPromptDialog::showSubscriptionDialog);
        CheckBox remind = find("chkRemindMe");
        Label expiration = find("lblExpiration");
        assertTrue(expiration.getText().endsWith(LocalDate.now().plusDays(40).toString()));
        // The spinner is the second child of the HBox that holds the Remind me box.
        fx(() -> {
            remind.setSelected(true);
            ((SDASpinner) ((HBox) remind.getParent()).getChildren().get(1)).setValue(12);
            return null;
        });
        // OK saves 12 days and turns the warning on.
        press("butnOk");
        waitFor("the settings dialog to close", () -> !showing("lblExpiration"));
        assertEquals(12, SettingPreferences.getInstance().getSubscriptionWarningDays());
        assertTrue(SettingPreferences.getInstance().isAllowSubscriptionWarning());
        later(SDAPromptDialog::showSubscriptionDialog);
        // Purchase Now opens two addresses, support first, then purchase.
        press("butnPurchaseNow");
        waitFor("the browser launches", () -> browserLog().size() == 2);
        assertEquals("https://education.ti.com/support", browserLog().get(0));
        assertEquals("https://education.ti.com/purchase/0", browserLog().get(1));
    }

    @Test
    void subscriptionReminderShowsDaysAndDateAndSavesTurningOff() throws Exception {
        // Five days left give the message with both the day count and today plus five.
        Licences.hold(LicenceType.SUBSCRIPTION, 5);
        later(SDAPromptDialog::showSubscriptionReminderDialog);
        Label expiration = find("lblExpiration");
        assertEquals(MessageFormat.format("Your subscription expires in 5 days, on {0}.", LocalDate.now().plusDays(5).toString()),
                fx(expiration::getText));
        CheckBox turnOff = find("chkTurnOff");
        fx(() -> {
            // Turn off, then OK, saves the warning as off.
            turnOff.setSelected(true);
            return null;
        });
        press("butnOk");
        waitFor("the reminder to close", () -> !showing("chkTurnOff"));
        assertFalse(SettingPreferences.getInstance().isAllowSubscriptionWarning());
    }

    @Test
    void suppressedPromptsReturnAtOnce() {
        // Suppression is switched off again in finally so later tests still see their dialogs;
        // while it is on, both choice dialogs return 2.
        SDAPromptDialog.setSuppressPrompts(true);
        try {
            assertEquals(2, SDAPromptDialog.showTwoChoicePrompt("Title", "Choose", "dlg", "A", "a", "B", "b"));
            assertEquals(2, SDAPromptDialog.showContactTIDialog("A14", "dlg"));
            SDAPromptDialog.showUserError("Title", "Not shown");
            SDAPromptDialog.showSubscriptionReminderDialog();
        } finally {
            SDAPromptDialog.setSuppressPrompts(false);
        }
    }
}
