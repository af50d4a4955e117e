/*
 * Shows the TI Administration variant of the activation wizard in a JavaFX Stage and blocks until
 * it closes, returning the code the wizard passed to update. Unlike the other interactive
 * activators, it sets no owner, modality, icon or close confirmation. It also notifies no
 * activation listener and ignores needRegistration.
 */
package com.ti.et.sda;

import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.WizardObserver;
import com.ti.et.sda.ui.flow.WizardFlowFactory;
import com.ti.et.utils.TILogger;

import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Implementation for the Activation flow in the TI Administration use case
 * 
 */
public class SDATIAdminActivator implements Activator, WizardObserver {
    /**
     * Left unchanged if the user closes the window directly, since no close handler calls update;
     * the caller then gets the previous value, initially 0.
     */
    private int activationResult = 0;
    private final WizardFlowFactory flowFactory;
    private Stage stage;

    public SDATIAdminActivator(WizardFlowFactory flowFactory) {
        this.flowFactory = flowFactory;
    }

    @Override
    public int onlineActivation(boolean needRegistration) {
        // Open a new Stage with the Wizard
        openWizard(WizardFlowFactory.Flow.ONLINE);
        return activationResult;
    }

    public int offlineActivation() {
        openWizard(WizardFlowFactory.Flow.OFFLINE);
        return activationResult;
    }

    private void openWizard(final WizardFlowFactory.Flow flow){
        stage = new Stage();
        stage.setTitle("Texas Instruments Activation Wizard");
        Wizard wizard = flowFactory.createTIAdminWizard(flow);
        wizard.register(this);
        stage.setScene(new Scene(wizard, 500, 380));
        // Must run on the FX application thread. It returns once update closes the stage or the
        // user closes the window.
        stage.showAndWait();
    }

    public void update(int code) {
        this.activationResult = code;
        // Close everything down
        if(code == -1){
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Canceled");
            stage.close();
        }
        else if(code == 0){
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Finished");
            stage.close();
        }
    }

    @Override
    public int showEULA() {

        // This activator has no EULA flow and always returns 0.
        return 0;
    }
}
