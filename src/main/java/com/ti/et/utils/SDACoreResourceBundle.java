package com.ti.et.utils;

import java.util.ResourceBundle;

/**
 * Strings of the activation library, read by the code and the FXML views
 *
 */
public class SDACoreResourceBundle {

    public static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ti.et.utils.sdaCoreStrings");
}
