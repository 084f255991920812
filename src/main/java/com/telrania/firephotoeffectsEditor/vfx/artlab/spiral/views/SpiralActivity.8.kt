package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dailystudio.GlobalContextWrapper
import com.dailystudio.app.utils.BitmapUtils
import com.dailystudio.development.Logger
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.PreviewActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.FaruckAdjustMaskActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.SegmentBitmap
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml.DeeplabModel
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml.ImageUtils
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.utils.FilePickUtils
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Activity holding the spiral screen; its views, bitmaps and adapters live in the companion so the
 * nested fragments and tasks can reach them without an instance.
 */
class SpiralActivity : AppCompatActivity() {
    /**
     * The lateinit views must be assigned before any fragment's onCreateView or
     * LoadSegmentsAsyncTask.onPostExecute runs, or access throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        var mOriginal: Bitmap? = null
        var mMask: Bitmap? = null
        var mCropped: Bitmap? = null
        private lateinit var mCrop: FrameLayout
        private lateinit var ok_action: ImageView
        private var mLlloadBarItem: LinearLayout? = null
        var rlcolorSeekbar: RelativeLayout? = null
        var setback: NoRecycleImageView? = null
        private lateinit var setImage: NoRecycleImageView
        lateinit var setfront: ImageView
        var mOverLayAdapter: SpiralAdapter? = null
        var mBorderAdapter: SpiralAdapter? = null
        private var mStrokeAdapter: SpiralAdapter? = null

    }

    class PlaceholderOverLayFragment(private var mContext: Context) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            // Re-shows setImage, which getItem(2) hides when the stroke fragment is created.
            setImage.visibility = View.VISIBLE
            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView!!.layoutManager = layoutManager
            gridView!!.adapter = mOverLayAdapter


            return rootView
        }
    }


    class PlaceholderBorderFragment(private var mContext: Context) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            setImage.visibility = View.VISIBLE
            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView!!.layoutManager = layoutManager
            gridView!!.adapter = mBorderAdapter

            return rootView
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when it first builds a page, so the visibility
     * changes below happen once per page creation, not on every tab switch.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    val fragment =   PlaceholderOverLayFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment
                }
                1 -> {
                    val fragment =  PlaceholderBorderFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment

                }
                // The stroke page hides setImage; PlaceholderStrokeFragment itself never shows it
                // again.
                2 -> {

                   setImage.visibility = View.GONE
                    val fragment =  PlaceholderStrokeFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment

                }
                else -> {
                    rlcolorSeekbar!!.visibility = View.GONE

                    val fragment =   PlaceholderOverLayFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment
                }
            }

        }

        override fun getCount(): Int {
            return 4
        }


    }

    // Loads the DeepLab model, then starts segmenting the preview image
    private class InitializeModelAsyncTask : AsyncTask<Activity, Void, Boolean>() {

        lateinit var mActivity: Activity
        /**
         * Runs on the main thread after doInBackground has set mActivity; on success it chains
         * straight into segmentation.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)

            if (result!!) {
                LoadSegmentsAsyncTask().execute(mActivity)
            } else {
                Toast.makeText(mActivity, "Failed", Toast.LENGTH_SHORT).show()
            }
        }

        override fun doInBackground(vararg p0: Activity?): Boolean {
            mActivity = p0[0]!!

            val model = DeeplabModel.getInstance()
            val result = model.initialize(GlobalContextWrapper.getContext())
            Logger.debug("initialize deeplab model: %s", result)

            return result
        }

    }

    internal class LoadSegmentsAsyncTask : AsyncTask<Activity, Void, List<SegmentBitmap>>() {

        lateinit var mActivity: Activity

        /**
         * Reads entries 0, 1 and 2 by position, so doInBackground must keep the order original,
         * mask, cropped.
         */
        override fun onPostExecute(result: List<SegmentBitmap>?) {
            super.onPostExecute(result)

            mLlloadBarItem!!.visibility = View.GONE

            mCrop.isClickable = true
            ok_action.isClickable = true

            mOriginal = result!![0].bitmap
            mMask = result[1].bitmap
            mCropped = result[2].bitmap
            Picasso.get()
                    .load(Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822").toString())
                    .placeholder(R.drawable.ic_loader)
                    .into(setback)
            Picasso.get()
                    .load(Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014").toString())
                    .placeholder(R.drawable.ic_loader)
                    .into(setfront)

            setback!!.setOnTouchListener(FaruckSpiralMtl(true, setfront, object : FaruckSpiralMtl.OnClickSpiral {
                override fun onClick() {
                }
            }))

            // The bitmaps are handed over through static fields before the activity starts;
            // request code 292 identifies the result when it returns to mActivity.
            FaruckAdjustMaskActivity.mOriginal = mOriginal
            FaruckAdjustMaskActivity.mMask = mMask

                var intent = Intent(mActivity, FaruckAdjustMaskActivity::class.java)
                intent.putExtra("From", "fromSpiral")
                mActivity.startActivityForResult(intent, 292)




        }

        /**
         * True only for portrait images; a square image, an empty path or an unreadable file
         * (outWidth and outHeight of -1) gives false.
         */
        private fun checkAndReportDimen(filePath:String): Boolean {
            if (TextUtils.isEmpty(filePath)) {
                return false
            }

            var verticalBitmap = false;

            var options = BitmapFactory.Options()

            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(filePath, options)

            val width = options.outWidth
            val height = options.outHeight

            Logger.debug("original image dimen: %d x %d", width, height)

            if (height > width) {
                verticalBitmap = true
            }

            return verticalBitmap
        }

        /**
         * DST_IN keeps the original's pixels only where the mask is opaque, scaled by the mask's
         * alpha; both must share the same size and origin. Null input or a zero side gives null.
         */
        private fun cropBitmapWithMask(original:Bitmap?, mask: Bitmap?): Bitmap? {
            if (original == null || mask == null) {
                return null
            }

            val width = original.width
            val height = original.height
            val dimen = width > 0 && height > 0

            if (!dimen) {
                return null
            }

            val cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val cv = Canvas(cropped)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
            cv.drawBitmap(original, 0.0f, 0.0f, null)
            cv.drawBitmap(mask, 0.0f, 0.0f, paint)
            paint.setXfermode(null)

            return cropped
        }

        // Saves the bitmap to the media store and returns its URI
        fun getImageUriForMask(inContext: Context, inImage: Bitmap): Uri {
            val bytes = ByteArrayOutputStream()
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)

            var f = File(path)

            delete(mActivity, f)

            return Uri.parse(path)
        }

        fun decodeBitmapFromFile(filePath:String?, reqWidth:Int, reqHeight:Int): Bitmap? {
            if (TextUtils.isEmpty(filePath)) {
                return null
            }

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options)
        }


