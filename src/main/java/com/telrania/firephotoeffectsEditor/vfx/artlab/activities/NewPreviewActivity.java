package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.esafirm.imagepicker.features.ImagePicker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.ResizeImage;

/**
 * A new photo for the frame editor: picks one image, decodes it scaled to the screen width into
 * SuperPowerActivity.setImageBitmap and hands over to NewCropActivity, which crops it and puts it
 * in FramePowerActivity. Cancelling the pick finishes this screen.
 */
public class NewPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_preview);
        if (savedInstanceState == null) {
            ImagePicker.create(this).showCamera(false).folderMode(true).theme(R.style.AppTheme).single().start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            String path = ImagePicker.getImages(data).get(0).getPath();
            SuperPowerActivity.setImageBitmap = new ResizeImage(this)
                    .getBitmap(path, getResources().getDisplayMetrics().widthPixels);
            startActivity(new Intent(this, NewCropActivity.class));
        }
        finish();
    }
}
