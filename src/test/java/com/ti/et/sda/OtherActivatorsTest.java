/*
 * Covers the activators other than the FX online wizard: the Swing wizard, the Swing EULA
 * activator, the TIADMIN implementation's online and offline flows, and silent activation.
 * Blocking activators are started either on a plain thread or on the FX thread through later, and
 * the test thread drives the wizard until the call returns. The silent test uses a deployment file
 * and the ActivationServerStub and counts the requests that were sent.
 */
package com.ti.et.sda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.WizardFactory.Implementation;
import com.ti.et.sda.activation.ActivationResultEvent.StatusCode;
import com.ti.et.sda.ui.Wizard;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OtherActivatorsTest extends FxTestSupport {

    /**
     * Runs the activator call on a new plain thread, off both the Swing and FX threads, and hands
     * back the task for its result.
     */
    private static FutureTask<Integer> onOrdinaryThread(Callable<Integer> call) {
        FutureTask<Integer> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    @Test
    void swingWizardConfirmsTheCloseBoxAndReturnsAfterTheDialogCloses() throws Exception {
        Activator activator = new ActivationWizardFactory(listener).createActivator(Implementation.SWING);
        FutureTask<Integer> call = onOrdinaryThread(() -> activator.onlineActivation(false));
        Wizard wizard = wizard();
        assertEquals("WizardWelcomePane", currentPane(wizard));
        waitFor("the Swing dialog", () -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isVisible()));
        // The first visible AWT window is taken as the Swing dialog that hosts the wizard.
        JDialog dialog = (JDialog) Arrays.stream(java.awt.Window.getWindows()).filter(java.awt.Window::isVisible)
                .findFirst().get();
        // Dispatched on the Swing thread to act like a click on the dialog's close box.
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        press("dialogWebPortalNo");
        waitFor("the prompt to close", () -> !showing("dialogWebPortal"));
        // After No the dialog stays visible and the call keeps blocking.
        assertTrue(dialog.isVisible());
        assertFalse(call.isDone());
        press("butnCancel");
        press("dialogWebPortalYes");
        assertEquals(-1, call.get(20, TimeUnit.SECONDS));
        // The status is waited for rather than read at once, since it is not checked until after
        // the call has returned.
        waitFor("the host to be told", () -> results.contains(StatusCode.CANCEL));
    }

    @Test
    void swingEulaActivatorShowsTheEulaPage() throws Exception {
        FutureTask<Integer> call = onOrdinaryThread(() -> new SDASwingActivatorEULA().showEULA());
        assertEquals("WizardEULAPane", currentPane(wizard()));
        press("butnCancel");
        press("dialogWebPortalYes");
        assertEquals(-1, call.get(20, TimeUnit.SECONDS));
    }

    @Test
    void tiAdminOnlineFlowOpensAndCancelClosesIt() throws Exception {
        Activator activator = new ActivationWizardFactory(listener).createActivator(Implementation.TIADMIN);
        // Online with registration: the welcome pane's Next leads to the registration pane.
        FutureTask<Integer> call = new FutureTask<>(() -> activator.onlineActivation(true));
        later(call);
        Wizard wizard = wizard();
        assertEquals("WizardTIAdminWelcomePane", currentPane(wizard));
        press("butnNext");
        waitForPane(wizard, "WizardRegistrationPane");
        press("butnCancel");
        press("dialogWebPortalYes");
        waitFor("the TI-Admin window to close", () -> !wizard.getScene().getWindow().isShowing());
        assertEquals(-1, call.get(20, TimeUnit.SECONDS));
    }

    @Test
    void tiAdminOfflineFlowOpens() throws Exception {
        Activator activator = new ActivationWizardFactory(listener).createActivator(Implementation.TIADMIN);
        // The call is never awaited; the windows it opens are closed after the test.
        later(activator::offlineActivation);
        Wizard wizard = wizard();
        press("butnNext");
        waitForPane(wizard, "WizardWebPortalPane");
    }

    @Test
    void silentActivationTriesThreeTimesAndReturns2() throws Exception {
        startServer();
        Path deployment = settingsDir.resolve("deployment.properties");
        System.setProperty("sda.deployment.file", deployment.toString());
        // The time limit of 1 comes from the deployment file.
        Files.writeString(deployment, "licenseNumber=" + NUMBER.replace("-", "") + "\nactivationTimeLimit=1\n");
        Activator silent = new ActivationWizardFactory(listener).createActivator(Implementation.SILENT);
        // The activation fails with 2 after exactly three requests, and the deployment file is
        // kept.
        assertEquals(2, silent.onlineActivation(false));
        assertEquals(3, server.getRequests().size());
        assertTrue(Files.exists(deployment));

        // A number with a wrong prefix also gives 2, as does offline activation without the file,
        // and neither sends a request, so the count stays at three.
        Files.writeString(deployment, "licenseNumber=XX2A4B6C8D0E1F2G3H4J5K6L7M8N9P0\n");
        assertEquals(2, silent.onlineActivation(false));
        Files.delete(deployment);
        assertEquals(2, silent.offlineActivation());
        assertEquals(3, server.getRequests().size(), "no request without a valid number");
    }
}
