/*
 * Saves a bitmap as a PNG in shared Pictures storage on a background thread, shows a progress
 * dialog meanwhile, and reports where it was written to an ISavingFinishedListener. Only the first
 * bitmap passed to execute is used. On Android Q and later, it inserts a MediaStore row under
 * Pictures/ followed by the app name, with a UUID display name, writes the PNG bytes and returns
 * the content Uri as a string. On earlier versions, it draws a watermark in the bottom-right
 * corner, writes a timestamp-named file in the public Pictures folder, registers it through the
 * DATA column and returns the absolute path. onPreExecute shows the dialog, and onPostExecute
 * closes it and notifies the listener on success.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.backgroundtasks;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

/**
 * The input is a Bitmap and there is no progress type. The result is a content Uri string, a file
 * path, or null when saving fails.
 */
public class SaveFinalBitmapTask extends AsyncTask<Bitmap, Void, String> {
    /**
     * Pre-Q code reaches resources and the content resolver through this reference, while the Q
     * path uses the context field.
     */
    private final WeakReference<Context> mWeakReference;
    private final ProgressDialog mProgressDialog;
    private final ISavingFinishedListener mISavingFinishedListener;
    private Context context;

    public SaveFinalBitmapTask(Context context, ISavingFinishedListener listener) {
        this.context = context;
        mWeakReference = new WeakReference<>(context);
        mISavingFinishedListener = listener;
        // The dialog is built with the caller's context when the task is created, so onPreExecute
        // only has to show it.
        mProgressDialog = new ProgressDialog(mWeakReference.get());
        mProgressDialog.setMessage("Saving image...");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A task cancelled before it starts never shows the dialog.
        if (!isCancelled()) {
            mProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // A task cancelled before the work begins writes nothing and returns null.
        if (!isCancelled()) {

            // RELATIVE_PATH exists in MediaStore only from Android Q on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Environment.DIRECTORY_PICTURES is "Pictures", so the image appears under
                // Pictures/ followed by the app name in shared storage.
                String folderName = Environment.DIRECTORY_PICTURES + File.separator + context.getResources().getString(R.string.app_name);
                String displayName = generateName();

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, folderName);


                Bitmap bitmap = bitmaps[0];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();


                // Stays null if the MediaStore write throws, and onPostExecute then only closes
                // the dialog.
                String savedImage = null;
                try {
                    savedImage = writePictureToFile(contentValues, byteArray).toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return savedImage;
            } else {
                // Only this pre-Q branch adds the watermark before saving.
                Bitmap bitmapWithWaterMark = getBitmapWithWaterMark(bitmaps[0]);
                return saveImage(bitmapWithWaterMark);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String savedImage) {
        super.onPostExecute(savedImage);
        // The listener runs only on a non-null result from a task that was not cancelled. A failed
        // save only closes the dialog.
        if (savedImage == null) {
            mProgressDialog.dismiss();
        } else {
            if (!isCancelled()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mISavingFinishedListener != null) {
                    mISavingFinishedListener.onSavingFinished(savedImage);
                }
            }
        }
    }

    /**
     * The watermark is one third of the photo's width and keeps its own aspect ratio. It is drawn
     * flush with the bottom-right corner over a copy of the photo. For example, a 900x1200 photo
     * with a 300x100 watermark gives ratio 3, a 300x100 scaled mark, and placement at (600, 1100).
     */
    private Bitmap getBitmapWithWaterMark(Bitmap bitmap) {
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), bitmap.getConfig());
        Bitmap watermark =
                BitmapFactory.decodeResource(mWeakReference.get().getResources(), R.drawable.watermarkfront);
        float ratio = (float) watermark.getWidth() / (float) watermark.getHeight();
        int watermarkWidth = bitmap.getWidth() / 3;
        // The cast truncates, so the height is rounded down to a whole pixel.
        int watermarkHeight = (int) ((float) watermarkWidth / ratio);
        // Passing false turns off bilinear filtering, so the watermark is scaled with
        // nearest-neighbour sampling.
        Bitmap scaledWatermark = Bitmap.createScaledBitmap(watermark, watermarkWidth, watermarkHeight, false);

