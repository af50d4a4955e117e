/*
 * Wraps one window that is either a JavaFX Stage or, when built off the FX application thread, a
 * Swing JDialog hosting the JavaFX scene in a JFXPanel. Subclasses fill myScene first. The first
 * call that needs the window (show, showAndWait, sizing, icon or decoration changes) creates it
 * from myScene and also installs an Escape handler that closes it. Each show resets result to the
 * close result, so a dialog dismissed without a button reports that value, while response buttons
 * overwrite it before closing.
 */
package com.ti.et.sda.ui.dialogs;

import com.ti.et.utils.PlatformManager;
import com.ti.et.utils.TILogger;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.JDialog;

public class SDADialog{
	protected Scene myScene;
	protected Stage myStage;
	protected JDialog myDialog;
	protected int width; // used only in Swing version of dialog
	protected int height; // used only in Swing version of dialog
	/**
	 * Value returned by getResult; show and showAndWait reset it to myCloseResult before opening.
	 */
	protected int result = -1; 	
	private int myCloseResult = -1; //by default, if the dialog is closed this is what will be the result 
	protected boolean isUndecorated = false;
	private boolean usingSwing = false;
	private static Image defaultIcon;
	private String title;
	
	/**
	 * The mode is fixed here by the calling thread: built on the FX thread it uses a Stage,
	 * otherwise a JDialog.
	 */
	protected SDADialog(){
		if(Platform.isFxApplicationThread()) {
			TILogger.logDetail(getClass().getSimpleName(), "Launched from FX");
			setUsingSwing(false);
		}else{
			TILogger.logDetail(getClass().getSimpleName(), "Launched from SWING");
			setUsingSwing(true);
		}		
	}
	
/**
 * Blocks until closed in both modes: Swing through a modal JDialog centred on the screen, FX
 * through Stage.showAndWait.
 */
public void showAndWait() {
	setResult(getMyCloseResult());
	if(isUsingSwing()){
		if(myDialog == null)
			createDialog();
		myDialog.setModal(true);
		myDialog.setLocationRelativeTo(null);		
		 myDialog.setVisible(true);		
	} else {	
			
			if(myStage == null)
				createStage();
			myStage.showAndWait();
	}
}
/**
 * The icon is skipped on Mac; elsewhere the shared default icon is converted to an AWT image.
 */
private void createDialog(){
	myDialog = new JDialog();
	final JFXPanel panel = new JFXPanel();
	myDialog.setUndecorated(isUndecorated);
	if(!PlatformManager.isMac()) {
		if(getDefaultIcon() != null){
			BufferedImage convertedIcon = SwingFXUtils.fromFXImage(getDefaultIcon(), null);
			if(convertedIcon != null){
				myDialog.setIconImage(convertedIcon);
			}else{
				TILogger.logError(getClass().getSimpleName(), "Application icon conversion has failed");
			}
		}else{
			TILogger.logError(getClass().getSimpleName(), "Error loading Application icon");
		}
	}
	myDialog.getContentPane().add(panel);
	myDialog.setResizable(false);
	myDialog.setTitle(title);
	// JFXPanel.setScene has to run on the FX thread, while this method runs on the Swing side, so
	// the scene is handed over later.
	Platform.runLater(new Runnable() {		
		@Override
		public void run() {
			panel.setScene(myScene);			
		}
	});		
	/*
	 * This goes after adding the panel
	 */
	myDialog.pack();
	// After pack, the size is taken from the width and height fields, overriding the packed size.
	myDialog.setSize(width, height);
	setEscapeKeyHandler();
}
private void createStage(){
	myStage = new Stage();
	myStage.initModality(Modality.APPLICATION_MODAL);
	myStage.setScene(myScene);
	myStage.setResizable(false);
	myStage.setTitle(title);	
	if(getDefaultIcon() != null)
		setIcon(getDefaultIcon());	
	setEscapeKeyHandler();
}
	/**
	 * Non-blocking counterpart of showAndWait; in Swing the dialog is made non-modal.
	 */
	public void show() {
		setResult(getMyCloseResult());
		if(isUsingSwing()){
			if(myDialog == null)
				createDialog();			
			myDialog.setModal(false);
			myDialog.setVisible(true);		
		} else {			
			if(myStage == null)
				createStage();
			myStage.show();
		}
	}	
	public void setTitle(String title){
		if(isUsingSwing()){
		   this.title = title;
		   if(myDialog != null)
			 myDialog.setTitle(this.title);
		   return;
		}
		this.title = title;
		if(myStage != null)
			myStage.setTitle(this.title);
	}	
	/**
	 * In Swing the flag is read only by createDialog, so it must be set before the dialog exists.
	 * The FX stage style likewise has to be set before the stage is first shown.
	 */
	public void removeWindowDecorations(){
		if(isUsingSwing()){
			isUndecorated = true;
			if(myDialog == null)
				createDialog();
			return;
		}
		if(myStage == null)
			createStage();
		myStage.initStyle(StageStyle.UNDECORATED);
	}
	
