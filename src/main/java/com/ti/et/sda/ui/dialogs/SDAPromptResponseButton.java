/*
 * Dialog button that, when pressed, writes its response code into its dialog's result and then
 * closes the dialog. When the modified mode is switched on, it writes the modified code instead.
 * The choice is made at click time, so setModifiedResponse and useModifiedResponse may change it
 * after construction.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.sda.ui.utils.TIButton;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class SDAPromptResponseButton extends TIButton{
	int response = -1;
	final SDADialog dialog;
	boolean useModified = false;
	int modifiedResponse = -1;
	public SDAPromptResponseButton(String label, int response, SDADialog dialog) {
		super();
		setText(label);		
		this.dialog = dialog;
		this.response = response;		
		setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				dialog.setResult(useModified? modifiedResponse : response);				
				dialog.close();
			}
		});			
	}

	public void setModifiedResponse(int modifiedResponse) {
		this.modifiedResponse = modifiedResponse;
	}
	public void useModifiedResponse(boolean use) {
		useModified = use;
	}	
}
