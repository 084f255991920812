/*
 * Obtains one source photo, either from the camera or from a single-image gallery picker, and
 * opens an editing screen with it. onCreate requests storage and camera permissions and opens the
 * picker at once if they are already granted. The camera and gallery buttons set mCamMode so that
 * onRequestPermissionsResult can resume the chosen action. Both sources store the image path under
 * the TEMPIMAGEPATH key through Utils. onActivityResult reads that path back, passes it with the
 * screen width to ResizeImage, keeps the bitmap in sBitmapResult and starts FreeCropActivity or
 * SpiralActivity depending on FrameActivity.FRAMEMODE.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views.SpiralActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.ImageFileFilter
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.ResizeImage
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.Utils
import com.esafirm.imagepicker.features.ImagePicker

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PreviewActivity : AppCompatActivity() {
    private lateinit var resizeImage: ResizeImage
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Pixel width of the default display, read in onCreate and passed to ResizeImage.getBitmap
     * when the chosen image is loaded.
     */
    private var mScreenWidth: Int = 0
    private lateinit var ivCamera: ImageView
    private lateinit var ivGallery: ImageView
    private lateinit var buttonPulseAnimation: Animation
    private var frameData: FrameData? = null
    /**
     * Absolute path of the latest camera output file; set when the file is created and reloaded
     * from TEMPIMAGEPATH after an OK result with request code 1.
     */
    private var mCameraPath: String? = null
    /**
     * True after a camera tap and false after a gallery tap; it picks which action resumes once
     * permissions are granted. It starts false, so the request made from onCreate resumes the
     * gallery.
     */
    private var mCamMode: Boolean = false
    private lateinit var mLlAdContainer: LinearLayout


    /**
     * Returns false when there is no active network, and true only when the active network reports
     * itself connected.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_prview)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mScreenWidth = metrics.widthPixels

        ivCamera = findViewById(R.id.camera_button)
        ivGallery = findViewById(R.id.gallery_button)
        resizeImage = ResizeImage(this)
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        updateAnim()
        mLlAdContainer = findViewById(R.id.banner_ad_container_preview)

        // With every permission already granted, the picker opens immediately. Otherwise
        // onRequestPermissionsResult opens it after the grant.
        if (!hasPermissions(this, *mPermissions)) {
            ActivityCompat.requestPermissions(this, mPermissions, 1)
        } else {
            previewGallery()
        }

        ivCamera.setOnClickListener {
            mCamMode = true
            if (!hasPermissions(this, *mPermissions)) {
                ActivityCompat.requestPermissions(this, mPermissions, 1)
            } else {
                dispatchTakePictureIntent()
            }
        }

        ivGallery.setOnClickListener {
            mCamMode = false
            if (!hasPermissions(this, *mPermissions)) {
                ActivityCompat.requestPermissions(this, mPermissions, 1)
            } else {
                previewGallery()
            }
        }
    }

    /**
     * All three must be granted before either the camera or the picker is started.
     */
    private var mPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context, it returns true without checking, because those permissions are granted at install
     * time there. An empty list also returns true.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * requestCode and grantResults are ignored, and all three permissions are checked again. If
     * any is still denied nothing happens, and the user must tap a button to be asked again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *mPermissions)) {
            if (mCamMode) {
                dispatchTakePictureIntent()
            } else {
                previewGallery()
            }

        }
    }

    /**
     * Folder mode, single selection, with no camera tile inside the picker. The picked image comes
     * back through onActivityResult, where ImagePicker.shouldHandle recognises it.
     */
    private fun previewGallery() {
        ImagePicker.create(this)
            .showCamera(false)
            .folderMode(true)
            .theme(R.style.AppTheme)
            .single()
            .start()
    }

    /**
     * Does nothing when no installed app handles image capture, or when creating the output file
     * throws IOException.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {

            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared with that authority.
                // Otherwise getUriForFile throws instead of returning a content URI the camera app
                // can write to.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.telrania.firephotoeffectsEditor.vfx.artlab.provider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, 1)
            }
        }
    }


    /**
     * The name follows the pattern JPEG_ plus the yyyyMMdd_HHmmss timestamp plus an underscore.
     * createTempFile adds a random part before ".jpg", so two captures in the same second still
     * get distinct files.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )

        mCameraPath = image.absolutePath
        // The result handler reads the path back from this stored value rather than from the
        // camera's result Intent.
        Utils.saveData(this, "TEMPIMAGEPATH", image.absolutePath)
        return image
    }


    /**
     * One Animation object is started on both buttons, so they pulse in step.
     */
    private fun updateAnim() {
        buttonPulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale)
        ivCamera.startAnimation(buttonPulseAnimation)
        ivGallery.startAnimation(buttonPulseAnimation)
    }

    /**
     * Both the camera result and the ImagePicker result arrive here; on an OK result, whichever
     * path was last stored under TEMPIMAGEPATH is the one loaded below.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Request code 1 is the camera request made in dispatchTakePictureIntent.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                if (Utils.loadData(this, "TEMPIMAGEPATH") != null) {
                    mCameraPath = Utils.loadData(this, "TEMPIMAGEPATH")
                }
            }

            // True only for the picker's own results. The picked path then replaces any camera
            // path stored earlier.
            val shouldHandle = ImagePicker.shouldHandle(requestCode, resultCode, data)
            if(shouldHandle) {
                try {
                    val images = ImagePicker.getImages(data)
                    // A null list throws here, and so does an empty one. The catch below then
                    // finishes the activity.
                    val path = images!![0].path
                    Utils.saveData(this, "TEMPIMAGEPATH", path)

                    var file = File(path)

                    // For a file the filter rejects, a toast is shown and the method returns with
                    // this screen still open.
                    if (!ImageFileFilter(file).accept(File(path))) {
                        Toast.makeText(
                            this,
                            "Please Select Only Supported Images",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                } catch (e: Exception) {
                    try {
                        finish()
                        Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        finish()
                        Toast.makeText(
                            this,
                            "Please Select Image Again ${e.localizedMessage}",
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                    return
                }
            }

            // A cancelled camera or picker loads nothing: the stored path is then empty or stale.
            if(resultCode == Activity.RESULT_OK && Utils.loadData(this, "TEMPIMAGEPATH") != null){
                // The bitmap goes into the companion field instead of the Intent, and the next
                // screen is started without extras.
                sBitmapResult = resizeImage.getBitmap(Utils.loadData(this, "TEMPIMAGEPATH"), mScreenWidth)
                // A FRAMEMODE of 1 sends this one image to FreeCropActivity and resets the flag to
                // 0. Later picks go to SpiralActivity unless the flag is set again.
                if(FrameActivity.FRAMEMODE == 1){
                    startActivity(Intent(this, FreeCropActivity::class.java))
                    FrameActivity.FRAMEMODE = 0
                } else
                    startActivity(Intent(this, SpiralActivity::class.java))
                // Finishing removes this screen from the back stack. The slide transition applies
                // to the switch just started.
                finish()
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else{
                Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            finish()
            Toast.makeText(this, "Please Select Image Again ${e.localizedMessage}", Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * super is not called, so back never closes the screen directly; only the Yes button in the
     * dialog does. The dialog is not cancelable, so neither back nor an outside tap dismisses it.
     */
    override fun onBackPressed() {
        val context = this
        val builder = AlertDialog.Builder(context)
        // Inflating against the content root with attachToRoot false gives the view proper layout
        // params without adding it to the screen.
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_custom, viewGroup, false)

        builder.setView(dialogView)
        val yesBtn = dialogView.findViewById<CardView>(R.id.cv_yes)

        val noBtn = dialogView.findViewById<CardView>(R.id.cv_no)

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        // With a transparent window background, only the inflated layout's own background shows
        // around the buttons.
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()
        yesBtn.setOnClickListener {
            finish()
            alertDialog.cancel()
        }

        noBtn.setOnClickListener { alertDialog.cancel() }
    }

    companion object {
        const val TAG = "StartActivity"
        /**
         * A static field that outlives this activity's finish. It holds the last loaded bitmap
         * until a later pick overwrites it.
         */
        var sBitmapResult: Bitmap? = null
    }
}
