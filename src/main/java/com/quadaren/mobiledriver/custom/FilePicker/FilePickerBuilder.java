/*
 * Fluent builder that stores the picker's settings in one Bundle under string keys. pickPhoto
 * copies that Bundle into the extras of an intent for FilePickerActivity and starts it for a
 * result. Each setter returns the same builder so calls can chain, and a setter called twice keeps
 * the last value. The caller receives the outcome in its onActivityResult under the request code
 * it passed.
 */
package com.quadaren.mobiledriver.custom.FilePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadaren.mobiledriver.custom.FilePicker.utils.Orientation;

import java.util.ArrayList;

/**
 * Collects the picker's settings and starts FilePickerActivity for a result. The picked paths come
 * back in the String list extra "SELECTED_PHOTOS".
 */
public class FilePickerBuilder {

    private final Bundle settings = new Bundle();

    public static FilePickerBuilder getInstance() {
        // Each call returns a new builder, so settings never carry over from one picker launch to
        // the next.
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        settings.putInt(FilePickerActivity.MAX_COUNT, maxCount);
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        settings.putStringArrayList(FilePickerActivity.SELECTED_PHOTOS, selectedFiles);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        settings.putInt(FilePickerActivity.THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        settings.putString(FilePickerActivity.TITLE, title);
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        settings.putBoolean("video_picker", enable);
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        settings.putBoolean("camera_support", enable);
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        settings.putBoolean(FilePickerActivity.SHOW_GIFS, show);
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        settings.putBoolean("folder_view", show);
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        settings.putBoolean("select_all", enable);
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        settings.putBoolean(FilePickerActivity.IMAGE_PICKER, enable);
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        settings.putInt("camera_placeholder", drawable);
        return this;
    }

    public FilePickerBuilder withOrientation(Orientation orientation) {
        // Stores the enum's ActivityInfo orientation constant, which the activity passes on to
        // setRequestedOrientation.
        settings.putInt(FilePickerActivity.ORIENTATION, orientation.value);
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        // putExtras copies the settings into the intent, so changing the builder afterwards does
        // not affect an intent already sent.
        intent.putExtras(settings);
        // The given activity's onActivityResult must handle requestCode; the paths arrive there
        // under SELECTED_PHOTOS when the result is RESULT_OK.
        context.startActivityForResult(intent, requestCode);
    }
}
