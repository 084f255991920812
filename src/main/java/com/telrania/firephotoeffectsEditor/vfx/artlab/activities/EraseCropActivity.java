package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushTouchListener;

/**
 * Sticker eraser. The caller hands the sticker in with bitmapinformation and starts this for
 * result; rubbed pixels become transparent. Done puts the erased copy in finalbitmap and finishes
 * with RESULT_OK and the caller's "isStickerMode" extra; back cancels and leaves finalbitmap alone.
 */
public class EraseCropActivity extends AppCompatActivity {
    public static Bitmap finalbitmap;
    private static Bitmap sSource;
    private Bitmap mErased;

    public static void bitmapinformation(Bitmap bitmap) {
        sSource = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);
        // Erasing works on a mutable copy, so the caller's sticker is untouched until Done.
        mErased = sSource.copy(Bitmap.Config.ARGB_8888, true);
        ImageView image = findViewById(R.id.erase_image);
        image.setImageBitmap(mErased);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        image.setOnTouchListener(new BrushTouchListener(mErased, paint,
                30 * getResources().getDisplayMetrics().density));
        findViewById(R.id.erase_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.erase_done).setOnClickListener(v -> {
            finalbitmap = mErased;
            setResult(RESULT_OK, new Intent().putExtra("isStickerMode",
                    getIntent().getBooleanExtra("isStickerMode", false)));
            finish();
        });
    }
}
