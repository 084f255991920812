/*
 * Lets the user crop the image left in PreviewActivity.sBitmapResult, with preset aspect ratios, a
 * free mode, a horizontal flip and 90-degree rotations, then passes the result on to
 * FramePowerActivity. The companion CropBitmap holds the working bitmap. Each flip or rotate
 * replaces it, writes it to a file through getUri and reloads that file into the CropIwaView.
 * Three parallel arrays, indexed by list position, feed RatioAdapter, and selectedPosition ties
 * the highlighted row to the overlay mode. The forward button saves the crop, decodes it into
 * FinalActivity.sharebitmap and only then navigates.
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
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.CreateFile
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.skydoves.elasticviews.ElasticImageView
import com.steelkiwi.cropiwa.AspectRatio
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class FreeCropActivity : AppCompatActivity() {
    private lateinit var mCropview: CropIwaView
    private lateinit var mRatioRecyclerView: RecyclerView
    private lateinit var mIvBack: ElasticImageView
    private lateinit var mIvForward: ElasticImageView
    /**
     * Filled from the display metrics in onCreate and used only to size ratio rows, for example
     * 1080 px gives 1080 / 4 - 20 = 250 px per row.
     */
    internal var screenWidth: Int = 0
    private lateinit var mLlFlip: LinearLayout
    private lateinit var mLlRotateLeft: LinearLayout
    private lateinit var mLlRotateRight: LinearLayout

    /**
     * Thumbnails by position, parallel to mRatioArray and mRatioTitleArray. All three hold 25
     * entries, and getItemCount takes its size from mRatioArray, so adding a preset means adding
     * to all three at the same index.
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

    /**
     * Index 0 ("Free") is never applied as a ratio, because position 0 turns on dynamic crop
     * instead. Index 1 keeps the source image's proportions, and position 7, for example, yields
     * AspectRatio(16, 9) titled "16:9".
     */
    val mRatioArray = arrayOf(
        AspectRatio.IMG_SRC,
        AspectRatio.IMG_SRC,
        AspectRatio(3, 2),
        AspectRatio(4, 3),
        AspectRatio(5, 3),
        AspectRatio(5, 4),
        AspectRatio(6, 4),
        AspectRatio(16, 9),
        AspectRatio(9, 16),
        AspectRatio(4, 6),
        AspectRatio(4, 5),
        AspectRatio(3, 5),
        AspectRatio(3, 4),
        AspectRatio(2, 3),
        AspectRatio(1, 1),
        AspectRatio(8, 3),
        AspectRatio(19, 10),
        AspectRatio(1, 1),
        AspectRatio(16, 9),
        AspectRatio(9, 16),
        AspectRatio(4, 5),
        AspectRatio(2, 3),
        AspectRatio(9, 16),
        AspectRatio(19, 10),
        AspectRatio(16, 9)
    )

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
     * Starts at 1 ("Original") to match the IMG_SRC overlay set in onCreate; the value 0 means
     * free crop and is read after every flip or rotate.
     */
    internal var selectedPosition = 1

    companion object {
        /**
         * Lives in the companion, so it outlasts this activity instance; reading it before
         * onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var CropBitmap: Bitmap //the image currently being cropped
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The platform requires window features to be requested before setContentView, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_custom_crop)

        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        screenWidth = displaymetrics.widthPixels
        // The view fields are lateinit, so this must run before anything below touches them.
        setIds()
        // The !! throws NullPointerException if the preview screen left no bitmap.
        CropBitmap = PreviewActivity.sBitmapResult!!//get the image from the preview screen
        mCropview.setImageUri(getUri(CropBitmap))//show that image in the crop view

        // The initial state is fixed proportions equal to the source image, matching
        // selectedPosition = 1.
        mCropview.configureOverlay().setDynamicCrop(false).apply()
        mCropview.configureOverlay().setAspectRatio(AspectRatio.IMG_SRC).apply()
        mRatioRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRatioRecyclerView.adapter = RatioAdapter()

        mIvBack.setOnClickListener {
            onBackPressed()
        }
        // Shows the loading indicator and asks CropIwa to write the selected region as PNG at
        // quality 100 to a file Uri.
        mIvForward.setOnClickListener {


            val saveLoadingIndicator = findViewById<LinearLayout>(R.id.saveLoadingIndicator)
            saveLoadingIndicator.visibility = View.VISIBLE
            var imageUri: Uri = Uri.fromFile(CreateFile.createFile("CropPic.jpg"))
            mCropview.crop(
                CropIwaSaveConfig.Builder(imageUri)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setQuality(100)
                    .build()
            )

            // The library reports the saved Uri here; the file is decoded into
            // FinalActivity.sharebitmap before the indicator is hidden and the next screen opens.
            mCropview.setCropSaveCompleteListener { bitmapUri ->
                imageUri = bitmapUri
                Log.i("uriuriuri", " +$imageUri")
                val bitmap = decodeUriToBitmap(imageUri)
                FinalActivity.sharebitmap = bitmap

                saveLoadingIndicator.visibility = View.GONE

                showad()
            }
        }

        mLlFlip.setOnClickListener {
            val matrix = Matrix()
            // Scaling x by -1 about the centre mirrors horizontally; with width 800 the pivot is
            // 400, so a pixel at x = 100 lands at x = 700.
            matrix.postScale(-1f, 1f, CropBitmap.width / 2f, CropBitmap.height / 2f)

            // recreate the new Bitmap and set it back to the crop view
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
            // After reloading, dynamic crop is on again only if "Free" is selected.
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply()
        }
        mLlRotateLeft.setOnClickListener {
            val matrix = Matrix()
            // Bitmap.createBitmap fits the rotated result into new bounds, so an 800x600 image
            // becomes 600x800.
            matrix.postRotate(-90F)

            // recreate the new Bitmap and set it back to the crop view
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
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply()
        }
        // Same as rotate left, but turned clockwise.
        mLlRotateRight.setOnClickListener {
            val matrix = Matrix()
            matrix.postRotate(90F)

            // recreate the new Bitmap and set it back to the crop view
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
            mCropview.configureOverlay().setDynamicCrop(selectedPosition == 0).apply()
        }
    }


    /**
     * Finishing after startActivity keeps Back on the next screen from returning to the crop
     * screen.
     */
    fun showad() {

        val intent = Intent(this, FramePowerActivity::class.java)
        startActivity(intent)
        finish()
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
     * Compresses the bitmap as JPEG at quality 100 into a file named "CropBitmap" from CreateFile
     * and returns its file Uri. On any exception it prints the stack trace and returns null, which
     * callers pass straight to setImageUri.
     */
    private fun getUri(myImage: Bitmap): Uri? {

        val baseDir = Environment.getExternalStorageDirectory().toString()
        val fileName = this.getString(R.string.app_name)
        try {
            val file = CreateFile.createFile("CropBitmap")
            val outputStream = FileOutputStream(file)
            val bos = BufferedOutputStream(outputStream)
            myImage.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            return Uri.fromFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * use closes the stream after BitmapFactory has read the whole image.
     */
    private fun decodeUriToBitmap(sendUri: Uri): Bitmap {
        return contentResolver.openInputStream(sendUri).use { BitmapFactory.decodeStream(it) }
    }


    /**
     * Also reached from the back arrow. The dialog is not cancelable, so only Yes, which finishes
     * the activity, or No can dismiss it.
     */
    override fun onBackPressed() {
        val alertBuilder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))
        alertBuilder.setTitle("Exit")
        alertBuilder.setIcon(R.mipmap.ic_launcher)
        alertBuilder.setMessage("Do you really want to exit?").setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> finish() }
            .setNegativeButton("No") { dialog, which -> // If user click no
                // then dialog box is canceled.
                dialog.cancel()
            }.create()
        alertBuilder.show()
    }


    /**
     * One row per preset. A tap reloads the working bitmap, applies that row's mode and moves the
     * highlight.
     */
    private inner class RatioAdapter : RecyclerView.Adapter<RatioAdapter.ViewHolder>() {


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val mRatioIcon: ElasticImageView = itemView.findViewById(R.id.ratio_icon)
            internal val mRatioText: Button = itemView.findViewById(R.id.ratio_text)
            internal val rowlinearlayout: LinearLayout = itemView.findViewById(R.id.rowlinearlayout)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = layoutInflater.inflate(R.layout.ratio_row_layout, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Sizes each row to a quarter of the screen width minus 20 px, so about four rows show
            // at once.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                screenWidth / 4 - 20,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            holder.rowlinearlayout.layoutParams = params
            holder.mRatioIcon.setImageResource(mCropThumbArray[holder.adapterPosition])
            holder.mRatioText.text = mRatioTitleArray[holder.adapterPosition]
            holder.mRatioIcon.setOnClickListener {
                // adapterPosition is -1 (NO_POSITION) while a holder is detached or pending
                // layout; the guard stops that value from indexing the arrays.
                if (holder.adapterPosition >= 0) {
                    // Rewrites CropBitmap to file and reloads it, so the new overlay applies to
                    // the current flipped or rotated image.
                    mCropview.setImageUri(getUri(CropBitmap))
                    if (holder.adapterPosition == 0) {
                        mCropview.configureOverlay().setDynamicCrop(true).apply()
                    } else {
                        mCropview.configureOverlay().setDynamicCrop(false)
                            .setAspectRatio(mRatioArray[holder.adapterPosition]).apply()
                    }
                    selectedPosition = holder.adapterPosition
                    // Rebinding every row clears the old highlight and colours the new one, since
                    // each row's colour comes only from selectedPosition.
                    notifyDataSetChanged()
                }
            }


            // Colours are set in both branches because recycled holders may still carry the
            // previous row's colour filter.
            if (selectedPosition == position) {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.selected_color))
                holder.mRatioIcon.setColorFilter(
                    MyApplication.getInstance().resources.getColor(
                        R.color.selected_color
                    )
                )
            } else {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.grey1))
                holder.mRatioIcon.setColorFilter(
                    MyApplication.getInstance().resources.getColor(
                        R.color.grey1
                    )
                )
            }
        }

        /**
         * The count comes from mRatioArray alone; the thumbnail and title arrays must be at least
         * this long.
         */
        override fun getItemCount(): Int {
            return mRatioArray.size
        }
    }
}