        Canvas canvas = new Canvas(out);
        // The photo is drawn first so that the watermark lands on top of it.
        canvas.drawBitmap(bitmap, 0, 0, null);
        float left = bitmap.getWidth() - scaledWatermark.getWidth();
        float top = bitmap.getHeight() - scaledWatermark.getHeight();
        canvas.drawBitmap(scaledWatermark, left, top, myPaint);
        return out;
    }


    private String saveImage(Bitmap finalBitmap) {
        File myDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), mWeakReference.get().getResources().getString(R.string.app_name));


        // mkdir creates only the last folder, so the public Pictures directory must already exist.
        // A false result skips saving.
        boolean isDirectoryCreated = myDir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdir();
        }
        if (isDirectoryCreated) {
            // Timestamp.toString yields yyyy-mm-dd hh:mm:ss.fffffffff, so the file name contains
            // spaces and colons.
            Timestamp timestamp = new Timestamp(new Date().getTime());

            File file = new File(myDir.getAbsolutePath() + File.separator + timestamp.toString() + ".png");

            try {
                // createNewFile returns false when the name is already taken, for example by two
                // saves in the same millisecond, and the second save then yields null.
                if (file.createNewFile()) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    // Try-with-resources closes the stream even if write throws, and the
                    // IOException is then handled by the catch below.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(byteArrayOutputStream.toByteArray());
                    }
                    /*
                     * Now we call a method to insert the new image in gallery
                     */
                    insertImageIntoGallery(file.getAbsolutePath());
                    // Returns the file path only after the file is written and registered with
                    // MediaStore.
                    return file.getAbsolutePath();
                } else {
                    // The dialog is dismissed here and again in onPostExecute, because the result
                    // is null.
                    mProgressDialog.dismiss();
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                /*
                 * We return null if something goes wrong
                 */
                return null;
            }
        } else {
            mProgressDialog.dismiss();
            return null;
        }
    }

    /**
     * A random UUID gives each Q save its own display name, for example a 36-character id followed
     * by ".png".
     */
    protected String generateName() {
        return UUID.randomUUID().toString() + ".png";
    }


    /**
     * Inserts the MediaStore row first, then writes the bytes through the stream opened on its
     * Uri. Any IOException deletes the row so that no empty entry remains, and then rethrows it to
     * doInBackground.
     */
    private Uri writePictureToFile(ContentValues contentValues, byte[] bytes) throws IOException {
        //get an instance of ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //insert the row and get the content Uri for that row(Where to save the information)
        Uri imageUri = null;
        try {
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            // ContentResolver.insert returns null when no row could be created.
            if (imageUri == null) {
                //throw an exception if not possible to insert this row our database
                throw new IOException("Failed to create new MediaStore record.");
            }

            try (OutputStream fos = contentResolver.openOutputStream(imageUri)) {
                // openOutputStream can return null, which is turned into an IOException so that
                // the cleanup below runs.
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                }

                fos.write(bytes);// saves to our output stream
            }
            //return the uri at which the image is finally saved
            return imageUri;
        } catch (IOException e) {
            //if create new row in database threw an Exception
            //delete that row if not possible to write to the file
            if (imageUri != null) {
                contentResolver.delete(imageUri, null, null);
            }
            //re-throw the exception
            throw e;
        }
    }

    // Method to insert the image in gallery
    private void insertImageIntoGallery(String filePath) {
        ContentValues values = new ContentValues();

        // DATE_TAKEN is stored in milliseconds, and the DATA column points the new row at the file
        // already written. The Uri returned by insert is not kept.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        mWeakReference.get().getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Receives the saved location: a content Uri string on Android Q and later, or an absolute
     * file path on earlier versions.
     */
    public interface ISavingFinishedListener {
        void onSavingFinished(String path);
    }
}
