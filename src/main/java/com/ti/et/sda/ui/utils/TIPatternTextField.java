/*
 * Text field that refuses any typed or pasted edit whose result would not fully match
 * customNamePattern, and publishes whether the current text matches. Edits go through replaceText
 * and replaceSelection, which build the resulting text and call super only when it matches. A null
 * pattern accepts everything.
 */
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
        // Also covers setText, which changes the text property without passing through the filters
        // below.
        textProperty().addListener((observable, oldValue, newValue) -> validContent.set(matches(newValue)));
    }

    public String getCustomNamePattern() {
        return customNamePattern;
    }

    public void setCustomNamePattern(String pattern) {
        customNamePattern = pattern;
        // Rechecks the existing text, since a new pattern can make it invalid without any edit.
        validContent.set(matches(getText()));
    }

    @Override
    public void replaceText(int start, int end, String text) {
        if (accepts(start, end, text)) {
            super.replaceText(start, end, text);
        }
    }

    @Override
    public void replaceSelection(String text) {
        if (accepts(getSelection().getStart(), getSelection().getEnd(), text)) {
            super.replaceSelection(text);
        }
    }

    private boolean accepts(int start, int end, String text) {
        String current = getText() == null ? "" : getText();
        // Splices the edit into the current text; e.g. with pattern \d{0,3} and text 12, typing 3
        // at position 2 gives 123 and is accepted, while typing a gives 12a and is refused.
        return matches(current.substring(0, start) + text + current.substring(end));
    }

    public SimpleBooleanProperty validContentProperty() {
        return validContent;
    }

    private boolean matches(String text) {
        return customNamePattern == null || (text != null && text.matches(customNamePattern));
    }
}
