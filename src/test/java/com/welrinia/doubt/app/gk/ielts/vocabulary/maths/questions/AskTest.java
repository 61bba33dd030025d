/*
 * Checks asking a question from the feed. The post button opens Post for a result. An empty submit
 * is refused with a toast, while a filled one finishes Post, and Screens.handBack returns that
 * result to the feed. The new post is then read three ways: from the feed's arrayList, from its
 * top row, and from the server after a tab tap.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AskTest {

    /** Ask a question from the feed's button: empty text refused, then text and category sent; the post comes back on top. */
    @Test
    public void askedQuestionComesBackOnTopOfTheFeed() {
        Activity home = Screens.launch();
        Screens.signIn(home, "asker@example.com", "Ira Asker");
        Myque feed = Questions.feed(home, "Grammar", "Algebra");
        Screens.click(feed, "txt_post");
        // nextForResult captures the intent the feed started for a result. Its "que" mode is
        // checked, Post is started from it, and ask is kept so handBack can answer that same
        // request.
        ShadowActivity.IntentForResult ask = Screens.nextForResult(feed);
        assertEquals("que", ask.intent.getStringExtra("mode"));
        Post post = (Post) Screens.start(ask.intent);

        Screens.click(post, "txt_submit");
        assertEquals("please write your question", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        String text = "What is the slope of y = 3x + 2?";
        ((EditText) Screens.view(post.getWindow().getDecorView(), "edit_text")).setText(text);
        ((Spinner) Screens.view(post.getWindow().getDecorView(), "spinner_tag")).setSelection(1);
        Screens.click(post, "txt_submit");
        assertTrue(post.isFinishing());
        // handBack delivers Post's result to the feed, which places the new post at index 0.
        Screens.handBack(feed, ask, post);

        assertEquals("algebra", feed.arrayList.get(0).getTag());
        assertEquals("Ira Asker", feed.arrayList.get(0).getUser_name());
        View top = Screens.row((RecyclerView) Screens.view(feed.getWindow().getDecorView(), "my_recycleview"), 0);
        assertEquals(text, Screens.text(top, "txt_content_data"));
        // No picture was attached, so img_file stays hidden.
        assertEquals(View.GONE, Screens.view(top, "img_file").getVisibility());

        // the server has it: the Algebra tab lists it first
        RecyclerView tabs = Screens.view(feed.getWindow().getDecorView(), "my_recycleview_top");
        // Tapping the Algebra tab reloads it from the server. The stored content_data must pass
        // through Questions.decoded before it matches the typed text.
        Screens.tap(Screens.row(tabs, 1), "txt_all");
        assertEquals(text, Questions.decoded(feed.arrayList.get(0).getContent_data()));
        // The post's user id is the server's id for the signed-in email.
        assertEquals(feed.arrayList.get(0).getUser_id(), Host.server().userByEmail("asker@example.com").id);
    }
}
