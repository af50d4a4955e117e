/*
 * Builds a day-count spinner: a pattern-restricted text field with up and down buttons laid out by
 * spinner.fxml, with this object acting as both the FXML root and the controller. The constructor
 * loads the layout, binds the field and button sizes to the spinner's preferred size, and wires
 * the buttons to step the value. A text listener keeps every value between 1 and 31, whether it
 * was typed, stepped or set through setValue.
 */
package com.ti.et.sda.ui.utils;

import com.ti.et.utils.TILogger;

import java.io.IOException;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;

public class SDASpinner extends HBox {

	/**
	 * Injected by the FXMLLoader, so it stays null until load() returns.
	 */
	@FXML TIPatternTextField txtfield;
	@FXML Button butnUp, butnDown;
	
	@FXML StackPane upPane, downPane;

	public SDASpinner() {
		try {

			// spinner.fxml is resolved relative to this class's package, and setRoot(this) makes
			// its root element fill this HBox.
			FXMLLoader loader = new FXMLLoader(getClass().getResource("spinner.fxml"));
			loader.setController(this);
			loader.setRoot(this);
			loader.load();
			
			this.setId(this.getClass().getSimpleName());
			
			// Accepts one digit 1-9 optionally followed by any digit, so input is limited to 1
			// through 99; the listener below narrows it to 1-31.
			txtfield.setCustomNamePattern("[1-9]{1}[0-9]{0,1}");
			txtfield.setText("30");

			txtfield.prefHeightProperty().bind(this.prefHeightProperty());
			// The field takes the preferred width minus the preferred height, leaving a square
			// column of that width for the buttons.
			txtfield.prefWidthProperty().bind(this.prefWidthProperty().subtract(this.prefHeightProperty()));
			
			// Each button gets half of the field's actual height, so the two buttons stacked
			// together match the field.
			DoubleBinding halfHeight = txtfield.heightProperty().divide(2);
			
			// Read once here, so the arrow size is fixed at construction and does not follow later
			// height changes.
			int arrowHalfHeight = (int) halfHeight.get() - 4;
			
			butnUp.prefHeightProperty().bind(halfHeight);
			butnUp.maxHeightProperty().bind(halfHeight);
			butnUp.prefWidthProperty().bind(this.prefHeightProperty());
			butnUp.setFocusTraversable(false);
			
			butnUp.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Steps up and stops at 31, so 30 becomes 31 and 31 stays 31.
					int value = Integer.parseInt(txtfield.getText());
					value++;
					if (value>31) {
						value=31;
					}
					txtfield.setText(String.valueOf(value));
					
					event.consume();
				}
			});
			
			
			
			Path icon = new Path();
			icon.setId("spinnerArrow");
			icon.getElements().addAll(
			
				new MoveTo(-arrowHalfHeight, 0),
				new LineTo(arrowHalfHeight, 0),
				new LineTo(0, arrowHalfHeight),
				new LineTo(-arrowHalfHeight, 0)
			);
			icon.setMouseTransparent(true);
			
			upPane.getChildren().add(icon);
			upPane.setAlignment(Pos.CENTER);

			
			butnDown.prefHeightProperty().bind(halfHeight);
			butnDown.maxHeightProperty().bind(halfHeight);
			butnDown.prefWidthProperty().bind(this.prefHeightProperty());
			butnDown.setFocusTraversable(false);
			
			butnDown.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Steps down and stops at 1, so 1 becomes 0 and is reset to 1.
					int value = Integer.parseInt(txtfield.getText());
					value--;
					if (value<=0) {
						value=1;
					}
					txtfield.setText(String.valueOf(value));
					
					event.consume();
				}
			});


			
			Path icon2 = new Path();
			icon2.setId("spinnerArrow");
			icon2.getElements().addAll(

				new MoveTo(-arrowHalfHeight, 0),
				new LineTo(arrowHalfHeight, 0),
				new LineTo(0, -arrowHalfHeight),
				new LineTo(-arrowHalfHeight, 0)
			);
			
			icon2.setMouseTransparent(true);
			
			downPane.getChildren().add(icon2);
			downPane.setAlignment(Pos.CENTER);

			
			
			// Clamps any new text into 1-31, for example "45" becomes "31", and text that does not
			// parse, such as "", becomes "1". Each correction fires this listener again, but the
			// corrected value is already in range, so it stops there.
			txtfield.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					
					try {
						int newDaysToDue = Integer.parseInt(newValue);
						if (newDaysToDue>31) {
							newDaysToDue=31;
						}
						if (newDaysToDue<=0) {
							newDaysToDue=1;
						}
						if (newDaysToDue != Integer.parseInt(newValue)) {
							txtfield.setText(String.valueOf(newDaysToDue));
						}
					}
					catch (NumberFormatException e1) {
						txtfield.setText("1");
					}				
				}
			});


			
		} catch (IOException e) {
			TILogger.logError(SDASpinner.class.getSimpleName(), "Error loading spinner fxml", e);
		}


	}
	
	/**
	 * Parses the current text; this depends on the listener having kept the text numeric.
	 */
	public int getIntValue() {
		return Integer.parseInt(txtfield.getText());

	}
	
	public String getText() {
		return txtfield.getText();
	}
	
	/**
	 * Values outside 1-31 pass through the text listener, so setValue(40) shows 31.
	 */
	public void setValue(int value) {
		try {
			txtfield.setText(String.valueOf(value));
		}
		catch (NumberFormatException e) {
			txtfield.setText("1");
		}	
	}
	

}
