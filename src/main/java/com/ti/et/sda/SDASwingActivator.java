/*
 * Runs the same wizard flows inside a modal Swing JDialog by embedding a JavaFX scene in a
 * JFXPanel. createWizard builds the dialog on the calling thread, schedules wizard creation and
 * observer registration on the FX thread, then blocks in setVisible(true) until the dialog is
 * hidden. The wizard reports through update, which stores the code, hides the dialog on the Swing
 * event thread for -1 or 0, and notifies the activation listener. The entry points then return
 * that stored code. The close button is routed to a JavaFX confirmation prompt instead of closing
 * directly.
 */
package com.ti.et.sda;

import com.ti.et.sda.activation.ActivationResultEvent;
import com.ti.et.sda.activation.SDAActivation;
import com.ti.et.sda.product.ProductInfo;
import com.ti.et.sda.ui.Wizard;
import com.ti.et.sda.ui.WizardObserver;
import com.ti.et.sda.ui.flow.WizardFlowFactory;
import com.ti.et.sda.ui.utils.SDAPromptDialog;
import com.ti.et.utils.PlatformManager;
import com.ti.et.utils.TILogger;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Implementation for the Activation flow using Java Swing, embedding a JavaFX implementation
 *
 */
public class SDASwingActivator  implements Activator, WizardObserver {
    private final WizardFlowFactory flowFactory;
    // the dialog windows acts as parent for the JFXPanel that contains the flows
    JDialog dialog;
    private Window parent;
    /**
     * Starts at 0 and holds the code from the latest update. It is returned after the modal dialog
     * stops blocking.
     */
    protected int activationResult = 0;

    /**
     * Constructor
     */
    public SDASwingActivator(WizardFlowFactory flowFactory) {
        this.flowFactory = flowFactory;
        // Clears the global silent-activation flag as soon as an interactive activator is built.
        SDAActivation.setSilentActivation(false);
    }

    @Override
    public int onlineActivation(boolean needRegistration) {
        if(needRegistration) {
            createWizard(WizardFlowFactory.Flow.ONLINE_WITH_REGISTRATION);
        }
        else {
            createWizard(WizardFlowFactory.Flow.ONLINE);
        }
        return activationResult;
    }

    public int offlineActivation() {
        createWizard(WizardFlowFactory.Flow.OFFLINE);
        return activationResult;
    }

    @Override
    public void update(int code) {
        this.activationResult = code;
        // Close everything down
        ActivationResultEvent.StatusCode mappedCode = ActivationResultEvent.StatusCode.DEFAULT;
        if(code == -1) {
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Canceled");
            mappedCode = ActivationResultEvent.StatusCode.CANCEL;
            // Hiding, not disposing, ends the modal setVisible(true) call in createWizard, which
            // lets the entry point return.
            hideDialog();
        }
        else if(code == 0){
            TILogger.logInfo(this.getClass().getSimpleName(), "Activation Finished");
            mappedCode = ActivationResultEvent.StatusCode.ACTIVATION_FINISHED;
            hideDialog();
        }
        if(flowFactory.getActivationListener() != null){
            flowFactory.getActivationListener().validateLicenseResult(new ActivationResultEvent("", mappedCode));
        }
    }

    private void hideDialog() {
        // update is also called from the FX thread by the close handler, so the Swing change is
        // posted to the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(false);
            }
        });
    }

    protected void createWizard(final WizardFlowFactory.Flow wizardFlow) {
        // Create dialog
        dialog = new JDialog(parent);
        dialog.setModal(true);

        // Creating a JFXPanel also starts the JavaFX runtime if it is not running, which the
        // Platform.runLater below relies on.
        final JFXPanel panel = new JFXPanel();
        dialog.setTitle("Texas Instruments Activation Wizard");
        dialog.getContentPane().add(panel);
        dialog.setResizable(false);

        // The Wizard is a JavaFX node, so it is built and attached on the FX thread. The dialog
        // may therefore become visible before the scene is set.
        Platform.runLater(new Runnable() {
            public void run() {
                Wizard wizard = flowFactory.createWizard(wizardFlow);
                wizard.register(SDASwingActivator.this);
                panel.setScene(new Scene(wizard, 480, 390));
            }
        });
        // Closing is left entirely to the listener below so the user can be asked first.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                // The confirmation prompt is a JavaFX dialog, so it runs on the FX thread;
                // declining leaves the dialog open. On confirm, update(-1) already posts a hide,
                // and dispose then releases the dialog.
                Platform.runLater(new Runnable() {
                    public void run() {
                        boolean confirm = SDAPromptDialog.confirmClose();
                        if (confirm){
                            SDASwingActivator.this.update(-1);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    dialog.dispose();
                                }
                            });
                        }
                    }
                });
            }
        });
        // don't set an icon under Mac OS X
        if(!PlatformManager.isMac()) {
            // get the images associated with the application to use in the dialog window
            Image fx_app_icon = null;
            BufferedImage awt_app_icon = null;
            // A missing icon resource skips both icons. A read failure is logged and leaves the
            // AWT icon unset, though the FX icon may already be loaded.
            try {
                URL image_url = this.getClass().getResource(ProductInfo.getAppIconPath());
                if (image_url != null){
                    fx_app_icon = new Image(image_url.toExternalForm());
                    awt_app_icon = ImageIO.read(image_url);
                }
            }
            catch (IOException ioe){
                TILogger.logError(this.getClass().getSimpleName(), "Error loading Application icon", ioe);
            }
            // also used for subsequent SDAPromptDialog instances
            if (fx_app_icon != null){
                SDAPromptDialog.setDialogIcon(fx_app_icon);
            }
            if (awt_app_icon != null){
                dialog.setIconImage(awt_app_icon);
            }
        }

        // On Mac the dialog is 10 pixels shorter than on other platforms; the 480 by 390 scene
        // sits inside it.
        if (PlatformManager.isMac()) {
            dialog.setSize(510, 408);
        }
        else {
            dialog.setSize(510, 418);

        }
        // Null centres the dialog on the screen rather than on the parent.
        dialog.setLocationRelativeTo(null);

        // The dialog is modal, so this blocks the calling thread until hideDialog or the close
        // handler hides it.
        dialog.setVisible(true);
    }

    @Override
    public int showEULA() {
        createWizard(WizardFlowFactory.Flow.EULA);
        return activationResult;
    }

    /**
     * Applies only to dialogs built after the call, since the parent is passed to the JDialog
     * constructor.
     */
    public void setParent(Window window) {
        this.parent = window;
    }
}
