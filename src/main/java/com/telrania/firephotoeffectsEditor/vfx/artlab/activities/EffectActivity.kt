/*
 * Runs a photo filter screen that shows one shared input bitmap on a GL surface through GPUImage
 * and lets the user apply either a ready effect from one horizontal list or an adjustable filter
 * from a second list with a seek bar. Tapping a filter stores its position in selectedPosition.
 * Both onClickFilter and the seek bar listener map that position to a pre-built filter, attach it,
 * pass the clamped slider value through a FilterAdjuster and request a redraw. The close button
 * shows an interstitial whose callback starts FinalBitmapTask, which renders the current filter
 * into a bitmap off the main thread and hands it to FinalActivity through a static field. The
 * GPUImage and the seek bar views live in the companion object so the static nested task and the
 * listeners can reach them, which means onCreate must fill them before anything else reads them.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.EffectsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FilterAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.loadInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.showInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.listener.FilterClickListener
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.skydoves.elasticviews.ElasticImageView

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageFilter

/**
 * Implements FilterClickListener so that FilterAdapter, which receives this activity as its
 * listener, reports filter taps back through onClickFilter.
 */
class EffectActivity : AppCompatActivity(), FilterClickListener {

    companion object {
        /**
         * Kept in the companion so FinalBitmapTask, a nested class with no outer instance, can
         * read it directly. Each onCreate replaces it with a new GPUImage bound to that activity.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var mGPUImage1: GPUImage
        /**
         * Copied onto the preview container in onCreate, so whatever is stored here when the
         * activity is created decides the size of the preview area.
         */
        var layoutParams: RelativeLayout.LayoutParams? = null
        /**
         * This holds the input picture until export. FinalBitmapTask then overwrites it with the
         * filtered result, so the unfiltered input is no longer held here afterwards.
         */
        var mOriginalBitmap: Bitmap? = null
        private lateinit var applyFilterImageView: ElasticImageView

        /**
         * Assigned in onCreate. It is hidden whenever position 0 or the effect tab is active and
         * shown for any non-zero filter position.
         */
        private lateinit var seekBarLayout: LinearLayout
        /**
         * The one slider shared by all seventeen adjustable filters. Its progress is not reset
         * when the filter changes, so a newly picked filter starts from the previous filter's
         * slider value.
         */
        private lateinit var filterSeekBar: SeekBar
        /**
         * Holds the pass-through filter that onClickFilter builds each time position 0 is chosen.
         */
        var mFilter: GPUImageFilter? = null

    }

    /**
     * Positions one to six map to brightness, contrast, saturation, vignette, hue and grayscale.
     * Each filter is built once by initFilters and reused on every selection, and it stays null if
     * an earlier creation in initFilters threw.
     */
    private var brightfilter: GPUImageFilter? = null
    private var contrastfilter: GPUImageFilter? = null
    private var saturfilter: GPUImageFilter? = null
    private var vignetefilter: GPUImageFilter? = null
    private var huefilter: GPUImageFilter? = null
    private var grayscalefilter: GPUImageFilter? = null

