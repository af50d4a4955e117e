/*
 * Saves the web form file through ActivationAPI to a location the user picks in a save dialog. The
 * dialog suggests "license.lic" and opens in the Documents folder when that folder exists. After a
 * successful save, step 1 is recorded as finished in SettingPreferences, which WizardWebPortalPane
 * reads to restore its highlight, and the wizard advances. A cancelled dialog or a failed save
 * leaves the user on this pane.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.utils.SDAUtil;
import com.ti.et.utils.TILogger;

import java.io.File;

import javafx.stage.FileChooser;

public class WizardWebPortalSaveFilePane extends WizardPane {

    /**
     * A single chooser is kept for the pane's lifetime, so the initial file name set in the
     * constructor applies to every Next press.
     */
    private final FileChooser fileChooser;

    public WizardWebPortalSaveFilePane() {
        super();
        fileChooser = new FileChooser();
        fileChooser.setInitialFileName("license.lic");
    }

    @Override
    protected void setResources() {
        fxmlFile = "wizardWebPortalSaveFilePane.fxml";
    }

    @Override
    protected void nextPane() {
        TILogger.logInfo(this.getId(), "Next");

        // All navigation is disabled while the modal save dialog is open and re-enabled
        // afterwards, whatever the outcome.
        butnBack.setDisable(true);
        butnCancel.setDisable(true);
        butnNext.setDisable(true);

        File selectedFile  =  null;
        final File documentsDir        =  new File(SDAUtil.getDocumentsFolderPath());
        final boolean  exists          =  documentsDir.exists();
        final boolean  isDirectory     =  documentsDir.isDirectory();
        // The initial directory is set only for an existing directory. Otherwise the chooser keeps
        // whatever initial directory it already had.
        if (exists && isDirectory) {
            fileChooser.setInitialDirectory(documentsDir);
            TILogger.logDetail(WizardGoToWebsitePane.class.getName(), "default path: " + documentsDir.getAbsolutePath());
        }
        //Show save file dialog
        selectedFile  =  fileChooser.showSaveDialog(this.getWizard().getOwner());

        butnBack.setDisable(false);
        butnCancel.setDisable(false);
        butnNext.setDisable(false);

        // null means the dialog was cancelled, so nothing is saved and the wizard does not move.
        if (null != selectedFile) {
            boolean result = ActivationAPI.saveWebFormFile(selectedFile);
            if (result) {
                try {
                    // Step 1 is what WizardWebPortalPane later restores as a highlight on its
                    // first panel. If saving the preference fails, the error is only logged and
                    // the wizard still advances, because the file itself was written.
                    SettingPreferences.getInstance().setStepFinished(1);
                    SettingPreferences.getInstance().save();
                } catch (ActivationException aex) {
                    TILogger.logError(WizardWebPortalSaveFilePane.class.getSimpleName(), "Couldn't set web portal activation.");
                }
                getWizard().nextPane();
            }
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

    @Override
    public void awake() {
        TILogger.logInfo(this.getId(), "Awaking");
    }

    @Override
    public void updateGUI() {
        TILogger.logInfo(this.getId(), "Updating Strings");
        //No strings to update.
    }

    @Override
    protected void updateActions() {
        TILogger.logInfo(this.getId(), "Validating Actions");
        // has no action defined.
    }

}
