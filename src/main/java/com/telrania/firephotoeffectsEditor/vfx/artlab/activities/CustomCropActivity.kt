/*
 * Lets the user crop, mirror and rotate the bitmap held in the static CropBitmap, then passes the
 * cropped result on to FinalActivity. CropBitmap must be set before onCreate runs, because
 * onCreate writes it to a file through getUri and loads that file's URI into the CropIwaView. The
 * flip and rotate buttons replace CropBitmap with a transformed copy and reload the view. The
 * horizontal ratio list switches the overlay between free, original and fixed aspect ratios. The
 * forward button crops to a file, decodes it into FinalActivity.sharebitmap, and then either shows
 * a dialog or moves on directly, depending on the network.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.Addialogshare
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.CreateFile
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.PictilesUtils
import com.skydoves.elasticviews.ElasticImageView
import com.steelkiwi.cropiwa.AspectRatio
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class CustomCropActivity : AppCompatActivity() {

    private lateinit var mCropview: CropIwaView
    private lateinit var mRatioRecyclerView: RecyclerView
    private lateinit var mIvBack: ElasticImageView
    private lateinit var mIvForward: ElasticImageView
    private lateinit var mLlFlip: LinearLayout
    private lateinit var mLlRotateLeft: LinearLayout
    private lateinit var mLlRotateRight: LinearLayout
    internal var screenWidth = 0
    private var addialogshare: Addialogshare? = null
    /**
     * Icons for the ratio list. They are matched by index with mRatioArray and mRatioTitleArray,
     * all three holding 25 entries, because the adapter reads all three at the same position and
     * takes its item count from mRatioArray. Adding an entry to one array without the others would
     * throw an index exception or show mismatched rows.
     */
    private val mCropThumbArray = intArrayOf(
        R.drawable.ic_crop_black_24dp,
        R.drawable.ic_refresh_black_24dp,
        R.drawable.crop_3_2,
        R.drawable.crop_4_3,
        R.drawable.crop_5_3,
        R.drawable.crop_5_4,
        R.drawable.crop_6_4,
        R.drawable.crop_16_9,
        R.drawable.crop_9_16,
        R.drawable.crop_4_6,
        R.drawable.crop_4_5,
        R.drawable.crop_3_5,
        R.drawable.crop_3_4,
        R.drawable.crop_2_3,
        R.drawable.crop_profile,
        R.drawable.crop_facebook,
        R.drawable.crop_facebook,
        R.drawable.crop_twiter,
        R.drawable.crop_twiter,
        R.drawable.crop_instagram,
        R.drawable.crop_instagram,
        R.drawable.crop_pintrest,
        R.drawable.crop_snapchat,
        R.drawable.crop_linkdin,
        R.drawable.crop_youtube
    )
    //aspectRatioArray
    val mRatioArray = arrayOf(
        AspectRatio.IMG_SRC,
        AspectRatio.IMG_SRC,
        AspectRatio(3, 2), //3:2
        AspectRatio(4, 3), //4:3
        AspectRatio(5, 3), //5:3
        AspectRatio(5, 4), //5:4
        AspectRatio(6, 4), // 6:4
        AspectRatio(16, 9), //16:9
        AspectRatio(9, 16), //9:16
        AspectRatio(4, 6), //4:6
        AspectRatio(4, 5), //4:5
        AspectRatio(3, 5), //3:5
        AspectRatio(3, 4), //3:4
        AspectRatio(2, 3), //2:3
        AspectRatio(1, 1), //1:1 Profile pic
        AspectRatio(8, 3), //8:3 Facebook cover
        AspectRatio(19, 10), //19:10 Facebook post
        AspectRatio(1, 1), //1:1 Twitter background
        AspectRatio(16, 9), //16:9 Twitter post
        AspectRatio(9, 16), //9:16 Instagram story
        AspectRatio(4, 5), //4:5 Instagram post
        AspectRatio(2, 3), //2:3 Pinterest post
        AspectRatio(9, 16), //9:16 Snapchat post
        AspectRatio(19, 10), //19:10 Linkedin post
        AspectRatio(16, 9)
    )
    // aspect ratio Title Array
    val mRatioTitleArray = arrayOf(
        "Free",
        "Original",
        "3:2",
        "4:3",
        "5:3",
        "5:4",
        "6:4",
        "16:9",
        "9:16",
        "4:6",
        "4:5",
        "3:5",
        "3:4",
        "2:3",
        "Profile\npicture",
        "Facebook\nCover",
        "Facebook\nPost",
        "Twitter\nBackground",
        "Twitter\nPost",
        "Instagram\nStory",
        "Instagram\nPost",
        "PinInterest\nPost",
        "Snapchat\nPost",
        "Linkedin\nPost",
        "Youtube\nVideo"
    )
    /**
     * Starts at 1 (Original) to match the IMG_SRC ratio set in onCreate. The adapter uses it to
     * highlight the chosen row, and flip and rotate use it to turn dynamic crop back on only when
     * Free (index 0) is selected.
     */
    internal var selectedPosition: Int = 1

    companion object {
        /**
         * Shared static image that the activity edits. Reading it in onCreate throws if no caller
         * has assigned it. Flip and rotate swap in a new bitmap instead of changing the old one in
         * place.
         */
        lateinit var CropBitmap: Bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_custom_crop)
        // The screen width in pixels is stored so the adapter can size each ratio row to about a
        // quarter of the screen.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels

        setIds()
        // The view is given a file URI, not the bitmap itself. getUri writes CropBitmap as a JPEG
        // and returns null if writing fails.
        mCropview.setImageUri(getUri(CropBitmap))
        // Fixed crop with the image's own ratio, matching the initial selectedPosition of 1.
        mCropview.configureOverlay().setDynamicCrop(false).apply();
        mCropview.configureOverlay().setAspectRatio(AspectRatio.IMG_SRC).apply();
        mRatioRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRatioRecyclerView.adapter = RatioAdapter()
        addialogshare = Addialogshare(this)
        addialogshare!!.setCancelable(false)
        mIvBack.setOnClickListener {
            onBackPressed()
        }

        mIvForward.setOnClickListener {

            val mSaveLoadingIndicator = findViewById<LinearLayout>(R.id.saveLoadingIndicator)
            mSaveLoadingIndicator.visibility = View.VISIBLE
            // The crop result is not read here. It arrives in the listener set below, which
            // decodes the saved file, hands the bitmap to FinalActivity through its static field,
            // hides the loading indicator and continues through showad.
            var mImageUri: Uri = Uri.fromFile(CreateFile.createFile("CropPic.jpg"))
            mCropview.crop(
                CropIwaSaveConfig.Builder(mImageUri)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setQuality(100)
                    .build()
            )
            mCropview.setCropSaveCompleteListener { bitmapUri ->
                mImageUri = bitmapUri
                Log.i("uriuriuri", " +" + mImageUri)
                val bitmap = decodeUriToBitmap(mImageUri)

                FinalActivity.sharebitmap = bitmap
                mSaveLoadingIndicator.visibility = View.GONE
                showad()
            }
        }

        // postScale(-1, 1) about the centre mirrors the image horizontally. For a 400x300 bitmap
        // the pivot is (200, 150), so x=0 maps to x=400 and x=400 maps to x=0. The size stays the
        // same.
        mLlFlip.setOnClickListener {
            val matrix = Matrix()
            matrix.postScale(
                -1f,
                1f,
                CropBitmap.width / 2f,
                CropBitmap.height / 2f
            )
            CropBitmap = Bitmap.createBitmap(
                CropBitmap,
                0,
                0,
                CropBitmap.width,
                CropBitmap.height,
                matrix,
                true
            )
            // After reloading, dynamic crop is set again from selectedPosition, so it is on only
            // while Free is the active choice.
            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply();
        }

        mLlRotateLeft.setOnClickListener {
            val matrix = Matrix()
            // A -90 degree turn swaps width and height, so 400x300 becomes 300x400. createBitmap
            // places the rotated result at the origin of the new bitmap.
            matrix.postRotate(-90F)
            CropBitmap = Bitmap.createBitmap(
                CropBitmap,
                0,
                0,
                CropBitmap.width,
                CropBitmap.height,
                matrix,
                true
            )
            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply();
        }

        mLlRotateRight.setOnClickListener {
            val matrix = Matrix()
            // The same as rotate left, turning 90 degrees clockwise instead.
            matrix.postRotate(90F)
            CropBitmap = Bitmap.createBitmap(
                CropBitmap,
                0,
                0,
                CropBitmap.width,
                CropBitmap.height,
                matrix,
                true
            )
            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply();
        }
    }

    /**
     * The dismiss listener is attached before show, so closing the ad dialog opens FinalActivity
     * and finishes this screen. With no network the dialog is skipped and the same navigation
     * happens at once, so both paths end in FinalActivity.
     */
    fun showad(){
        addialogshare!!.setOnDismissListener {
            val intent= Intent(this,FinalActivity::class.java)
            startActivity(intent)
            finish()
        }
        if (PictilesUtils.isNetworkAvailable(this@CustomCropActivity)){
            addialogshare!!.show()
        }else
        {
            val intent= Intent(this,FinalActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun setIds() {
        mCropview = findViewById(R.id.crop_view)
        mRatioRecyclerView = findViewById(R.id.ratio_recycler)
        mIvBack = findViewById(R.id.iv_back)
        mIvForward = findViewById(R.id.iv_forward)
        mLlFlip = findViewById(R.id.ll_flip)
        mLlRotateLeft = findViewById(R.id.ll_rotate_left)
        mLlRotateRight = findViewById(R.id.ll_rotate_right)
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into the file CreateFile returns for
     * "CropBitmap", and returns its file URI. Any exception is printed and turned into a null
     * result, which callers pass straight to setImageUri.
     */
    private fun getUri(myImage: Bitmap): Uri? {
        val root = Environment.getExternalStorageDirectory().toString()
        val appname = getString(R.string.app_name)
        try {
            val file = CreateFile.createFile("CropBitmap")
            val outputStream = FileOutputStream(file)
            val bufferedStream = BufferedOutputStream(outputStream)
            myImage.compress(Bitmap.CompressFormat.JPEG, 100, bufferedStream)
            bufferedStream.flush()
            bufferedStream.close()

            return Uri.fromFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The stream opened from the content resolver is closed by use once decoding finishes.
     */
    private fun decodeUriToBitmap(sendUri: Uri): Bitmap {
        return contentResolver.openInputStream(sendUri).use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Back never leaves right away. It opens a confirmation that cannot be dismissed by tapping
     * outside: Yes finishes the activity and No only closes the dialog.
     */
    override fun onBackPressed() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(ContextThemeWrapper(this,R.style.AlertDialogCustom))

        builder.setTitle("Exit")

        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes"
            ) { dialog, id -> finish() }
            .setNegativeButton("No") { dialog, id -> dialog.cancel() }
            .create()
        builder.show()
    }
    /**
     * Binds one row per aspect-ratio entry, with an icon and a title, and applies the chosen ratio
     * to the crop overlay when the icon is tapped.
     */
    private inner class RatioAdapter : RecyclerView.Adapter<RatioAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = layoutInflater.inflate(R.layout.ratio_row_layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Each row is a quarter of the screen minus 20 px. On a 1080 px screen that is 1080 /
            // 4 - 20 = 250 px, so about four rows are visible at a time.
            params.width = screenWidth / 4 - 20
            holder.rowlinearlayout.layoutParams = params

            holder.mRatioIcon.setImageResource(mCropThumbArray[holder.adapterPosition])
            holder.mRatioText.text = mRatioTitleArray[holder.adapterPosition]
            // adapterPosition is checked because it is -1 when the holder is no longer bound. A
            // tap reloads the image from CropBitmap, then turns on dynamic crop for Free (index 0)
            // or locks the overlay to mRatioArray at that index. It then stores the selection and
            // rebinds every row so the highlight moves.
            holder.mRatioIcon.setOnClickListener {
                if (holder.adapterPosition >= 0) {
                    mCropview.setImageUri(getUri(CropBitmap))
                    if (holder.adapterPosition == 0) {
                        mCropview.configureOverlay().setDynamicCrop(true).apply();
                    } else {
                        mCropview.configureOverlay()
                            .setDynamicCrop(false)
                            .setAspectRatio(mRatioArray[holder.adapterPosition])
                            .apply();
                    }
                    selectedPosition = holder.adapterPosition
                    notifyDataSetChanged()

                }
            }

            // Only the selected row is tinted with selected_color. All other rows are reset to
            // grey1, because recycled holders keep the colours from their last binding.
            if (selectedPosition == position) {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.selected_color));
                holder.mRatioIcon.setColorFilter(MyApplication.getInstance().resources.getColor(R.color.selected_color));
            } else {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.grey1));
                holder.mRatioIcon.setColorFilter(MyApplication.getInstance().resources.getColor(R.color.grey1));
            }
        }

        /**
         * The item count comes from mRatioArray, so the icon and title arrays must be at least
         * this long.
         */
        override fun getItemCount(): Int {
            return mRatioArray.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val mRatioIcon: ElasticImageView = itemView.findViewById(R.id.ratio_icon)
            internal val mRatioText: Button = itemView.findViewById(R.id.ratio_text)
            internal val rowlinearlayout: LinearLayout = itemView.findViewById(R.id.rowlinearlayout)
        }
    }
}
