package com.ti.et.sda.ui;

/**
 * Interface for objects that need to observe state changes
 * e.g of classes that implement WizardObservable
 * 
 *
 */
public interface WizardObserver {
	/**
	 * Called once per registration with the code given to notifyObservers.
	 */
	public void update(int code);
}
