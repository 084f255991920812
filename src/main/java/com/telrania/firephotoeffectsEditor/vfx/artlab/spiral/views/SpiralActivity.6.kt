package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EraseCropActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.StickerPaintActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.FaruckAdjustMaskActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.google.android.material.tabs.TabLayout
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

// This file holds one section of the SpiralActivity class: the back-press confirmation
// dialog, the tab and pager setup, image saving to storage, and the handling of
// activity results that merges and shows the edited bitmaps.
// Members used here but declared in other sections of the class:
//   val shapeImageView: ImageView
//   val powerImageView: ImageView
//   val flameImageView: ImageView
//   val alphabetsImageView: ImageView
//   val shapeTextView: TextView
//   val powerTextView: TextView
//   val flameTextView: TextView
//   val alphabetsTextView: TextView
//   fun showInterstitial()
//   fun animMerge(bitmap: Bitmap?, bitmap2: Bitmap?): Bitmap?
//   fun animSetup()
//   class SectionsPagerAdapter : FragmentPagerAdapter
class SpiralActivity : AppCompatActivity() {
	
	private lateinit var outputImgView: NoRecycleImageView
	
	var mColorBlack: CircleImageView? = null
	var mColorWhite: CircleImageView? = null
	
	/**
	 * Bound to the main looper so delayed work can update views.
	 */
	private var v: Handler = Handler(Looper.getMainLooper())
	
	private var mType: String? = null
	
	/**
	 * super is never called, so back only opens the dialog; the dialog cannot be dismissed outside
	 * its buttons, and Yes shows the interstitial.
	 */
	override fun onBackPressed() {
		val builder = AlertDialog.Builder(this)
		val viewGroup: ViewGroup = findViewById(android.R.id.content)
		val dialogView = LayoutInflater.from(this)
			.inflate(R.layout.dialog_custom, viewGroup, false)
		builder.setView(dialogView)
		val cardYes: CardView = dialogView.findViewById(R.id.cv_yes)
		val cardNo: CardView = dialogView.findViewById(R.id.cv_no)
		
		val alertDialog = builder.create()
		
		alertDialog.setCancelable(false)
		alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
		alertDialog.show()
		
		cardYes.setOnClickListener {
			showInterstitial()
			alertDialog.cancel()
		}
		cardNo.setOnClickListener { alertDialog.cancel() }
	}
	
