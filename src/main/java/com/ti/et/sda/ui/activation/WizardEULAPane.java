/*
 * Shows the license agreement step of the activation wizard. A country combo and a language combo
 * choose which HTML license file is loaded into a web view, with the open-source license text
 * appended, and Next stays disabled until the accept button is selected. updateActions fills the
 * country list from the resource bundle and installs the listeners. updateGUI then preselects the
 * country matching the default locale, which fires the country listener; that listener refills the
 * language combo, which fires the language listener that loads the text. Next either finishes the
 * wizard for a continuing trial or starts a background activation whose result moves the wizard
 * forward or back on the FX thread.
 */
package com.ti.et.sda.ui.activation;

import com.ti.et.sda.SDAParentWindow;
import com.ti.et.sda.activation.ActivationAPI;
import com.ti.et.sda.activation.ActivationException;
import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.activation.ActivationResultEvent;
import com.ti.et.sda.license.LicenseAPI;
import com.ti.et.sda.properties.SettingPreferences;
import com.ti.et.sda.sfnt.SDAValidationEvent;
import com.ti.et.sda.ui.WizardPane;
import com.ti.et.sda.ui.utils.EULALanguageComboContent;
import com.ti.et.sda.ui.utils.ProgressManager;
import com.ti.et.sda.ui.utils.SDABrowserLauncher;
import com.ti.et.utils.SDACoreResourceBundle;
import com.ti.et.utils.SDAUtil;
import com.ti.et.utils.TILogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.image.ImageView;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.soap.util.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * While activation runs, the pane is registered as both activation and license listener so that
 * error results can send the wizard back.
 */
public class WizardEULAPane extends WizardPane implements ActivationListener {
    
    @FXML RadioButton rbtnAccept;
    @FXML RadioButton rbtnNotAccept;
    @FXML ComboBox<String> cbCountry;
    @FXML ComboBox<EULALanguageComboContent> cbLanguage;
    @FXML WebView wVEULA;
    @FXML Label lblLanguage;
	@FXML private ImageView sdaBackground;
	/**
	 * Text of the placeholder entry that the country listener puts first in the language combo;
	 * choosing it clears the license page and hides both radio buttons.
	 */
	private String defaultLanguage; 

	
	private ActivationThread activationThread;
	
	/**
	 * Static, so every instance shares it. updateActions sets it and the next updateGUI clears it,
	 * so the locale-based country preselection runs once per updateActions call.
	 */
	private static boolean needsLocaleUpdate = true; 