    /**
     * Positions seven to seventeen map to sepia, pixelation, sketch, toon, blur, swirl,
     * non-maximum, Laplacian, bulge, crosshatch and emboss. The field order here differs from the
     * position order, so use the when branches, not this list, to find a position's filter.
     */
    private var sepiafilter: GPUImageFilter? = null
    private var pixelationfilter: GPUImageFilter? = null
    private var sketchfilter: GPUImageFilter? = null
    private var toonfilter: GPUImageFilter? = null
    private var blurflter: GPUImageFilter? = null
    private var swrlfilter: GPUImageFilter? = null
    private var nonmaximfilter: GPUImageFilter? = null
    private var laplicanfilter: GPUImageFilter? = null
    private var bulgefilter: GPUImageFilter? = null
    private var crosshatchfilter: GPUImageFilter? = null
    private var embossfilter: GPUImageFilter? = null
    /**
     * Zero means no adjustable filter. It is written only by onClickFilter and read by the slider
     * listener and the filter tab button to choose the filter and the seek bar visibility.
     */
    private var selectedPosition = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewFilter: RecyclerView
    private lateinit var btn_effect: LinearLayout
    private lateinit var btn_filter: LinearLayout
    private lateinit var effectTextView: TextView
    private lateinit var filterTextView: TextView
    private lateinit var effectImageView: ImageView
    private lateinit var filterImageView: ImageView
    /**
     * Rebuilt around the chosen filter on every selection and on every slider move, so it always
     * wraps the filter that was attached last.
     */
    private lateinit var mFilterAdjuster: GPUImageFilterTools.FilterAdjuster
    private lateinit var relativeLayoutSurfaceView: RelativeLayout
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var close_effects: ImageView
    private lateinit var mGLSurfaceView: GLSurfaceView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effect)
        // Created before any view or listener is wired, because every handler below and
        // FinalBitmapTask go through this shared instance.
        mGPUImage1 = GPUImage(this)

        // Builds all adjustable filters before the seek bar listener exists, so a slider move can
        // never come before the filter fields are filled.
        initFilters()
        // Preloads the full-screen ad with the same unit string that the private showInterstitial
        // later uses. The completion callback is left empty.
        loadInterstitial(this, getString(R.string.admob_done_full)) {}

        relativeLayoutSurfaceView = findViewById(R.id.relativeLayoutSurfaceView)
        mGLSurfaceView = findViewById(R.id.surfaceView1)
        recyclerView = findViewById(R.id.recyclerViewEffects)
        recyclerViewFilter = findViewById(R.id.recyclerViewFilters)

        btn_effect = findViewById(R.id.btn_effect)
        btn_filter = findViewById(R.id.btn_filter)
        effectImageView = findViewById(R.id.imageeffect)
        filterImageView = findViewById(R.id.imagefilter)
        effectTextView = findViewById(R.id.effecttv)
        filterTextView = findViewById(R.id.filtertv)
        seekBarLayout = findViewById(R.id.llseekbar)
        filterSeekBar = findViewById(R.id.filterseekbar)
        close_effects = findViewById(R.id.close_effects)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewFilter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Applies the static layoutParams to the preview container before the surface is bound.
        relativeLayoutSurfaceView.layoutParams = layoutParams
        // Binds the preview surface and loads the shared input bitmap. From here on, each
        // setFilter and requestRender call redraws this surface.
        mGPUImage1.setGLSurfaceView(mGLSurfaceView)
        mGPUImage1.setImage(mOriginalBitmap)

        // Effect taps attach their filter directly and leave selectedPosition alone. A later tap
        // on the filter list or a move of the slider therefore replaces the effect with the
        // adjustable filter, and the last choice wins.
        recyclerView.adapter = EffectsAdapter(this) { filter ->
            mGPUImage1.setFilter(filter)
        }
        filterAdapter = FilterAdapter(this, this)
        recyclerViewFilter.adapter = filterAdapter

        // Must follow the lookup of filterSeekBar above, because the listener setup dereferences
        // that lateinit view.
        initFilterSeekBar()

        // Closing the screen is the export path: the ad is shown first, and its callback renders
        // and forwards the result.
        close_effects.setOnClickListener {
            showInterstitial()
        }

        // The effect tab hides the slider along with the filter list, so the slider can only be
        // moved while the filter tab is showing.
        btn_effect.setOnClickListener {
            recyclerViewFilter.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            seekBarLayout.visibility = View.GONE
            makeActiveButtons(effectImageView, effectTextView)
        }

        btn_filter.setOnClickListener {
            recyclerView.visibility = View.GONE
            recyclerViewFilter.visibility = View.VISIBLE
            // The slider comes back only if a non-zero filter was picked earlier, which matches
            // the rule in onClickFilter.
            if (selectedPosition > 0) seekBarLayout.visibility = View.VISIBLE
            makeActiveButtons(filterImageView, filterTextView)
        }

    }

    /**
     * The three-argument call inside resolves to the imported ad helper, not to this method. Its
     * lambda is the single place where FinalBitmapTask is started.
     */
    private fun showInterstitial() {
        showInterstitial(this, getString(R.string.admob_done_full)) {
            FinalBitmapTask(this).execute()
        }
    }

    /**
     * Turns both tab labels gray and then colors only the passed label with the accent color.
     * Calling it with the other tab's views swaps the highlight.
     */
    private fun makeActiveButtons(imageView: ImageView, textView: TextView) {
        val colorAccent = resources.getColor(R.color.colorAccent)
        val colorGray = resources.getColor(R.color.gray)
        effectTextView.setTextColor(colorGray)
        filterTextView.setTextColor(colorGray)
        textView.setTextColor(colorAccent)
    }

    /**
     * Declared as a nested class, not an inner one, so it reaches the activity only through the
     * constructor field and reads the GPUImage from the companion.
     */
    class FinalBitmapTask(val activity: EffectActivity) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Runs on the AsyncTask worker thread and renders the image with whichever filter is
            // attached to the shared GPUImage at that moment, whether an effect, an adjustable
            // filter or the pass-through.
            mOriginalBitmap = mGPUImage1.getBitmapWithFilterApplied()
            return null
        }

        /**
         * Runs on the main thread after rendering. A null result ends the screen with a toast, and
         * a bitmap opens FinalActivity.
         */
        override fun onPostExecute(result: Void?) {
            if (mOriginalBitmap != null) {
                // The bitmap is passed through a static field on FinalActivity, so it is never put
                // into the Intent.
                FinalActivity.sharebitmap = mOriginalBitmap!!
                activity.startActivity(Intent(activity, FinalActivity::class.java))
                activity.finish()
                // Called right after startActivity and finish so that the forward slide animation
                // replaces the default transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show()
                // A failed render still closes the screen, so the user does not stay on the editor
                // after a failed export.
                activity.finish()
            }
        }
    }


    /**
     * Builds every adjustable filter through GPUImageFilterTools with the application context. All
     * seventeen calls share one try block, so if any call throws, that filter and every later one
     * stay null. Selecting a null filter then throws at its null assertion, which is caught and
     * printed, and the image is left unchanged.
     */
    private fun initFilters() {
        try {
            brightfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.BRIGHTNESS)
            contrastfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.CONTRAST)
            saturfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SATURATION)
            vignetefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.VIGNETTE)
            huefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.HUE)
            grayscalefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.GRAYSCALE)
            sketchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SKETCH)
            toonfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SMOOTH_TOON)
            pixelationfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.PIXELATION)
            sepiafilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SEPIA)
            blurflter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.GAUSSIAN_BLUR)
            swrlfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SWIRL)
            nonmaximfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.NON_MAXIMUM_SUPPRESSION)
            laplicanfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.LAPLACIAN)
            bulgefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.BULGE_DISTORTION)
            crosshatchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.CROSSHATCH)
            embossfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.EMBOSS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Re-applies the selected filter on every progress change, whether the user made it or not,
     * because fromUser is never checked. Positions outside one to seventeen, including zero, match
     * no branch, so moving the slider does nothing while the pass-through is active.
     */
    private fun initFilterSeekBar() {
        filterSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each branch builds a fresh adjuster, re-attaches the filter, clamps the progress
                // and redraws. Some branches raise low values to a floor and others cap high
                // values. This table must be kept identical to the one in onClickFilter, or the
                // same slider value will give different results depending on how the filter was
                // reached.
                when (selectedPosition) {
                    1 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(brightfilter!!)
                        mGPUImage1.setFilter(brightfilter)
                        // Brightness is floored at 20. For example, progress 10 sends 20 and
                        // progress 45 sends 45.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 20) filterSeekBar!!.progress else 20)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    2 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(contrastfilter!!)
                        mGPUImage1.setFilter(contrastfilter)
                        // Contrast is floored at 15, so the slider's lowest values all give the
                        // same result as 15.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 15) filterSeekBar!!.progress else 15)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    3 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(saturfilter!!)
                        mGPUImage1.setFilter(saturfilter)
                        // Saturation takes the raw progress with no clamp.
                        mFilterAdjuster.adjust(filterSeekBar!!.progress)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    4 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(vignetefilter!!)
                        mGPUImage1.setFilter(vignetefilter)
                        // Vignette is capped at 70. For example, progress 90 sends 70 and progress
                        // 30 sends 30.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 70) filterSeekBar!!.progress else 70)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    5 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(huefilter!!)
                        mGPUImage1.setFilter(huefilter)
                        // Hue uses the same cap of 70, so the slider has no effect above that
                        // value.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 70) filterSeekBar!!.progress else 70)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    6 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(grayscalefilter!!)
                        mGPUImage1.setFilter(grayscalefilter)
                        mFilterAdjuster.adjust(filterSeekBar!!.progress)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    7 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(sepiafilter!!)
                        mGPUImage1.setFilter(sepiafilter)
                        mFilterAdjuster.adjust(filterSeekBar!!.progress)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    8 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(pixelationfilter!!)
                        mGPUImage1.setFilter(pixelationfilter)
                        // Pixelation is floored at 5, so progress 0 through 5 all give the same
                        // result.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    9 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(sketchfilter!!)
                        mGPUImage1.setFilter(sketchfilter)
                        // Sketch is capped at 10, so only the bottom of the slider's range changes
                        // the output.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 10) filterSeekBar!!.progress else 10)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    10 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(toonfilter!!)
                        mGPUImage1.setFilter(toonfilter)
                        // Toon is capped at 20, so progress 60 gives the same result as 20.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 20) filterSeekBar!!.progress else 20)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    11 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(blurflter!!)
                        mGPUImage1.setFilter(blurflter)
                        mFilterAdjuster.adjust(filterSeekBar!!.progress)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    12 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(swrlfilter!!)
                        mGPUImage1.setFilter(swrlfilter)
                        mFilterAdjuster.adjust(filterSeekBar!!.progress)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    13 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(nonmaximfilter!!)
                        mGPUImage1.setFilter(nonmaximfilter)
                        // Non-maximum suppression uses a floor of 5, the same as pixelation.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    14 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(laplicanfilter!!)
                        mGPUImage1.setFilter(laplicanfilter)
                        // Laplacian is floored at 5 as well.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    15 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(bulgefilter!!)
                        mGPUImage1.setFilter(bulgefilter)
                        // Bulge is floored at 10, so progress 4 sends 10.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 10) filterSeekBar!!.progress else 10)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    16 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(crosshatchfilter!!)
                        mGPUImage1.setFilter(crosshatchfilter)
                        // Crosshatch is floored at 10, the same as bulge.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 10) filterSeekBar!!.progress else 10)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    17 -> try {
                        mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(embossfilter!!)
                        mGPUImage1.setFilter(embossfilter)
                        // Emboss is floored at 8, so progress 3 sends 8 and progress 12 sends 12.
                        mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 8) filterSeekBar!!.progress else 8)
                        mGPUImage1.requestRender()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Touch start and stop do nothing, because all the work happens on each progress
            // change.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Replaces the default back behavior with a confirmation dialog. super is not called, so the
     * activity closes only through the dialog's yes card.
     */
    override fun onBackPressed() {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        // Inflated against the content root with attachToRoot set to false, so the layout's
        // parameters are resolved but the dialog, not the root, becomes the view's parent.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom, viewGroup, false)
        builder.setView(dialogView)
        val cvYes = dialogView.findViewById<CardView>(R.id.cv_yes)
        val cvNo = dialogView.findViewById<CardView>(R.id.cv_no)
        val alertDialog = builder.create()
        // Not cancelable, so a back press or an outside tap cannot dismiss it. Only the two cards
        // close it.
        alertDialog.setCancelable(false)
        // The transparent window background lets the custom layout's own shape show in place of
        // the default dialog frame.
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()

        // Yes finishes without exporting and plays the reverse slide, entering from the left,
        // which is the opposite of the export transition.
        cvYes.setOnClickListener {
            finish()
            alertDialog.cancel()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // No only dismisses the dialog and leaves the edit state as it was.
        cvNo.setOnClickListener { alertDialog.cancel() }
    }

    /**
     * Stores the position first so that later slider moves and the filter tab button use it. The
     * chosen filter is then applied at once with the slider's current value, clamped by the same
     * table the listener uses. For example, with the slider at 0, picking position 2 applies
     * contrast at 15.
     */
    override fun onClickFilter(position: Int) {
        selectedPosition = position
        if (position == 0) {
            // Position 0 resets the image to a pass-through filter
            mFilter = GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER)
            mGPUImage1.setFilter(mFilter)
            mGPUImage1.requestRender()
            // Hides the slider for the pass-through, and the filter tab button keeps it hidden
            // while selectedPosition is zero.
            seekBarLayout.visibility = View.GONE
        } else {
            // Any non-zero position shows the slider, including positions above seventeen, which
            // match no branch below.
            seekBarLayout.visibility = View.VISIBLE
        }
        // Duplicates the per-position table of the seek bar listener. The floors and caps here
        // must stay equal to those there so that picking a filter and moving the slider give the
        // same image for the same progress.
        when (selectedPosition) {
            1 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(brightfilter!!)
                mGPUImage1.setFilter(brightfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 20) filterSeekBar!!.progress else 20)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(contrastfilter!!)
                mGPUImage1.setFilter(contrastfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 15) filterSeekBar!!.progress else 15)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            3 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(saturfilter!!)
                mGPUImage1.setFilter(saturfilter)
                mFilterAdjuster.adjust(filterSeekBar!!.progress)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            4 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(vignetefilter!!)
                mGPUImage1.setFilter(vignetefilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 70) filterSeekBar!!.progress else 70)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            5 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(huefilter!!)
                mGPUImage1.setFilter(huefilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 70) filterSeekBar!!.progress else 70)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            6 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(grayscalefilter!!)
                mGPUImage1.setFilter(grayscalefilter)
                mFilterAdjuster.adjust(filterSeekBar!!.progress)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            7 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(sepiafilter!!)
                mGPUImage1.setFilter(sepiafilter)
                mFilterAdjuster.adjust(filterSeekBar!!.progress)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            8 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(pixelationfilter!!)
                mGPUImage1.setFilter(pixelationfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            9 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(sketchfilter!!)
                mGPUImage1.setFilter(sketchfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 10) filterSeekBar!!.progress else 10)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            10 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(toonfilter!!)
                mGPUImage1.setFilter(toonfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress <= 20) filterSeekBar!!.progress else 20)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            11 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(blurflter!!)
                mGPUImage1.setFilter(blurflter)
                mFilterAdjuster.adjust(filterSeekBar!!.progress)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            12 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(swrlfilter!!)
                mGPUImage1.setFilter(swrlfilter)
                mFilterAdjuster.adjust(filterSeekBar!!.progress)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            13 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(nonmaximfilter!!)
                mGPUImage1.setFilter(nonmaximfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            14 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(laplicanfilter!!)
                mGPUImage1.setFilter(laplicanfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 5) filterSeekBar!!.progress else 5)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            15 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(bulgefilter!!)
                mGPUImage1.setFilter(bulgefilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 10) filterSeekBar!!.progress else 10)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            16 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(crosshatchfilter!!)
                mGPUImage1.setFilter(crosshatchfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 10) filterSeekBar!!.progress else 10)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            17 -> try {
                mFilterAdjuster = GPUImageFilterTools.FilterAdjuster(embossfilter!!)
                mGPUImage1.setFilter(embossfilter)
                mFilterAdjuster.adjust(if (filterSeekBar!!.progress >= 8) filterSeekBar!!.progress else 8)
                mGPUImage1.requestRender()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
