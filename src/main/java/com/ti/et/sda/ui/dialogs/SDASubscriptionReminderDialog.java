/*
 * Shows a subscription reminder dialog built from an FXML layout, with this object as its
 * controller, and fills the expiration label with the days left and the license expiration date.
 * The OK button closes the dialog. When the turn-off box is ticked, OK first stores and saves a
 * preference that disables further warnings. The purchase button opens, in the browser, a URL
 * built from a resource pattern. All wiring happens in the constructor, so the dialog can be sized
 * and shown once it is constructed.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.utils.SDABrowserLauncher;
import com.ti.et.utils.PlatformManager;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;
import java.net.URL;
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
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;

public class SDASubscriptionReminderDialog extends SDADialog
{
	@FXML
	BorderPane outerPane;
	
	@FXML
	Label lblExpiration;
	
	@FXML
	Button butnPurchaseNow;
	
	@FXML Button butnOk;
	@FXML CheckBox chkTurnOff;
	
	
	public SDASubscriptionReminderDialog()
	{
		final SDASubscriptionReminderDialog dialog = this;
		
		try
		{
			FXMLLoader loader = new FXMLLoader(getClass().getResource("subscriptionReminderDialog.fxml"));
			loader.setResources(SDACoreResourceBundle.BUNDLE);
			// The controller must be set before load so that the @FXML fields are injected; the
			// handlers below depend on them.
			loader.setController(this);
			loader.load();
			
			butnOk.setOnAction(new EventHandler<ActionEvent>()
			{
				@Override
				public void handle(ActionEvent event)
				{
					// With the box unticked, the stored preference is left as it is; a failed save
					// is only logged, and the dialog still closes.
					if (dialog.chkTurnOff.isSelected())
					{
						SettingPreferences.getInstance().setAllowSubscriptionWarning(!dialog.chkTurnOff.isSelected());
						try
						{
							SettingPreferences.getInstance().save();
						}
						catch(ActivationException e)
						{
							TILogger.logError(dialog.getClass().getName(), "Error saving preferences", e);
						}
					}
					dialog.close();
				}
			});
			
			butnPurchaseNow.setOnAction(new EventHandler<ActionEvent>()
			{
				@Override
				public void handle(ActionEvent event)
				{
					try
					{
						String fmt = SDACoreResourceBundle.BUNDLE.getString("wizard.Welcome.Message.Expired.Purchase");
						// Fills placeholder {0} of the bundle pattern with the string "0".
						String url = MessageFormat.format(fmt, "0");
						SDABrowserLauncher.openURL(url);
					}
					catch(Exception e)
					{
						TILogger.logError(this.getClass().getSimpleName(), "Error opening the purchase URL", e);
					}
				}
			});	
			
			outerPane.setId("dlgSubscriptionReminderSettings");
			myScene = new Scene(outerPane);
			setTitle("Texas Instruments Activation Wizard");
			if (!PlatformManager.isMac())
			{
				URL iconURL = this.getClass().getResource(ProductInfo.getAppIconPath());
				 
				if (iconURL != null)
				{
					setIcon(new Image(iconURL.toExternalForm()));				
				}
				else
				{
					TILogger.logError(this.getClass().getSimpleName(), "Error loading Application icon");	
				}	
			}
		}
		catch(IOException e)
		{
			TILogger.logError(this.getClass().getSimpleName(), "Error loading subscription warning dialog", e);
		}
		
		Date expDate = LicenseAPI.getExpirationDate();
		Date now = new Date();
		
		// compute the number of days left to expiration
		long timeLeft = Math.abs(now.getTime() - expDate.getTime());
		// The absolute difference makes a past expiration date also give a positive count; integer
		// division drops partial days and one is added, so 36 hours gives 129600000 / 86400000 =
		// 1, plus 1 = 2.
		long daysLeft = timeLeft / 86400000L + 1;
		
		// format the expiration date
		String sExpDate = MessageFormat.format("{0,date,yyyy-MM-dd}", expDate);
		
		// The label text loaded from FXML acts as the pattern: {0} receives the day count and {1}
		// the yyyy-MM-dd date.
		String txt = MessageFormat.format(lblExpiration.getText(), daysLeft, sExpDate);
		lblExpiration.setText(txt);	
	}
	
	
}
