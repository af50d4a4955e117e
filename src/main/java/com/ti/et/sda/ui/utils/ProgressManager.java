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
	
	public static synchronized void showProgress()
	{
		if (instance == null)
		{
			instance = new ProgressManager();
		}
		
		progressDialog = new SDAProgressDialog();
		progressDialog.showAndWait();
	}
	
	public static synchronized void hideProgress()
	{
		if (progressDialog!= null)
		{
			progressDialog.close();
			progressDialog = null;
		}
	}
}
