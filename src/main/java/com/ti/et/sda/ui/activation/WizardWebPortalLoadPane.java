/*
 * Lets the user pick a web portal output file (*.acv), checks it through ActivationAPI, and
 * installs it as the license when the wizard moves forward. updateGUI resets the pane: it hides
 * the result label, disables Next and clears licenseFile. The Load handler, wired in
 * updateActions, fills licenseFile, reads and validates the file, and enables Next only when both
 * checks pass. nextPane then installs that same file. If installation fails, the user stays on
 * this pane with the failure message.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;

public class WizardWebPortalLoadPane extends WizardPane {

    /**
     * Shared between the Load handler, which sets it, and nextPane, which installs it. updateGUI
     * sets it back to null each time the pane is refreshed.
     */
    File licenseFile;

    @FXML
    private ImageView  sdaBackground;

    @FXML
    Button btnLoad;

    @FXML
    Label lblLoadResult;

    @Override
    protected void setResources() {
        fxmlFile = "wizardWebPortalLoadPane.fxml";
    }

    @Override
    protected void nextPane() {
        // Installing is separate from the read and validate checks done on load, so it can still
        // fail here. On failure, showFailure disables Next again and the wizard stays put.
        boolean result = ActivationAPI.installLicenseFromWebFile(licenseFile);
        if (result) {
            getWizard().nextPane();
        } else {
            showFailure();
        }
    }

    @Override
    protected void previousPane() {
        TILogger.logInfo(this.getId(), "Previous");
        getWizard().previousPane();
    }

    @Override
    protected void cancel() {
        TILogger.logInfo(this.getId(), "Cancel");
        getWizard().cancel();
    }

    /**
     * Called around the modal open dialog so Back, Cancel and Load cannot be used while it is
     * showing. The butn* buttons are inherited from WizardPane.
     */
    final void disableButtons() {
        butnBack.setDisable(true);
        butnCancel.setDisable(true);
        btnLoad.setDisable(true);
    }

    final void enableButtons() {
        butnBack.setDisable(false);
        butnCancel.setDisable(false);
        btnLoad.setDisable(false);
    }

    /**
     * Within this class, only this method enables Next, so the user can advance only after a
     * successful load.
     */
    final void showSuccess() {
        String text1 = SDACoreResourceBundle.BUNDLE.getString("wizard.WebPortalLoad.success");
        lblLoadResult.setStyle("-fx-text-fill: green;");
        butnNext.setDisable(false);
        lblLoadResult.setText(text1);
        lblLoadResult.setVisible(true);
    }

    /**
     * Disabling Next here means a file that failed reading, validation or installation cannot be
     * carried forward.
     */
    final void showFailure() {
        String text2 = SDACoreResourceBundle.BUNDLE.getString("A23");
        lblLoadResult.setStyle("-fx-text-fill: red;"); // for the message: cannot load file
        butnNext.setDisable(true);
        lblLoadResult.setText(text2);
        lblLoadResult.setVisible(true);
    }

    @Override
    protected void updateActions() {
        TILogger.logInfo(this.getId(), "Validating Actions");
        btnLoad.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public final void handle(ActionEvent event) {
                            // The buttons are turned back on right after the dialog returns,
                            // whether or not a file was chosen.
                            disableButtons();
                            FileChooser fileChooser = new FileChooser();
                            //Set extension filter
                            FileChooser.ExtensionFilter extFilter =
                                    new FileChooser.ExtensionFilter("Webportal Output Files", "*.acv");
                            fileChooser.getExtensionFilters().addAll(extFilter);
        
                            //Show open file dialog
                            File file = fileChooser.showOpenDialog(WizardWebPortalLoadPane.this.getWizard().getOwner());
                            enableButtons();
        
                            // A cancelled dialog returns null. In that case licenseFile and the
                            // previous result message stay unchanged.
                            if (null != file) {
                                boolean status;
                                licenseFile = file;
                                status = ActivationAPI.readFromWebFile(licenseFile);
                                // The && short-circuits, so validation runs only when the read
                                // succeeded. A failed read goes straight to showFailure.
                                status = status && ActivationAPI.validateWebPortalFileContents(licenseFile);
                                if (status) {
                                    showSuccess();
                                } else {
                                    showFailure();
                                }
                            }
                        }
    
                    });
    }

    @Override
    public void awake() {
        TILogger.logInfo(this.getId(), "Awaking");
    }

    @Override
    public void updateGUI() {
        TILogger.logInfo(this.getId(), "Updating Strings");
        // Sets the state shown before any file is loaded: no message and no way to advance.
        lblLoadResult.setVisible(false); //preliminary state before loading file
        butnNext.setDisable(true);
        sdaBackground.setFitWidth(super.getPrefWidth());
        licenseFile = null;
    }
}
