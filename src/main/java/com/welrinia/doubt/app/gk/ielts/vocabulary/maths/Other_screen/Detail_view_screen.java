package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

import unnamed.AppUtils;

public class Detail_view_screen extends AppCompatActivity {

    public WebView wv;
    public String data;

    private void set_ads(){
        RelativeLayout relativeLayout = findViewById(R.id.rel_ads);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view_screen);
        set_ads();

        wv=findViewById(R.id.web_1);
        wv.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps clicked links loading inside this WebView, so they enter its
        // history and canGoBack in onKeyDown can return to earlier pages.
        wv.setWebViewClient(new WebViewClient());

        wv.getSettings().setBuiltInZoomControls(true);
        data = getIntent().getStringExtra("data");

        // Each topic is a bundled HTML page under assets/vip/<data>/
        wv.loadUrl(AppUtils.newBuilderWith("file:///android_asset/vip/")
                .append(data)
                .append("/index.html")
                .toString());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press is taken over; any other key, or a back key release, falls through
        // to the default handling below.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            // Returning true marks the press as consumed, so the default back action does not also
            // finish the activity after goBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
