/*
 * Prompt-style dialog whose content comes from promptDialog.fxml. init must run first, since it
 * loads the FXML that injects every @FXML field and sets root and myScene, which the other methods
 * use. The caller's buttons are appended to the button panel in array order. Each button sets the
 * dialog's result and closes it when clicked.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.sda.ui.utils.SDALaunchableHyperlink;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class SDANotificationDialog extends SDADialog{
	 @FXML Text message;
	 @FXML HBox butnPanel;
	 @FXML VBox vbox;
	 @FXML ImageView imageView;
	 @FXML BorderPane outerPane;
	 @FXML SDALaunchableHyperlink hyperLink;
	 private Parent root;
	 
	 /**
	  * The same string serves as both the hyperlink's visible text and its URL.
	  */
	 public void init(String title, String msg, SDAPromptResponseButton[] buttons, int errorCode , String strHyperlink) {
		init(title, msg, buttons, errorCode);
		hyperLink.setText(strHyperlink);
		hyperLink.setURL(strHyperlink);
	 }
	 public void init(String title, String msg, SDAPromptResponseButton[] buttons, int errorCode) {
	  try {	
	    FXMLLoader fxm = new FXMLLoader(getClass().getResource("promptDialog.fxml"));
	    fxm.setResources(SDACoreResourceBundle.BUNDLE);
		fxm.setController(this);	
		root = fxm.load();
		myScene = new Scene(root);
		setTitle(title);
		// Closing without pressing a button, such as with Escape or the window close, makes
		// getResult return errorCode.
		setMyCloseResult(errorCode);
		message.setWrappingWidth(315);
		message.setText(msg);
		for (SDAPromptResponseButton b : buttons) {
			butnPanel.getChildren().add(b);			
		}	
	  } catch (IOException e) {
		TILogger.logError("PromptDialog", "init", e);
	  }	  
	 }
	 public void setImage (Image image) {
		imageView.setImage(image);		
	 }	 
	 public void hideHyperlink() {
		 // Removing the link from the layout frees its space instead of leaving an empty gap.
		 vbox.getChildren().remove(hyperLink);
	 }	 
	 public void hideImageHolder() {
		 outerPane.setLeft(null);
	 }	 
	 public void setPaneID (String id) {
		 root.setId(id);
	 }
}
