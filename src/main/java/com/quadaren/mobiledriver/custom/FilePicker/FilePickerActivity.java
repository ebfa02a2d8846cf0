/*
 * Activity that scans external storage recursively for image files, shows their paths sorted in a
 * plain list, and lets the user toggle paths by tapping them. Its settings arrive as intent extras
 * under the same keys FilePickerBuilder writes. Once the selection reaches the maximum count, the
 * selected paths are returned with RESULT_OK and the activity finishes.
 */
package com.quadaren.mobiledriver.custom.FilePicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the images on the device's storage; tapping one returns its path (up to the maximum
 * count) in the "SELECTED_PHOTOS" extra.
 */
public class FilePickerActivity extends AppCompatActivity {

    static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String MAX_COUNT = "max_count";
    static final String THEME = "theme";
    static final String TITLE = "title";
    static final String SHOW_GIFS = "show_gifs";
    static final String IMAGE_PICKER = "image_picker";
    static final String ORIENTATION = "orientation";

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(THEME)) {
            // The theme must be set before super.onCreate so that the window and views are built
            // with it.
            setTheme(extras.getInt(THEME));
        }
        super.onCreate(savedInstanceState);
        // With no ORIENTATION extra, getInt gives 0, and that value is applied as it is.
        setRequestedOrientation(extras.getInt(ORIENTATION));
        setTitle(extras.getString(TITLE));
        // Scanning is on unless the extra is present and false; when it is off, the list stays
        // empty.
        if (extras.getBoolean(IMAGE_PICKER, true)) {
            findImages(Environment.getExternalStorageDirectory(), extras.getBoolean(SHOW_GIFS));
        }
        Collections.sort(images);
        // Defaults to 1, so a single tap returns the result at once.
        final int maxCount = extras.getInt(MAX_COUNT, 1);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            // remove returns true when the path was already selected, so a second tap on it
            // deselects; otherwise the path is added. For example, with maxCount 3, taps on A, B,
            // A, C leave [B, C] and the activity stays open.
            if (!selected.remove(path)) {
                selected.add(path);
            }
            if (selected.size() >= maxCount) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_PHOTOS, selected));
                finish();
            }
        });
        setContentView(list);
    }

    private void findImages(File dir, boolean gifs) {
        File[] files = dir.listFiles();
        // listFiles gives null for directories that cannot be read, and those are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercasing with Locale.ROOT makes names such as PHOTO.JPG match and avoids
            // locale-specific case rules.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findImages(file, gifs);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || (gifs && name.endsWith(".gif"))) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
