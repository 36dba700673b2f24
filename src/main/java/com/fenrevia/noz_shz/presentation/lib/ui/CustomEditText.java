/*
 * Adds nothing to AppCompatEditText; each of the three constructors only forwards to the parent.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field (login form, drawer search).
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when a default style attribute is supplied.
     */
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
