/*
 * Offers six entry rows, each of which starts I_essay with a "mode" extra naming the list to show
 * and then calls Myapp.getInstance().showAds(). Each mode string matches a case in I_essay's
 * switch, and that case picks both the Ok_db query and the adapter. The intent field is rebuilt on
 * every click, and the back image only finishes the activity.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

public class Ielts_screen extends AppCompatActivity {
    public Intent intent;
    /**
     * Each row maps to one mode: rel_essay sends "essay", rel_idiom "idiom", rel_phverb "phverb",
     * rel_inverb "inverb", rel_task1 "task1" and rel_vocab "vocab".
     */
    public RelativeLayout rel_phverb, rel_inverb, rel_idiom, rel_task1, rel_essay,rel_vocab;
    public ImageView img_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_screen);

        // Every findViewById here must come after setContentView; a missing id leaves the field
        // null, and the next setOnClickListener call throws.
        rel_essay = findViewById(R.id.rel_essay);
        rel_essay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                // Essay rows in I_essay open Text_screen when tapped.
                intent.putExtra("mode", "essay");
                startActivity(intent);
                // The ad is requested after the new screen is started, on every row tap.
                Myapp.getInstance().showAds();
            }
        });

        rel_idiom = findViewById(R.id.rel_idiom);
        rel_idiom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                intent.putExtra("mode", "idiom");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });

        rel_phverb = findViewById(R.id.rel_phverb);
        rel_phverb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                // "phverb" and "idiom" share ID_adapter in I_essay and differ only in which Ok_db
                // query fills the list.
                intent.putExtra("mode", "phverb");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });

        rel_inverb = findViewById(R.id.rel_inverb);
        rel_inverb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                intent.putExtra("mode", "inverb");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });

        rel_task1 = findViewById(R.id.rel_task1);
        rel_task1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                // "task1" is the only mode whose rows open Writing_task.
                intent.putExtra("mode", "task1");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });

        rel_vocab = findViewById(R.id.rel_vocab);
        rel_vocab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ielts_screen.this, I_essay.class);
                // A new row needs a matching case in I_essay's switch; an unknown mode leaves that
                // screen with no adapter and nothing listed.
                intent.putExtra("mode", "vocab");
                startActivity(intent);
                Myapp.getInstance().showAds();
            }
        });

        img_back=findViewById(R.id.img_back);
        // The back image closes this menu without showing an ad.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
