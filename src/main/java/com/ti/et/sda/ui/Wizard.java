package com.ti.et.sda.ui;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * Template for all the Wizards.
 * 
 *
 */
public abstract class Wizard extends BorderPane implements WizardObservable {

	/**
	 * List of Panes to display in the Wizard
	 */
	private final ObservableList<WizardPane> panes = FXCollections.observableArrayList();
	/**
	 * List of Observers registered with this Wizard
	 */
	private final List<WizardObserver> observers = new ArrayList<>();
	/**
	 * Current Pane being displayed
	 */
	private int currentIndex = -1;
	/**
	 * Keep track of the navigation between Panes.
	 * It contains the indexes of the previous Panes
	 */
    private final Stack<Integer> history = new Stack<>();
    /**
     * Stage owning the Wizard
     */
    protected Stage owner;

    /**
     * Constructs the Wizard with the WizardPanes that it contains
     * @param panes to be displayed
     */
    public Wizard(final WizardPane... panes) {
    	// At least one pane is required, and the wizard always starts on pane 0.
    	if (panes != null && panes.length > 0) {
	    	this.panes.addAll(panes);
	    	this.goToPane(0);
    	} else {
    		throw new InvalidParameterException("Provide a list of Panes to be shown on the Wizard");
    	}
    }
    
    /**
     * Go to the next pane
     */
    public void nextPane() {
    	if (this.hasNextPane()) {
    		this.goToPane(this.currentIndex + 1);
    	}
    }
    
    /**
     * Go to the previous pane
     */
    public void previousPane() {
    	if (this.hasPreviousPane()) {
    		// Returns to the pane recorded in history, which is not always currentIndex - 1
    		// because goToPane can jump.
    		this.goToPane(this.history.pop());
    	}
    }
    
    /**
     * Check if another pane is available
     * @return true if another pane is available
     */
    public boolean hasNextPane() {
    	if (this.currentIndex < this.panes.size() - 1) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Check if a previous pane exists
     * @return true if a previous pane exists
     */
    public boolean hasPreviousPane() {
    	if (!this.history.isEmpty()) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Show the pane having a specific index
     * @param index of the pane to display
     */
    public void goToPane(final int index) {
		// Out-of-range indexes are ignored and the current pane stays shown.
		if (index >= 0 && index < this.panes.size()) {
			// Only forward moves are recorded. Popping back or jumping backwards by id adds
			// nothing, and the first move from -1 is skipped.
			if (index > this.currentIndex && this.currentIndex >= 0) {
				this.history.push(this.currentIndex);
			}
			WizardPane activate = this.panes.get(index);
			this.currentIndex = index;
			// The old pane is detached first. awake runs before the new pane is attached, and
			// updateGUI runs after it becomes the center.
			this.getChildren().clear();
			activate.awake();
			this.setCenter(activate);
			activate.updateGUI();
		}
    }

    /**
     * Checks that a pane exists 
     * @param id to search for
     * @return true if the pane exists
     */
    public boolean hasPane(final String id) {
        for(WizardPane pane : this.panes) {
            if (id.equalsIgnoreCase(pane.getId()))
                return true;
        }
        return false;
    }
    
    /**
     * Show the pane that corresponds to the requested ID
     * @param id of the pane to be displayed
     */
    public void goToPane(final String id) {
    	// A null, empty or unknown id leaves the current pane unchanged. Matching ignores case and
    	// takes the first match.
    	int index = -1;
    	if (id != null && !id.isEmpty()) {
	    	for(WizardPane pane : this.panes) {
	    		if(id.equalsIgnoreCase(pane.getId())) {
	    			index = this.panes.indexOf(pane);
	    			break;
	    		}
	    	}
	    	
    	}
		if (index != -1) {
			this.goToPane(index);
		}
    }
    
    /**
     * Close and cancel the Wizard process
     */
    public abstract void cancel();
    
    /**
     * Finish the Wizard process
     */
    public abstract void finish();
    
    /**
     * Finish the Wizard process and close the application
     */
    public abstract void finishAndClose();

    public Stage getOwner() {
    	return this.owner;
    }
    
	public void setOwner(final Stage owner) {
		this.owner = owner;
	}

	// WizardObservable interface
	@Override
	public void register(final WizardObserver toRegister) {
		this.observers.add(toRegister);
	}
	
	@Override
	public void unregister(final WizardObserver toRemove) {
		// Removes one occurrence only, since register does not prevent duplicates.
		if (this.observers.contains(toRemove)) {
			this.observers.remove(toRemove);
		}
		
	}
	
	@Override
	public void notifyObservers(final int code) {
		// Observers are notified in registration order.
		for(WizardObserver observer : this.observers) {
			observer.update(code);
		}
	}

}
