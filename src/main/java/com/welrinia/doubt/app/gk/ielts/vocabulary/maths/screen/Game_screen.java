/*
 * Hosts a browser game loaded from a bundled asset page in a WebView, with JavaScript, DOM storage
 * and database storage enabled. A full-screen preference, true by default, is applied when the
 * screen is created and flipped by a long press. On large screens with auto-rotation on,
 * orientation follows the sensor. WebView state is saved with the activity and restored on
 * recreation, and onResume reloads the page if the WebView has no URL.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

public class Game_screen extends AppCompatActivity {
    public static final String MAIN_ACTIVITY_TAG = "2048_MainActivity";
    public static final String IS_FULLSCREEN_PREF = "is_fullscreen_pref";
    /**
     * Minimum press length in milliseconds before a release toggles full screen.
     */
    public static final long mTouchThreshold = 2000;
    public static final long mBackPressThreshold = 3500;


    public WebView mWebView;
    public Toast pressBackToast;
    public long mLastTouch;
    public long mLastBackPress;


    private boolean isFullScreen() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns true when the preference has never been saved, so the game opens in full screen
        // by default.
        return preferences.getBoolean(IS_FULLSCREEN_PREF, true);
    }

    private void saveFullScreen(boolean fullScreen) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FULLSCREEN_PREF, fullScreen);
        // apply updates the in-memory preferences at once, so the isFullScreen call right after a
        // save already reads the new value.
        editor.apply();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The mask limits the change to FLAG_FULLSCREEN, so this either sets or clears only that
        // flag.
        getWindow().setFlags(isFullScreen() ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check if auto-rotation is enabled
        boolean isAutoRotate = false;
        try {
            // A value of 1 means auto-rotation is on; a missing setting leaves it treated as off.
            isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            Log.d(Game_screen.MAIN_ACTIVITY_TAG, "Settings could not be loaded");
        }

        // Follow the sensor if the screen is large enough and auto-rotation is enabled
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Otherwise the orientation set by the manifest or the system default is kept.
        if ((screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) && isAutoRotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }


        setContentView(R.layout.activity_game_screen);

        mWebView = findViewById(R.id.mainWebView);

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Puts WebView database files in the "databases" folder under the app's data directory,
        // the parent of the files directory.
        settings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases");


        // After recreation the saved WebView state takes the place of a fresh load, which keeps
        // the game's page state.
        if (savedInstanceState != null) {

            mWebView.restoreState(savedInstanceState);
        } else {

            mWebView.loadUrl("file:///android_asset/2018/index.html");
        }



        mWebView.setOnTouchListener((v, event) -> {
            long time = System.currentTimeMillis();
            // A press released more than 2 seconds after its down event flips the stored flag and
            // the window's full screen. For example, down at 0 ms and up at 2500 ms toggles it.
            // Returning false lets the WebView still receive the touch.
            if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(time - mLastTouch) > mTouchThreshold) {
                saveFullScreen(!isFullScreen());
                getWindow().setFlags(isFullScreen() ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLastTouch = time;
            }
            return false;
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Myapp.getInstance().showAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the page only when neither onCreate's load nor the restored state gave one.
        if (mWebView.getUrl() == null) {
            mWebView.loadUrl("file:///android_asset/2018/index.html");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the WebView's state in the bundle that onCreate restores.
        mWebView.saveState(outState);
    }

}
