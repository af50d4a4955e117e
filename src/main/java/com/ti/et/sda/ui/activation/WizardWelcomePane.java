/*
 * First pane of the activation wizard. It builds the welcome text and removes or hides messages
 * and options depending on the license state: running on a VM, expired, trial with days left, or
 * another license. updateActions disables Back and clears the continuing-trial flag. nextPane then
 * sets the flag and routes according to the selected radio button, to the EULA, the input pane,
 * the wizard's next pane, or finish.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDABrowserLauncher;
import com.ti.et.sda.ui.utils.SDALaunchableHyperlink;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.SDAUtil;
import com.ti.et.utils.TILogger;

import java.text.MessageFormat;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class WizardWelcomePane extends WizardPane {

    @FXML
    Label lblWelcome;

    @FXML
    Label lblDaysLeftTrial;

    @FXML
    RadioButton rbtnYesActivate;

    @FXML
    RadioButton rbtnContinueTrial;

    @FXML
    RadioButton rbtnPurchaseLicense;

    @FXML
    Label lblExpired;

    @FXML
    Label lblInstructions;

    @FXML
    SDALaunchableHyperlink hlPurchase;

    @FXML
    VBox vBMessages;

    @FXML
    HBox hBNotExpired;

    @FXML
    VBox vBContent;

    @Override
    public void setResources() {
        fxmlFile = "wizardWelcomePane.fxml";
    }

    @Override
    protected void nextPane() {

        TILogger.logInfo(this.getId(), "Next");
        // The radio buttons are checked in this order: continue trial, purchase, activate. If none
        // is selected, Next does nothing.
        if (rbtnContinueTrial.isSelected()) {
            ActivationAPI.setContinuingTrial(true);
            try {
                // A first trial goes through the EULA pane. Otherwise the wizard finishes. If the
                // preference cannot be read, an empty error is logged and the wizard stays on this
                // pane.
                if (SettingPreferences.getInstance().isFirstTrial()) {
                    getWizard().goToPane(WizardEULAPane.class.getSimpleName());
                } else {
                    getWizard().finish();
                }
            } catch (ActivationException activationException) {
                TILogger.logError(WizardWelcomePane.class.getSimpleName(), "");
            }
        } else if (rbtnPurchaseLicense.isSelected()) {
            final String PURCHASE_URL = SDAUtil.getPurchaseURL();
            try {
                // Failing to open the browser is logged but does not stop navigation. The user
                // still reaches the input pane to enter a license.
                SDABrowserLauncher.openURL(PURCHASE_URL);
            } catch (Exception ex) {
                TILogger.logError(this.getId(), "Error opening the purchase URL", ex);
            }
            ActivationAPI.setContinuingTrial(false);
            getWizard().goToPane(WizardInputPane.class.getSimpleName());

        } else if (rbtnYesActivate.isSelected()) {
            ActivationAPI.setContinuingTrial(false);
            getWizard().nextPane();
        }

    }

    /**
     * Empty because this is the first pane. Back is also disabled in updateActions.
     */
    @Override
    protected void previousPane() {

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
        final String welcomeTitle  =  SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Title");
        final String productTitle  =  ProductFeatureNames.getProductTitleNameWithoutTM();
        final String version       =  ProductInfo.getProductVersion();
        // The product title and version are passed as arguments 0 and 1 of the title pattern.
        final String message1      =  MessageFormat.format(welcomeTitle, productTitle, version);
        lblWelcome.setText(message1);

        // Purchase
        final String purchaseURL = SDAUtil.getPurchaseURL();
        hlPurchase.setText(purchaseURL);
        hlPurchase.setURL(purchaseURL);

        // Running on a VM: hide the trial and expiry messages and the trial option.
        if (LicenseAPI.isRunningOnVM()) {
            vBMessages.getChildren().remove(lblExpired);
            vBMessages.getChildren().remove(lblInstructions);
            vBMessages.getChildren().remove(hlPurchase);
            vBMessages.getChildren().remove(hBNotExpired);
            vBMessages.setPrefHeight(70.0);
            vBContent.getChildren().remove(rbtnContinueTrial);
        } else {
            // Expired
            if (LicenseAPI.isExpired() || (LicenseAPI.isTrialLicense() && LicenseAPI.getLicenseRemainingDays() <= 0)) {

                final String key;

                // Subscription licenses get their own expiry message key. All other expired
                // licenses share the general one.
                if (LicenseAPI.isSubscriptionLicense()) {
                    key = "wizard.Welcome.Message.Expired.Subscription";
                } else {
                    key = "wizard.Welcome.Message.Expired";
                }

                final String expiredmessage  =  SDACoreResourceBundle.BUNDLE.getString(key);
                final String message21a      =  MessageFormat.format(expiredmessage, productTitle);
                lblExpired.setText(message21a);
                // When expired, the expired message, instructions and purchase link remain. The
                // not-expired box and the continue-trial option are removed.
                vBMessages.getChildren().remove(hBNotExpired);
                vBContent.getChildren().remove(rbtnContinueTrial);
            } else {

                if (LicenseAPI.isTrialLicense()) {
                    final long remainingDays  =  LicenseAPI.getLicenseRemainingDays();

                    final String daysLeftTrial  =  SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Message.Trial");
                    // The same remaining-days value fills both the radio button text and the
                    // days-left label.
                    final String trialMessage   =  MessageFormat.format(daysLeftTrial, remainingDays);
                    rbtnContinueTrial.setText(trialMessage);

                    final String daysLeft  =  SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Message.2");
                    final String message2  =  MessageFormat.format(daysLeft, remainingDays);
                    lblDaysLeftTrial.setText(message2);
                } else {
                    // Unlike the other nodes, this box is hidden with setVisible rather than
                    // removed, so it keeps its place in the layout.
                    hBNotExpired.setVisible(false);
                    vBContent.getChildren().remove(rbtnContinueTrial);
                }
                // In both non-expired cases, the expiry message, instructions and purchase link
                // are taken out.
                vBMessages.getChildren().remove(lblExpired);
                vBMessages.getChildren().remove(lblInstructions);
                vBMessages.getChildren().remove(hlPurchase);
            }
        }
    }

    @Override
    protected void updateActions() {
        TILogger.logInfo(this.getId(), "Validating Actions");

        butnBack.setDisable(true);
        // The flag is reset each time actions are set up, so it becomes true only when continue
        // trial is chosen in nextPane.
        ActivationAPI.setContinuingTrial(false);
    }

}
