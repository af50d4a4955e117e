package com.ti.et.sda.ui.utils;

import com.ti.et.sda.product.ProductFeatureNames;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.dialogs.SDAAboutLicenseDialog;
import com.ti.et.sda.ui.dialogs.SDADialog;
import com.ti.et.sda.ui.dialogs.SDANotificationDialog;
import com.ti.et.sda.ui.dialogs.SDAPromptResponseButton;
import com.ti.et.sda.ui.dialogs.SDASubscriptionDialog;
import com.ti.et.sda.ui.dialogs.SDASubscriptionReminderDialog;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.awt.Dimension;
import java.text.MessageFormat;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The <code>SDAPromptDialog</code> class contains static methods to
 * let the application display messages to the user as needed through
 * Javafx dialogs depending on the application current state.
 */
public class SDAPromptDialog 
{
	/**
	 * Selects the image for showTwoChoicePrompt; the error image is used only if neither value
	 * matches.
	 */
	public enum IconType
	{
		QUESTION,
		WARNING
	}

	/**
	 * Static flag shared by every prompt in the application.
	 */
	private static boolean suppressPrompts = false;
	private static final Dimension aboutLicenseSize = new Dimension(440, 440);
	private static final Dimension reminderSize = new Dimension(440, 234);
	private static final Dimension subscriptionSize = new Dimension(440, 260);
	private static final Dimension errorSize = new Dimension(478, 292);
	private static final Dimension choiceSize = new Dimension(478, 292);
	private static final Dimension contactSize = new Dimension(478, 270);


	/**
	 * Let the application decide if it wants prompts suppressed. This would only be used for silent activation.
	 * @param suppress true to suppress all prompts, false to let them display
	 */
	public static void setSuppressPrompts(boolean suppress)
	{
		suppressPrompts = suppress;
	}
	
	/**
	 * Let any part of the application know if prompts are suppressed. This will be used when a part of the application
	 * should know if it can display errors.
	 * @return true if prompts are suppressed, false otherwise
	 */
	public static boolean arePromptsSupressed()
	{
		return suppressPrompts;
	}

	public static void setDialogIcon(javafx.scene.image.Image icon)
	{
		SDADialog.setDefaultIcon(icon);
	}
	
	/**
	 * Non-blocking version of showContactTIDialogAndWait. It returns 2 when prompts are
	 * suppressed.
	 */
	public static int showContactTIDialog(String header, String id)
	{
		if (suppressPrompts)
		{
			return 2;
		}
		
		SDANotificationDialog dialog = createContactDialog(header, id);
		dialog.show();
		
		return dialog.getResult();
	}
	
	public static int showContactTIDialogAndWait(String header, String id)
	{
		if (suppressPrompts)
		{
			// 2 is the id of the second button, so suppressed callers see the "contact" choice.
			return 2;
		}
		
		SDANotificationDialog dialog = createContactDialog(header, id);
		dialog.showAndWait();
		
		return dialog.getResult();
	}

