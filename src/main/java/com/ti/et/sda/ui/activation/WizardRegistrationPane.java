/*
 * Collects optional user registration details and stores them in UserInfo before the wizard moves
 * on. updateGUI fills the labels, the privacy link and the region list from resource keys, and
 * nextPane later reads the selected region index back into a location code. Registration is
 * skipped silently when any of the name or email fields is empty, and the wizard advances either
 * way.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDALaunchableHyperlink;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;
import com.ti.et.utils.UserInfo;

import java.text.MessageFormat;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;

public class WizardRegistrationPane extends WizardPane {

    @FXML
    Label lblCompleteSwActivationDesc;
    @FXML
    CheckBox checkboxRegistration;
    @FXML
    TextField txtfldFirstName;
    @FXML
    TextField txtfldLastName;
    @FXML
    TextField txtfldEmail;
    @FXML
    ComboBox<String> comboRegion;
    @FXML
    SDALaunchableHyperlink hyperlinkPrivacyPolicy;
    @FXML
    private ImageView sdaBackground;

    /**
     * Only logs; this pane attaches no listeners and does not disable Next.
     */
    protected void updateActions() {
        TILogger.logInfo(getId(), "Validating Actions");
    }

    @Override
    protected void setResources() {
        // Labels & Fields
        fxmlFile = "wizardRegistrationPane.fxml";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.sda.ui.WizardPane#nextPane()
     */
    @Override
    protected void nextPane() {
        TILogger.logInfo(getId(), "Next");
        String firstName = txtfldFirstName.getText();
        String lastName = txtfldLastName.getText();
        String email = txtfldEmail.getText();

        // Registration details are stored only when all fields are filled in
        if (!firstName.isEmpty() && !lastName.isEmpty() && !email.isEmpty()) {
            UserInfo.setRegistrationInfoProvided(true);
            UserInfo.setFirstName(firstName);
            UserInfo.setLastName(lastName);
            UserInfo.setEmail(email);
            // The index matches the name keys loaded in updateGUI, so index i picks the code key
            // with the same i.
            int locId = comboRegion.getSelectionModel().getSelectedIndex();
            // Without a selection, fall back to the last location in the list
            if (locId < 0)
                locId = comboRegion.getItems().size() - 1;
            UserInfo.setLocation(SDACoreResourceBundle.BUNDLE.getString("app.RegistrationInputPanel.location." + locId
                    + ".code"));
            // The update option is stored as "Y" or "N" from the checkbox.
            UserInfo.setUpdateOption(checkboxRegistration.isSelected() ? "Y" : "N");
        }

        // Runs whether or not registration details were stored.
        getWizard().nextPane();
    }

    @Override
    protected void previousPane() {
        TILogger.logInfo(getId(), "Previous");
        getWizard().previousPane();
    }

    @Override
    protected void cancel() {
        TILogger.logInfo(getId(), "Cancel");
        getWizard().cancel();
    }

    @Override
    public void awake() {
        TILogger.logInfo(getId(), "Awaking");
    }

    @Override
    public void updateGUI() {
        TILogger.logInfo(getId(), "Updating Strings");
        String completeActMsg = SDACoreResourceBundle.BUNDLE.getString("wizard.Registration.Title");
        String productName = ProductFeatureNames.getProductTitleNameWithoutTM();
        lblCompleteSwActivationDesc.setText(completeActMsg);

        String regCheckCop = SDACoreResourceBundle.BUNDLE.getString("wizard.Registration.Check");
        regCheckCop = MessageFormat.format(regCheckCop, productName);
        checkboxRegistration.setText(regCheckCop);

        hyperlinkPrivacyPolicy.setURL(SDACoreResourceBundle.BUNDLE.getString("wizard.Registration.PrivacyLink"));

        ObservableList<String> oL = FXCollections.observableArrayList();
        int locCount = Integer.parseInt(SDACoreResourceBundle.BUNDLE
                .getString("app.RegistrationInputPanel.locationCount"));
        // The loop includes locationCount itself, so the list holds locationCount + 1 names.
        for (int i = 0; i <= locCount; i++) {
            oL.add(SDACoreResourceBundle.BUNDLE.getString("app.RegistrationInputPanel.location." + i + ".name"));
        }
        
        // Replaces the items on every call, so the list is rebuilt rather than appended to.
        this.comboRegion.setItems(oL);
        sdaBackground.setFitWidth(super.getPrefWidth());
    }
}
