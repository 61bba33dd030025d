/*
 * Checks DatabaseHelper and Savedata directly on the Robolectric application, without opening any
 * screen. Before each test the helper's singleton is cleared, so getInstance builds a helper on
 * this test's application. The tests cover login derived from the stored profile row, the listing
 * of saved posts by folder, and Savedata's string and integer values.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.start;

import android.content.Context;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The local store under AllTable's schema: the profile that decides login, saved folders, and Savedata. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Context app;
    private DatabaseHelper db;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Without clearing sInstance, getInstance would return the helper built on an earlier
        // test's application.
        DatabaseHelper.sInstance = null;
        db = DatabaseHelper.getInstance(app);
    }

    @Test
    public void profileRowIsTheLoginAndLogoutRemovesIt() {
        // A fresh store has no profile row, so getLogin is 0.
        assertEquals(0, db.getLogin());
        // the row MainActivity stores for a "sucess" reply of /new_register
        Info_model model = new Info_model();
        model.setUser_id(42);
        model.setUser_name("Dana Diaz");
        model.setEmail_id("dana@example.com");
        model.setGender(1);
        model.setToken("tok-dana");
        model.setFire_token("fcm-dana");
        model.setImg_path("null");
        model.setPoint(15);
        assertEquals(true, db.insertUser_info_gmail(model));

        assertEquals(1, db.getLogin());
        // The id is stored as the int 42 but read back as the string "42".
        assertEquals("42", db.get_user_id());
        assertEquals("Dana Diaz", db.get_user_name());
        assertEquals("tok-dana", db.getToken());
        // logout deletes the profile row, so getLogin returns to 0.
        db.logout();
        assertEquals(0, db.getLogin());
    }

    @Test
    public void savedPostIsListedUnderItsFolder() {
        // Exam gets posts 7 and 9 in that order and Later gets post 3, so one folder name covers
        // two rows.
        db.insert_folder(folder("Exam", 7, "Is it fewer or less?"));
        db.insert_folder(folder("Exam", 9, "How do I use whom?"));
        db.insert_folder(folder("Later", 3, "Affect or effect?"));

        // Each folder name is listed once, in the order the folders were first saved.
        assertEquals(Arrays.asList("Exam", "Later"), db.get_folder_name_list());
        ArrayList<Folder_model> exam = db.get_folder_img_name("Exam");
        assertEquals(2, exam.size());
        // Post 9 was saved after post 7, so it comes first.
        assertEquals(9, exam.get(0).getPoster_id());       // newest first
        assertEquals("How do I use whom?", exam.get(0).getContent_data());
        assertEquals("grammar", exam.get(0).getTag());
    }

    @Test
    public void savedataKeepsAStringAndAnUnsetIntegerIsZero() {
        Savedata.getInstance(app).setString("b_url", "https://api.example/doubt/g17");
        assertEquals("https://api.example/doubt/g17", Savedata.getInstance(app).getString("b_url"));
        // A key that was never set in this test reads as 0.
        assertEquals(0, Savedata.getInstance(app).getInteger("policy"));
    }

    /**
     * Every saved post uses the same tag, author and empty note, so only the folder, poster id and
     * text differ between rows.
     */
    private static Folder_model folder(String name, int posterId, String text) {
        Folder_model f = new Folder_model();
        f.setFolder_name(name);
        f.setPoster_id(posterId);
        f.setTag("grammar");
        f.setUser_id(2);
        f.setUser_name("Ben Okafor");
        f.setContent_data(text);
        f.setImg_name("null");
        f.setAudio_name("null");
        f.setMy_note("");
        return f;
    }
}
