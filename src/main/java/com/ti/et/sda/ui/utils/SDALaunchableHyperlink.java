/*
 * Makes a hyperlink that opens its stored URL in the system browser when clicked, and can add a
 * context menu that copies that URL to the clipboard.
 */
package com.ti.et.sda.ui.utils;

import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.TILogger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.MenuItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

/**
 * The <code>SDALaunchableHyperlink</code> extend the <code>Hyperlink</code> class,
 * triggering the launch of a browser and navigating to the URL link when clicking on 
 * the link text.
 */
public class SDALaunchableHyperlink extends Hyperlink
{
	String url;
	
	public SDALaunchableHyperlink()
	{
		// Without a URL, both the link text and the URL are empty.
		this("");
	}
	
	public SDALaunchableHyperlink(String url)
	{
		// The URL becomes the link text only here; later setURL calls change the opened URL but
		// not the shown text.
		super(url);	
		this.url = url;
		setOnAction(new EventHandler<ActionEvent>()
		{
		    @Override public void handle(ActionEvent e)
		    {		
		        // launch the default browser to open the link.
				try
				{
					// Reads the field at click time, so a URL set afterwards through setURL is the
					// one opened.
					SDABrowserLauncher.openURL(SDALaunchableHyperlink.this.url);
					
				}
				catch (Exception e1)
				{
					TILogger.logError("PromptDialog", "Unable to browse " + url, e1);
				}
		    }
		});
	}
	
	public void setURL(String u)
	{
		url = u;
	}
	
	public void setHyperlinkContextMenu()
	{
		MenuItem copyLink = new MenuItem(SDACoreResourceBundle.BUNDLE.getString("wizard.GoToWebsite.Hyperlink.Context.Menu"));
		copyLink.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				Clipboard clipboard = Clipboard.getSystemClipboard();
				ClipboardContent content = new ClipboardContent();
				// An empty URL leaves the clipboard untouched.
				if (!"".equals(url))
				{
					TILogger.logDetail("HyperlinkMenu", "Setting URL in the System Clipboard");
					content.putString(url);
					clipboard.setContent(content);
				}
			}
		});
		ContextMenu menu = new ContextMenu();
		menu.getItems().add(copyLink);
		setContextMenu(menu);
	}	
}