	@Override
	protected void updateActions() {
		TILogger.logInfo(getId(), "Validating Actions");

		needsLocaleUpdate = true;//Always load
		// Get default language from resource.
		defaultLanguage = SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.languages.defaultSelection");

		butnNext.setDisable(true);
		// Next is enabled only while the accept button is selected; once bound, the disable
		// property can no longer be set directly, so later setDisable calls on butnNext would
		// throw.
		butnNext.disableProperty().bind(rbtnAccept.selectedProperty().not());

		// countryCount must parse as an int, or a NumberFormatException stops the setup. Names are
		// read from app.LicensePanel.country.0.name up to countryCount-1, and each name's list
		// position becomes the index used for that country's language keys.
		int countryCount = Integer.parseInt(SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.countryCount"));
    	for(int i = 0 ; i< countryCount;i++){
   			// Retrieve list of countries from the resource bundle for Activation component
       		String countryName = SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.country."+i+".name");
       		
       		try {
       			String countryNameConverted = new String(countryName.getBytes("UTF-8"),"UTF-8");
					cbCountry.getItems().add(countryNameConverted);
			} catch (UnsupportedEncodingException e) {
				// Try display default country name
				cbCountry.getItems().add(countryName);
				
			}
   		}	
		
		// The language label and combo stay hidden until a country with more than one language is
		// chosen.
		setLanguageControlsVisible(false);
    	
    	// The listeners are added only after the list is filled, so populating it loads nothing; a
    	// country change then drives the language listener.
    	cbCountry.valueProperty().addListener(new CountryChangeListener());
    	cbLanguage.valueProperty().addListener(new LanguageChangeListener());
	}

	private void setLanguageControlsVisible(boolean v) {
		lblLanguage.setVisible(v);
		cbLanguage.setVisible(v);
	}
	
	
	@Override
	protected void setResources() {
		fxmlFile = "wizardEULAPane.fxml";
	}

	@Override
	protected void nextPane() {
		// A continuing trial skips activation: the first-trial flag is cleared and saved, and the
		// wizard finishes even if saving fails.
		if (ActivationAPI.isContinuingTrial()) {
			try {
				SettingPreferences.getInstance().setFirstTrial(false);
				SettingPreferences.getInstance().save();
			} catch (ActivationException e) {
				TILogger.logError(this.getClass().getName(), "Error saving preferences", e);
			}

			getWizard().finish();
			return;
		} else {
			// The pane stays disabled until the activation thread posts its result back on the FX
			// thread.
			setDisable(true);
		}

		TILogger.logInfo(getId(), "Next");
		// The thread's constructor registers this pane as a listener before start, so error events
		// raised during doActivation reach validateLicenseResult.
		activationThread = new ActivationThread(this);
		activationThread.setName("ActivationThread");
		activationThread.start();

		ProgressManager.showProgress();
		ProgressManager.setProgressMessage(SDACoreResourceBundle.BUNDLE.getString("app.progress.status1"));
	}

	@Override
	protected void previousPane() {
		TILogger.logInfo(getId(), "Previous");
		getWizard().previousPane();
	}

	@Override
	protected void cancel() {
		TILogger.logInfo(getId(), "Cancel");
		getWizard().cancel();
	}

	@Override
	public void awake() {
		TILogger.logInfo(getId(), "Awaking");
	}

	@Override
	public void updateGUI() {
		TILogger.logInfo(getId(), "Updating Strings");
		
		/*
		 * Update UI only the first time
		 */
		if(needsLocaleUpdate == true){
			// getLocaleIndex returns 0 when no mapping exists, so the first country is then
			// preselected; setting the value fires CountryChangeListener, which fills the
			// languages and loads the license.
			int index = this.getLocaleIndex();
	    	String country = cbCountry.getItems().get(index);
	    	cbCountry.valueProperty().set(country);
	    	
			// Set user style for Content of webView
	    	wVEULA.getEngine().setUserStyleSheetLocation(this.getClass().getResource("/com/ti/et/sda/ui/sdaStyle.css").toString());
			needsLocaleUpdate = false;

		}
		

		// Stretches the background image to the pane's preferred width on every update.
		sdaBackground.setFitWidth(super.getPrefWidth());
	}
	

    // Checks whether the license file exists in the license folder of the Java home
    private static boolean licenseFileExists(String fileExt) {

        // The Java home folder string is joined to "license" without an added separator. For
        // fileExt "de" the checked file is license_de.html in that folder. A symbolic link is
        // checked itself, not its target.
        Path file = Paths.get(SDAUtil.getJavaFolderHome() + "license" + File.separator 
                                + "license_" + fileExt +".html");
        if (Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
           return true;
        }
        return false;    

    }

    
	/**
	 * The page is the language file followed by license_OpenSource.html, both read as UTF-8; a
	 * file that is absent contributes an empty string. An empty fileExt loads nothing and leaves
	 * the current page in place.
	 */
	private void loadLicenseText(String fileExt) {
		InputStream is = null;
		InputStream is_OS = null;
		String licenseText = "";
		String licenseOSText = "";
        File licenseFile = null;
        File file_OS=null;
        InputStreamReader isr = null;
        InputStreamReader isr_os=null;
        
		StringBuilder bufLicenseCombined = null;
        try {
           if(!fileExt.isEmpty()) {
               /*
                * Look in the license folder of the Java home first, otherwise in the relative license folder.
                * Both files come from the same folder so they stay in sync for the end-user.
                */
               String license_folder_location = SDAUtil.getJavaFolderHome() + "license" + File.separator;
               // The choice of folder for both files rests only on whether the language file
               // exists under Java home, so the open-source file is taken from the same folder as
               // the language file.
               if (licenseFileExists(fileExt)) {
                   licenseFile=new File(license_folder_location + "license_" + fileExt + ".html");
               } else {
                   // Otherwise the relative license folder
                   licenseFile=new File("license" + File.separator + "license_" + fileExt + ".html");
               }

               // If the chosen folder lacks the file, licenseText stays empty and only the
               // open-source text is shown.
               if(licenseFile.exists()){
               is = new FileInputStream(licenseFile);
               isr = new InputStreamReader(is, Charset.forName("UTF-8"));
               licenseText = IOUtils.getStringFromReader(isr);
                }
            
               if (licenseFileExists(fileExt)) {
                   file_OS=new File(license_folder_location + "license_" + "OpenSource.html");
               } else {
                   // Otherwise the relative license folder
                   file_OS=new File("license" + File.separator + "license_OpenSource.html");
               }

               if(file_OS.exists()){
               is_OS = new FileInputStream(file_OS);
               isr_os = new InputStreamReader(is_OS, Charset.forName("UTF-8"));
               licenseOSText = IOUtils.getStringFromReader(isr_os);
               }

            bufLicenseCombined = new StringBuilder().append(licenseText).append(licenseOSText);

            // An empty result is only logged; the blank page is still loaded below.
            if (bufLicenseCombined.toString().trim().isEmpty()) {
                TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error loading the EULA file");
            }
            
            // Disabling the context menu keeps the page's own right-click menu from appearing on
            // the license text.
            wVEULA.setContextMenuEnabled(false);

            final WebEngine webEngine = wVEULA.getEngine();
            webEngine.loadContent(bufLicenseCombined.toString(), "text/html");// Add content to webView

            // add a listener to the loading of the page
			webEngine.getLoadWorker().stateProperty().addListener(new EULAPageLoadListener(webEngine));
           }

        } catch (IOException e) {
            TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error loading the EULA file", e);
        } finally {
            // Each stream and reader is closed in its own try, so one failed close does not skip
            // the others.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error closing input stream", ex);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ex) {
                    TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error closing input stream", ex);
                }
            }
            if (is_OS != null) {
                try {
                    is_OS.close();
                } catch (IOException ex) {
                    TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error closing input stream", ex);
                }
            }
            if (isr_os != null) {
                try {
                    isr_os.close();
                } catch (IOException ex) {
                    TILogger.logError(WizardEULAPane.class.getSimpleName(), "Error closing input stream", ex);
                }
            }
        }
	}
	
	//
	// When a hyperlink is clicked on the license page, this routine will open it in an external browser
	// via using mouse click
	//
    private static final List<EventListener> documentListeners = new ArrayList<>();
    /**
     * Opens the clicked anchor's href in the system browser and cancels the default action so the
     * web view keeps showing the license. The cast holds because addLinkHandlers attaches
     * listeners only to "a" elements, so the current target is always an anchor.
     */
    private static final EventListener linkClickListener = new EventListener() {
        public final void handleEvent(Event ev) {
            EventTarget target = ev.getCurrentTarget();
            HTMLAnchorElement anchor = (HTMLAnchorElement) target;
         
            String href = anchor.getHref();

            try {
                SDABrowserLauncher.openURL(href);
            } catch (Exception e) {
                TILogger.logError(WizardEULAPane.class.getSimpleName(), "Unable to browse "+href, e);
            }
            ev.preventDefault(); // Prevent link from going to webView
        }
    };
    
    /**
     * One wrapper is created per document and shared by all of its anchors. It is stored in the
     * static documentListeners list, which keeps every wrapper strongly reachable for as long as
     * the class stays loaded.
     */
    static void addLinkHandlers(Document doc) {
        // a listener of its own for each document: WebKit drops a shared one when its first document goes
        EventListener documentListener = new EventListener() {
            public final void handleEvent(Event ev) {
                linkClickListener.handleEvent(ev);
            }
        };
        documentListeners.add(documentListener);
        // loop through each link
        NodeList nodeList = doc.getElementsByTagName("a");
        for (int i = 0; i < nodeList.getLength(); i++) {
            // add linkClickListener to intercept clicks on the link
            Node node = nodeList.item(i);
            EventTarget eventTarget = (EventTarget) node;
            eventTarget.addEventListener("click", documentListener, false);
        }
    }
    
	
	
	/**
	 * Rebuilds the language combo for the selected country index. The placeholder comes first,
	 * then languageCount entries built from app.LicensePanel.language.<index>.<i>.name and the
	 * matching license.locale.<index>.<i>.file.ext key.
	 */
	private final class CountryChangeListener implements ChangeListener<String> {
		private String fileExt;
    	private String languageName;
    	private EULALanguageComboContent language;
    	private int languageCount;
		
		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			language = new EULALanguageComboContent(defaultLanguage,"");
			// Bundle lookups are keyed by the selected position, not the name, so the country
			// order in the bundle must line up with the language key indices.
			int index = cbCountry.getSelectionModel().getSelectedIndex();
			// Fetch the name of langauge and its associated extension.
			languageCount =  Integer.parseInt ( SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.languageCount."+index));

	    	cbLanguage.getItems().clear();
			cbLanguage.getItems().add(language);

			for(int i=0; i< languageCount; i++){
				languageName =  SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.language."+index+"."+i+".name");
				fileExt = SDACoreResourceBundle.BUNDLE.getString("app.LicensePanel.license.locale."+index+"."+i+".file.ext");
				
				try {
					// Convert languageName sting to UTF-8 suppored language
					String languageNameConverted = new String(languageName.getBytes("UTF-8"),"UTF-8");
					language = new EULALanguageComboContent(languageNameConverted, fileExt);
					cbLanguage.getItems().add(language);
				} catch (UnsupportedEncodingException e) {
					// Try display default languageName string
					language = new EULALanguageComboContent(languageName, fileExt);
					cbLanguage.getItems().add(language);
				}
			
		  	}
			cbLanguage.getSelectionModel().select(0);
			
			// Example: with languageCount 1 the list is [placeholder, French]; the placeholder is
			// removed and French, now at index 0, is set as the value, so its license loads with
			// the combo hidden. With 3 languages the placeholder stays selected and the user must
			// pick one.
			setLanguageControlsVisible(languageCount > 1);
			if (languageCount == 1) { 
				cbLanguage.getItems().remove(0) ;
			}
			
			language = cbLanguage.getItems().get(0);
			cbLanguage.valueProperty().set(language);
		
		}
	}
	
	
	/**
	 * Null values, as when the items are cleared, are ignored. The placeholder is recognised by
	 * its display text, so any entry whose text equals defaultLanguage blanks the page, selects
	 * not-accept and hides both buttons; any other entry shows them and loads that language's
	 * license.
	 */
	private final class LanguageChangeListener implements ChangeListener<EULALanguageComboContent> {
		@Override
		public void changed(ObservableValue<? extends EULALanguageComboContent> observable, EULALanguageComboContent oldValue, EULALanguageComboContent newValue) {
			
			EULALanguageComboContent selectedItem = newValue;
			if(selectedItem!=null){
				
			if ( selectedItem.getLanguage().equals( defaultLanguage)) {
				final WebEngine webEngine = wVEULA.getEngine();
				webEngine.loadContent("");
				rbtnNotAccept.setSelected(true);
                rbtnAccept.setVisible(false);
                rbtnNotAccept.setVisible(false);
			} else {
                rbtnAccept.setVisible(true);
                rbtnNotAccept.setVisible(true);

                loadLicenseText(selectedItem.getFileExt());
			}
			}			
			
		}
	}
	 
	/**
	 * Runs the blocking doActivation off the FX thread and hands the result back through
	 * Platform.runLater. On success it unregisters the pane, hides the progress display and
	 * advances; on failure it only re-enables the pane and leaves navigation to
	 * validateLicenseResult.
	 */
	final class ActivationThread extends Thread {
		public ActivationThread(ActivationListener activationListener) {
			ActivationAPI.addListener(activationListener);
			LicenseAPI.addListener(activationListener);
		}

		@Override
		public final void run() {
			final boolean activated = ActivationAPI.doActivation();
			Platform.runLater(new Runnable() {
				@Override
				public final void run() {
					WizardEULAPane parent = WizardEULAPane.this;

					ProgressManager.setProgressMessage(SDACoreResourceBundle.BUNDLE.getString("app.progress.status2"));

					parent.setDisable(false);
					if (activated) {
						ActivationAPI.removeListener(parent);
						LicenseAPI.removeListener(parent);
						
						ProgressManager.setProgressMessage(SDACoreResourceBundle.BUNDLE.getString("app.progress.status4"));

						ProgressManager.hideProgress();

						parent.getWizard().nextPane();
					}
				}
			});
		}
	};

	public void validationPerformed(SDAValidationEvent evt) { }

	/**
	 * The three error codes unregister the pane and return the wizard to the previous pane; all
	 * other codes are ignored. The UI changes are posted with runLater so that they run on the FX
	 * thread.
	 */
	@Override
	public void validateLicenseResult(ActivationResultEvent evt) {
    	final WizardEULAPane parent = this;
    	
    	final ActivationResultEvent.StatusCode status = evt.getStatusCode();
    	switch(status) {
    		case ACTIVATION_ERROR:
    		case LICENSE_ERROR:
    		case SERVER_ERROR:
    			ActivationAPI.removeListener(this);
    			LicenseAPI.removeListener(this);
    			
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ProgressManager.hideProgress();
						parent.getWizard().previousPane();
					}
				});
    			break;
    		default:
    			break;
    	}
	}
	
	
	/**
	 * Maps the default locale to a country index through keys of the form
	 * app.LicensePanel.license.<locale>.index. It tries, in turn, language_COUNTRY (or the bare
	 * language when the country is empty), language_LANGUAGE, the language, language_COUNTRY, then
	 * the lowercase country. For fr_CA it tries fr_CA, fr_FR, fr, fr_CA, then ca. It returns 0
	 * when nothing matches or the value is not a number.
	 */
	public int getLocaleIndex() {
		int localeIndex = 0;
		String thisLocale;

		// Test for full locale name
		if ("".equals(Locale.getDefault().getCountry())){
			thisLocale = Locale.getDefault().getLanguage();
		} else {
			thisLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		}
		String index = lookupLocaleIndex(thisLocale);

		// Test for the double language code style
		if ( index == null	|| index.isEmpty() ) {
			
			thisLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getLanguage().toUpperCase(Locale.ENGLISH);
			index = lookupLocaleIndex(thisLocale);

		}
		
		// Test for just the language code
		if (index == null || index.isEmpty()) {
			thisLocale = Locale.getDefault().getLanguage();
			index = lookupLocaleIndex(thisLocale);
		}

		
		// Test for just the full language and country locale en_US
		if (index == null || index.isEmpty()) {
			thisLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			index = lookupLocaleIndex(thisLocale);
		}
		
		// Test for just the country
		if (index == null || index.isEmpty()) {
			thisLocale = Locale.getDefault().getCountry().toLowerCase();
			index = lookupLocaleIndex(thisLocale);
		}
		
			
		if (index != null && !index.isEmpty()) {
			try {
				localeIndex = Integer.parseInt(index);
			} catch (NumberFormatException e){
				// should not happen
				TILogger.logError(this.getId(), "Cannot find locale specific extention for license file " + thisLocale);
			}
			 TILogger.logInfo(this.getId(), "getLocaleIndex " + localeIndex);
			return localeIndex;
		} else {
			TILogger.logError(this.getId(), "Cannot find locale specific extention for license file " + thisLocale);
			return 0;
		}
	}


	private String lookupLocaleIndex(String thisLocale) {
		return getResourceOrNull("app.LicensePanel.license." + thisLocale + ".index");
	}
	
	   /**
	    * Returns null for a missing key instead of throwing, which lets getLocaleIndex go on to
	    * its next candidate.
	    */
	   private String getResourceOrNull(String key) {
	        String res = null;
	        try {
	            res = SDACoreResourceBundle.BUNDLE.getString(key);
	        } catch (MissingResourceException e) {
	        	TILogger.logInfo(this.getId(), "Resource " + key + " not found ");
	        }
	        return res;
	    }
	
	public SDAParentWindow getParentWindow() {
	    return null;
	}
}
