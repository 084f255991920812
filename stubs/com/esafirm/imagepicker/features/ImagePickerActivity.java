/* Stand-in for esafirm's image picker: its screen, a grid of the device's images from MediaStore. */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Newest images first. The grid first shows one cell per folder (its newest image and name); Back
 * from a folder returns to the folders. A tap on an image returns its file path;
 * Back from the top returns RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {
    /**
     * This screen shows no toolbar and asks for no storage permission, unlike the library's picker
     * screen, which does both. It relies on the app already holding read access to MediaStore
     * images.
     */
    private static final int COLUMNS = 3;
    private final Map<String, List<String>> folders = new LinkedHashMap<>();
    private GridView grid;
    private boolean showingImagesOfFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(ImagePicker.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        loadImages();
        grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        setContentView(grid);
        showFolders();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String folder = cursor.getString(1) == null ? "" : cursor.getString(1);
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<>());
                }
                folders.get(folder).add(path);
            }
        }
    }

    private void showFolders() {
        showingImagesOfFolder = false;
        List<String> covers = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
            covers.add(folder.getValue().get(0));
            labels.add(folder.getKey() + " (" + folder.getValue().size() + ")");
        }
        List<String> names = new ArrayList<>(folders.keySet());
        show(covers, labels);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            showingImagesOfFolder = true;
            showImages(folders.get(names.get(position)));
        });
    }

    private void showImages(List<String> images) {
        show(images, null);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_PATHS,
                    new ArrayList<>(Collections.singletonList(images.get(position)))));
            finish();
        });
    }

    /** A square cell per image path, with the label under it when labels is not null. */
    private void show(List<String> images, List<String> labels) {
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(ImagePickerActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    cell.addView(new ImageView(ImagePickerActivity.this));
                    TextView label = new TextView(ImagePickerActivity.this);
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(0x99000000);
                    label.setGravity(Gravity.CENTER);
                    cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                Picasso.get().load(new File(images.get(position))).resize(size, size).centerCrop()
                        .into((ImageView) cell.getChildAt(0));
                TextView label = (TextView) cell.getChildAt(1);
                label.setVisibility(labels == null ? View.GONE : View.VISIBLE);
                label.setText(labels == null ? "" : labels.get(position));
                return cell;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (showingImagesOfFolder) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }
}
