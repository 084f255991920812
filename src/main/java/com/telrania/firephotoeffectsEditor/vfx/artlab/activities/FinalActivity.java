package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.backgroundtasks.SaveFinalBitmapTask;

/**
 * Where an edit ends. Shows sharebitmap, saves it to the gallery, and once it is saved offers the
 * saved picture to other apps.
 */
public class FinalActivity extends AppCompatActivity {
    /** The finished picture; set by the editing screen before it starts this one. */
    public static Bitmap sharebitmap;
    private Uri mSavedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(sharebitmap);
        findViewById(R.id.final_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.final_save).setOnClickListener(v ->
                new SaveFinalBitmapTask(this, path -> {
                    mSavedUri = toContentUri(path);
                    findViewById(R.id.final_share).setEnabled(mSavedUri != null);
                    Toast.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
                }).execute(sharebitmap));
        findViewById(R.id.final_share).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, mSavedUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share via"));
        });
    }

    /**
     * The task gives a content Uri (Android Q on) or a file path it has added to the gallery;
     * a path is looked up there, since other apps can't be handed a file Uri.
     */
    private Uri toContentUri(String saved) {
        if (saved.startsWith("content:")) {
            return Uri.parse(saved);
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{saved}, null)) {
            return c != null && c.moveToFirst() ? ContentUris.withAppendedId(images, c.getLong(0)) : null;
        }
    }
}
