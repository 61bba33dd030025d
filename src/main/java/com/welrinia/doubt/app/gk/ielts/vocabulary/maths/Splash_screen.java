/*
 * Shows the splash layout for 2000 ms, then saves the base URL and code settings, opens
 * Vip_screen, finishes, and asks the app singleton for an ad.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Vip_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

public class Splash_screen extends AppCompatActivity {
    public Savedata savedata;



    /**
     * Runs on every launch, so these values always replace any stored ones; MainActivity builds
     * its request URLs from b_url.
     */
    private void saveDefaultSettings()
    {

            savedata.setString(AllTable.b_url,"https://api.example/doubt/g17");
        savedata.setString(AllTable.code,"GST");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
         savedata =Savedata.getInstance(this);


        // The settings are written only when the delayed task runs, before the next screen starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                saveDefaultSettings();

                Intent intent=new Intent(Splash_screen.this, Vip_screen.class);
                startActivity(intent);
                // finish() removes the splash from the back stack, so Back from Vip_screen does
                // not return here.
                finish();
                Myapp.getInstance().showAds_fb();

            }
        },2000);

    }
}
