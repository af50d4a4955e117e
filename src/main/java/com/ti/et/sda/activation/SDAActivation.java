package com.ti.et.sda.activation;

import com.ti.et.sda.ui.utils.SDAPromptDialog;

/**
 * Activation mode: prompts are suppressed while the activation is silent
 *
 */
public class SDAActivation {

    private static boolean silentActivation = false;

    public static void setSilentActivation(boolean silent) {
        silentActivation = silent;
        SDAPromptDialog.setSuppressPrompts(silent);
    }
}
