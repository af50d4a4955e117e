/*
 * Observer registry contract; notifyObservers passes an integer code to each registered
 * WizardObserver.
 */
package com.ti.et.sda.ui;

/**
 * Interface for observable objects
 * 
 *
 */
public interface WizardObservable {

	public void register(WizardObserver object);
	public void unregister(WizardObserver object);
	public void notifyObservers(int code);

}
