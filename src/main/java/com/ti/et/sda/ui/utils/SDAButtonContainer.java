/*
 * Loads the wizard's Next, Back and Cancel buttons from an FXML layout into this pane, which acts
 * as both root and controller, and exposes them through getters.
 */
package com.ti.et.sda.ui.utils;

import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;

public class SDAButtonContainer extends BorderPane
{
	@FXML
	private Button butnNext;
	
	@FXML
	private Button butnBack;

	@FXML
	private Button butnCancel;
	

	public SDAButtonContainer()
	{
		FXMLLoader loader;
				
		try
		{
			loader = new FXMLLoader(getClass().getResource("wizardButtonContainer.fxml"));
			loader.setResources(SDACoreResourceBundle.BUNDLE);
			loader.setController(this);
			// setRoot(this) makes this pane the FXML root instead of a new node; a load failure is
			// only logged, leaving the buttons unset.
			loader.setRoot(this);
			loader.load();
		}
		catch (IOException e)
		{
			TILogger.logError(SDAButtonContainer.class.getSimpleName(), "Error loading wizardBottomBorder fxml", e);
		}				
	}
	
	public Button getNextButton()
	{
		return butnNext;
	}
	
	public Button getBackButton()
	{
		return butnBack;
	}
	
	
	public Button getCancelButton()
	{
		return butnCancel;
	}
}