	private fun viewPagertabbedSetUp() {
		val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
		val mViewPager: ViewPager = findViewById(R.id.containerpager)
		mViewPager.adapter = sectionsPagerAdapter
		
		val tabLayout = findViewById<TabLayout>(R.id.tabs)
		changeTabsFont(tabLayout)
		// The two delayed calls scroll the tab strip to its end after one second and back to the
		// start after two.
		tabLayout.postDelayed({
			tabLayout.fullScroll(View.FOCUS_RIGHT)
		}, 1000)
		
		tabLayout.postDelayed({
			tabLayout.fullScroll(View.FOCUS_BACKWARD)
		}, 2000)
		
		
		mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
				// onPageScrolled fires repeatedly during a drag with the left-hand page's
				// position, so mType can switch before a page is selected; positions above 2 leave
				// the state unchanged.
				when (position) {
					0 -> {
						mType = "Spiral"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					1 -> {
						mType = "Border"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					2 -> {
						mType = "Stroke"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.VISIBLE
						mColorWhite!!.visibility = View.VISIBLE
					}
					
				}
			}
			
			// Mirrors the onPageScrolled mapping so a jump without scrolling still sets mType and
			// the color controls.
			override fun onPageSelected(position: Int) {
				when (position) {
					0 -> {
						mType = "Spiral"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					1 -> {
						mType = "Border"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					2 -> {
						mType = "Stroke"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.VISIBLE
						mColorWhite!!.visibility = View.VISIBLE
					}
				}
			}
			
			override fun onPageScrollStateChanged(state: Int) {
			
			}
		})
		
		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				mViewPager.currentItem = tab.position
			}
			
			override fun onTabUnselected(tab: TabLayout.Tab) {}
			
			override fun onTabReselected(tab: TabLayout.Tab) {}
		})
		mViewPager.setCurrentItem(0, true)
		
		// Together with the tab listener above, this keeps the tabs and pager in sync both ways.
		mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
	}
	
	private var fireLayout: LinearLayout? = null
	private var spiralLayout: LinearLayout? = null
	/**
	 * Hides both sub-layouts first, so exactly the passed layout ends up visible.
	 */
	private fun viewSubButtonLayout(selectedLayout: LinearLayout) {
		fireLayout!!.visibility = View.GONE
		spiralLayout!!.visibility = View.GONE
		selectedLayout.visibility = View.VISIBLE
	}
	
	/**
	 * Resets all four icon and label pairs to gray, then highlights only the passed pair.
	 */
	private fun makeActiveFireViews(imageView: ImageView, textView: TextView) {
		val selectedColor = resources.getColor(R.color.colorAccent)
		val normalColor = resources.getColor(R.color.gray)
		
		shapeImageView.setColorFilter(normalColor)
		shapeTextView.setTextColor(normalColor)
		powerImageView.setColorFilter(normalColor)
		powerTextView.setTextColor(normalColor)
		flameImageView.setColorFilter(normalColor)
		flameTextView.setTextColor(normalColor)
		alphabetsImageView.setColorFilter(normalColor)
		alphabetsTextView.setTextColor(normalColor)
		
		imageView.setColorFilter(selectedColor)
		textView.setTextColor(selectedColor)
		
	}
	
	private fun changeTabsFont(tabLayout: TabLayout) {
		try {
			// Assumes the TabLayout's first child holds one ViewGroup per tab; any failure is only
			// printed.
			val vg = tabLayout.getChildAt(0) as ViewGroup
			val tabsCount = vg.childCount
			
			var j = 0
			while (j < tabsCount) {
				val vgTab = vg.getChildAt(j) as ViewGroup
				val tabChildsCount = vgTab.childCount
				
				for (i in 0 until tabChildsCount) {
					val tabViewChild = vgTab.getChildAt(i)
					// Tab labels are walked but currently left unchanged.
					if (tabViewChild is TextView) {
					}
				}
				j++
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		
	}
	
	
	/**
	 * Returns null when the file cannot be opened or written.
	 */
	fun getImageUri(myImage: Bitmap): Uri? {
		var dir = Environment.getExternalStorageDirectory().toString()
		dir = dir + "/" + this.getString(R.string.app_name) + "/"
		// Create the app folder on external storage
		val dir1 = File(dir)
		dir1.mkdirs()
		
		val imgFile: File
		try {
			val options = BitmapFactory.Options()
			options.inSampleSize = 5
			val path = dir + "SuperPower.jpg"
			// The file name is fixed, so each call overwrites the previous image.
			imgFile = File(dir, "SuperPower" + ".jpg")
			val fOut = FileOutputStream(imgFile)
			val bos = BufferedOutputStream(fOut)
			try {
				myImage.compress(Bitmap.CompressFormat.JPEG, 100, bos)
				bos.flush()
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
			
			bos.close()
			
			val uri = Uri.fromFile(imgFile)
			
			return uri
		} catch (e1: FileNotFoundException) {
			e1.printStackTrace()
		} catch (e1: IOException) {
			e1.printStackTrace()
		}
		
		return null
	}
	
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 292) {
			// The merge runs on the main looper 100 ms after onActivityResult returns, so it
			// touches views on the UI thread.
			v.postDelayed({
				try {
					
					// The old mask is recycled only when it is a different object from the
					// incoming one, because recycling the same instance would destroy the bitmap
					// about to be displayed.
					if (mMask != null && !mMask!!.isRecycled && mMask != FaruckAdjustMaskActivity.mMask) {
						mMask!!.recycle()
					}
					mOriginal = FaruckAdjustMaskActivity.mOriginal
					mMask = FaruckAdjustMaskActivity.mMask
					
					
					// Ownership of both bitmaps moves to this class, so the static fields are
					// cleared and FaruckAdjustMaskActivity no longer holds references to them.
					FaruckAdjustMaskActivity.mOriginal = null
					FaruckAdjustMaskActivity.mMask = null
					if (mOriginal != null) {
						if (!mOriginal!!.isRecycled) {
							if (mMask != null) {
								if (!mMask!!.isRecycled) {
									val bitmap = animMerge(mOriginal, mMask)
									if (bitmap != null && !bitmap.isRecycled) {
										
										outputImgView.setImageBitmap(bitmap)
										outputImgView.visibility = View.VISIBLE
										
										animSetup()
									} else {
										outputImgView.setImageBitmap(null)

										outputImgView.visibility = View.INVISIBLE
									}
								}
							}
						}
					}
					
					
					// If either bitmap is null, the !! here or below throws, and the catch skips
					// the masked preview entirely.
					val bitmap = Bitmap.createBitmap(
						mMask!!.width, mMask!!.height, Bitmap.Config.ARGB_8888
					)
					
					val canvas = Canvas(bitmap)
					val paint = Paint(Paint.ANTI_ALIAS_FLAG)
					// DST_IN keeps the original's pixels only where the mask has alpha: result
					// alpha is original alpha times mask alpha, so a mask pixel at alpha 128 over
					// an opaque pixel gives about 128.
					paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
					
					canvas.drawBitmap(mOriginal!!, 0f, 0f, null)
					canvas.drawBitmap(mMask!!, 0f, 0f, paint)
					paint.xfermode = null
					
					setImage.setImageBitmap(mOriginal)
					
					setimg.setImageBitmap(bitmap)
				} catch (e: NullPointerException) {
					e.printStackTrace()
				}
				
			}, 100)
		}
		
		if (resultCode == RESULT_OK && requestCode == 1111) {
			mStickerView!!.setBitmap(StickerPaintActivity.sBitmap)
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, a null data Intent throws here.
				val isStickerMode = data!!.getBooleanExtra("isStickerMode", false)
				if (isStickerMode) {
					if (mStickerView != null) {
						mStickerView!!.setBitmap(EraseCropActivity.finalbitmap)
					}
				}
			}
		}
	}
	
	companion object {
		
		/**
		 * Held statically, so these bitmaps and views are shared by every instance and outlive any
		 * single activity.
		 */
		private var mMask: Bitmap? = null
		private var mOriginal: Bitmap? = null
		private var mStickerView: NewStickerView? = null
		var rlcolorSeekbar: RelativeLayout? = null
		private lateinit var setImage: NoRecycleImageView
		private lateinit var setimg: NoRecycleImageView
		
	}
}
