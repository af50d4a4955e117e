/*
 * Collects a license number typed across six text fields, checks it while the user types, and
 * hands it on when Next is pressed. updateActions sets each field's pattern and length, combines
 * the fields' validity into one binding, and listens to the first field to check its first two
 * characters and the category in its third character. The shared flags firstTwoCharsValid and
 * notValidForProduct, together with licenseNumber, decide whether Next is enabled and which error
 * text flow is shown. nextPane checks the full number with ActivationAPI before storing it and
 * moving the wizard on.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.SDALaunchableHyperlink;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.sda.ui.utils.TILicenseNumberTextField;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class WizardInputPane extends WizardPane {
    @FXML
    private Label lblActivateSoftware;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial1;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial2;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial3;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial4;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial5;
    @FXML
    TILicenseNumberTextField txtfieldActivationSerial6;    
    @FXML
    private Hyperlink hyperLinkAboutLicenseNumber;
    @FXML
    private ImageView sdaBackground;
    @FXML
    private TextFlow textFlowTwoCharSMALErr;
    @FXML
    TextFlow textFlowInvalidLError;
    @FXML
    private Text texLicenseErrorDetails1;
    @FXML
    private Text texLicenseErrorDetails2;
    @FXML
    private SDALaunchableHyperlink hyperLinkLicenseErrorUrl;

    /**
     * Held in a field so the combined binding, and the listener attached to it, stay reachable as
     * long as the pane.
     */
    private BooleanBinding validContent;

    /**
     * Set by the first field's text listener; reset to false on every change to that field before
     * it is checked again.
     */
    boolean firstTwoCharsValid = false;
    /**
     * True when the third character names a category that this pane rejects; it blocks Next even
     * if all six fields hold valid content.
     */
    boolean notValidForProduct = false;
    
    /**
     * Keyed by the third character of the license number; a key found here always marks the
     * license as not valid for this software.
     */
    private static Map <Character, String> smallLicenseMessages = new HashMap<Character, String>();
    private static Map <Character, String> malLicenseMessages = new HashMap<Character, String>();
   
    String licenseNumber = "";
    
    static{
    	// License categories keyed by the third character of the license number
    	malLicenseMessages.put('K', SDACoreResourceBundle.BUNDLE.getString("wizard.Input.MALicence.String"));
    	// 'L' shares the text of 'K', so both characters lead to the same product name in the
    	// error message.
    	malLicenseMessages.put('L', malLicenseMessages.get('K'));

    	smallLicenseMessages.put('M', SDACoreResourceBundle.BUNDLE.getString("wizard.Input.SMLicense.String"));
    	smallLicenseMessages.put('N', smallLicenseMessages.get('M'));
    }

    /**
     * Must run after the FXML fields are injected, since it configures them and attaches every
     * listener the pane relies on.
     */
    protected void updateActions() 
    {
        TILogger.logInfo(getId(), "Validating Actions");        
        TILicenseNumberTextField.clearTextInputLength();
           
        // Only the first field is restricted to upper case, so the prefix checks in the text
        // listener below work on upper-case characters.
        txtfieldActivationSerial1.setCustomNamePattern("[A-Z0-9]{0,5}");
        txtfieldActivationSerial1.setMaxLength(5);

        txtfieldActivationSerial2.setCustomNamePattern("[A-Za-z0-9]{0,5}");
        txtfieldActivationSerial2.setMaxLength(5);

        txtfieldActivationSerial3.setCustomNamePattern("[A-Za-z0-9]{0,5}");
        txtfieldActivationSerial3.setMaxLength(5);

        txtfieldActivationSerial4.setCustomNamePattern("[A-Za-z0-9]{0,5}");
        txtfieldActivationSerial4.setMaxLength(5);

        txtfieldActivationSerial5.setCustomNamePattern("[A-Za-z0-9]{0,5}");
        txtfieldActivationSerial5.setMaxLength(5);
        
        // Field lengths add up to 5+5+5+5+5+6 = 31, the total length required before Next can be
        // enabled.
        txtfieldActivationSerial6.setCustomNamePattern("[A-Za-z0-9]{0,6}");
        txtfieldActivationSerial6.setMaxLength(6);
    
        // Next starts disabled and is only enabled by the two listeners below.
        butnNext.setDisable(true);
        
        validContent = txtfieldActivationSerial1.validContentProperty().
                       and(txtfieldActivationSerial2.validContentProperty()).
                       and(txtfieldActivationSerial3.validContentProperty()).
                       and(txtfieldActivationSerial4.validContentProperty()).
                       and(txtfieldActivationSerial5.validContentProperty()).
                       and(txtfieldActivationSerial6.validContentProperty());

        validContent.addListener(new ChangeListener<Boolean>()
        {
            @Override
            public final void changed(ObservableValue<? extends Boolean> paramObservableValue, Boolean paramObject1, Boolean paramObject2) 
            {
                // licenseNumber is rebuilt only when the combined validity flips, so it holds the
                // text as it was at the last change of that binding.
                licenseNumber = txtfieldActivationSerial1.getText() + txtfieldActivationSerial2.getText() + txtfieldActivationSerial3.getText() + 
                                txtfieldActivationSerial4.getText() + txtfieldActivationSerial5.getText() + txtfieldActivationSerial6.getText();
                
                // Example: six full fields give 31 characters, but Next stays disabled if the
                // prefix check failed or the third character was rejected.
                if (licenseNumber.length() != 31 || !firstTwoCharsValid || notValidForProduct) {
                    butnNext.setDisable(true);
                    textFlowInvalidLError.setVisible(false);
                } else {
                    butnNext.setDisable(false);
                    textFlowInvalidLError.setVisible(false);
                }
            }
        });
        
        hyperLinkAboutLicenseNumber.setOnAction(new EventHandler<ActionEvent>()
        {
            public void handle(ActionEvent event) {
                SDAPromptDialog.showAboutYourLicenseDialog(); 
            }   
        });
        txtfieldActivationSerial1.textProperty().addListener((observable, oldValue, newValue) -> {
        	// Cleared first so a category rejected for earlier text does not outlive an edit of
        	// this field.
        	WizardInputPane.this.notValidForProduct = false;
        	
        	String value = newValue;
        	WizardInputPane me=WizardInputPane.this;
        	
        	me.firstTwoCharsValid = false;

            // With fewer than two characters nothing is checked and both flags stay false.
            if (newValue.length() >= 2) {            	
                // Call function to check if it's in the list of valid two first characters or not    
                if (ActivationAPI.isTwoFirstCharactersCorrect(newValue)) {
                	me.firstTwoCharsValid = true;
                                 
                    // The third character is checked only once the first two have passed, so a
                    // wrong prefix shows only the two-character error.
                    if (value.length() >= 3) {
                        Character thirdChar = value.charAt(2);
                        String productName = "";
                        
                        // Assumed rejected, then set back to false in the final branch when
                        // neither map applies.
                        notValidForProduct = true;
                        
                        if (smallLicenseMessages.containsKey(thirdChar)) {
                            productName = smallLicenseMessages.get(thirdChar);
                        } else if (malLicenseMessages.containsKey(thirdChar) && ProductFeatureNames.isMALAvailable(ProductInfo.getProductId())) {
                            productName = malLicenseMessages.get(thirdChar);
                        } else {
                        	notValidForProduct = false;   
                        }
                        
                        if (notValidForProduct) { 
                            TILogger.logDetail(me.getId(), "The license is not valid for this software");
                            showLicenseError("wizard.Input.SMALicense.Error.Details", "wizard.Input.SMALicense.URL", productName);  
                        }
                    }
                } else {
                	TILogger.logDetail(me.getId(), "The license number does not match the product: " + ProductInfo.getProductId());
                    showLicenseError("wizard.Input.LicenseTwoChar.Error.Details", "wizard.Input.LicenseTwoChar.URL", null);
                    firstTwoCharsValid = false;
                }
            }
            
            // Only one error flow is shown at a time: when the prefix or category fails, the
            // invalid-license flow is hidden and the two-character flow is shown.
            if (firstTwoCharsValid && !notValidForProduct) {
            	if (textFlowTwoCharSMALErr.isVisible()) {
            		textFlowTwoCharSMALErr.setVisible(false);
            	}
                
            	if (textFlowInvalidLError.isVisible()) {
            		textFlowInvalidLError.setVisible(false);
            	}
            } else {
            	if (!textFlowTwoCharSMALErr.isVisible()) {
            		textFlowInvalidLError.setVisible(false);
            		textFlowTwoCharSMALErr.setVisible(true);
            	}
            }
            
            // Overrides the branch above so that a field with zero or one character shows no
            // error, even though firstTwoCharsValid is false.
            if (newValue.length() < 2) {
            	textFlowInvalidLError.setVisible(false);
            	textFlowTwoCharSMALErr.setVisible(false);
            }
            
            // Uses licenseNumber as last assembled by the validContent listener, so both listeners
            // apply the same three conditions.
            butnNext.setDisable(licenseNumber.length() != 31 || !firstTwoCharsValid || notValidForProduct);
        });
    }
    
    // Show error message for the license number with the possibility to insert
    // a link in the middle of the text. Details 2 is optional
    private void showLicenseError(String detailsKey, String uRLKey, String productName){
        String details = SDACoreResourceBundle.BUNDLE.getString(detailsKey);
        
        // Product name is optional for the message text
        if(productName!=null){
            // Fills the message placeholder with the product name taken from one of the maps.
            details = MessageFormat.format(details, productName);
        }
        // Text before the marker goes in front of the link and text after it goes behind; without
        // a marker the second part is cleared so text from an earlier error does not remain.
        String[] messages = details.split("<link>");
        texLicenseErrorDetails1.setText(messages[0]);
        if (messages.length > 1){
            texLicenseErrorDetails2.setText(messages[1]);
        } else {
            texLicenseErrorDetails2.setText("");
        }
        String urlString = SDACoreResourceBundle.BUNDLE.getString(uRLKey); 
        hyperLinkLicenseErrorUrl.setText(urlString);
        String urlFullStr = "https://" + urlString;
        hyperLinkLicenseErrorUrl.setURL(urlFullStr);
    }

    @Override
    protected void setResources() {
        // Labels & Fields
        fxmlFile = "wizardInputPane.fxml";
    }

    @Override
    protected void nextPane() {
        TILogger.logInfo(getId(), "Next");
        // Assembled again from the fields rather than taken from licenseNumber, so the check sees
        // the current text.
        String lnbr = txtfieldActivationSerial1.getText() + txtfieldActivationSerial2.getText() + txtfieldActivationSerial3.getText() + 
        		      txtfieldActivationSerial4.getText() + txtfieldActivationSerial5.getText() + txtfieldActivationSerial6.getText();

        // Validate the full license number
        if (ActivationAPI.isLicenseNumerValid(lnbr)){
            // Stored only after the full-number check passes; on failure the wizard stays on this
            // pane.
            ActivationAPI.setLicenseNumber(lnbr);
            textFlowInvalidLError.setVisible(false);
            getWizard().nextPane();
        }else{
            TILogger.logError(getId(),"Invalid License Number : "+lnbr);
            // Hides the prefix error so only the invalid-license error is visible.
            textFlowTwoCharSMALErr.setVisible(false);
            textFlowInvalidLError.setVisible(true);
        }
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
        String activateMsg = SDACoreResourceBundle.BUNDLE.getString("wizard.Input.Title");
        String productName = ProductFeatureNames.getProductTitleNameWithoutTM();
        // The title resource takes the product name as its placeholder.
        activateMsg = MessageFormat.format(activateMsg, productName);
        lblActivateSoftware.setText(activateMsg);
        // Stretches the background image to the pane's preferred width.
        sdaBackground.setFitWidth(super.getPrefWidth());
    }
}
