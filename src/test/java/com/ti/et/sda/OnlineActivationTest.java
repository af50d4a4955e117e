/*
 * Walks the FX online-activation wizard page by page, as a user would, against an
 * ActivationServerStub or a stopped one. The tests enter a licence number, accept the EULA and
 * check both the error dialog shown when activation fails and the request the server received.
 * They also cover the registration page, the purchase option, cancelling through the button and
 * the close box, and showing and hiding the progress dialog from other threads.
 */
package com.ti.et.sda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import activationserver.ActivationServerStub;
import com.ti.et.sda.WizardFactory.Implementation;
import com.ti.et.sda.activation.ActivationResultEvent.StatusCode;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.dialogs.SDAProgressDialog;
import com.ti.et.sda.ui.utils.ProgressManager;
import com.ti.et.sda.ui.utils.TILicenseNumberTextField;
import com.ti.et.utils.UserInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OnlineActivationTest extends FxTestSupport {

    private Wizard open(boolean registration) throws Exception {
        // The activator call is made with later because it only returns once the wizard closes;
        // its result is ignored here.
        Activator activator = new ActivationWizardFactory(listener).createActivator(Implementation.FX);
        later(() -> activator.onlineActivation(registration));
        return wizard();
    }

    private void enterNumberAndAccept(Wizard wizard) throws Exception {
        waitForPane(wizard, "WizardInputPane");
        TILicenseNumberTextField first = find("txtfieldActivationSerial1");
        fx(() -> {
            // The whole dashed number goes into the first field through replaceSelection, as a
            // paste would.
            first.replaceSelection(NUMBER);
            return null;
        });
        press("butnNext");
        waitForPane(wizard, "WizardEULAPane");
        RadioButton accept = find("rbtnAccept");
        fx(() -> {
            accept.setSelected(true);
            return null;
        });
        press("butnNext");
    }

    /** @return the contact dialog's message, once the wizard is back on the licence number page */
    private String refusedMessage(Wizard wizard) throws Exception {
        // Finding the message first waits until the error dialog exists; only then is the wizard
        // expected to be back on the input pane with the progress dialog gone.
        Text message = find("message");
        waitForPane(wizard, "WizardInputPane");
        waitFor("the progress dialog to close", () -> !showing("dlgQueryingServer"));
        assertTrue(fx(() -> showing("dlgContactTI")));
        return fx(message::getText);
    }

    @Test
    void refusalShowsTheCodeAndStepsBackToTheLicenceNumber() throws Exception {
        startServer();
        Wizard wizard = open(false);
        // The first Next leaves the welcome page.
        press("butnNext");
        enterNumberAndAccept(wizard);
        assertTrue(refusedMessage(wizard).contains("Error " + ActivationServerStub.REFUSAL_CODE));
        // The number reaches the server without its dashes.
        assertTrue(server.getRequests().get(0).contains("licenseNumber=" + NUMBER.replace("-", "")));
    }

    @Test
    void noServerShowsTheNoAnswerCode() throws Exception {
        startServer();
        // Stopping at once leaves the published address pointing at a port where nothing answers.
        server.stop();
        Wizard wizard = open(false);
        press("butnNext");
        enterNumberAndAccept(wizard);
        assertTrue(refusedMessage(wizard).contains("Error A12"));
    }

    @Test
    void registrationDetailsTravelWithTheRequest() throws Exception {
        startServer();
        // Cleared first so the check below sees only what this run stores.
        UserInfo.setRegistrationInfoProvided(false);
        Wizard wizard = open(true);
        press("butnNext");
        waitForPane(wizard, "WizardRegistrationPane");
        TextField first = find("txtfldFirstName");
        TextField last = find("txtfldLastName");
        TextField email = find("txtfldEmail");
        ComboBox<String> region = find("comboRegion");
        CheckBox updates = find("checkboxRegistration");
        fx(() -> {
            first.setText("Ada");
            last.setText("Byron");
            region.getSelectionModel().select(1);
            updates.setSelected(true);
            return null;
        });
        press("butnNext");
        waitForPane(wizard, "WizardInputPane");
        // The email field is still empty here, so the wizard moves on but registration info stays
        // unset; going back and filling it lets the details reach the request.
        assertFalse(UserInfo.isRegistrationInfoProvided(), "an empty field stores nothing");
        press("butnBack");
        waitForPane(wizard, "WizardRegistrationPane");
        fx(() -> {
            email.setText("ada@example.com");
            return null;
        });
        press("butnNext");
        enterNumberAndAccept(wizard);
        refusedMessage(wizard);
        // The second region entry is expected to go out as location=CA and the ticked checkbox as
        // updateOption=Y.
        for (String field : new String[] {"firstName=Ada", "lastName=Byron", "email=ada@example.com", "location=CA",
                "updateOption=Y"}) {
            assertTrue(server.getRequests().get(0).contains(field), field);
        }
    }

    @Test
    void purchaseOpensThePurchasePageAndTheLicenceNumber() throws Exception {
        // No server is started: choosing to purchase opens the purchase page in the browser and
        // leads to the licence number page.
        Wizard wizard = open(false);
        RadioButton purchase = find("rbtnPurchaseLicense");
        fx(() -> {
            purchase.setSelected(true);
            return null;
        });
        press("butnNext");
        waitForPane(wizard, "WizardInputPane");
        waitFor("the browser launches", () -> browserLog().size() == 1);
        assertEquals("https://education.ti.com/purchase/nspire-cx-teacher", browserLog().get(0));
    }

    @Test
    void cancelAsksAndClosesOnYesOnly() throws Exception {
        // Wrapped in a FutureTask so the test can see both that the call is still running and what
        // it returns.
        FutureTask<Integer> call = new FutureTask<>(
                () -> new ActivationWizardFactory(listener).createActivator(Implementation.FX).onlineActivation(false));
        later(call);
        Wizard wizard = wizard();
        press("butnCancel");
        // Answering No keeps the wizard open and the activator call unfinished.
        press("dialogWebPortalNo");
        waitFor("the prompt to close", () -> !showing("dialogWebPortal"));
        assertTrue(fx(() -> wizard.getScene().getWindow().isShowing()));
        assertFalse(call.isDone());
        // A close request on the window must raise the same prompt; Yes then closes the wizard,
        // reports CANCEL and makes the call return -1.
        later(() -> wizard.getScene().getWindow().fireEvent(new javafx.stage.WindowEvent(wizard.getScene().getWindow(),
                javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
        press("dialogWebPortalYes");
        waitFor("the wizard to close", () -> !wizard.getScene().getWindow().isShowing());
        assertEquals(StatusCode.CANCEL, results.get(0));
        assertEquals(-1, call.get(20, TimeUnit.SECONDS));
    }

    @Test
    void progressDialogCanBeHiddenFromAnotherThreadAndOpensFromSwing() throws Exception {
        later(ProgressManager::showProgress);
        find("dlgQueryingServer");
        // setProgressMessage and hideProgress are called from the test thread and must finish
        // within 10 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            ProgressManager.setProgressMessage("Waiting");
            ProgressManager.hideProgress();
        });
        waitFor("the progress dialog to close", () -> !showing("dlgQueryingServer"));

        SDAProgressDialog[] fromSwing = new SDAProgressDialog[1];
        SwingUtilities.invokeAndWait(() -> (fromSwing[0] = new SDAProgressDialog()).show());
        // The progress dialog created on the Swing thread shows as an undecorated JDialog; the
        // cast expects every visible AWT window here to be a JDialog.
        assertTrue(Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isVisible() && ((JDialog) w).isUndecorated()));
        SwingUtilities.invokeAndWait(fromSwing[0]::close);
    }
}
