/*
 * Offers five cards, each of which opens Detail_view_screen with a fixed asset folder name in the
 * "data" extra and then calls Myapp.getInstance().showAds(). The back image only finishes the
 * activity. The shared intent field is rebuilt on each click, so it only ever holds the most
 * recent launch.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

public class Grammar_screen extends AppCompatActivity {
    public ImageView img_back;
    /**
     * The card names do not match the folders they open: txt_intro sends "converse", txt_speech
     * "notes", txt_50_hour "fiftyhours", txt_vocab "vocabulary" and txt_sentence_master "www".
     */
    public CardView txt_intro, txt_speech, txt_50_hour, txt_sentence_master, txt_vocab;
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_screen);


        // These lookups must come after setContentView, since findViewById searches the layout
        // that call inflated; a missing id would leave the field null and the setOnClickListener
        // call below would throw.
        txt_sentence_master = findViewById(R.id.txt_sentence_master);
        txt_vocab = findViewById(R.id.txt_vocab);
        txt_50_hour = findViewById(R.id.txt_50_hour);
        txt_speech = findViewById(R.id.txt_speech);


        txt_intro = findViewById(R.id.txt_intro);
        txt_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Grammar_screen.this, Detail_view_screen.class);
                intent.putExtra("data", "converse");
                startActivity(intent);
                // The ad call comes after startActivity, so the detail screen has already been
                // requested when the ad is asked for.
                Myapp.getInstance().showAds();
            }
        });


        txt_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Grammar_screen.this, Detail_view_screen.class);
                intent.putExtra("data", "notes");
                startActivity(intent);
                Myapp.getInstance().showAds();

            }
        });


        txt_50_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Grammar_screen.this, Detail_view_screen.class);
                intent.putExtra("data", "fiftyhours");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });


        txt_vocab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Grammar_screen.this, Detail_view_screen.class);
                intent.putExtra("data", "vocabulary");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });


        txt_sentence_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Grammar_screen.this, Detail_view_screen.class);
                // A new card needs a matching folder holding an index.html under assets/vip,
                // because Detail_view_screen builds its path from this string.
                intent.putExtra("data", "www");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });


        img_back=findViewById(R.id.img_back);
        // Unlike the cards, the back button shows no ad.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
