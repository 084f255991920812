package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.parse.GetCallback
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import java.io.File
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

class SpiralActivity : AppCompatActivity() {
    private lateinit var outputImgView: NoRecycleImageView
    private lateinit var v: Handler

    // Draws the second bitmap over the first through a colour matrix that keeps only a tinted alpha
    fun animMerge(bitmap: Bitmap?, bitmap2: Bitmap?): Bitmap? {
        // Returns null when either bitmap is missing or recycled, so callers must handle a null
        // result.
        if (bitmap != null && !bitmap.isRecycled && bitmap2 != null && !bitmap2.isRecycled) {
            // The output takes the first bitmap's size. The second bitmap is drawn at the origin
            // and is clipped if it is larger.
            val createBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(createBitmap)
            val paint = Paint()
            // Each output pixel takes its colour only from the second bitmap's alpha. An opaque
            // pixel (alpha 255) becomes red about 244, green 0, blue about 176 and alpha about
            // 128, so it is a half-transparent tint.
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix(floatArrayOf(
                    0.0f, 0.0f, 0.0f, 0.957f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.69f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.5f, 0.0f)))
            paint.isAntiAlias = true
            // The base bitmap is drawn unfiltered. Only the overlay goes through the tint paint.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null as Paint?)
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint)
            return createBitmap
        }
        return null
    }

    fun animSetup() {
        // A missing or recycled original is cleared from the view so it is never drawn.
        if (mOriginal == null || mOriginal!!.isRecycled) {
            outputImgView.setImageBitmap(null as Bitmap?)
            mOriginal = null
        }
        outputImgView.setVisibility(View.VISIBLE)
        outputImgView.alpha = 0.0f
        val ofFloat = ValueAnimator.ofFloat(*floatArrayOf(0.0f, 1.0f))
        ofFloat.duration = 500
        // Three reverse repeats give four 500 ms passes: in, out, in, out. That is 2 seconds in
        // all, ending at alpha 0.
        ofFloat.repeatCount = 3
        ofFloat.repeatMode = ValueAnimator.REVERSE
        ofFloat.addUpdateListener { valueAnimator -> outputImgView.alpha = valueAnimator.animatedValue as Float }
        ofFloat.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                // The view is hidden before alpha goes back to 1, so the reset is never visible.
                // The next time it is shown, it starts opaque.
                outputImgView.visibility = View.INVISIBLE
                getV().postDelayed({ outputImgView.alpha = 1.0f }, 20)
            }
        })
        ofFloat.start()
    }

    fun deleteUri(uri: Uri) {
        // Throws if the uri has no path. A failed delete is only logged.
        val file = File(Objects.requireNonNull(uri.path))
        if (file.exists()) {
            if (file.delete()) {
                println("file Deleted :" + uri.path!!)
            } else {
                println("file not Deleted :" + uri.path!!)
            }
        }
    }

    private fun scrollToCenter(v: View, recyclerView: RecyclerView, linearLayoutManager: LinearLayoutManager) {
        // The offset centres the child. For example, a 1080 px list with a 200 px child gives
        // 1080/2 - 200/2 = 440.
        linearLayoutManager.scrollToPositionWithOffset(recyclerView.getChildPosition(v),
                recyclerView.width / 2 - v.width / 2)
    }

    private fun initModel() {
        mLlloadBarItem!!.visibility = View.VISIBLE
        InitializeModelAsyncTask().execute(this)
    }

    fun loadSpiral(mRefCode: Int, mType: String) {
        try {
            // Only the first AppXML row matching refCode is used, and only its two selected keys
            // are fetched.
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"))
            query.whereEqualTo("refCode", mRefCode)
            query.getFirstInBackground(GetCallback<ParseObject> { parseObject, e ->
                if (e == null) {
                    try {
                        try {
                            val fileObject = parseObject.get("jsonFile") as ParseFile
                            if (isNetworkAvailable()) {
                                makeJsonObjectRequest(fileObject.url, mType)
                            } else {
                                Toast.makeText(this, "Please enable internet for more!", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    } catch (e1: IllegalStateException) {
                        e1.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun makeJsonObjectRequest(jsonUrl: String, mType: String) {
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, jsonUrl, null,
                Response.Listener<JSONObject> { response ->
                    Log.d("SpiralActivity", response.toString())
                    try {
                        val imageUrl = response.getString("imageUrl")
                        // Image paths are built on the rewritten base url
                        val s = imageUrl.replace("acmemedia", "demoapps", false)
                        // The array key is the lowercased type, for example "Spiral" reads
                        // "spiral".
                        val jsonArray = response.getJSONArray(mType.lowercase(Locale.getDefault()))
                        for (i in 0 until jsonArray.length()) {
                            val spiralPojo = SpiralPojo()
                            val jsonObject = jsonArray.getJSONObject(i)
                            if (jsonObject.has("thumbnail")) {
                                // Asset names are appended straight onto the base url, with no
                                // separator added.
                                spiralPojo.setmThumbNail(s + jsonObject.getString("thumbnail"))
                            }
                            if (jsonObject.has("assets")) {
                                val assets = jsonObject.getJSONObject("assets")
                                if (assets.has("frontSpiral")) {
                                    spiralPojo.setmFrontImage(s + assets.getString("frontSpiral"))
                                }
                                if (assets.has("backSpiral")) {
                                    spiralPojo.setmBackImage(s + assets.getString("backSpiral"))
                                }
                            }
                            // Items are appended to the shared list, so loading the same type
                            // again adds its entries again. An unrecognised type is parsed but
                            // stored nowhere.
                            when (mType) {
                                "Spiral" -> mAlSpiral.add(spiralPojo)
                                "Stroke" -> mAlStroke.add(spiralPojo)
                                "Wing" -> mAlWing.add(spiralPojo)
                                "Border" -> mAlBorder.add(spiralPojo)
                            }
                        }
                        // Adapters are refreshed on the UI thread once the whole array has been
                        // parsed.
                        runOnUiThread {
                            when (mType) {
                                "Spiral" -> mOverLayAdapter.updateList(mAlSpiral)
                                "Stroke" -> mStrokeAdapter.updateList(mAlStroke)
                                "Wing" -> mWingsAdapter.updateList(mAlWing)
                                "Border" -> mBorderAdapter.updateList(mAlBorder)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    VolleyLog.d("SpiralActivity", "Error: " + error.message)
                })
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    private fun addSticker(bitmap: Bitmap) {
        val newStickerView = NewStickerView(MyApplication.getInstance())
        // Every sticker is forced to 200x200, whatever its aspect ratio.
        newStickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, 200, 200, false))
        newStickerView.setListener(object : NewStickerView.StickerActionListener {
            override fun onCloseButtonClick(newStickerView: NewStickerView) {
                getMFlStickers().removeView(newStickerView)
                if (getMFlStickers().childCount > 0) {
                    // The topmost remaining sticker becomes the selected one
                    val lastStickerView = getMFlStickers().getChildAt(getMFlStickers().childCount - 1) as NewStickerView
                    lastStickerView.setBorderVisibility(true)
                    mStickerView = lastStickerView
                } else {
                    mStickerView = null
                }
            }

            override fun onTouch(newStickerView: NewStickerView) {
                // Only the touched sticker shows a border and becomes the current sticker.
                for (i in 0 until getMFlStickers().childCount) {
                    (getMFlStickers().getChildAt(i) as NewStickerView).setBorderVisibility(false)
                }
                newStickerView.setBorderVisibility(true)
                mStickerView = newStickerView
                if (ll_stickerbar!!.visibility == View.INVISIBLE) {
                    ll_stickerbar!!.visibility = View.VISIBLE
                }
            }

            override fun onFlipButtonClick(newStickerView: NewStickerView) {

            }

            override fun onDoubleTap(newStickerView: NewStickerView) {

            }

            override fun onEraseButtonClick(newStickerView: NewStickerView) {

            }

            override fun onPaintButtonClick(newStickerView: NewStickerView) {

            }
        })
        // Existing stickers are deselected first, because the new one becomes the selected
        // sticker.
        for (i in 0 until getMFlStickers().childCount) {
            (getMFlStickers().getChildAt(i) as NewStickerView).setBorderVisibility(false)
        }
        // Alpha 240 of 255 leaves the sticker slightly see-through.
        newStickerView.setBitmapAlpha(240)
        if (ll_stickerbar!!.visibility == View.INVISIBLE) {
            ll_stickerbar!!.visibility = View.VISIBLE
        }
        // The last child is drawn on top, so a new sticker covers the earlier ones.
        getMFlStickers().addView(newStickerView)
        mStickerView = newStickerView
    }

     override fun onDestroy() {
            try {
                // The lists live in the companion object and outlive this activity, so they are
                // emptied here.
                mAlSpiral.clear()
                mAlBorder.clear()
                mAlWing.clear()
                mAlStroke.clear()
                if (mOverLayAdapter != null) {
                    mOverLayAdapter
                }
                if (mBorderAdapter != null) {
                    mBorderAdapter
                }
                if (mWingsAdapter != null) {
                    mWingsAdapter
                }
                if (mStrokeAdapter != null) {
                    mStrokeAdapter
                }
                mOriginal!!.recycle()
                mMask!!.recycle()
                mCropped!!.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs even if cleanup throws, because the exception is caught above.
            super.onDestroy()
    }


    /**
     * Shared across all instances of this activity and kept alive after it is destroyed.
     */
    companion object {
        var mOriginal: Bitmap? = null
        var mMask: Bitmap?=null
        var mCropped: Bitmap?=null
        var mAlSpiral = ArrayList<SpiralPojo>()
        var mAlBorder = ArrayList<SpiralPojo>()
        var mAlWing = ArrayList<SpiralPojo>()
        var mAlStroke = ArrayList<SpiralPojo>()
        var ll_stickerbar: LinearLayout?=null
        internal var mLlloadBarItem: LinearLayout?=null
        var mStickerView: NewStickerView? = null
    }
}