	private static SDANotificationDialog createContactDialog(String header, String id)
	{
		String urlText = "";
		String title = "Texas Instruments Activation Wizard";
		String okButtonText = SDACoreResourceBundle.BUNDLE.getString("app.activation.error.okButton");
		String msg = header;
		String hintText = "";
		String button1Text = "";
		String button2Text = "";

		SDANotificationDialog dialog = new SDANotificationDialog();

		/* if the promoCode is incorrect, we do not need to display the support message or URL link, hide them. */ 
		if("E101".equals(msg))
		{
			msg = header; 

			button1Text = okButtonText;
			button2Text = SDACoreResourceBundle.BUNDLE.getString("app.CustomWizard.launchButtonText"); 
		} 
		else
		{
			// Outside the E101 case, header must be a bundle key; it is also appended to the hint
			// after the error URL.
			msg = SDACoreResourceBundle.BUNDLE.getString(header);
			msg += "\n\n" + SDACoreResourceBundle.BUNDLE.getString("app.activation.information");
			
			/* Create the web reg url */
			String url = SDACoreResourceBundle.BUNDLE.getString("app.activation.errorURL");
			String prId = ProductFeatureNames.getProductName(ProductInfo.getProductId());
			// The error URL pattern's {0} is filled with the product name for the current product
			// id.
			urlText = MessageFormat.format(url, prId);
			
			hintText = urlText + header;
			
			button1Text = okButtonText;
			button2Text = SDACoreResourceBundle.BUNDLE.getString("app.CustomWizard.launchButtonText");
		} 
		
    	SDAPromptResponseButton button1 = new SDAPromptResponseButton(button1Text, 1, dialog);
		SDAPromptResponseButton button2 = new SDAPromptResponseButton(button2Text, 2, dialog);

		button1.setId("butnOk");
		button2.setId("butnContactTI");

		// Clicking the second button opens the contact URL; errors are logged, not shown.
		button2.setOnAction(new EventHandler<ActionEvent>()
				{
			@Override
			public void handle(ActionEvent event)
			{
				try
				{
					SDABrowserLauncher.openURL(SDACoreResourceBundle.BUNDLE.getString("contact.url"));
				}
				catch(Exception e)
				{
					TILogger.logError(SDAPromptDialog.class.getSimpleName(), "Error opening purchase link", e);
				}				
			}
				});

		dialog.init(title, msg, new SDAPromptResponseButton[] {button1, button2}, 0, hintText);
		// Only the E101 dialog hides the link, which matches the empty hint set for it.
		if("E101".equals(header))
		{
			dialog.hideHyperlink();
		}
		dialog.setPaneID(id);

		dialog.setSizeSwing(contactSize);

		return dialog;

	}

	/**
	 * Shows a confirmation dialog.
	 * @param title The string for the title of the dialog.
	 * @param messageText The string for the message text in the dialog.
	 * @param id Used for setting the <code>Pane</code> id of the dialog. To allow for styling separately per dialog the <code>Pane</code> id is appended with this string. 
	 * @param button1Text Text that will go on the first button on the dialog.
	 * @param button1Id ID to be set for this button. At run time the Javafx ID is appended with this string. 
	 * @param button2Text Text that will go on the second button.
	 * @param button2Id ID to be set for this button. At run time the Javafx ID is appended with this string.
	 * @return the result of the dialog; 2 when prompts are suppressed
	 */
	public static int showTwoChoicePrompt(final String title, final String messageText,
			final String id, final String button1Text, final String button1Id, 
			final String button2Text, final String button2Id)
	{
		return showTwoChoicePrompt(title, messageText, id, button1Text, button1Id, button2Text, button2Id, IconType.WARNING);
	}

	/**
	 * Blocks until the user answers. It returns 1 for the first button and 2 for the second, and 2
	 * when prompts are suppressed.
	 */
	public static int showTwoChoicePrompt(final String title, final String messageText,
			final String id, final String button1Text, final String button1Id, 
			final String button2Text, final String button2Id, IconType icon)
	{
		if (suppressPrompts)
		{
			return 2;
		}
		
		final SDANotificationDialog dialog = new SDANotificationDialog();
    	final SDAPromptResponseButton button1 = new SDAPromptResponseButton(button1Text, 1, dialog);
		final SDAPromptResponseButton button2 = new SDAPromptResponseButton(button2Text, 2, dialog);
		
        button1.setId(button1Id);
        button2.setId(button2Id);
		
        dialog.init(title, messageText, new SDAPromptResponseButton[] {button1, button2}, 2);
        dialog.setPaneID(id);
        
        dialog.hideHyperlink();
        dialog.setSizeSwing(choiceSize.width, choiceSize.height);
        
        String imagePath;
        
        switch (icon)
        {
	        case QUESTION:
	        	imagePath = "dialog_question.png";
	        	break;
	        case WARNING:
	        	imagePath = "dialog_warning.png";
	        	break;
        	default:
        		imagePath = "dialog_error.png";
        }
        
        // Images are loaded from the dialogs package resources.
        javafx.scene.image.Image imgLogo = new javafx.scene.image.Image(SDAPromptDialog.class.getResource("/com/ti/et/sda/ui/dialogs/" + imagePath).toExternalForm());
        
        dialog.setImage(imgLogo);  // set the image only when not in silent mode.
        
        dialog.setSizeSwing(choiceSize);
        dialog.showAndWait();        
        
		return dialog.getResult();
	}

