/*
 * Walks the offline activation flow from the FX activator made by ActivationWizardFactory: it
 * presses controls by id, clicks the enter-licence step, pastes a number and waits for each pane
 * by name. The go-to-website pane opens the activation site and the settings folder and records
 * step two as finished. Loading the saved request file as a licence then fails with error A23 and
 * leaves Next disabled.
 */
package com.ti.et.sda.ui.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.sda.ActivationWizardFactory;
import com.ti.et.sda.FxTestSupport;
import com.ti.et.sda.WizardFactory.Implementation;
import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.utils.TILicenseNumberTextField;

import java.io.File;

import javafx.event.Event;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import org.junit.jupiter.api.Test;

class OfflineActivationTest extends FxTestSupport {

    @Test
    void offlineFlowSavesTheRequestShowsItsFolderAndRefusesTheAnswer() throws Exception {
        later(() -> new ActivationWizardFactory(listener).createActivator(Implementation.FX).offlineActivation());
        Wizard wizard = wizard();
        press("butnNext");
        waitForPane(wizard, "WizardWebPortalPane");
        BorderPane step = find("pnlEnterLicense");
        // A primary single click is fired at the step itself, since it is a pane rather than a
        // button; it must mark the step selected and open the input pane.
        later(() -> Event.fireEvent(step, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null)));
        waitForPane(wizard, "WizardInputPane");
        assertTrue(step.getStyleClass().contains("selected"));
        TILicenseNumberTextField first = find("txtfieldActivationSerial1");
        // Pasting the whole number fills the six fields and enables Next.
        later(() -> first.replaceSelection(NUMBER));
        press("butnNext");
        waitForPane(wizard, "WizardWebPortalSaveFilePane");

        // what the save pane does once the user chose the file
        File request = settingsDir.resolve("license.lic").toFile();
        fx(() -> {
            ActivationAPI.saveWebFormFile(request);
            // Step 1 is marked finished as the save pane would mark it; the website pane's Next
            // later raises it to 2.
            SettingPreferences.getInstance().setStepFinished(1);
            wizard.nextPane();
            return null;
        });
        waitForPane(wizard, "WizardGoToWebsitePane");
        // The step-two link opens the activation site and the saved-file button opens the settings
        // folder, so the browser log holds both, in that order.
        press("hlStepTwo");
        press("btnSavedLicFile");
        waitFor("the browser launches", () -> browserLog().size() == 2);
        assertEquals("https://education.ti.com/activate", browserLog().get(0));
        assertEquals(settingsDir.toString(), browserLog().get(1));
        press("butnNext");
        waitForPane(wizard, "WizardWebPortalLoadPane");
        assertEquals(2, SettingPreferences.getInstance().getStepFinished());

        WizardWebPortalLoadPane load = (WizardWebPortalLoadPane) wizard.getCenter();
        fx(() -> {
            // The request just saved is loaded as if it were the licence file, which must fail.
            load.licenseFile = request;
            load.nextPane();
            return null;
        });
        assertEquals("Error A23: The license could not be loaded or installed.", load.lblLoadResult.getText());
        assertTrue(next(load).isDisabled());
    }
}
