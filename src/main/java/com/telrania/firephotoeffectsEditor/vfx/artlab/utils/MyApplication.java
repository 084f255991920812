/*
 * Process-wide setup and shared services. onCreate stores the instance for the static getInstance,
 * sets up the Parse client from string resources and installs the Picasso singleton. One Volley
 * request queue is made on first use and shared by every later request.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dailystudio.GlobalContextWrapper;
import com.parse.Parse;
import com.squareup.picasso.Picasso;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    /**
     * Returns null until onCreate has run, because mInstance is assigned only there.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        GlobalContextWrapper.bindContext(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        // Picasso's own provider is not created under every host, so the singleton is set here;
        // a host that creates the application again in the same process keeps the first one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /**
     * The queue is created on the first call and kept for the life of the process, so later calls
     * return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Adding through here creates the queue first if no request has been queued yet.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