	/**
	 * Shows an error dialog.
	 * @param title The title to be given to the dialog.
	 * @param message The message to display inside the dialog
	 */
	public static void showUserError(final String title, final String message)
	{
		if (suppressPrompts)
		{
			return;
		}
		
		// The three-argument overload checks suppression again, so calling it directly is also
		// suppressed.
		showUserError(title, message, null);
	}

	/**
	 * Shows an error dialog.
	 * @param title The title to be given to the dialog.
	 * @param message The message to display inside the dialog
	 * @param image Image object to be used in the dialog, or null to keep the dialog's own image.
	 */
	public static void showUserError(final String title, final String message, javafx.scene.image.Image image)
	{
		if (suppressPrompts)
		{
			return;
		}
		
		SDANotificationDialog dialog = new SDANotificationDialog();

		SDAPromptResponseButton button1 = new SDAPromptResponseButton(
				SDACoreResourceBundle.BUNDLE.getString("app.activation.error.okButton"),
				1, dialog); 

		dialog.init(title, message, new SDAPromptResponseButton[] {button1}, 0);

		dialog.hideHyperlink();

		// A null image keeps the dialog's own image.
		if (image != null)
		{
			dialog.setImage(image);
		}

		dialog.setSizeSwing(errorSize);

		dialog.showAndWait();
	}

	/**
	 * Displays the subscription dialog.
	 */
	public static void showSubscriptionDialog()
	{
		if (suppressPrompts)
		{
			return;
		}
		
		SDASubscriptionDialog dialog = new SDASubscriptionDialog();

		dialog.setSizeSwing(subscriptionSize);
		dialog.showAndWait();
	}
	
	/**
	 * Shows the reminder modally; the dialog computes its days-left text while being constructed.
	 */
	public static void showSubscriptionReminderDialog()
	{
		if (suppressPrompts)
		{
			return;
		}
		
		SDASubscriptionReminderDialog dialog = new SDASubscriptionReminderDialog();
		dialog.setSizeSwing(reminderSize);
		dialog.showAndWait();
	}
	
	/**
	 * Displays the dialog with information about the user's license.
	 */
	public static void showAboutYourLicenseDialog()
	{
		if (suppressPrompts)
		{
			return;
		}
		
		SDAAboutLicenseDialog dialog = new SDAAboutLicenseDialog();
		dialog.setSizeSwing(aboutLicenseSize);
		dialog.showAndWait();
	}

    /**
     * Returns true only for the Yes button, result 1. With prompts suppressed the result is 2, so
     * closing is not confirmed.
     */
    public static boolean confirmClose() 
    {
    	String question = SDACoreResourceBundle.BUNDLE.getString("app.cancel.error.msg");     
    	int result = showTwoChoicePrompt("Texas Instruments Activation Wizard", question, "dialogWebPortal",
	                          SDACoreResourceBundle.BUNDLE.getString("wizard.Yes"), 
	                          "dialogWebPortalYes",
	                          SDACoreResourceBundle.BUNDLE.getString("wizard.No"),
	                          "dialogWebPortalNo", IconType.QUESTION);

    	boolean confirmed = false;
        if(result == 1)
        {
        	confirmed = true;
        }
        else
        {
        	confirmed = false;
        }
        return confirmed;
    }
}
