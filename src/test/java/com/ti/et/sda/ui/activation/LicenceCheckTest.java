/*
 * Tests the welcome and success panes of the online activation flow against licences planted
 * through Licences before each wizard is built. onlineWizard builds the ONLINE flow and registers
 * codes::add, so whatever the wizard passes to its listener lands in codes in order, and the tests
 * assert on that list. The welcome cases check the trial days, the expired and virtual machine
 * messages and when the continue-trial choice appears; the success case checks the expiry date,
 * the reminder settings and the code sent on cancel.
 */
package com.ti.et.sda.ui.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.FxTestSupport;
import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.sfnt.Licences;
import com.ti.et.sda.sfnt.LicensingLibrary.LicenceType;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.flow.ActivationWizardFlowFactory;
import com.ti.et.sda.ui.flow.WizardFlowFactory.Flow;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** The welcome and success pages, behind the licence check */
class LicenceCheckTest extends FxTestSupport {

    /**
     * A thread-safe list, so the test can read codes whatever thread the wizard reports on.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    private Wizard onlineWizard() throws Exception {
        return fx(() -> {
            Wizard wizard = new ActivationWizardFlowFactory(listener).createWizard(Flow.ONLINE);
            wizard.register(codes::add);
            return wizard;
        });
    }

    private WizardWelcomePane welcome() throws Exception {
        return (WizardWelcomePane) onlineWizard().getCenter();
    }

    @Test
    void firstTrialGoesThroughTheEulaAndLaterTrialsFinishAtOnce() throws Exception {
        // A trial with 10 days left shows "10 days are left in your trial." and offers the
        // continue-trial choice.
        Licences.hold(LicenceType.TRIAL, 10);
        Wizard wizard = onlineWizard();
        WizardWelcomePane welcome = (WizardWelcomePane) wizard.getCenter();
        assertEquals("10 days are left in your trial.", welcome.lblDaysLeftTrial.getText());
        assertTrue(welcome.vBContent.getChildren().contains(welcome.rbtnContinueTrial));
        // On the first trial, continuing leads to the EULA; accepting it finishes with code 0 and
        // clears the first-trial flag.
        fx(() -> {
            welcome.rbtnContinueTrial.setSelected(true);
            welcome.nextPane();
            WizardEULAPane eula = (WizardEULAPane) wizard.getCenter();
            eula.rbtnAccept.setSelected(true);
            eula.nextPane();
            return null;
        });
        assertEquals(List.of(0), codes);
        assertFalse(SettingPreferences.getInstance().isFirstTrial());

        // A second welcome pane now finishes at once with another 0, with no EULA in between.
        WizardWelcomePane later = welcome();
        fx(() -> {
            later.rbtnContinueTrial.setSelected(true);
            later.nextPane();
            return null;
        });
        assertEquals(List.of(0, 0), codes);
    }

    @Test
    void expiredVirtualAndUnlicensedWelcomePagesHideTheTrialChoice() throws Exception {
        // Minus one day makes the trial expired: the expired message shows and the trial choice is
        // removed.
        Licences.hold(LicenceType.TRIAL, -1);
        WizardWelcomePane expired = welcome();
        assertEquals("Your trial of TI-Nspire CX Premium Teacher Software has expired.", expired.lblExpired.getText());
        assertFalse(expired.vBContent.getChildren().contains(expired.rbtnContinueTrial));

        Licences.hold(LicenceType.SUBSCRIPTION, -1);
        LicenseAPI.releaseLicense();
        assertTrue(welcome().lblExpired.getText().startsWith("Your subscription to"));

        // On a virtual machine neither the expired message nor the trial choice appears.
        Licences.virtualMachine();
        WizardWelcomePane virtual = welcome();
        assertFalse(virtual.vBMessages.getChildren().contains(virtual.lblExpired));
        assertFalse(virtual.vBContent.getChildren().contains(virtual.rbtnContinueTrial));

        // With no licence at all, the not-expired box is hidden and both the expired message and
        // the trial choice are absent.
        Licences.reset();
        WizardWelcomePane unlicensed = welcome();
        assertFalse(unlicensed.hBNotExpired.isVisible());
        assertFalse(unlicensed.vBMessages.getChildren().contains(unlicensed.lblExpired));
        assertFalse(unlicensed.vBContent.getChildren().contains(unlicensed.rbtnContinueTrial));
    }

    @Test
    void successPageReloadsTheLicenceAndFinishSavesTheReminder() throws Exception {
        // No subscription is loaded before the wizard, so the expiry date on the success pane
        // shows the pane loaded the 100-day subscription itself.
        assertFalse(LicenseAPI.isSubscriptionLicense());
        Licences.hold(LicenceType.SUBSCRIPTION, 100);
        // Launched from the app, cancel reports 0; once this is false, the second cancel reports
        // -1.
        ActivationAPI.setActivatorLaunchedFromApp(true);
        Wizard wizard = onlineWizard();
        WizardSuccessPane success = fx(() -> {
            // Jumps straight to the success pane by its simple class name, skipping the earlier
            // panes.
            wizard.goToPane(WizardSuccessPane.class.getSimpleName());
            return (WizardSuccessPane) wizard.getCenter();
        });
        assertEquals(MessageFormat.format("{0,date,yyyy-MM-dd}", LicenseAPI.getExpirationDate()), success.lblExpDate.getText());
        // The reminder spinner stays disabled until Remind me is checked.
        assertTrue(success.spinner.isDisabled());
        fx(() -> {
            success.chkRemindMe.setSelected(true);
            success.spinner.setValue(7);
            // Cancel saves the spinner's 7 days and turns the subscription warning on.
            success.cancel();
            return null;
        });
        assertFalse(success.spinner.isDisabled());
        assertEquals(List.of(0), codes);
        assertEquals(7, SettingPreferences.getInstance().getSubscriptionWarningDays());
        assertTrue(SettingPreferences.getInstance().isAllowSubscriptionWarning());

        ActivationAPI.setActivatorLaunchedFromApp(false);
        fx(() -> {
            success.cancel();
            return null;
        });
        assertEquals(List.of(0, -1), codes);
    }
}
