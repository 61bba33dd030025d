package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_save;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Search_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Saved posts (My_save): folders, the posts of a folder with their saved picture, a note per post, back. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    @Test
    public void savedPostShowsInItsFolderAndKeepsANote() throws IOException {
        Activity home = Screens.launch();
        Questions.grantStorage();
        My_ans question = Questions.questionOne(Questions.ashaQuestions(home));
        Screens.click(question, "txt_save");
        // Saving opens the folder dialog. The post is stored only once a folder is selected there.
        intoNewFolder("Tenses");

        Screens.click(home, "card_save_post");
        My_save saved = (My_save) Screens.follow(home);
        View root = saved.getWindow().getDecorView();
        LinearLayout folders = Screens.view(root, "line_container");
        // The test starts with no folders, so the one saved into is the only one.
        assertEquals(1, folders.getChildCount());
        assertEquals("Tenses", Screens.text(folders.getChildAt(0), "txt_name"));

        Screens.tap(folders.getChildAt(0), "txt_select");
        assertEquals(View.VISIBLE, Screens.view(root, "rel_second").getVisibility());
        assertEquals("Tenses", Screens.text(root, "txt_header"));
        RecyclerView posts = Screens.view(root, "my_recycleview");
        assertEquals(1, posts.getAdapter().getItemCount());
        View row = Screens.row(posts, 0);
        assertEquals("When do we use the present perfect instead of the past simple?", Screens.text(row, "txt_content_data"));
        ImageView picture = Screens.view(row, "img_file");
        // the picture is the one saved with the post: <storage>/<app name>/Tenses/p1img.png
        File file = new File(Environment.getExternalStorageDirectory(),
                saved.getString(R.string.app_name) + "/Tenses/p1img.png");
        // If the widths match, the shown bitmap was read from the file the save wrote, not from
        // anywhere else.
        assertEquals(pngWidth(file), ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, Screens.view(row, "rel_audio").getVisibility());

        Screens.tap(row, "line_save");
        // An empty note is refused with a toast.
        assertEquals("please write any note", ShadowToast.getTextOfLatestToast());
        ((EditText) Screens.view(row, "editText")).setText("Ask about 'since' and 'for'.");
        Screens.tap(row, "line_save");
        assertEquals("successfully saved note", ShadowToast.getTextOfLatestToast());
        // The note goes into the folder's database row, not just into the field.
        assertEquals("Ask about 'since' and 'for'.", DatabaseHelper.getInstance(saved).get_folder_img_name("Tenses").get(0).getMy_note());

        // Back from a folder's posts returns to the folder list and keeps the screen open.
        saved.onBackPressed();
        assertEquals(View.VISIBLE, Screens.view(root, "rel_first").getVisibility());
        assertEquals(View.GONE, Screens.view(root, "rel_second").getVisibility());
        assertEquals("select Folder", Screens.text(root, "txt_header"));

        // opened again, the folder shows the note
        Screens.tap(folders.getChildAt(0), "txt_select");
        // On reopening, the note is read back from the database.
        assertEquals("Ask about 'since' and 'for'.", Screens.text(Screens.row(posts, 0), "editText"));
    }

    /** A post with an image and audio, saved from Asha's list of questions into a new folder, is one row. */
    @Test
    public void postWithImageAndAudioIsSavedOnce() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Info_screen questions = Questions.ashaQuestions(home);
        Screens.tap(Questions.postOne(questions), "img_save");
        intoNewFolder("Tense notes");
        // The first save into the new folder makes one row.
        assertEquals(1, DatabaseHelper.getInstance(questions).get_folder_img_name("Tense notes").size());
        // once more, into that folder as listed in the dialog
        Screens.tap(Questions.postOne(questions), "img_save");
        intoListedFolder();
        assertEquals(2, DatabaseHelper.getInstance(questions).get_folder_img_name("Tense notes").size());
    }

    /** The same post saved from search results, into a new folder and then into that folder again. */
    @Test
    public void postWithImageAndAudioIsSavedOnceFromSearch() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Search_screen search = Questions.search(home, "Grammar", "present perfect");
        View one = Screens.row(Screens.view(Screens.root(search), "my_recycleview"), 0);
        Screens.tap(one, "img_more");
        intoNewFolder("Search notes");
        assertEquals(1, DatabaseHelper.getInstance(search).get_folder_img_name("Search notes").size());
        Screens.tap(one, "img_more");
        intoListedFolder();
        assertEquals(2, DatabaseHelper.getInstance(search).get_folder_img_name("Search notes").size());
    }

    /** A saved post whose audio file is gone (removed from the storage) opens no player. */
    @Test
    public void missingAudioFileOpensNoPlayer() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Info_screen questions = Questions.ashaQuestions(home);
        Screens.tap(Questions.postOne(questions), "img_save");
        intoNewFolder("Tenses");
        // The audio was written under ".../1/", not into the folder. The assert proves it existed,
        // so the test covers a file that went missing rather than one never written.
        File mp3 = new File(Environment.getExternalStorageDirectory(), questions.getString(R.string.app_name) + "/1/p1audio.mp3");
        assertTrue(mp3.delete());
        // as on Android, a player cannot open a missing file
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3.getAbsolutePath()), new FileNotFoundException(mp3.getPath()));

        My_save saved = openFolder(home);
        Screens.tap(Screens.row((RecyclerView) Screens.view(Screens.root(saved), "my_recycleview"), 0), "rel_audio");
        // No player is kept when opening the file fails.
        assertNull(saved.mPlayer);
        assertEquals("audio file not found", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolled through a folder of six saved posts, only the one with a note shows it. */
    @Test
    public void eachRowShowsItsOwnNote() {
        Activity home = Screens.launch();
        // Posts 10 to 15 are inserted, and only the last one gets a note. It is listed first, so
        // the newest insert is row 0.
        for (int id = 10; id <= 15; id++) {
            Folder_model post = new Folder_model();
            post.setFolder_name("Words");
            post.setPoster_id(id);
            post.setUser_id(4);
            post.setTag("vocabulary");
            post.setContent_data("Question " + id);
            post.setMy_note(id == 15 ? "Learn five a day." : "");
            post.setImg_name("null");
            post.setAudio_name("null");
            DatabaseHelper.getInstance(home).insert_folder(post);
        }
        RecyclerView posts = Screens.view(Screens.root(openFolder(home)), "my_recycleview");
        assertEquals("Learn five a day.", Screens.text(Screens.row(posts, 0), "editText"));
        // Walking from the last row back up makes the list reuse row views. A note left on a
        // reused view would show here.
        for (int i = 5; i > 0; i--) {
            assertEquals("", Screens.text(Screens.row(posts, i), "editText"));
        }
    }

    /** Saved posts from the home screen, and the first folder there opened. */
    private static My_save openFolder(Activity home) {
        Screens.click(home, "card_save_post");
        My_save saved = (My_save) Screens.follow(home);
        Screens.tap(((LinearLayout) Screens.view(Screens.root(saved), "line_container")).getChildAt(0), "txt_select");
        return saved;
    }

    /** In the save dialog shown last: a new folder of that name, then "select" on it. */
    private static void intoNewFolder(String name) {
        View dialog = Questions.dialog();
        ((EditText) Screens.view(dialog, "edit_box")).setText(name);
        Screens.tap(dialog, "txt_submit");
        // This relies on the new folder being the first one listed in the dialog.
        intoListedFolder();
    }

    /** In the save dialog shown last: "select" on the first folder it lists. */
    private static void intoListedFolder() {
        Screens.tap(((LinearLayout) Questions.inDialog("line_container")).getChildAt(0), "txt_select");
    }

    /** The width in a PNG file's header. */
    private static int pngWidth(File png) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            // The PNG signature is 8 bytes, and the IHDR length and type are 4 each, so the width
            // starts at byte 16. It is big-endian, as readInt reads it.
            in.skipBytes(16);
            return in.readInt();
        }
    }
}
