package com.ti.et.sda.ui.utils;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * A {@link Button} that can be fired using the keyboard ENTER.
 *
 */
public class TIButton extends Button {



	public TIButton() {
		
		setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent ke) {
				if (ke.getCode() == KeyCode.ENTER) {
					// Consumed before firing so ENTER does not also reach parent handlers.
					ke.consume();
					fire();
				}
				
			}
		});

	}
	
	

}
