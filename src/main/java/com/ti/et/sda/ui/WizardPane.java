package com.ti.et.sda.ui;

import com.ti.et.sda.ui.utils.SDAButtonContainer;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;

/**
 * Representation of a single Pane as part of a Wizard
 * 
 *
 */
public abstract class WizardPane extends BorderPane {
	
	protected Button butnNext; // Define the action of the button
	protected Button butnBack; // Define the action of the button
	protected Button butnCancel; // Define the action of the button
	
	@FXML
    protected SDAButtonContainer bottomBorder;

	protected String fxmlFile;

	public WizardPane() {
		// Must run before loading because the FXML path is built from fxmlFile. It executes before
		// subclass field initializers, so it must not rely on subclass state.
		this.setResources();
		try {
            // The path resolves relative to this class's package, under its activation folder.
            final FXMLLoader fxmlLoader = new FXMLLoader(WizardPane.class.getResource("activation/" + this.fxmlFile));
            fxmlLoader.setResources(SDACoreResourceBundle.BUNDLE);
            // This object is both controller and root, so load injects bottomBorder.
            fxmlLoader.setController(this);
            fxmlLoader.setRoot(this);
			fxmlLoader.load();
			this.setId(this.getClass().getSimpleName());
		} catch (IOException e) {
			TILogger.logError("WizardPane", "Error loading " + this.fxmlFile);
		}
		this.butnNext = this.bottomBorder.getNextButton();
		this.butnNext.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				nextPane();
			}
		});
        this.butnBack = this.bottomBorder.getBackButton();
        this.butnBack.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				previousPane();
			}
		});
        this.butnCancel = this.bottomBorder.getCancelButton();
        this.butnCancel.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				cancel();
			}
		});
        // Called from the constructor, so it has the same subclass-initialization limit as
        // setResources.
        this.updateActions();
	}

	public Wizard getWizard() {
		// Valid only while this pane is a Wizard's center; otherwise the parent is null or the
		// cast fails.
		return (Wizard) this.getParent();
	}
	
	protected abstract void updateActions();
	
	protected abstract void setResources();
	
	/**
	 * Go to the next pane
	 */
	protected abstract void nextPane();
	
	/**
	 * Go to the previous pane
	 */
	protected abstract void previousPane();
	
	/**
	 * Fired when the user cancels the Wizard
	 */
	protected abstract void cancel();
	
	/**
	 * Triggered whenever this pane is opened to update the GUI elements
	 */
	public abstract void updateGUI();
	
	/**
	 * Just before the pane is opened
	 */
	public abstract void awake();
	
}
