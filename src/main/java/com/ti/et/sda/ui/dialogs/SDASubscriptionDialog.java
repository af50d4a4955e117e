/*
 * Subscription reminder settings dialog built from subscriptionDialog.fxml. The constructor wires
 * the buttons, then fills the controls from SettingPreferences and the license expiration date.
 * Cancel closes without saving. OK writes the reminder choice and, only when it is checked, the
 * spinner's day count, then saves. Purchase opens a localized URL in a browser. OK and Purchase
 * each log any failure and still close the dialog.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.utils.SDABrowserLauncher;
import com.ti.et.sda.ui.utils.SDASpinner;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

public class SDASubscriptionDialog extends SDADialog{	
	@FXML BorderPane outerPane;
	@FXML Label lblExpiration;
	@FXML SDASpinner spinner;	
	@FXML Button butnPurchaseNow;
	@FXML Button butnOk;
	@FXML Button butnCancel;
	@FXML CheckBox chkRemindMe;
	public SDASubscriptionDialog() {
		final SDASubscriptionDialog dialog = this;		
		try {			
			FXMLLoader fxm = new FXMLLoader(getClass().getResource("subscriptionDialog.fxml"));
			fxm.setResources(SDACoreResourceBundle.BUNDLE);
			fxm.setController(this);			
			fxm.load();
			
			butnCancel.setOnAction(new EventHandler<ActionEvent>() {				
				@Override
				public void handle(ActionEvent event) {
					dialog.close();
				}
			});
			
			butnOk.setOnAction(new EventHandler<ActionEvent>() {				
				@Override
				public void handle(ActionEvent event) {
					SettingPreferences.getInstance().setAllowSubscriptionWarning(chkRemindMe.isSelected());
					// When the box is unchecked, the stored warning day count is left as it was.
					if(chkRemindMe.isSelected()){
						SettingPreferences.getInstance().setSubscriptionWarningDays(spinner.getIntValue());						
					}
					try {
						SettingPreferences.getInstance().save();
					} catch (ActivationException e) {
						TILogger.logError(dialog.getClass().getName(), "Error saving preferences", e);
					}
					dialog.close();
				}
			});

			butnPurchaseNow.setOnAction(new EventHandler<ActionEvent>() {				
				@Override
				public void handle(ActionEvent event) {
					String url;
					try {
						// The URL is the resource text formatted with "0" as argument {0}.
						url = MessageFormat.format(SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Message.Expired.Purchase"), "0");
						SDABrowserLauncher.openURL(url);
					} catch (Exception e) {
						TILogger.logError(getClass().getSimpleName(), "Error opening the purchase URL", e);
					}
					dialog.close();
				}
			});			
			// The spinner stays disabled whenever the reminder box is unchecked, including after
			// the box's state is restored below.
			spinner.disableProperty().bind(chkRemindMe.selectedProperty().not());
			outerPane.setId("dlgSubscriptionReminderSettings");			
			myScene = new Scene(outerPane);			
			setTitle("Texas Instruments Activation Wizard");
		} catch (IOException e) {
		    TILogger.logError(getClass().getSimpleName(), "Error loading subscription warning dialog", e);
		}
		try {						
			int days = SettingPreferences.getInstance().getSubscriptionWarningDays();
			Date expirationDate = LicenseAPI.getExpirationDate();
			// The expiration date is formatted as year-month-day and appended to the label's
			// existing text from the FXML.
			String message = MessageFormat.format("{0,date,yyyy-MM-dd}", expirationDate);			
			lblExpiration.setText(lblExpiration.getText() + message);
			// The spinner shows the saved day count even when the binding has disabled it.
			spinner.setValue(days);
			chkRemindMe.setSelected(SettingPreferences.getInstance().isAllowSubscriptionWarning());
		} catch (ActivationException e) {
			TILogger.logError(getClass().getSimpleName(), "Error loading subscription warning dialog", e);
		}
	}
}
