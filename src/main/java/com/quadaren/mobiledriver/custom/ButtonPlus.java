/*
 * AppCompatButton subclass that adds no behaviour: its three constructors pass their arguments
 * straight to the superclass, so it can be made in code or inflated from layouts.
 */
package com.quadaren.mobiledriver.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the app's forms.
 */
public class ButtonPlus extends AppCompatButton {

    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
