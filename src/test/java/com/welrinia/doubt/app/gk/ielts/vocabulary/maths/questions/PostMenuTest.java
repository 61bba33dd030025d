/*
 * Robolectric tests open the per-post menu dialog on the Myque feed and check which items show and
 * what each one starts. Each test opens the feed with Questions.feed and one or more tab names. It
 * then finds a post row by id, taps img_more, and taps an item id inside Questions.dialog().
 * Started activities are read from the feed's shadow. Screens opened for a result are launched
 * with Screens.start, and their result is returned with Screens.handBack, so the feed's reloaded
 * content can be checked. Server-side effects are read through Host.server().
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Edit_post;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Post;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Report_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import doubtserver.DoubtServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post menu (img_more): its items for the post and the user, and what each does. */
@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {

    /** Post 12 is Devi's approved best question (Vocabulary), 9 Asha's own approved post under "answer". */
    @Test
    public void menuItemsFollowThePostAndTheUser() {
        Activity home = Screens.launch();
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        // The feed opens with both the Vocabulary and the Answers tabs; post 12 is shown under the
        // first.
        Myque feed = Questions.feed(home, "Vocabulary", "Answers");

        menu(feed, 12);
        // For another user's approved post the menu offers share, send, report, show answer, edit
        // and star, and hides copy and folder saving.
        assertShown("line_share", "line_send", "line_report", "line_show_answer", "line_edit", "line_star");
        assertHidden("line_copy", "line_copy_que", "line_save_folder");

        // Show answer starts My_ans with the post's model serialized under "key".
        Screens.tap(Questions.dialog(), "line_show_answer");
        Intent answers = shadowOf(feed).getNextStartedActivity();
        assertEquals(My_ans.class.getName(), answers.getComponent().getClassName());
        assertEquals(12, ((Poster_model) answers.getSerializableExtra("key")).getId());

        // Position 1 selects the second tab, where the user's own post offers copy and favourite
        // instead of edit, report, answers and star.
        tab(feed, 1);
        menu(feed, 9);
        assertShown("line_copy", "line_share", "line_send", "line_fav");
        assertHidden("line_edit", "line_report", "line_show_answer", "line_star", "line_copy_que", "line_save_folder");
    }

    @Test
    public void shareAndMailCarryThePostText() {
        Activity home = Screens.launch();
        // No one signs in for this test; share and send are used without an account.
        Questions.grantStorage();
        Myque feed = Questions.feed(home, "Vocabulary");
        // The expected text is the post content after Questions.decoded, the same form the rows
        // display.
        String text = Questions.decoded(post(feed, 12).getContent_data());

        // Share starts a chooser around ACTION_SEND whose text starts with the post and includes
        // the app's store link.
        choose(feed, 12, "line_share");
        Intent chooser = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths"));

        // Send also goes through a chooser, this time wrapping an ACTION_SENDTO mail intent; the
        // address is read as the data URI's scheme-specific part.
        choose(feed, 12, "line_send");
        Intent mail = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Report errors or bugs", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void reportSendsTheReasonForThePost() {
        Activity home = Screens.launch();
        Screens.signIn(home, "reporter@example.com", "Rae Porter");
        Myque feed = Questions.feed(home, "Vocabulary");
        choose(feed, 12, "line_report");
        // Report_screen shows the reported post's decoded text.
        Report_screen report = (Report_screen) Screens.follow(feed);
        assertEquals(Questions.decoded(post(feed, 12).getContent_data()),
                Screens.text(report.getWindow().getDecorView(), "txt_content_data"));

        ((RadioButton) Screens.view(report.getWindow().getDecorView(), "radio_spam")).setChecked(true);
        Screens.click(report, "txt_submit");
        // Submitting finishes the screen; the newest server report holds post 12, the reporter's
        // server user id and the spam reason text.
        assertTrue(report.isFinishing());
        DoubtServer.Report last = Host.server().reports().get(Host.server().reports().size() - 1);
        assertEquals(12, last.postId);
        assertEquals(Host.server().userByEmail("reporter@example.com").id, last.userId);
        assertEquals("Spam or advertising", last.reason);
    }

    @Test
    public void editedTextShowsAfterTheFeedReloads() {
        Activity home = Screens.launch();
        Screens.signIn(home, "editor@example.com", "Ed Itor");
        Myque feed = Questions.feed(home, "Vocabulary");
        String old = Questions.decoded(post(feed, 12).getContent_data());
        choose(feed, 12, "line_edit");
        // Edit is started for a result, and the captured intent is launched by hand so that the
        // editor can be driven.
        ShadowActivity.IntentForResult edit = Screens.nextForResult(feed);
        Edit_post editor = (Edit_post) Screens.start(edit.intent);
        EditText box = Screens.view(editor.getWindow().getDecorView(), "edit_text");
        // The editor opens prefilled with the post's decoded text.
        assertEquals(old, box.getText().toString());

        String edited = old + " (edited)";
        box.setText(edited);
        Screens.click(editor, "txt_submit");
        assertTrue(editor.isFinishing());
        // handBack gives the editor's result to the feed, which reloads; tab 0 is then selected
        // and post 12 is found again to read its new text.
        Screens.handBack(feed, edit, editor);

        tab(feed, 0);
        View row = Questions.postRow(feed, p -> p.getId() == 12);
        assertEquals(edited, Screens.text(row, "txt_content_data"));
    }

    @Test
    public void copyStartsANewPostWithTheText() {
        Activity home = Screens.launch();
        Screens.signIn(home, "copier@example.com", "Cop Ier");
        Myque feed = Questions.feed(home, "Answers");
        String text = Questions.decoded(post(feed, 9).getContent_data());
        // Copy starts Post for a result, titled Copy Question and prefilled with the source post's
        // text.
        choose(feed, 9, "line_copy");
        ShadowActivity.IntentForResult copy = Screens.nextForResult(feed);
        Post post = (Post) Screens.start(copy.intent);
        assertEquals("Copy Question", Screens.text(post.getWindow().getDecorView(), "txt_title"));
        assertEquals(text, ((TextView) Screens.view(post.getWindow().getDecorView(), "edit_text")).getText().toString());

        // Submitting creates a new post; once the result is handed back, the first feed entry has
        // the same text, the answer tag and an id other than 9.
        Screens.click(post, "txt_submit");
        Screens.handBack(feed, copy, post);
        Poster_model top = feed.arrayList.get(0);
        assertEquals(text, Questions.decoded(top.getContent_data()));
        assertEquals("answer", top.getTag());
        assertTrue(top.getId() != 9);
    }

    private static Poster_model post(Myque feed, int id) {
        // Returns the model at the index that Questions.reach gives for the post with this id.
        return feed.arrayList.get(Questions.reach(feed, p -> p.getId() == id));
    }

    private static void menu(Myque feed, int postId) {
        // Opens the post's menu by tapping img_more on its feed row.
        Screens.tap(Questions.postRow(feed, p -> p.getId() == postId), "img_more");
    }

    /** The menu item of that post. */
    private static void choose(Myque feed, int postId, String item) {
        menu(feed, postId);
        Screens.tap(Questions.dialog(), item);
    }

    private static void tab(Myque feed, int position) {
        // Tabs are rows of my_recycleview_top; tapping a row's txt_all selects that tab.
        RecyclerView tabs = Screens.view(feed.getWindow().getDecorView(), "my_recycleview_top");
        Screens.tap(Screens.row(tabs, position), "txt_all");
    }

    private static void assertShown(String... ids) {
        // Each id is passed as the assertion message, so a failure names the item; the item must
        // be VISIBLE.
        for (String id : ids) assertEquals(id, View.VISIBLE, Questions.inDialog(id).getVisibility());
    }

    private static void assertHidden(String... ids) {
        // Hidden items must be GONE; INVISIBLE fails this check.
        for (String id : ids) assertEquals(id, View.GONE, Questions.inDialog(id).getVisibility());
    }
}
