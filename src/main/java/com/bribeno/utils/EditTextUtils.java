package com.bribeno.utils;

import android.widget.EditText;

/** Shared look of the V2 input fields: the cursor is drawn in the field's text colour. */
public class EditTextUtils {
    public static void configure(EditText editText) {
        // This method exists only from API 29 (Android 10) on.
        editText.setTextCursorDrawable(null);
    }
}
