/*
 * Application subclass that keeps a static reference to itself once onCreate runs and lazily
 * builds a Volley request queue that later calls reuse. Requests are queued with a tag so they can
 * be cancelled together, and the two ad methods each show a short toast depending on the ad-free
 * flag read from DatabaseHelper.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;

public class Myapp extends Application {

    private static final String TAG = Myapp.class.getSimpleName();
    private static Myapp mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until the Application's onCreate has run.
     */
    public static synchronized Myapp getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any single
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Callers cancel their earlier request with cancelAll(request.getTag()), so every request
        // carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    // Interstitial ads stand-in: a short "Ad" toast, shown only when the user is not ad-free.
    public void showAds() {
        if (DatabaseHelper.getInstance(this).isAdsFree() == 0) {
            Toast.makeText(this, "Ad", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Behaves the same as showAds.
     */
    public void showAds_fb() {
        if (DatabaseHelper.getInstance(this).isAdsFree() == 0) {
            Toast.makeText(this, "Ad", Toast.LENGTH_SHORT).show();
        }
    }
}
