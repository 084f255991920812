/*
 * Lets the user crop, mirror and rotate the bitmap taken from SuperPowerActivity.setImageBitmap,
 * then puts the cropped result back there and finishes. The bitmap is held in the shared
 * CropBitmap; each flip or rotation replaces it with a new bitmap and reloads the CropIwaView
 * through a temporary file Uri from getUri. A horizontal list built from three parallel 25-entry
 * arrays offers the ratio choices, and selectedPosition records which one is highlighted and
 * whether free (dynamic) cropping is on. The forward button crops to a file, and the save listener
 * decodes that file, refreshes FramePowerActivity and closes the screen.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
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
import com.skydoves.elasticviews.ElasticImageView
import com.steelkiwi.cropiwa.AspectRatio
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig

import java.io.BufferedOutputStream
import java.io.FileOutputStream

class NewCropActivity : AppCompatActivity() {

    private lateinit var mRatioRecyclerView: RecyclerView
    private lateinit var mCropview: CropIwaView
    private lateinit var mIvBack: ElasticImageView
    private lateinit var mIvForward: ElasticImageView
    private lateinit var mLlFlip: LinearLayout
    private lateinit var mLlRotateLeft: LinearLayout
    private lateinit var mLlRotateRight: LinearLayout
    /**
     * Display width in pixels, set in onCreate before the list is bound, so each ratio row can be
     * sized to about a quarter of the screen.
     */
    internal var screenWidth = 0


    companion object {
        /**
         * Current working bitmap, kept in the companion so it is shared across instances; being
         * lateinit, reading it before onCreate assigns it throws.
         */
        lateinit var CropBitmap: Bitmap
    }

    /**
     * Icon for each list position; index 0 is "Free" and index 1 is "Original", and the repeated
     * platform icons cover two sizes for the same platform.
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
     * Ratio for each list position, matched by index with the icon and title arrays, since
     * getItemCount uses this size to index the other two. Entry 0 is never applied because
     * position 0 switches on dynamic crop instead.
     */
    val mRatioArray = arrayOf<AspectRatio>(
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
    /**
     * Labels for each position; the "\n" splits the platform labels onto two lines.
     */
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
     * Starts at 1 ("Original"), matching the IMG_SRC ratio set in onCreate. A value of 0 means
     * free cropping, which flip and rotate restore.
     */
    internal var selectedPosition = 1
    private var addialogshare: Addialogshare? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or the window feature cannot be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_custom_crop)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels

        setIds()

        // Only the reference is taken here, and flips and rotations reassign CropBitmap to new
        // bitmaps, so SuperPowerActivity.setImageBitmap is replaced only by the save listener.
        CropBitmap = SuperPowerActivity.setImageBitmap
        mCropview.setImageUri(getUri(CropBitmap))
        // Dynamic crop is turned off and the ratio set to the image's own, matching the initial
        // "Original" selection.
        mCropview.configureOverlay()
                .setDynamicCrop(false)
                .apply()
        mCropview.configureOverlay()
                .setAspectRatio(AspectRatio.IMG_SRC)
                .apply()

        mRatioRecyclerView.layoutManager = LinearLayoutManager(this@NewCropActivity, LinearLayoutManager.HORIZONTAL, false)
        mRatioRecyclerView.adapter = RatioAdapter()

        addialogshare = Addialogshare(this@NewCropActivity)
        addialogshare!!.setCancelable(false)

        mIvBack.setOnClickListener {
            onBackPressed()
        }
        // Shows the loading indicator, then asks the view to crop into a PNG at quality 100 at the
        // Uri of "CropPic.jpg"; the result arrives through the listener set just after.
        mIvForward.setOnClickListener( {

            val mLlSaveLoadingIndicator = findViewById<LinearLayout>(R.id.saveLoadingIndicator)
            mLlSaveLoadingIndicator.visibility = View.VISIBLE
            var imageUri: Uri = Uri.fromFile(CreateFile.createFile("CropPic.jpg"))
            mCropview.crop(CropIwaSaveConfig.Builder(imageUri)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setQuality(100)
                    .build())
            // The listener gets the saved Uri, decodes it into SuperPowerActivity.setImageBitmap,
            // calls setImageGallery on FramePowerActivity.instance, and then finishes.
            mCropview.setCropSaveCompleteListener {
                imageUri = it
                Log.i("uriuriuri", " +" + imageUri)
                SuperPowerActivity.setImageBitmap = decodeUriToBitmap(imageUri)
                FramePowerActivity.instance.setImageGallery()
                finish()
                mLlSaveLoadingIndicator.visibility = View.GONE
            }
        })

        mLlFlip.setOnClickListener {
            val matrix = Matrix()
            // Scaling x by -1 about the centre mirrors horizontally; for a width of 800 the pivot
            // is 400, so x = 100 maps to 700, while y is unchanged.
            matrix.postScale(-1.0f, 1.0f, CropBitmap.getWidth() / 2f, CropBitmap.getHeight() / 2f)
            // Passing true turns on bilinear filtering when the matrix is applied to the pixels.
            CropBitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(), CropBitmap.getHeight(), matrix, true)
            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay()
                    .setDynamicCrop(selectedPosition == 0)
                    .apply()

        }

        mLlRotateLeft.setOnClickListener {
            val matrix = Matrix()
            // createBitmap moves the rotated result back to positive coordinates, so an 800x600
            // bitmap becomes 600x800.
            matrix.postRotate(-90f)
            CropBitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(), CropBitmap.getHeight(), matrix, true)
            // The view only takes a Uri, so the transformed bitmap is first written to a file and
            // then reloaded, and dynamic crop is on again only if "Free" is selected.
            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay()
                    .setDynamicCrop(selectedPosition == 0)
                    .apply()
        }

        mLlRotateRight.setOnClickListener {
            val matrix = Matrix()
            // Same as rotate left but clockwise; dimensions swap the same way.
            matrix.postRotate(90f)
            CropBitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(), CropBitmap.getHeight(), matrix, true)

            mCropview.setImageUri(getUri(CropBitmap))
            mCropview.configureOverlay()
                    .setDynamicCrop(selectedPosition == 0)
                    .apply()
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

    // Writes the bitmap to a temporary JPEG file and returns its file Uri, or null on failure.
    private fun getUri(myImage: Bitmap): Uri? {
        var bmpUri: Uri? = null
        val root = Environment.getExternalStorageDirectory().toString()
        val appName = getString(R.string.app_name)
        try {
            // The same fixed name is passed on every call, including flips, rotations and ratio
            // taps.
            val storageDir = CreateFile.createFile("CropBitmap")
            val out = FileOutputStream(storageDir)
            val bos = BufferedOutputStream(out)
            // JPEG has no alpha channel, so any transparency in the bitmap is lost in the reload.
            myImage.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            bmpUri = Uri.fromFile(storageDir)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, leaving bmpUri null for the caller.
            e.printStackTrace()
        }
        return bmpUri
    }

    /**
     * The back icon calls this too. Yes finishes without saving, so
     * SuperPowerActivity.setImageBitmap keeps its earlier value; the dialog cannot be cancelled by
     * touching outside.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))
        builder.setTitle("Exit")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, id ->
                            finish()
                        })
                .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alert = builder.create()
        alert.show()
    }

    private fun decodeUriToBitmap(sendUri: Uri): Bitmap {
        // use closes the stream after decoding, even if decodeStream throws.
        return contentResolver.openInputStream(sendUri).use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Binds one row per ratio position, reading all three arrays by the row's adapter position.
     */
    private inner class RatioAdapter internal constructor() : RecyclerView.Adapter<RatioAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioAdapter.ViewHolder {
            val view = layoutInflater.inflate(R.layout.ratio_row_layout, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("ResourceAsColor")
        override fun onBindViewHolder(holder: RatioAdapter.ViewHolder, position: Int) {

            // Row width is a quarter of the screen minus 20 px; a 1080 px screen gives 250 px
            // rows.
            val linearLayoutParams = LinearLayout.LayoutParams(screenWidth / 4 - 20, ViewGroup.LayoutParams.MATCH_PARENT)
            holder.rowlinearlayout.layoutParams = linearLayoutParams
            holder.mRatioIcon.setImageResource(mCropThumbArray[holder.getAdapterPosition()])
            holder.mRatioText.text = (mRatioTitleArray[holder.getAdapterPosition()])
            holder.mRatioIcon.setOnClickListener {
                // Position is read at click time rather than bind time; the check skips
                // NO_POSITION (-1), returned when the row is no longer attached to a valid adapter
                // position.
                val pos = holder.getAdapterPosition()
                if (pos >= 0) {

                    // The image is reloaded from CropBitmap first, so each tap resets the view
                    // before the new overlay setting is applied.
                    mCropview.setImageUri(getUri(CropBitmap))
                    // Position 0 enables free cropping; any other position fixes the ratio, e.g.
                    // position 7 gives 16:9 and position 14 gives 1:1.
                    if (pos == 0) {
                        mCropview.configureOverlay().setDynamicCrop(true).apply()
                    }else{
                        mCropview.configureOverlay()
                                .setDynamicCrop(false)
                                .setAspectRatio(mRatioArray[holder.getAdapterPosition()])
                                .apply()
                    }

                    selectedPosition = holder.getAdapterPosition()
                    // Rebinding every row clears the previous highlight and colours the new one.
                    notifyDataSetChanged()
                }
            }
            // The icon and label turn the selected colour only when this row matches
            // selectedPosition; all others are greyed.
            if (selectedPosition == position) {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.selected_color))
                holder.mRatioIcon.setColorFilter(MyApplication.getInstance().resources.getColor(R.color.selected_color))
            } else {
                holder.mRatioText.setTextColor(MyApplication.getInstance().resources.getColor(R.color.grey1))
                holder.mRatioIcon.setColorFilter(MyApplication.getInstance().resources.getColor(R.color.grey1))
            }

        }

        override fun getItemCount(): Int {
            return mRatioArray.size
        }

        /**
         * Caches the row's icon, label and container so binding does not repeat findViewById.
         */
        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val mRatioIcon: ElasticImageView
            internal val mRatioText: Button
            internal val rowlinearlayout: LinearLayout

            init {
                mRatioIcon = itemView.findViewById<ElasticImageView>(R.id.ratio_icon)
                mRatioText = itemView.findViewById<Button>(R.id.ratio_text)
                rowlinearlayout = itemView.findViewById<LinearLayout>(R.id.rowlinearlayout)
            }
        }

    }
}
