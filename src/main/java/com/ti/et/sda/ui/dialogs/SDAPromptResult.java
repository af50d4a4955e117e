/*
 * Hands one int between threads: -1 means not yet set, and getResult blocks until setResult stores
 * another value.
 */
package com.ti.et.sda.ui.dialogs;

public class SDAPromptResult {
	private int result = -1;
	public SDAPromptResult(int start){
		result = start;
	}
	
	public synchronized int getResult(){
		while(this.result == -1){
			try{
				this.wait();
			} catch( InterruptedException ex) {
				// An interrupt restores the thread's flag and returns the current value, which may
				// still be -1.
				Thread.currentThread().interrupt();
				break;
			}
		}
		//done waiting
		return this.result;
	}
	
	public synchronized int getResultNoWait(){
		return this.result;
	}
	
	public synchronized void setResult(int result){
		this.result = result;
		//notify the waiters
		this.notifyAll();
	}
}
