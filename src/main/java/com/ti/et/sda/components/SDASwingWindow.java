/*
 * Wraps an AWT window as a parent window, but closing ends the whole JVM with status 0.
 */
package com.ti.et.sda.components;

import com.ti.et.sda.SDAParentWindow;

import java.awt.Window;

public class SDASwingWindow implements SDAParentWindow {

	private final Window window;
	
	public SDASwingWindow(Window window) {
		this.window = window;
	}
	
	@Override
	public void close() {
		System.exit(0);
	}

	@Override
	public Object getWindow() {
		return window;
	}

}
