/*
 * Text view that, at the end of each constructor, switches to the bold style of whatever typeface
 * it has by then, including one set through XML attributes, since the superclass constructor
 * applies those before the style call.
 */
package com.quadaren.mobiledriver.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in bold.
 */
public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        super(context);
        // Keeps the current font family and changes only its style, so a font chosen elsewhere
        // stays.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
