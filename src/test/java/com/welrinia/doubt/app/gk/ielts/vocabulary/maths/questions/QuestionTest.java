/*
 * Robolectric tests open question 1 (My_ans) from a user's question list and check how it shows,
 * its answers, posting an answer, saving it to a folder and sharing an answer.
 * Questions.ashaQuestions and Questions.questionOne walk there from the home screen. The same
 * question list is used again to reopen the question, so a second My_ans shows what the server now
 * holds. Folder saving is checked through DatabaseHelper and through files on external storage.
 * Sharing shows a loading view, so the test advances the looper and polls for the chooser.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question with its answers (My_ans): the question, its answers, my answer, saving it, sharing an answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Test
    public void questionShowsWithItsAnswersAndTakesMine() {
        Activity home = Screens.launch();
        Info_screen asha = Questions.ashaQuestions(home);
        My_ans question = Questions.questionOne(asha);
        View root = question.getWindow().getDecorView();
        // The question shows its text, a picture 64 pixels wide and a visible audio row.
        assertEquals("When do we use the present perfect instead of the past simple?", Screens.text(root, "txt_content_data"));
        ImageView image = Screens.view(root, "img_file");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, Screens.view(root, "rel_audio").getVisibility());

        RecyclerView list = Screens.view(root, "my_recycleview");
        int before = question.arrayList.size();
        // At least two answers exist, and the title's count follows the list size.
        assertTrue(before >= 2);
        assertEquals("Answers (" + before + ")", Screens.text(root, "txt_answer_title"));
        // indexOf finds the answer with id 1, and its row shows that author's name and text.
        int ben = Questions.indexOf(question.arrayList, 1);
        assertEquals("Ben Okafor", Screens.text(Screens.row(list, ben), "txt_name"));
        assertTrue(Screens.text(Screens.row(list, ben), "txt_content_data").startsWith("Use the present perfect"));

        EditText box = Screens.view(root, "edit_text");
        box.setText("Use it for life experiences too.");
        // Sending while signed out shows a toast and starts MainActivity for a result.
        Screens.click(question, "txt_send");
        assertEquals("you need login this app", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), Screens.nextForResult(question).intent.getComponent().getClassName());

        Screens.signIn(home, "helper@example.com", "Hel Per");
        box.setText("  ");
        // After sign-in, text made only of spaces counts as empty and is refused with a toast.
        Screens.click(question, "txt_send");
        assertEquals("please write your answer", ShadowToast.getTextOfLatestToast());
        box.setText("Use it for life experiences too.");
        Screens.click(question, "txt_send");
        // A valid answer adds one entry and shows first, at row 0, under the new user's name.
        assertEquals(before + 1, question.arrayList.size());
        assertEquals("Hel Per", Screens.text(Screens.row(list, 0), "txt_name"));
        assertEquals("Use it for life experiences too.", Screens.text(Screens.row(list, 0), "txt_content_data"));

        // the server lists it first when the question opens again
        My_ans again = Questions.questionOne(asha);
        assertEquals(before + 1, again.arrayList.size());
        assertEquals("Use it for life experiences too.", Questions.decoded(again.arrayList.get(0).getContent_data()));
    }

    @Test
    public void questionIsSavedToANewThenAnExistingFolder() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        My_ans question = Questions.questionOne(Questions.ashaQuestions(home));
        // Save opens a folder dialog; with no folders yet, txt_info shows and the folder container
        // is empty.
        Screens.click(question, "txt_save");
        View dialog = Questions.dialog();
        EditText name = Screens.view(dialog, "edit_box");
        LinearLayout folders = Screens.view(dialog, "line_container");
        assertEquals(View.VISIBLE, Screens.view(dialog, "txt_info").getVisibility());
        assertEquals(0, folders.getChildCount());

        // An empty folder name is refused with a toast.
        Screens.tap(dialog, "txt_submit");
        assertEquals("please write folder name", ShadowToast.getTextOfLatestToast());
        name.setText("Tenses");
        Screens.tap(dialog, "txt_submit");
        // The first submit creates Tenses; a second submit with the same name is refused, and the
        // container still lists one folder.
        Screens.tap(dialog, "txt_submit");
        assertEquals("it name already have", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folders.getChildCount());
        assertEquals("Tenses", Screens.text(folders.getChildAt(0), "txt_name"));

        // Selecting the folder saves the post: the database records poster id 1 under Tenses, and
        // the picture is copied into that folder.
        Screens.tap(folders.getChildAt(0), "txt_select");
        assertEquals("Post Saved for Offline..", ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = DatabaseHelper.getInstance(question);
        assertEquals(1, db.get_folder_img_name("Tenses").size());
        assertEquals(1, db.get_folder_img_name("Tenses").get(0).getPoster_id());
        File app = new File(Environment.getExternalStorageDirectory(), question.getString(
                com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R.string.app_name));
        assertTrue(new File(app, "Tenses/p1img.png").isFile());
        File mp3 = new File(app, "1/p1audio.mp3");
        // The audio is saved under a folder named 1 and written in the background, so the test
        // polls until the file reaches its full 15846 bytes.
        Screens.await(() -> mp3.length() == 15846);

        Screens.click(question, "txt_save");
        dialog = Questions.dialog();
        folders = Screens.view(dialog, "line_container");
        // On reopening, the existing folder is listed and txt_info is hidden.
        assertEquals(View.GONE, Screens.view(dialog, "txt_info").getVisibility());
        assertEquals(1, folders.getChildCount());
        Screens.tap(folders.getChildAt(0), "txt_select");
        // Saving the same post again adds a second row, so the same post can appear twice in one
        // folder.
        assertEquals(2, db.get_folder_img_name("Tenses").size());
    }

    @Test
    public void answerIsSharedWithTheQuestion() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        My_ans question = Questions.questionOne(Questions.ashaQuestions(home));
        RecyclerView list = Screens.view(question.getWindow().getDecorView(), "my_recycleview");
        // Tapping share on answer 1 first shows rel_loadview.
        Screens.tap(Screens.row(list, Questions.indexOf(question.arrayList, 1)), "txt_share");
        assertEquals(View.VISIBLE, Screens.view(question.getWindow().getDecorView(), "rel_loadview").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A one-element array lets the lambda store the chooser it finds, since a local variable
        // captured by a lambda cannot be reassigned.
        Intent[] chooser = new Intent[1];
        Screens.await(() -> (chooser[0] = shadowOf(question).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the question after "Q:" and contains the answer after "A:".
        // It has no attached stream, and the loading view is hidden once the chooser has started.
        assertTrue(text, text.startsWith("Q: When do we use the present perfect"));
        assertTrue(text, text.contains("A: Use the present perfect when the time is not finished"));
        assertFalse(share.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(View.GONE, Screens.view(question.getWindow().getDecorView(), "rel_loadview").getVisibility());
    }
}
