/*
 * Hub of the web portal activation path, with three clickable panels for entering license data,
 * visiting the website and completing activation. A click records web portal activation in
 * SettingPreferences, navigates to the matching pane and sets stepProperty to 1, 2 or 3.
 * StepChangeListener reacts by adding the "selected" style to every panel up to that step. The
 * constructor restores the highlight from the saved finished step before attaching the listener.
 * Next goes to the input pane and Previous goes to the welcome pane.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.utils.TILogger;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

public class WizardWebPortalPane extends WizardPane {

    @FXML
    private BorderPane pnlGoToWebSite;
    @FXML
    private BorderPane pnlEnterLicense;
    @FXML
    private BorderPane pnlCompleteActivation;
    @FXML
    private ImageView  sdaBackground;

    //Current step, changed by user interaction with the three panels.
    private final IntegerProperty stepProperty  =  new SimpleIntegerProperty();

    //Listener for the integer property that is changing based on user interaction with the panels.
    private final StepChangeListener stepListener;

    /**
     * stepListener is created first because the saved step is applied by calling it directly. It
     * is only added to stepProperty at the end.
     */
    public WizardWebPortalPane() {
        stepListener = new StepChangeListener();
        //Set up click listeners on each pane.
        final PortalClickHandler portalClickHandler  =  new PortalClickHandler();
        pnlEnterLicense.setOnMouseClicked(portalClickHandler);
        pnlGoToWebSite.setOnMouseClicked(portalClickHandler);
        pnlCompleteActivation.setOnMouseClicked(portalClickHandler);

        try {
            //if you click off this screen, we should preserve the state where the user clicked.
            final int currentStep  =  SettingPreferences.getInstance().getStepFinished();
            // The saved step is applied to the styles without setting stepProperty, so the
            // property stays at its default 0. For example, a saved step of 2 highlights
            // pnlGoToWebSite and pnlEnterLicense.
            stepListener.updateSelection(currentStep);
        } catch (ActivationException aex) {
            TILogger.logError(WizardWebPortalPane.class.getSimpleName(), "Error retrieving current step: " + aex.getMessage());
        }
        stepProperty.addListener(stepListener);
    }

    /**
     * Writes and saves the preference only when it is not already set, so repeated clicks do not
     * save each time. A preference error is logged, and the caller's navigation still goes ahead.
     */
    private static void saveWebPortalActivation() {
        try {
            if (!SettingPreferences.getInstance().isWebPortalActivation()) {
                SettingPreferences.getInstance().setWebPortalActivation(true);
                SettingPreferences.getInstance().save();
            }
        } catch (ActivationException aex) {
            TILogger.logError(WizardWebPortalPane.class.getSimpleName(), "Error setting web portal property: " + aex.getMessage());
        }
    }

    /**
     * Handles clicks on the panels: loads the matching pane and updates the step property.
     */
    final class PortalClickHandler implements EventHandler<MouseEvent> {

        @Override
        public final void handle(final MouseEvent event) {
            // The cast holds because this handler is registered only on the three BorderPane
            // panels in the constructor.
            final BorderPane panel = (BorderPane)event.getSource();
            final String id        = panel.getId();
            saveWebPortalActivation();
            // Panels are matched by id. Any id other than the first two is treated as the complete
            // activation panel, which is step 3.
            if (id.equals(pnlEnterLicense.getId())) {
                //triggers load of pane and selects the pane.
                getWizard().goToPane(WizardInputPane.class.getSimpleName());
                // A property set to the value it already holds does not notify listeners. Clicking
                // the same panel twice therefore updates the styles only once.
                stepProperty.set(1);
            } else if (id.equals(pnlGoToWebSite.getId())) {
                getWizard().goToPane(WizardGoToWebsitePane.class.getSimpleName());
                stepProperty.set(2);
            } else {
                getWizard().goToPane(WizardWebPortalLoadPane.class.getSimpleName());
                stepProperty.set(3);
            }
        }
    }

    /**
     * Listens to changes in the integer property. Each step increases the number of selections until we're at three.
     */
    final class StepChangeListener implements ChangeListener<Number> {

        @Override
        public final void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
            updateSelection(newValue.intValue());
        }

        /**
         * The highlight is cumulative: step n marks panels 1 through n. Style classes are only
         * added in this method.
         */
        public final void updateSelection(final int selection) {
            switch (selection) {
                case 3:
                    pnlCompleteActivation.getStyleClass().add("selected");
                    pnlGoToWebSite.getStyleClass().add("selected");
                    pnlEnterLicense.getStyleClass().add("selected");
                    break;
                case 2:
                    pnlGoToWebSite.getStyleClass().add("selected");
                    pnlEnterLicense.getStyleClass().add("selected");
                    break;
                case 1:
                    pnlEnterLicense.getStyleClass().add("selected");
                    break;
                // Any value outside 1 to 3, including the default 0, leaves the styles unchanged.
                default:
                    //do nothing
                    break;
            }
        }
    }

    @Override
    protected void updateActions() {
        TILogger.logInfo(this.getId(), "Validating Actions");
        // has no action defined, next (input), previous (welcome), cancel are loaded by parent.
    }

    @Override
    protected void setResources() {
        fxmlFile = "wizardWebPortalPane.fxml";
    }

    @Override
    protected void nextPane() {
        TILogger.logInfo(this.getId(), "Next");
        // Next records web portal activation, the same as a panel click, and goes straight to the
        // input pane without changing stepProperty.
        saveWebPortalActivation();
        getWizard().goToPane(WizardInputPane.class.getSimpleName());
    }

    @Override
    protected void previousPane() {
        TILogger.logInfo(this.getId(), "Previous");
        // Goes to the welcome pane by name rather than through the wizard's previousPane.
        getWizard().goToPane(WizardWelcomePane.class.getSimpleName());
    }

    @Override
    protected void cancel() {
        TILogger.logInfo(this.getId(), "Cancel");
        getWizard().cancel();
    }

    @Override
    public void awake() {
        TILogger.logInfo(this.getId(), "Awaking");
    }

    @Override
    public void updateGUI() {
        TILogger.logInfo(this.getId(), "Updating Strings");
        sdaBackground.setFitWidth(super.getPrefWidth());
    }

}
