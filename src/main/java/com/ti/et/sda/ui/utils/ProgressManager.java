/*
 * Shares one static progress dialog: showProgress creates it and blocks on it, setProgressMessage
 * updates it on the FX thread, and hideProgress closes it and clears it.
 */
package com.ti.et.sda.ui.utils;

import com.ti.et.sda.ui.dialogs.SDAProgressDialog;

import javafx.application.Platform;

public class ProgressManager
{
	private static ProgressManager instance;
	private static SDAProgressDialog progressDialog;
	
	private ProgressManager()
	{
		
	}
	
	public static synchronized void setProgressMessage(final String message)
	{
		if (instance == null)
		{
			instance = new ProgressManager();
		}
		
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (progressDialog != null)
				{
					progressDialog.setMessage(message);	
				}	
			}
		});
	}
	
	public static void showProgress()
	{
		SDAProgressDialog dialog;
		synchronized (ProgressManager.class)
		{
			if (instance == null)
			{
				instance = new ProgressManager();
			}
			
			dialog = progressDialog = new SDAProgressDialog();
		}
		// Called outside the lock because showAndWait blocks until the dialog closes, letting
		// hideProgress and setProgressMessage take the lock meanwhile.
		dialog.showAndWait();
	}
	
	public static synchronized void hideProgress()
	{
		if (!Platform.isFxApplicationThread())
		{
			// Off the FX thread the call reposts itself, so close always runs on the FX thread.
			Platform.runLater(ProgressManager::hideProgress);
		}
		else if (progressDialog!= null)
		{
			progressDialog.close();
			progressDialog = null;
		}
	}
}
