/*
 * Pairs a language name with a file extension for a language combo box; toString returns only the
 * language, so the combo shows the name while the extension travels with the item.
 */
package com.ti.et.sda.ui.utils;

public class EULALanguageComboContent
{
	private String language;
	private String fileExt;

	public EULALanguageComboContent(String language, String fileExt)
	{
		super();
		this.setLanguage(language);
		this.setFileExt(fileExt);
	}


	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getFileExt()
	{
		return fileExt;
	}

	public void setFileExt(String fileExt)
	{
		this.fileExt = fileExt;
	}
	
	@Override
	public String toString()
	{
		return language;
	}
}
