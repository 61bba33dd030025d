package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Webview_screen;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import doubtserver.ServerCall;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * The feed: joined sub-categories as tabs, 5 posts a page, more at the end of the list, pull to refresh,
     * tab switch, no data. "Vocabulary" holds Devi's 6 questions (ids 10 to 15) and nobody else's.
     */
    @Test
    public void feedPagesRefreshesAndSwitchesTabs() {
        Activity home = Screens.launch();
        Myque feed = Questions.feed(home, "Vocabulary", "Algebra", "Geometry");
        View root = feed.getWindow().getDecorView();
        RecyclerView tabs = Screens.view(root, "my_recycleview_top");
        RecyclerView list = Screens.view(root, "my_recycleview");

        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("Vocabulary", Screens.text(Screens.row(tabs, 0), "txt_all"));
        assertEquals("Geometry", Screens.text(Screens.row(tabs, 2), "txt_all"));
        // pages of 5 from the offset (a screen that shows the whole first page at once asks for the next one)
        assertEquals(Math.min(6, feed.pagenum + 5), feed.arrayList.size());
        // Worked through the check above: with pagenum 0 the list holds min(6, 5) = 5 posts; with
        // pagenum 5 it holds all 6. Either way the newest, id 15, comes first.
        assertEquals(15, feed.arrayList.get(0).getId());
        assertEquals(Questions.decoded(feed.arrayList.get(0).getContent_data()),
                Screens.text(Screens.row(list, 0), "txt_content_data"));

        Screens.scrollToEnd(list);
        assertEquals(6, feed.arrayList.size());
        assertEquals(10, feed.arrayList.get(5).getId());
        // the finger scrolls on to the new page's last row
        Screens.drag(list);
        // Adapter position 6, not 5, is the sixth post, because the ad row takes position 5.
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        Screens.lastShown(list);
        // the new page's rows are in the list: row 5 is an ad row (of no height), the sixth post follows it
        assertEquals(Questions.decoded(feed.arrayList.get(5).getContent_data()),
                Screens.text(list.findViewHolderForAdapterPosition(6).itemView, "txt_content_data"));

        // someone asks a question; pulling the list (at its top) reloads it from the first page
        int asked = ServerCall.ask(Host.server(), "tok-chen", 3, "vocabulary", "Is \"alot\" one word?");
        Screens.row(list, 0);
        Questions.pull((SwipeRefreshLayout) Screens.view(root, "simpleSwipeRefreshLayout"));
        assertEquals(asked, feed.arrayList.get(0).getId());
        // There are now 7 posts with the new one: min(7, 0 + 5) = 5 after a first-page reload, or
        // 7 if the next page was also asked for.
        assertEquals(Math.min(7, feed.pagenum + 5), feed.arrayList.size());

        Screens.tap(Screens.row(tabs, 1), "txt_all");
        assertTrue(feed.arrayList.size() > 0);
        // An Algebra tab lists only posts tagged "algebra".
        for (Poster_model p : feed.arrayList) assertEquals("algebra", p.getTag());

        Screens.tap(Screens.row(tabs, 2), "txt_all");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Geometry has no posts: the list empties, no rows are attached, and img_nodata shows.
        assertEquals(0, feed.arrayList.size());
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, Screens.view(root, "img_nodata").getVisibility());

        // asking a question needs a login first
        Screens.click(feed, "txt_post");
        ShadowActivity.IntentForResult login = Screens.nextForResult(feed);
        assertEquals(MainActivity.class.getName(), login.intent.getComponent().getClassName());
        // Nobody is signed in here, so asking goes to MainActivity for a result with request code
        // 777.
        assertEquals(777, login.requestCode);
    }

    /**
     * A feed row: the audio bar only on a post with audio, the post's own answer count, Like, add
     * favourite, a link in the text. Asha's post 1 (Grammar) has audio; Chen's post 3 has none and no
     * answers, though Chen has answered elsewhere.
     */
    @Test
    public void feedRowsShowAudioAnswersLikeFavouriteAndLinks() throws JSONException {
        Activity home = Screens.launch();
        Screens.signIn(home, "liker@example.com", "Li Ker");
        // The favourite check below uses this id, stored on the server as "userId:postId".
        int me = Host.server().userByEmail("liker@example.com").id;
        int linked = ServerCall.ask(Host.server(), "tok-chen", 3, "grammar", "Is the proof at https://example.org/quadratics correct?");
        Myque feed = Questions.feed(home, "Grammar");

        View one = Questions.postRow(feed, p -> p.getId() == 1);
        assertEquals(View.VISIBLE, Screens.view(one, "rel_audio").getVisibility());
        View three = Questions.postRow(feed, p -> p.getId() == 3);
        assertEquals(View.GONE, Screens.view(three, "rel_audio").getVisibility());
        // The answer count belongs to the post, so Chen's answers elsewhere do not count toward
        // it.
        assertEquals("Show (0) Answer", Screens.text(three, "txt_view_anser"));

        Screens.tap(three, "txt_content_data");
        // Text without a link opens nothing.
        assertNull(shadowOf(feed).getNextStartedActivity());
        Screens.tap(three, "img_more");
        Screens.tap(Questions.dialog(), "line_fav");
        assertTrue(Host.server().favourites().contains(me + ":3"));

        View asked = Questions.postRow(feed, p -> p.getId() == linked);
        Screens.tap(asked, "line_like");
        assertEquals("Like (1)", Screens.text(asked, "txt_like"));
        // The like is stored on the server as well as shown in the row: the first entry of page 0
        // reports is_like 1.
        assertEquals(1, ServerCall.ok(Host.server(), "get_que_info", null, "user_id", 3, "page_num", 0)
                .getJSONArray("data").getJSONObject(0).getInt("is_like"));
        Screens.tap(asked, "txt_content_data");
        Intent web = shadowOf(feed).getNextStartedActivity();
        assertEquals(Webview_screen.class.getName(), web.getComponent().getClassName());
        // Only the URL is passed as "link". It stops at the space, so the words after it are left
        // out.
        assertEquals("https://example.org/quadratics", web.getStringExtra("link"));
    }
}
