/*
 * Maps each picker orientation to the ActivityInfo screen-orientation constant that
 * FilePickerBuilder stores for the picker activity.
 */
package com.quadaren.mobiledriver.custom.FilePicker.utils;

import android.content.pm.ActivityInfo;

/**
 * Screen orientation of the picker.
 */
public enum Orientation {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