	public void close() {
		if(isUsingSwing()){
			myDialog.setVisible(false);
			return;
		}
		myStage.close();
	}
	public void setSizeSwing(int width, int height){
		if(isUsingSwing()){
			if(myDialog == null)
				createDialog();
			myDialog.setSize(width, height);
		}
	}
	/**
	 * Unlike the int overload, this one also stores the size in the width and height fields.
	 */
	public void setSizeSwing(Dimension frameDimension){
		if(isUsingSwing()){
			if(myDialog == null)
			   createDialog();
			this.width = (int)frameDimension.getWidth();
			this.height = (int)frameDimension.getHeight();
			myDialog.setSize(frameDimension);
		}
	}
	/**
	 * Ignored under Swing, where createDialog sets the icon, and on Mac.
	 */
	public void setIcon(Image icon) {
		if(isUsingSwing() || PlatformManager.isMac())
			return;
		setIconFX(icon);
	}
	public void setIconFX(Image icon){
		if(myStage == null)
			createStage();
		myStage.getIcons().clear();
		myStage.getIcons().add(icon);
	}
	public int getResult() {
		return result;
	}	
	/**
	 * Attached to the scene rather than the window, so Escape closes the dialog in both modes.
	 */
	private void setEscapeKeyHandler() {
		myScene.setOnKeyPressed(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ESCAPE)
					close();
			}			
		});
	}
	protected int getMyCloseResult() {
		return myCloseResult;
	}
	protected void setMyCloseResult(int myCloseResult) {
		this.myCloseResult = myCloseResult;
	}
	void setResult(int result) {
		this.result = result;
	}
	public static Image getDefaultIcon() {
		return defaultIcon;
	}
	public static void setDefaultIcon(Image defaultIcon) {
		SDADialog.defaultIcon = defaultIcon;
	}
	public boolean isUsingSwing() {
		return usingSwing;
	}
	public void setUsingSwing(boolean usingSwing) {
		this.usingSwing = usingSwing;
	}

	/**
	 * Mac only: loads the bold and regular fonts from resources at size 13 and logs each one that
	 * fails to load.
	 */
	public static void loadFonts(){
		if(PlatformManager.isMac()){
			Font f = Font.loadFont(SDADialog.class.getResourceAsStream("/com/ti/et/sda/ui/fonts/OpenSans-Bold.ttf"), 13);
			if(null == f){
				TILogger.logError("Font-Error", "Font OpenSans-Bold cannot be loaded");
			}
			Font g = Font.loadFont(SDADialog.class.getResourceAsStream("/com/ti/et/sda/ui/fonts/OpenSans-Regular.ttf"), 13);
			if(null == g){
				TILogger.logError("Font-Error", "Font OpenSans-Regular cannot be loaded");
			}
		}
	}
}
