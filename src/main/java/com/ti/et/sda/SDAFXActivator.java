/*
 * Runs the activation, registration or EULA wizard in a modal JavaFX window and blocks until the
 * window closes, then returns the code last passed to update. createWizard builds a Stage, asks
 * the flow factory for a Wizard, registers this object as its observer and calls showAndWait. The
 * wizard reports back through update, which stores the code, closes the stage on -1 (cancel) or 0
 * (finished), and forwards a mapped status to the factory's activation listener. Closing the
 * window asks for confirmation and, if confirmed, is reported as -1.
 */
package com.ti.et.sda;

import com.ti.et.sda.activation.ActivationResultEvent;
import com.ti.et.sda.activation.SDAActivation;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.WizardObserver;
import com.ti.et.sda.ui.flow.WizardFlowFactory;
import com.ti.et.sda.ui.utils.ProgressManager;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.utils.PlatformManager;
import com.ti.et.utils.TILogger;

import java.net.URL;

import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * Implementation for the Activation flow using JavaFX
 *
 */
public class SDAFXActivator implements Activator, WizardObserver {
    private final WizardFlowFactory flowFactory;
    private Stage stage;
    private Window owner = null;
    /**
     * Starts at 0 and keeps the code from the most recent update call. A wizard that never calls
     * update leaves the previous value in place.
     */
    protected int activationResult = 0;

    /**
     * Constructor
     */
    public SDAFXActivator(WizardFlowFactory flowFactory) {
        this.flowFactory = flowFactory;
        // Clears the global silent-activation flag as soon as an interactive activator is built.
        SDAActivation.setSilentActivation(false);
    }

    @Override
    public int onlineActivation(boolean needRegistration) {
        if (needRegistration) {
            createWizard(WizardFlowFactory.Flow.ONLINE_WITH_REGISTRATION);
        }
        else {
            createWizard(WizardFlowFactory.Flow.ONLINE);
        }
        // showAndWait in createWizard blocks until the stage closes, so this reads the code that
        // update stored during the wizard.
        return activationResult;
    }

    public int offlineActivation() {
        createWizard(WizardFlowFactory.Flow.OFFLINE);
        return activationResult;
    }

    protected void createWizard(WizardFlowFactory.Flow flow) {

        stage = new Stage();
        // The owner is whatever setParent supplied before this call; null leaves the stage without
        // an owner.
        stage.initOwner(owner);
        // APPLICATION_MODAL blocks input to every other window of the application while the wizard
        // is open.
        stage.initModality(Modality.APPLICATION_MODAL);
        if (!PlatformManager.isMac()) {
            URL image_url = this.getClass().getResource(ProductInfo.getAppIconPath());
            if (image_url != null) {
                Image app_icon = new Image(image_url.toExternalForm());
                stage.getIcons().add(app_icon);
                // also used for subsequent SDAPromptDialog instances
                SDAPromptDialog.setDialogIcon(app_icon);
            }
        }
        stage.setTitle("Texas Instruments Activation Wizard");

        Wizard wiz = flowFactory.createWizard(flow);
        wiz.register(this);
        if (PlatformManager.isMac()) {
            stage.setScene(new Scene(wiz, 515, 385));
        }
        else {
            // The adjustment is added to both width and height; for example, a property value of
            // 10 gives a 505 by 395 scene.
            final int eclipseSizeAdjustment = eclipseSizeAdjustment();
            stage.setScene(new Scene(wiz, 495 + eclipseSizeAdjustment, 385 + eclipseSizeAdjustment));
        }
        stage.setResizable(false);

        // add listener to validate close
        stage.getScene().getWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public final void handle(WindowEvent e) {
                if (SDAPromptDialog.confirmClose()) {
                    SDAFXActivator.this.update(-1);
                }
                else {
                    e.consume();
                }

            }
        });

        // Blocks the calling thread, which JavaFX requires to be the FX application thread, until
        // the stage closes.
        stage.showAndWait();
    }

    private static int eclipseSizeAdjustment() {
        // optional size adjustment taken from the eclipseSizeAdjustment system property
        int adjustment = 0;
        // An absent or non-integer property leaves the adjustment at 0; a bad value is only
        // logged.
        if ((System.getProperty("eclipseSizeAdjustment")) != null) {
            try {
                adjustment = Integer.parseInt(System.getProperty("eclipseSizeAdjustment"));
            }
            catch (NumberFormatException nfe) {
                TILogger.logError(SDAFXActivator.class.getSimpleName(),
                        "Found eclipseSizeAdjustment variable with invalid values", nfe);
            }
        }
        return adjustment;
    }

    @Override
    public void update(int code) {
        this.activationResult = code;
        // Close everything down
        ActivationResultEvent.StatusCode mappedCode = ActivationResultEvent.StatusCode.DEFAULT;
        if (code == -1) {
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Canceled");
            mappedCode = ActivationResultEvent.StatusCode.CANCEL;
            // Only the cancel path also hides the shared progress indicator.
            ProgressManager.hideProgress();
            stage.close();
        }
        else if (code == 0) {
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Finished");
            mappedCode = ActivationResultEvent.StatusCode.ACTIVATION_FINISHED;
            stage.close();

        }

        // A null listener skips the notification, but the code is still stored.
        if (flowFactory.getActivationListener() != null) {
            flowFactory.getActivationListener().validateLicenseResult(new ActivationResultEvent("", mappedCode));
        }
    }

    /**
     * Must be called before createWizard to take effect, since initOwner runs only when the stage
     * is built.
     */
    public void setParent(Window window) {
        this.owner = window;
    }

    @Override
    public int showEULA() {
        // Uses the same modal window as activation and returns the code update stored.
        createWizard(WizardFlowFactory.Flow.EULA);
        return activationResult;
    }
}
