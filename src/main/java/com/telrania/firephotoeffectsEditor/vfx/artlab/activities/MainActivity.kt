/*
 * Runs the editor's home screen. On creation it asks for storage and camera permissions, records
 * the screen width, preloads an interstitial and starts two background Parse lookups. Each lookup
 * finds an AppXML row by reference code and passes its jsonFile URL to a Volley GET. One result
 * fills alExitApps and the banner grid. The other fills al_playStoreItems and starts mRunnable,
 * which rotates the promotion image through mHandler. The Start and Frame cards show the
 * interstitial and then open the next screen, back press shows one of two exit dialogs, and
 * onDestroy detaches the banner and stops the rotation.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.RvMoreAppsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.loadInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.showInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.AppSettings
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.PlayStorePOJO
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.parse.GetCallback
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements AnimationListener so that slideRight can report to this activity; all three callbacks
 * are empty.
 */
class MainActivity : AppCompatActivity(), Animation.AnimationListener {

    /**
     * Request code sent with PERMISSIONS to requestPermissions in onCreate.
     */
    private var PERMISSION_ALL = 1
    /**
     * The three permissions are checked together by hasPermissions; if any one is missing, all
     * three are requested at once.
     */
    private var PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Created once and reused across back presses; its content view, buttons and list are set up
     * again on each press that builds the exit list.
     */
    private lateinit var exitDialog: Dialog
    private lateinit var rvExit: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var rvExitAdapter: RvExitAdapter
    private lateinit var btOk: Button
    private lateinit var btCancel: Button
    private lateinit var slideRight: Animation
    private lateinit var slide_left: TextView
    /**
     * Filled by makeJsonObjectRequestForPLStore and read by mRunnable and by the promotion image's
     * click handler, which indexes it with pos.
     */
    private lateinit var al_playStoreItems: ArrayList<PlayStorePOJO>
    /**
     * Set only when the Parse row's jsonFile is a ParseFile; the isInitialized checks before each
     * follow-up request depend on that.
     */
    private lateinit var urlJsonObjAdApps: String
    private lateinit var urlJsonObjExitApps: String
    /**
     * Index of the next item mRunnable shows; it wraps to 0 when it reaches al_size.
     */
    private var count = 0
    /**
     * Snapshot of al_playStoreItems.size taken after parsing, used as the wrap point for count.
     */
    private var al_size: Int = 0
    /**
     * Index of the item currently on the promotion image, so a tap opens that item; starts at 0.
     */
    private var pos: Int = 0
    private var mRvBanner: RecyclerView? = null
    /**
     * Created only in useHandler, so it stays null until the promotion list arrives; onDestroy
     * checks for null before removing callbacks.
     */
    private var mHandler: Handler? = null
    private lateinit var alExitApps: ArrayList<AppSettings>
    private lateinit var ivAd: ImageView

    override fun onStart() {
        super.onStart()
    }

    // Cycles the promotion image through the loaded Play Store items
    private val mRunnable = object : Runnable {
        // Shows the item at count, records it in pos so a tap on the image opens the app on
        // screen, then moves count on and re-posts itself every 2000 ms. It stops re-posting only
        // when al_playStoreItems is empty.
        override fun run() {
            // Example with three items: count runs 0, 1, 2, and the check below resets it to 0, so
            // the image shows items 0, 1, 2, 0, … while pos holds the index shown.
            if (al_playStoreItems.size > 0) {
                if (al_playStoreItems[count].name.equals("Macho",true)) {
                    Picasso.get().load(al_playStoreItems[count].icon).placeholder(R.drawable.progspin).into(ivAd)
                    pos=count
                } else {
                    Picasso.get().load(al_playStoreItems[count].icon).placeholder(R.drawable.progspin).into(ivAd)
                    pos=count
                }
                count++  // Advance to the next item

                if (count == al_size) {
                    count = 0
                }
                // Delay for 2 seconds
                mHandler!!.postDelayed(this, 2000)
            }
        }
    }

