/*
 * Splits one license code across a group of linked text fields. All instances share a static
 * index-to-field map and a running total of their maximum lengths. Text pasted into any field that
 * is long enough to be the whole code is spread over every field, either at its dashes or by
 * cutting it to each field's maximum length. Shorter text is edited normally, and a field checks
 * its pattern once it is full. Focus moves to the next field when a field fills and to the
 * previous one when Backspace is released in an empty field. clearTextInputLength resets the
 * shared counters before a new group is built.
 */
package com.ti.et.sda.ui.utils;

import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class TILicenseNumberTextField extends TIPatternTextField {

    /**
     * Shared by every instance and keyed by the creation index, so all fields on screen form a
     * single group.
     */
    private static HashMap<Integer, TILicenseNumberTextField> fields = new HashMap<>();
    /**
     * Sum of the maxLength of every field created since the last reset; setMaxLength keeps it up
     * to date.
     */
    private static int totalLength = 0;

    public static void  clearTextInputLength(){
        totalLength = 0;
        nextIndex = 0;
    }

    private static int nextIndex = 0;
    private final SimpleBooleanProperty validContent = new SimpleBooleanProperty(false);
    private int maxLength = 0;
    /**
     * Field initializers run before the constructor body, so this captures nextIndex before the
     * constructor increments it.
     */
    private final int index = nextIndex;

    public TILicenseNumberTextField() {
        // When seven fields are already stored, the map is emptied before this one is added, but
        // the indexes keep counting until clearTextInputLength resets them.
        if (fields.size() > 6) fields.clear();
        fields.put(nextIndex++,this);
        // maxLength is still 0 here, so this adds nothing; the field's length is counted when
        // setMaxLength is called.
        totalLength += maxLength;

        addEventFilter(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.BACK_SPACE) {
					// if field is empty, move to previous one
					if (getLength() == 0) {
						focusPrevious();
					}
				}
				
			}
		});
        setStyle("-fx-font-family:OpenSans-Regular;-fx-font-size: 10pt;-fx-padding:5");
    }

    @Override
    public void replaceText(int start, int end, String text) {
        // Each replacement is trimmed first, so surrounding whitespace in pasted text does not
        // count toward the length.
        text = text.trim();

        //whole code, with or without dashes, is spread over all fields
        if(isValidLength(text))
            distributeText(text);
        else{
            super.replaceText(start, end, text);
            validateContent();
        }
    }

    @Override
    public void replaceSelection(String text) {
        text = text.trim();
        if(isValidLength(text))
            distributeText(text);
        else {
            super.replaceSelection(text);
            validateContent();
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        // Swaps this field's old length for the new one in the shared total.
        totalLength -= this.maxLength;
        this.maxLength = maxLength;
        totalLength += this.maxLength;
    }

    @Override
    public SimpleBooleanProperty validContentProperty() {
        return validContent;
    }

    private static boolean isValidLength(String text){
       // Allows up to one dash between neighbouring fields; with three fields of 4 characters, 12
       // to 14 characters count as a whole code.
       return text.length() >= totalLength && text.length() <= totalLength + fields.size() - 1;
    }

    private void distributeText(String sourceText) {
    	
        validContentProperty().set(false);

        if(sourceText.contains("-")){

            String[] parts = sourceText.split("-");

            // The dash form is used only when it splits into exactly one part per field; otherwise
            // nothing is changed.
            if(parts.length != fields.size())
                return;

            for(int i = 0; i < parts.length; i++){
                fields.get(i).replaceText(0, fields.get(i).getLength(), parts[i]);
                if(!fields.get(i).validContentProperty().get()){
                    // Once a part fails validation, every field up to and including the failing
                    // one is cleared.
                    for(int j = 0; j <= i; j++)
                        fields.get(j).setText("");
                    return;
                }
            }
        }
        //in case the whole code was copied (and pasted) without the dashes
        else {
            // Without dashes the length must equal the total exactly; with lengths 4,4,4 the text
            // "ABCDEFGHIJKL" is cut into ABCD, EFGH and IJKL.
            if (sourceText.length() == totalLength) {
                int pos = 0;
                
                for (int k = 0; k < fields.size(); k++) {
                    String part = sourceText.substring(pos, pos + fields.get(k).getMaxLength());
                    fields.get(k).replaceText(0, fields.get(k).getLength(), part);
                    pos += fields.get(k).getMaxLength();
                    if (!fields.get(k).validContentProperty().get()) {
                        for (int j = 0; j <= k; j++)
                            fields.get(j).setText("");
                        return;
                    }
                }
            }
        }
    }

    private void validateContent(){
        // The pattern is checked only when the field is full, and focus moves forward even when
        // the text does not match.
        if(getLength() == maxLength) {
            String pattern = getCustomNamePattern();
            validContentProperty().set(getText().matches(pattern));
            focusNext();
        }
        else
            validContentProperty().set(false);
    }

    private void focusNext(){
        if(fields.containsKey(index + 1)) {
            // runLater puts off the focus change until the current key or text event has been
            // handled.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    fields.get(index + 1).requestFocus();
                }
            });
        }
    }

    private void focusPrevious(){
        if(fields.containsKey(index - 1)) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    fields.get(index - 1).requestFocus();
                }
            });
        }
    }

}
