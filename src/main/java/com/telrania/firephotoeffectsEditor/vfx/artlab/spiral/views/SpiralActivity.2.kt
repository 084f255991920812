package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.AlphabetsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.EffectsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FlamesAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.PowerAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.ShapeAdapter
import java.util.ArrayList

class SpiralActivity : AppCompatActivity() {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    var v: Handler = Handler(Looper.getMainLooper())
    lateinit var recyclerViewEffect: RecyclerView
    lateinit var recyclerViewWings: RecyclerView
    lateinit var recyclerViewFireItemShape: RecyclerView
    lateinit var recyclerViewFireItemAlphabets: RecyclerView
    lateinit var recyclerViewFireItemPower: RecyclerView
    lateinit var alphabetsAdapter: AlphabetsAdapter
    lateinit var powerAdapter: PowerAdapter
    lateinit var shapeAdapter: ShapeAdapter
    lateinit var effectsAdapter: EffectsAdapter
    lateinit var flameAdapter: FlamesAdapter
    lateinit var mArrayListText: ArrayList<String>
    lateinit var mFlStickers: FrameLayout
    /**
     * These start empty rather than lateinit, so reading one before it is filled gives zero items
     * instead of throwing.
     */
    var text_array_string: Array<String> = emptyArray()
    var power_array_string: Array<String> = emptyArray()
    var shape_array_string: Array<String> = emptyArray()
    var flames_array_string: Array<String> = emptyArray()

    // True when there is an active, connected network.
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Null when there is no default network.
            val networkInfo = connectivityManager.activeNetworkInfo
            // Short-circuits so a null result reads as offline instead of throwing.
            return networkInfo != null && networkInfo.isConnected
        }

}
