/*
 * Starts every activity that the app's manifest declares, one after another, with a Poster_model
 * under "key" (a Quiz_mode for names ending in Mcq_screen) and mode "other". A signed-in user and
 * a joined Grammar sub-category are set up first. Failures are collected rather than thrown, so a
 * single run names every screen that cannot be created.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Quiz_mode;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every activity the manifest declares can be created, with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class EveryActivityTest {

    @Test
    public void everyManifestActivityOpens() throws Exception {
        Activity home = Screens.launch();
        Screens.signIn(home, "jade@example.com", "Jade Moss");
        // joined, as Search_screen and Quiz_list expect
        DatabaseHelper.getInstance(home).insert_sub_cat(HomeTest.subCat(11, "Grammar", "grammar"));
        DatabaseHelper.getInstance(home).update_sub_Cat("Grammar", 1);

        Poster_model post = new Poster_model();                 // post 2 of the server's content
        post.setId(2);
        post.setUser_id(2);
        post.setUser_name("Ben Okafor");
        post.setTag("grammar");
        post.setContent_data("Is it \"fewer people\" or \"less people\"?");
        post.setImg_name("null");
        post.setAudio_name("null");
        post.setProfile_path("https://files.example/igigigigigi/2/avatar.png");
        post.setDate("2025-05-03 10:20:00");
        Quiz_mode quiz = new Quiz_mode();
        quiz.setId(1);
        quiz.setTitle("Quiz");

        List<String> failed = new ArrayList<>();
        // GET_ACTIVITIES is needed for PackageInfo.activities to be filled in; without it the
        // array is null.
        ActivityInfo[] activities = home.getPackageManager()
                .getPackageInfo(home.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setComponent(new ComponentName(home, info.name))
                    .putExtra("key", info.name.endsWith("Mcq_screen") ? (java.io.Serializable) quiz : post)
                    .putExtra("mode", "other");                 // Friend_list's mode from the home screen
            // Catching Throwable also catches errors such as failed assertions and missing
            // resources, so the loop moves on to the next activity.
            try {
                Screens.start(intent);
                // its delayed work (Splash_screen's 2 s) runs now, not inside a later screen's start
                // beside that screen's background task, which shares the database
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
                t.printStackTrace();
            }
        }
        // Comparing against an empty list makes a failure print every failed activity with its
        // cause.
        assertEquals(new ArrayList<String>(), failed);
    }
}
