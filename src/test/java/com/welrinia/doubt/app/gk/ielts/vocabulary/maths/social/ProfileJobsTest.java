/*
 * Checks the profile screens in three cases. The first is the signed-in user's own profile, with
 * its counts and the intents its rows start. The second is another user's profile, moving through
 * the request, pending, following and unfollowed states. The third is the followers and following
 * lists, with navigation from a row to a profile. Each test first builds server state through
 * Social (questions, answers, befriend, unfollow, request), then opens screens from home through
 * Screens and compares their text and started intents. The tap helper reads the intent from
 * Robolectric's shadow without launching it. userRow pages the users list until a name shows up.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Answer_list_scren;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Followers_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_post1;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_profile_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Notification_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Profile_screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs: my profile, another user's profile with its follow states, and the followers lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** Taps the view and returns the intent the screen started. */
    private static Intent tap(Activity a, String id) {
        Screens.click(a, id);
        // getNextStartedActivity hands back and removes the oldest started intent, so each tap is
        // checked against its own intent. The assertion fails if the tap started nothing.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(id + " started nothing", next);
        return next;
    }

    @Test
    public void myProfileShowsMyCountsAndOpensMyLists() {
        String me = Social.freshEmail("mira");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Mira Profile");
        String my = "" + Social.id(me);
        // Three questions and one answer from me should read "3" and "1" on my profile.
        for (int i = 1; i <= 3; i++) {
            Social.post(Social.token(me), "insert_que", "user_id", my, "tag", "grammar",
                    "content_data", "Question+" + i, "date_time", "2025-06-01 10:0" + i);
        }
        Social.post(Social.token(me), "insert_answer", "user_id", my, "que_id", "2",
                "content_data", "An+answer", "date_time", "2025-06-01 11:00");
        String fay = Social.freshEmail("fay"), gus = Social.freshEmail("gus"), hal = Social.freshEmail("hal");
        Social.register(fay, "Fay");
        Social.register(gus, "Gus");
        Social.register(hal, "Hal");
        Social.befriend(fay, me);
        Social.befriend(gus, me);
        Social.unfollow(me, gus);
        Social.request(hal, me);

        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        assertTrue(profile instanceof My_profile_screen);
        View root = Screens.root(profile);
        assertEquals("Mira Profile", Screens.text(root, "txt_name"));
        assertEquals(me, Screens.text(root, "txt_email"));
        assertTrue("picture", Social.pictureShown(root));
        assertEquals("3", Screens.text(root, "txt_que"));
        assertEquals("1", Screens.text(root, "txt_ans"));
        assertEquals("2", Screens.text(root, "txt_followers"));
        assertEquals("1", Screens.text(root, "txt_following"));
        assertEquals("My Followers Friend Request (1)", Screens.text(root, "txt_my_friend_request"));

        // The question and answer rows pass my id as a String extra. The followers and following
        // rows pass it as an int, along with the counts 2 and 1.
        Intent questions = tap(profile, "line_que");
        Social.assertOpens(My_post1.class, questions);
        assertEquals(my, questions.getStringExtra("user_id"));
        assertEquals("Mira Profile", questions.getStringExtra("user_name"));
        Intent answers = tap(profile, "line_ans");
        Social.assertOpens(Answer_list_scren.class, answers);
        assertEquals(my, answers.getStringExtra("user_id"));
        Social.assertOpens(Notification_screen.class, tap(profile, "line_request"));
        for (String mode : Arrays.asList("followers", "following")) {
            Intent list = tap(profile, "line_" + mode);
            Social.assertOpens(Followers_list.class, list);
            assertEquals(mode, list.getStringExtra("mode"));
            assertEquals(Integer.parseInt(my), list.getIntExtra("user_id", 0));
            assertEquals(2, list.getIntExtra("followers", 0));
            assertEquals(1, list.getIntExtra("following", 0));
        }
    }

    /** Pages through the users list until the row with this name is there. */
    private static View userRow(Activity friends, String name) {
        RecyclerView list = Screens.view(Screens.root(friends), "my_recycleview");
        View row = Social.rowNamed(list, name);
        // n starts at -1, so the list is scrolled at least once when the row is missing. The loop
        // stops when the row is found or a scroll adds no items. Example: 20 rows, a scroll loads
        // 40, n becomes 20 and the loop goes on; the next scroll still gives 40, n equals the
        // count, and the loop ends.
        for (int n = -1; row == null && n != list.getAdapter().getItemCount(); ) {
            n = list.getAdapter().getItemCount();
            Screens.scrollToEnd(list);
            row = Social.rowNamed(list, name);
        }
        assertNotNull(name + " not in the users list", row);
        return row;
    }

    private static Activity openProfile(Activity friends, String name) {
        userRow(friends, name).performClick();
        Activity profile = Screens.follow(friends);
        // Clicking another user's row must open Profile_screen, not the user's own profile screen.
        assertTrue(profile instanceof Profile_screen);
        return profile;
    }

    @Test
    public void otherProfileFollowsUnfollowsAndOpensItsParts() throws Exception {
        String me = Social.freshEmail("max"), xav = Social.freshEmail("xav");
        // xav is registered without signing in, so its two questions and one answer are what the
        // profile's "2" and "1" count.
        int x = Social.register(xav, "Xavier Other");
        for (int i = 1; i <= 2; i++) {
            Social.post(Social.token(xav), "insert_que", "user_id", "" + x, "tag", "grammar",
                    "content_data", "Xq" + i, "date_time", "2025-06-01 10:00");
        }
        Social.post(Social.token(xav), "insert_answer", "user_id", "" + x, "que_id", "1",
                "content_data", "Xa", "date_time", "2025-06-01 11:00");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Max Viewer");
        // card_find_friend opens the users list that openProfile searches.
        Screens.click(home, "card_find_friend");
        Activity friends = Screens.follow(home);

        Activity profile = openProfile(friends, "Xavier Other");
        View root = Screens.root(profile);
        assertEquals("Xavier Other", Screens.text(root, "txt_name"));
        assertEquals("2", Screens.text(root, "txt_que"));
        assertEquals("1", Screens.text(root, "txt_ans"));
        assertTrue("picture", Social.pictureShown(root));
        TextView info = Screens.view(root, "txt_info");
        assertEquals("Send Follows Request", info.getText().toString());
        // Sending a request shows a toast, switches the label to pending and makes it unclickable.
        // The server's get_my_request for xav then lists the requester by name.
        Screens.click(profile, "txt_info");
        assertEquals("sucessfully send Request.", ShadowToast.getTextOfLatestToast());
        assertEquals("Your follows Request is Pending.", info.getText().toString());
        assertFalse(info.isClickable());
        assertTrue(Social.post(Social.token(xav), "get_my_request", "user_id", "" + x).contains("Max Viewer"));

        // the state comes from the server when the profile opens again
        profile.finish();
        // A new Profile_screen reads the pending state from the server rather than keeping it on
        // screen.
        root = Screens.root(openProfile(friends, "Xavier Other"));
        assertEquals("Your follows Request is Pending.", Screens.text(root, "txt_info"));

        // Accepting makes the follow mutual, as in the follow-request tests, so xav shows one
        // follower and one following.
        Social.answer(me, xav, "ok");
        profile = openProfile(friends, "Xavier Other");
        root = Screens.root(profile);
        info = Screens.view(root, "txt_info");
        assertEquals("Following(Unfollow)", info.getText().toString());
        assertEquals("1", Screens.text(root, "txt_followers"));
        assertEquals("1", Screens.text(root, "txt_following"));
        // A tap while following unfollows: the label returns to the request text and is clickable
        // again. The server's view of xav for me then has is_btn set.
        Screens.click(profile, "txt_info");
        assertEquals("Send Follows Request", info.getText().toString());
        assertTrue(info.isClickable());
        JSONObject seen = Social.profile(me, xav);
        assertTrue("unfollowed", seen.getBoolean("is_btn"));

        Intent chat = tap(profile, "txt_message");
        Social.assertOpens(Group_screen.class, chat);
        assertEquals(x, chat.getIntExtra("receiver_id", 0));
        // The chat intent carries the receiver's numeric id and a fire_token expected to be "fcm-"
        // followed by xav's email.
        assertEquals("fcm-" + xav, chat.getStringExtra("fire_token"));
        Intent questions = tap(profile, "line_que");
        // On another user's profile the questions row opens Info_screen, where the own profile
        // opened My_post1.
        Social.assertOpens(Info_screen.class, questions);
        assertEquals("" + x, questions.getStringExtra("user_id"));
        Intent answers = tap(profile, "line_ans");
        Social.assertOpens(Answer_list_scren.class, answers);
        assertEquals("" + x, answers.getStringExtra("user_id"));
        Intent followers = tap(profile, "line_followers");
        Social.assertOpens(Followers_list.class, followers);
        assertEquals(x, followers.getIntExtra("user_id", 0));
    }

    @Test
    public void followersListsShowUsersAndOpenTheirProfiles() {
        String me = Social.freshEmail("flo"), ann = Social.freshEmail("ann"), bob = Social.freshEmail("bob");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Flo Lists");
        Social.register(ann, "Ann Follower");
        int b = Social.register(bob, "Bob Follower");
        Social.befriend(ann, me);
        Social.befriend(bob, me);
        Social.unfollow(me, bob);

        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_followers");
        Activity lists = Screens.follow(profile);
        View root = Screens.root(lists);
        RecyclerView list = Screens.view(root, "my_recycleview");
        assertEquals("Flo Lists", Screens.text(root, "txt_title"));
        assertEquals("Followers (2)", Screens.text(root, "txt_followers"));
        assertEquals("Following (1)", Screens.text(root, "txt_following"));
        assertEquals(Arrays.asList("Ann Follower", "Bob Follower"), Social.names(list));
        assertTrue("picture", Social.pictureShown(Screens.row(list, 1)));
        // Both tabs reuse the same RecyclerView. Following shows only Ann, and switching back to
        // followers puts Bob at row 1 again for the click below.
        Screens.click(lists, "txt_following");
        assertEquals(Arrays.asList("Ann Follower"), Social.names(list));
        Screens.click(lists, "txt_followers");

        Screens.row(list, 1).performClick();
        Activity bobs = Screens.follow(lists);
        assertTrue(bobs instanceof Profile_screen);
        // Profile_screen gets the chosen user as a Poster_model under the "key" extra.
        Poster_model key = (Poster_model) bobs.getIntent().getSerializableExtra("key");
        assertEquals(b, key.getUser_id());
        assertEquals("Bob Follower", key.getUser_name());

        // Bob follows me but I no longer follow him: his followers list is empty, his following holds me
        Screens.click(bobs, "line_following");
        Activity bobLists = Screens.follow(bobs);
        RecyclerView bobList = Screens.view(Screens.root(bobLists), "my_recycleview");
        // Bob's following list holds only me, and his empty followers list shows img_nodata.
        assertEquals(Arrays.asList("Flo Lists"), Social.names(bobList));
        Screens.click(bobLists, "txt_followers");
        assertEquals(0, bobList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Screens.view(Screens.root(bobLists), "img_nodata").getVisibility());
        Screens.click(bobLists, "txt_following");
        // Tapping my own row from Bob's list opens My_profile_screen, not Profile_screen.
        Screens.row(bobList, 0).performClick();
        Activity mine = Screens.follow(bobLists);
        assertTrue(mine instanceof My_profile_screen);
        assertEquals("Flo Lists", Screens.text(Screens.root(mine), "txt_name"));
    }
}