        /**
         * Result is a power of two, at least 1, that keeps both decoded sides at or above the
         * request. Example: 4000 x 3000 with request 1000 x 750 gives halves 2000 x 1500; 1 and 2
         * pass, 4 fails, so 4 is returned and decodes to 1000 x 750.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth:Int, reqHeight:Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the reqWidth and reqHeight.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }
        override fun doInBackground(vararg p0: Activity?): List<SegmentBitmap> {

            // Must be set before getImageUriForMask runs, since that calls delete with mActivity.
            mActivity =  p0[0]!!

            val result = ArrayList<SegmentBitmap>()
            val context= GlobalContextWrapper.getContext()
            // Without a context or resources the list is empty.
            val res = if (context!= null) context!!.getResources() else null
            if (res == null) {
                return result
            }

            val model = DeeplabModel.getInstance()
            // PreviewActivity.sBitmapResult must be non-null here; the bitmap is written out to
            // the media store so it can be decoded back at the display size.
            val filePath = FilePickUtils.getPath(context!!, getImageUriForMask(GlobalContextWrapper.getContext(), PreviewActivity.sBitmapResult!!))
            Logger.debug("file to mask: %s", filePath)

            if (TextUtils.isEmpty(filePath)) {
                return result
            }

            var verticalBitmap = false;

            verticalBitmap = checkAndReportDimen(filePath)

            val reqWidth = res.getDimensionPixelSize(if (verticalBitmap) R.dimen.image_width_v else R.dimen.image_width_h)
            val reqHeight = res.getDimensionPixelSize(
                    if (verticalBitmap) R.dimen.image_height_v else R.dimen.image_height_h)

            Logger.debug("display image dimen: [%d x %d]", reqWidth, reqHeight)
            val bitmapToProcess = decodeBitmapFromFile(filePath, reqWidth, reqHeight)

            if (bitmapToProcess == null) {
                return result
            }

            // Entry 0 is the decoded image at display size; later entries are built against its
            // dimensions.
            result.add(SegmentBitmap(R.string.label_original, bitmapToProcess))

            var originalWidth = bitmapToProcess.width ?: 0
            var originalHeight = bitmapToProcess.height ?: 0

            Logger.debug("decoded file dimen: [%d x %d]", originalWidth, originalHeight)

            // Fits the longer side to the model input. Example: with an input size of 500, a 1000
            // x 600 bitmap gives ratio 0.5 and scales to 500 x 300.
            val ratio = model.getInputSize().toFloat() / Math.max(bitmapToProcess.width, bitmapToProcess.height)

            val scaleW = Math.round(originalWidth * ratio)
            val scaleH = Math.round(originalHeight * ratio)

            Logger.debug("resize bitmap: ratio = %f, [%d x %d] -> [%d x %d]", ratio, originalWidth, originalHeight,
                    scaleW, scaleH)

            var bitmapToScale = ImageUtils.tfResizeBilinear(bitmapToProcess,
                    scaleW, scaleH)

            // Doing actual recognition of the bitmap
            val segmentedBitmap = model.segment(bitmapToScale)

            if (segmentedBitmap != null) {
                // Takes the centred scaleW x scaleH region of the model output. Example: a 500 x
                // 500 output with 500 x 300 content gives offsets 0 and 100.
                val scaleX = (segmentedBitmap.width - scaleW) / 2
                val scaleY = (segmentedBitmap.height - scaleH) / 2

                var maskedBitmap = BitmapUtils.createClippedBitmap(segmentedBitmap,
                        scaleX, scaleY,
                        scaleW, scaleH)

                // The mask is scaled back to the decoded size so cropBitmapWithMask lines it up
                // pixel for pixel with entry 0.
                maskedBitmap = BitmapUtils.scaleBitmap(maskedBitmap, originalWidth, originalHeight)

                result.add(SegmentBitmap(R.string.label_mask, maskedBitmap))

                val cropedBitmap =
                        cropBitmapWithMask(bitmapToProcess, maskedBitmap)

                result.add(SegmentBitmap(R.string.label_cropped, cropedBitmap!!))

            } else {
                // Null entries keep the list at three items so positions 1 and 2 still mean mask
                // and cropped.
                result.add(SegmentBitmap(R.string.label_mask, null))
                result.add(SegmentBitmap(R.string.label_cropped, null))
            }

            // Removes the temporary file behind filePath once its contents are decoded.
            var outputFile = File(filePath)
            outputFile.delete()
            return result
        }

        // Removes the file's entry from the media store
        fun delete(context: Context, file: File): Boolean {
            val where = MediaStore.Images.Media.DATA + "=?"

            val selectionArgs = arrayOf(file.absolutePath)
            val contentResolver = context.contentResolver
            val files = MediaStore.Files.getContentUri("external")
            contentResolver.delete(files, where, selectionArgs)
            if (file.exists()) {
                contentResolver.delete(files, where, selectionArgs)
            }
            return !file.exists()
        }

    }

    class PlaceholderStrokeFragment(private var mContext: Context) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {


            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView!!.layoutManager = layoutManager
            gridView?.adapter = mStrokeAdapter

            return rootView
        }
    }

}
