package com.ti.et.sda.ui.utils;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.TextField;

/**
 * A {@link TextField} that accepts only the edits whose result matches its pattern.
 *
 */
public class TIPatternTextField extends TextField {

    private String customNamePattern;
    private final SimpleBooleanProperty validContent = new SimpleBooleanProperty(false);

    public TIPatternTextField() {
        textProperty().addListener((observable, oldValue, newValue) -> validContent.set(matches(newValue)));
    }

    public String getCustomNamePattern() {
        return customNamePattern;
    }

    public void setCustomNamePattern(String pattern) {
        customNamePattern = pattern;
        validContent.set(matches(getText()));
    }

    @Override
    public void replaceText(int start, int end, String text) {
        String current = getText() == null ? "" : getText();
        if (matches(current.substring(0, start) + text + current.substring(end))) {
            super.replaceText(start, end, text);
        }
    }

    @Override
    public void replaceSelection(String text) {
        String current = getText() == null ? "" : getText();
        int start = getSelection().getStart();
        int end = getSelection().getEnd();
        if (matches(current.substring(0, start) + text + current.substring(end))) {
            super.replaceSelection(text);
        }
    }

    public SimpleBooleanProperty validContentProperty() {
        return validContent;
    }

    private boolean matches(String text) {
        return customNamePattern == null || (text != null && text.matches(customNamePattern));
    }
}
