package com.ti.et.sda.ui.utils;

import com.ti.et.utils.PlatformManager;
import com.ti.et.utils.TILogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The <code>SDABrowserLauncher</code> class contains functions to
 * launch a default browser and navigate to a URL depending on
 * the OS platform.
 */
public class SDABrowserLauncher
{
	/**
	 * Open a URL with a browser.
	 * @param url the URL to open in a browser
	 */
	public static void openURL(String url) throws Exception
	{
		if (PlatformManager.isMac())
		{
			// The URL is passed as a separate argument to the Mac "open" command.
			String commands[] = {"open",url};
			final ProcessBuilder pb = new ProcessBuilder(commands);
			// stderr is merged into stdout, so the single read below drains all of the command's
			// output.
			pb.redirectErrorStream(true);
			BufferedReader input = null;
			
			try
			{
				Process process = pb.start();
				input = new BufferedReader(new InputStreamReader(process.getInputStream()));
				
		        StringBuilder out = new StringBuilder();
		        String line = input.readLine();
		        
		        // Reads until "open" closes its output, so this call waits for the command to
		        // finish writing.
		        while(line != null)
		        {
		          out.append(line);
		          line = input.readLine();
		        }
		        
		        TILogger.logInfo(SDABrowserLauncher.class.getName(), "Launching browser " + out.toString());				
			}
			catch(IOException e)
			{
				// On Mac a launch failure is logged rather than thrown.
				TILogger.logError(SDABrowserLauncher.class.getName(), "Error launching browser: ", e);
			}
			finally
			{
				if (input != null)
				{
					input.close();	
				}	
			}
			
		 }
		 else
		 {
			// Every non-Mac platform takes this branch, which runs the Windows rundll32 URL
			// handler. Here an IOException propagates to the caller.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
		 }
	}
	 
}
