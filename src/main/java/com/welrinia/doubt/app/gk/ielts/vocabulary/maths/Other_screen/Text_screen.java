/*
 * Fills a read-only screen from two string extras of its launching Intent and closes when the back
 * arrow is tapped. The extras are read once in onCreate, and no other state is kept.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

/**
 * Shows one essay from I_essay: the "title" extra as the header and the "content" extra as a
 * scrolling text.
 */
public class Text_screen extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_title, txt_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_screen);
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        txt_content = findViewById(R.id.txt_content);

        // getStringExtra returns null when an extra is missing, and TextView.setText then shows
        // empty text rather than failing.
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_content.setText(getIntent().getStringExtra("content"));

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the screen that started this one and passes nothing back.
                finish();
            }
        });
    }
}
