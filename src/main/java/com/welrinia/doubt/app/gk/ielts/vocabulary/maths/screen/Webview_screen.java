/*
 * Shows the "link" extra as the title text and loads it in the WebView with JavaScript and
 * built-in zoom turned on; the WebViewClient keeps navigation inside the view. The back key steps
 * back through the page history and closes the screen only when there is no history left, while
 * the back image closes it at once.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

/**
 * Opens the "link" extra in a WebView. The back key walks the page history before closing.
 */
public class Webview_screen extends AppCompatActivity {
    public WebView wv;
    public ImageView img_back;
    public TextView txt_title;
    public String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_screen);
        link = getIntent().getStringExtra("link");
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(link);

        wv = findViewById(R.id.web_1);
        wv.getSettings().setJavaScriptEnabled(true);
        // Links keep opening inside this view.
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadUrl(link);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here. Returning true stops the default
        // back handling, and every other key goes to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