    /**
     * Recomputed on every read from the active network's info; reads false when there is no active
     * network.
     */
    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, so the window setup comes first.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)

        // Add required permission.

        if (!hasPermissions(this, *PERMISSIONS)) {

            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)

        }

        // Stores the display width in the companion screenWidth, where it can be read without this
        // activity instance.
        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        LinearLayout.LayoutParams(screenWidth, screenWidth / 2)

        ivAd = findViewById(R.id.promotionbutton)


        alExitApps = java.util.ArrayList()
        al_playStoreItems = java.util.ArrayList()
        exitDialog = Dialog(this)
        // Four columns in a grid that does not nested-scroll; its adapter is set only once the
        // more-apps list arrives.
        mRvBanner = findViewById(R.id.rv_banner)
        mRvBanner!!.isNestedScrollingEnabled = false
        mRvBanner!!.layoutManager = GridLayoutManager(this, 4)


        // Both loads run in the background and finish independently. They start even without a
        // connection; the toast below only tells the user.
        moreApps()
        loadPlayStoreItem()
        if (!isNetworkAvailable) {
            Toast.makeText(this, "please enable internet for more cool apps", Toast.LENGTH_SHORT).show()
        }

        slide_left = findViewById(R.id.slide_left)

        slideRight = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_right)
        slideRight.setAnimationListener(this)

        // Preloads the interstitial that the Start and Frame taps show; the empty lambda ignores
        // the load result.
        loadInterstitial(this@MainActivity,  getString(R.string.admob_full_id)) { }
        findViewById<CardView>(R.id.el_start)
            .setOnClickListener {
                showAd()
            }
        findViewById<ImageView>(R.id.promotionbutton)
            .setOnClickListener {
                if (isNetworkAvailable) {

                    // Opens the installed app for the item at pos when its package resolves to a
                    // launch intent, otherwise its store URL in a viewer. The same toast appears
                    // when offline or when no items have loaded yet.
                    if (al_playStoreItems.size > 0) {
                        var i: Intent? =
                            packageManager.getLaunchIntentForPackage(al_playStoreItems[pos].packageName)
                        if (i != null) {
                            startActivity(i)
                        } else {

                            if (isNetworkAvailable) {

                                var uri: Uri = Uri.parse(al_playStoreItems[pos].storeUrl)
                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                            } else {
                                Toast.makeText(this, "please enable Internet", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        Toast.makeText(this, "please enable Internet", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "please enable Internet", Toast.LENGTH_SHORT).show()
                }

            }
        findViewById<CardView>(R.id.el_frame)
            .setOnClickListener {

                // The new screen opens only from the callback given to showInterstitial, so
                // navigation waits on that helper.
                showInterstitial(this@MainActivity,  getString(R.string.admob_full_id)) {
                    val intent = Intent(this, FrameActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }


    }

    /**
     * Used by the Start card. The flow is the same as for the Frame card, except that it opens
     * PreviewActivity.
     */
    private fun showAd() {
        showInterstitial(this@MainActivity,  getString(R.string.admob_full_id)) {
            FrameActivity.FRAMEMODE = 0 // Start is never frame mode, even after an unfinished frame pick
            val intent = Intent(this, PreviewActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // Reading Exit Window More Apps From Parse
    private fun moreApps() {

        // Finds the first AppXML row whose refCode equals REFERENCE_CODE_MORE_APPS, fetching only
        // jsonFile and jsonChangeTag. The callback runs later and, when the row yields a file URL,
        // starts the request that fills alExitApps. A failed lookup leaves that list empty, so
        // back press falls to the plain dialog.
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
            query.selectKeys(listOf("jsonFile", "jsonChangeTag"))
            query.whereEqualTo("refCode", REFERENCE_CODE_MORE_APPS)//Dont Change it.
            query.getFirstInBackground(GetCallback { objectItem, e ->
                if (e == null) {
                    try {
                        println("XML FILE:" + objectItem!!.get("jsonFile"))
                        println("changeTag:" + objectItem.get("jsonChangeTag"))

                        try {
                            // A missing value or one that is not a ParseFile throws on the cast,
                            // and that exception is ignored here; the list is then not fetched.
                            val jsonFile = objectItem.get("jsonFile") as ParseFile
                            urlJsonObjExitApps = jsonFile.url
                        } catch (ignored: Exception) {
                        }

                        if (::urlJsonObjExitApps.isInitialized) makeJsonObjectRequestMoreApps(urlJsonObjExitApps)
                    } catch (ise: IllegalStateException) {
                    }
                }
            })
        } catch (e: Exception) {
            // Reached only if building or starting the query throws at once; a failed lookup
            // arrives as e in the callback and shows nothing.
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }


    }

    //URL to Load In-Apps From JSON, FOR MORE APPS
    /**
     * Method to make json object request where json response starts with {
     */
    private fun makeJsonObjectRequestMoreApps(jsonUrl: String) {

        // Expects an object with iconUrl and appUrl prefixes and a promoAds array whose entries
        // carry name, icon and appId. Example: iconUrl P with icon x.png gives icon Px.png, and
        // appUrl S with appId q gives store URL Sq.
        val jsonObjReq = JsonObjectRequest(Request.Method.GET,
                jsonUrl, null,
                Response.Listener { response ->
                    Log.d(TAG, response.toString())
                    try {

                        // Clears earlier entries so that a repeated response replaces the list
                        // instead of doubling it.
                        if (alExitApps.size > 0) {
                            alExitApps.clear()

                        }
                        val iconUrlPrefix = response.getString("iconUrl")
                        val storeUrlPrefix = response.getString("appUrl")
                        val promoAdsArray = response.getJSONArray("promoAds")
                        val promoAd_list_count = promoAdsArray.length()          //GETting Total Number Of Rows

                        for (k in 0 until promoAd_list_count) {

                            val promoAd: AppSettings = AppSettings()
                            val promoJsonObject = promoAdsArray.getJSONObject(k)

                            val appName = promoJsonObject.getString("name")
                            val iconFile = promoJsonObject.getString("icon")

                            val packageId = promoJsonObject.getString("appId")

                            // Leaves out this app's own package so it never promotes itself.
                            if (packageId != "com.telrania.firephotoeffectsEditor.vfx.artlab") {
                                promoAd.setAppName(appName)
                                promoAd.setAppiconImage(iconUrlPrefix + iconFile)

                                promoAd.setStoreUrl(storeUrlPrefix + packageId)

                                alExitApps.add(promoAd)
                            }
                        }
                        // A JSONException part way through leaves alExitApps holding the entries
                        // parsed so far, and this update is skipped. Volley delivers listeners on
                        // the main thread, so setting the adapter here is allowed.
                        updateAdapterForMoreApp(alExitApps)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error ->
            VolleyLog.d(TAG, "Error: " + error.message)


        })


        // Queued on the app-wide request queue held by MyApplication.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq)
    }

    /**
     * Method to update the Banner(App Names and Spec Of Each App)
     */

    private fun updateAdapterForMoreApp(appSettingDefined: ArrayList<AppSettings>) {

        // Passes openPlayStore as the click callback, so a tap on an item goes through that
        // method's error handling.
        mRvBanner!!.adapter = RvMoreAppsAdapter(
                layoutInflater,
                R.layout.item_more_app,
                appSettingDefined,
                this, { url -> openPlayStore(url) })
    }

    /**
     * Any URL that parses is handed to an ACTION_VIEW intent.
     */
    private fun openPlayStore(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app can handle the intent, instead of letting
            // ActivityNotFoundException escape.
            Toast.makeText(this@MainActivity, "Unable to find play store app", Toast.LENGTH_SHORT).show()
        }

    }


    override fun onBackPressed() {

        // The custom exit list appears only when online and alExitApps has entries; the other two
        // paths build the same yes/no dialog.
        if (isNetworkAvailable) {

            if (alExitApps.size > 0) {

                /*******************************
                 * Exit Dialog Starts  Here Using Custom Dialog
                 */

                exitDialog.setContentView(R.layout.custom_exit)
                // Not cancelable, so a back press or outside tap does not close it; only the two
                // buttons do.
                exitDialog.setCancelable(false)
//Getting id
                rvExit = exitDialog.findViewById(R.id.rvExit)
                btCancel = exitDialog.findViewById(R.id.bt_cancel)
                btOk = exitDialog.findViewById(R.id.bt_ok)
                btOk.setOnClickListener {
                    exitDialog.dismiss()
                    finish()
                }
                btCancel.setOnClickListener {
                    exitDialog.dismiss()
                }

                // A new adapter on each press. It reads alExitApps directly, so it shows the list
                // as it stands at this moment.
                rvExitAdapter = RvExitAdapter()
//assign layout manager
                layoutManager = GridLayoutManager(applicationContext, 3)
//bind layout manager and adapter to Recycler view
                rvExit.setAdapter(rvExitAdapter)
                rvExit.setLayoutManager(layoutManager)
                rvExitAdapter.notifyDataSetChanged()
                exitDialog.show()

            } else {

                // Yes finishes the activity; No only cancels the dialog.
                AlertDialog.Builder(ContextThemeWrapper(this@MainActivity, R.style.AlertDialogCustom))
                        .setTitle("Exit!")
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Do you really want to exit?").setCancelable(false)
                        .setPositiveButton("Yes") { dialog, which -> finish() }
                        .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() }).create().show()

            }
        } else {
            AlertDialog.Builder(ContextThemeWrapper(this@MainActivity, R.style.AlertDialogCustom))
                    .setTitle("Exit!")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("Do you really want to exit?").setCancelable(false)
                    .setPositiveButton("Yes") { dialog, which -> finish() }
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() }).create().show()

        }


    }

    /**
     * Binds the outer alExitApps rather than a list of its own, which is why it is an inner class.
     */
    private inner class RvExitAdapter() : RecyclerView.Adapter<RvExitAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater
                    .inflate(R.layout.item_more_app_exit, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Binds the item's name and icon and makes a tap open its store URL in a viewer.
            if (alExitApps.size > 0) {
                holder.tv_exit.text = alExitApps[position].appName//Getting app name from list of apps
                Picasso.get().load(alExitApps[position].appiconImage).placeholder(R.drawable.progspin).into(holder.iv_exit)
                holder.itemView.setOnClickListener { view ->
                    val uri = Uri.parse(alExitApps[holder.adapterPosition].storeUrl)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))

                }
            }


        }

        /**
         * Item count tracks alExitApps, so the grid grows or shrinks with that shared list.
         */
        override fun getItemCount(): Int {
            return alExitApps.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var iv_exit: ImageView = itemView.findViewById(R.id.iv_exit)
            var tv_exit: TextView = itemView.findViewById(R.id.tv_exit)

        }
    }

    /**
     * Clearing the adapter drops the banner's reference to it. Removing mRunnable stops the
     * two-second rotation, which would otherwise keep posting to a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mRvBanner != null) {
            mRvBanner!!.adapter = null
        }

        if (mHandler != null) {
            mHandler!!.removeCallbacks(mRunnable)
        }
    }

    private fun useHandler() {
        // A list that arrives after the screen is gone starts no rotation.
        if (isDestroyed) return
        // Handler() binds to the current thread's looper. This runs inside the Volley listener on
        // the main thread, so mRunnable runs there too, and a delay of 0 shows the first item at
        // once.
        mHandler = Handler()
        mHandler!!.postDelayed(mRunnable, 0)
    }

    // Reading Play Store promotion items From Parse
    private fun loadPlayStoreItem() {

        // Same lookup as moreApps but keyed by REFERENCE_CODE_PLAY_STORE; its result feeds
        // makeJsonObjectRequestForPLStore.
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
            query.selectKeys(listOf("jsonFile", "jsonChangeTag"))
            query.whereEqualTo("refCode", REFERENCE_CODE_PLAY_STORE) //Dont change it.
            query.getFirstInBackground(GetCallback { objectItem, e ->
                if (e == null) {
                    try {
                        println("XML FILE:" + objectItem!!.get("jsonFile"))
                        println("changeTag:" + objectItem.get("jsonChangeTag"))

                        try {
                            val jsonFile = objectItem.get("jsonFile") as ParseFile
                            urlJsonObjAdApps = jsonFile.url
                        } catch (ignored: Exception) {
                        }

                        // The second download starts only if a connection is present when the
                        // Parse result arrives, and only for a row that names its file.
                        if (isNetworkAvailable && ::urlJsonObjAdApps.isInitialized) {
                            makeJsonObjectRequestForPLStore(urlJsonObjAdApps)
                        }
                    } catch (ise: IllegalStateException) {

                    }
                }
            })
        } catch (e: Exception) {
            Toast.makeText(this@MainActivity, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the array promoAds2 with the same iconUrl and appUrl prefixes. Items are appended to
     * al_playStoreItems without clearing it first, and no package is filtered out.
     */
    private fun makeJsonObjectRequestForPLStore(urlJsonObjAdApps: String) {
        val jsonObjReq = JsonObjectRequest(Request.Method.GET,
                urlJsonObjAdApps, null,
                Response.Listener<JSONObject> { response ->
                    Log.d(TAG, response.toString())
                    try {
                        val iconUrlPrefix = response.getString("iconUrl")
                        val storeUrlPrefix = response.getString("appUrl")
                        val promoAdsArray = response.getJSONArray("promoAds2")

                        run {
                            var k = 0
                            val promoNumber_list_count = promoAdsArray.length()
                            while (k < promoNumber_list_count) {
                                val promoItem = PlayStorePOJO()
                                val promoJsonObject = promoAdsArray.getJSONObject(k)
                                val appName = promoJsonObject.getString("name")
                                val iconFile = promoJsonObject.getString("icon")
                                val packageId = promoJsonObject.getString("appId")

                                promoItem.name = appName
                                promoItem.icon = iconUrlPrefix + iconFile
                                promoItem.storeUrl = storeUrlPrefix + packageId
                                // Keeps the bare package id for getLaunchIntentForPackage.
                                promoItem.packageName = packageId

                                al_playStoreItems.add(promoItem)
                                k++
                            }
                        }
                        // al_size is set before useHandler so that the wrap check in mRunnable
                        // sees the full count. With an empty promoAds2 array the runnable runs
                        // once and never re-posts.
                        al_size = al_playStoreItems.size
                        // Setting The Handler
                        useHandler()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error ->
            VolleyLog.d(TAG, "Error: " + error.message)


        })


        MyApplication.getInstance().addToRequestQueue(jsonObjReq)
    }

    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    companion object {
        const val TAG: String = "MainActivity"
        /**
         * Matched against the refCode column of AppXML rows to pick which file each lookup loads.
         */
        private  const val REFERENCE_CODE_MORE_APPS=1588
        private  const val REFERENCE_CODE_PLAY_STORE = 1362
        /**
         * Returns true below API 23, where permissions are granted at install, and when context is
         * null or the list is empty. Otherwise it returns false at the first permission not
         * granted.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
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
         * Written in onCreate from the display metrics and left at 0 until then.
         */
        var screenWidth: Int = 0

    }
}
