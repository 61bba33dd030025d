/*
 * Robolectric tests walk from the home screen through the profile to the signed-in user's own
 * question list (My_post1) and check its rows. Each test launches home and signs in. It then
 * reaches the list either with Screens.follow or through myQuestions, which builds the activity
 * from the intent the profile started. Rows are found by post id through Questions.indexOf on the
 * activity's arrayList, so post and postFour find the right row whatever order the list comes in.
 * Host.online switches the network off and on between steps, and the main looper is idled where
 * work is posted for later.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_post1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My questions (My_post1, from my profile): pages, blocking and unblocking, sharing and playing a post. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Test
    public void blockAndUnblockFlipTheLabel() {
        Activity home = Screens.launch();
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_que");
        // Each click starts an activity, and Screens.follow returns it: home, then the profile
        // card, then the profile's questions line.
        My_post1 mine = (My_post1) Screens.follow(profile);
        View row = postFour(mine);
        // Post 4 starts unblocked, so its label offers Block.
        assertEquals("Block", Screens.text(row, "txt_block"));

        // The row is looked up again after the tap rather than reusing row, because the adapter
        // may have bound the label to a fresh view.
        Screens.tap(row, "txt_block");
        assertEquals("sucessfuly block", ShadowToast.getTextOfLatestToast());
        assertEquals("Unblock", Screens.text(postFour(mine), "txt_block"));
        // the server keeps it: the list opened again says the same
        Screens.click(profile, "line_que");
        // The second My_post1 is a separate instance that loads its list anew, so seeing Unblock
        // there means the state was stored, not only redrawn.
        assertEquals("Unblock", Screens.text(postFour((My_post1) Screens.follow(profile)), "txt_block"));

        Screens.tap(postFour(mine), "txt_block");
        assertEquals("Block", Screens.text(postFour(mine), "txt_block"));
        // After unblocking, the label reads Block again and the row's model holds block value 1.
        assertEquals(1, mine.arrayList.get(Questions.indexOf(mine.arrayList, 4)).getBlock());
    }

    /** Devi asked 6 questions: the sixth comes on the second page, also after that page first failed. */
    @Test
    public void laterPagesShow() {
        Activity home = Screens.launch();
        Screens.signIn(home, "devi@example.com", "Devi Nair");
        My_post1 mine = myQuestions(home).get();
        RecyclerView list = Screens.view(mine.getWindow().getDecorView(), "my_recycleview");
        // The first scroll to the end happens offline, so the second page fails; the online scroll
        // after it has to ask for that page again.
        Screens.scrollToEndOffline(list);
        Screens.scrollToEnd(list);
        // Six posts after the retry; Screens.drag is expected to report 5, the index of the sixth
        // row.
        assertEquals(6, mine.arrayList.size());
        assertEquals(5, Screens.drag(list));
        assertEquals("How many new words should I learn each day?", Screens.text(Screens.row(list, 5), "txt_content_data"));
    }

    /** Shared while its picture cannot be fetched, post 1 is shared as text. */
    @Test
    public void postIsSharedAsTextWhenItsPictureFails() {
        Activity home = Screens.launch();
        // Storage is granted first, so only the failed picture fetch decides that the post is
        // shared as text.
        Questions.grantStorage();
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        My_post1 mine = myQuestions(home).get();
        // Going offline before the tap makes the picture fetch fail.
        Host.online(false);
        Screens.tap(post(mine, 1), "line_shre");
        // The share is not started at once, so the looper is advanced by a second and the test
        // then polls until a started activity appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        // The network comes back only once the chooser exists.
        Host.online(true);
        // The started activity is a chooser that wraps the real share intent in EXTRA_INTENT;
        // plain text with no stream extra shows that no picture was attached.
        Intent shared = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertFalse(shared.hasExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("When do we use the present perfect"));
    }

    /** Leaving the screen while post 1's clip plays ends the player's position updates with it. */
    @Test
    public void leavingWhilePlayingStopsThePlayer() throws ReflectiveOperationException {
        Activity home = Screens.launch();
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        ActivityController<My_post1> screen = myQuestions(home);
        My_post1 mine = screen.get();
        // The clip's URL is registered with ShadowMediaPlayer as 5000 ms long with no preparation
        // delay, so preparing that source succeeds instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/igigigigigi/1/p1audio.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Screens.tap(post(mine, 1), "img_play");
        // the whole clip is buffered
        Field buffering = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
        buffering.setAccessible(true);
        ((MediaPlayer.OnBufferingUpdateListener) buffering.get(mine.mPlayer)).onBufferingUpdate(mine.mPlayer, 100);
        mine.playImage.performClick();
        // 300 ms on the looper lets playback work posted after the click run before the screen is
        // torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The activity goes through pause, stop and destroy in order; the extra second of idling
        // runs anything still posted, and the test has no asserts, so it passes only if nothing
        // throws after destroy.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** "questions" on my profile. */
    private static ActivityController<My_post1> myQuestions(Activity home) {
        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_que");
        // The activity is built here from the profile's started intent, so the caller gets an
        // ActivityController and can drive its lifecycle.
        ActivityController<My_post1> screen = Robolectric.buildActivity(My_post1.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Idling lets the first page load before callers read arrayList.
        Screens.idle();
        return screen;
    }

    private static View post(My_post1 mine, int id) {
        // Maps a post id to its adapter position in arrayList, then returns the row view at that
        // position.
        return Screens.row((RecyclerView) Screens.view(mine.getWindow().getDecorView(), "my_recycleview"), Questions.indexOf(mine.arrayList, id));
    }

    private static View postFour(My_post1 mine) {
        return Screens.row((RecyclerView) Screens.view(mine.getWindow().getDecorView(), "my_recycleview"), Questions.indexOf(mine.arrayList, 4));
    }
}
