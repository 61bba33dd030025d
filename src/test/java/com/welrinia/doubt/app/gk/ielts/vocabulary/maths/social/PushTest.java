/*
 * Delivers push data messages through Social.push and checks how the app handles each mode. The
 * modes cover question, answer and comment pushes, follow pushes, direct and group chat messages,
 * and category data. Notifications are read from Robolectric's shadow NotificationManager: last
 * picks the newest by post time, and tap pulls the intent saved in a notification's PendingIntent,
 * so the target screen and extras are checked without launching it. Pushes by the signed-in user
 * are checked by counting notifications, to show they post nothing. Chat pushes are also sent to
 * an open chat screen, where they go into its list instead.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Comment_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_chat_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Notification_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: each data message mode of MyFirebaseMessagingService, delivered as the Firebase stand-in does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Picture URL sent as img_path or img_profile by every push here that carries one.
     */
    private static final String AVATAR = "https://files.example/igigigigigi/2/avatar.png";

    private static ShadowNotificationManager manager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<Notification> notifications() {
        return new ArrayList<>(manager().getAllNotifications());
    }

    private static Notification notification(int id) {
        return manager().getNotification(id);
    }

    /**
     * The manager's list order is not relied on, so the newest is picked by its when time. Using
     * >= means the later entry wins when two times are equal.
     */
    private static Notification last() {
        List<Notification> all = notifications();
        assertFalse("no notification", all.isEmpty());
        Notification latest = all.get(0);
        for (Notification n : all) if (n.when >= latest.when) latest = n;
        return latest;
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null", so the assertion fails with a message
        // rather than a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The activity intent a tap on the notification starts. */
    private static Intent tap(Notification n) {
        // The saved intent is the one the PendingIntent would start on a tap.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The keys of a question, as the post and ans messages carry them. */
    private static String[] question(String mode, String... more) {
        String[] base = {"mode", mode, "id", "5", "user_id", "2", "user_name", "Ben Okafor", "date", "2025-05-06 13:35:00",
                "img_name", "null", "audio_name", "null", "tag", "grammar", "block", "1", "is_good", "1",
                "aprove_expert", "1", "is_like", "0", "img_profile", AVATAR, "content_data", "Which+is+right%3F",
                "answer", "0", "que_count", "3", "ans_count", "1"};
        // The keys in more come after the base keys, so a repeated key such as user_id overrides
        // the base value. The own-question check relies on that later value being used.
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    @Test
    public void questionAnswerAndCommentPushesNotifyUnlessTheyAreMine() {
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("quinn"), "Quinn Push");
        String me = DatabaseHelper.getInstance(home).get_user_id();

        // The message is URL-encoded; the notification shows it decoded, so "Which+is+right%3F"
        // becomes "Which is right?".
        Social.push(question("post", "message", "Which+is+right%3F"));
        Notification post = last();
        assertEquals("grammar", title(post));
        assertEquals("Which is right?", text(post));
        Social.assertOpens(My_ans.class, tap(post));
        assertEquals("from_notification", tap(post).getStringExtra("mode"));
        // The key extra is a Poster_model built from the push, carrying the id 5.
        assertEquals(5, ((Poster_model) tap(post).getSerializableExtra("key")).getId());
        Social.push(question("post", "user_id", me, "message", "mine"));
        // A question whose user_id is mine posts nothing, so the count stays at 1.
        assertEquals("my own question is skipped", 1, notifications().size());

        // An ans push names its author in user_id_777, which is the field the own-answer skip
        // checks. Its img_url becomes the big picture.
        Social.push(question("ans", "title", "New+answer+from+Ben", "user_id_777", "2", "message", "Use+fewer",
                "img_url", "https://files.example/igigigigigi/1/p1img.png"));
        Notification ans = last();
        assertEquals("New answer from Ben", title(ans));
        assertEquals("Use fewer", text(ans));
        assertNotNull("big picture", ans.extras.getParcelable(Notification.EXTRA_PICTURE));
        Social.assertOpens(My_ans.class, tap(ans));
        assertEquals("from_que", tap(ans).getStringExtra("mode"));
        Social.push(question("ans", "title", "x", "user_id_777", me, "message", "mine"));
        assertEquals("my own answer is skipped", 2, notifications().size());

        // A comment push has a fixed title and opens Comment_screen with answer_id passed as an
        // int.
        Social.push("mode", "comment", "answer_id", "7", "user_id_777", "2", "message", "Nice+one");
        Notification comment = last();
        assertEquals("Comment on your answer", title(comment));
        assertEquals("Nice one", text(comment));
        Social.assertOpens(Comment_screen.class, tap(comment));
        assertEquals(7, tap(comment).getIntExtra("answer_id", 0));
        Social.push("mode", "comment", "answer_id", "7", "user_id_777", me, "message", "mine");
        assertEquals("my own comment is skipped", 3, notifications().size());
    }

    @Test
    public void followPushesNotifyAndCountRequestsOnTheHomeBadge() {
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("fern"), "Fern Push");
        View root = home.getWindow().getDecorView();
        // The request badge stays hidden until a request_receive push arrives.
        assertEquals(View.GONE, Screens.view(root, "line_folo_request").getVisibility());

        // Only request_receive raises the stored count. The request and accept pushes below notify
        // but leave it at 1.
        Social.push("mode", "request_receive", "user_id", "2", "message", "Ben Okafor", "img_path", AVATAR);
        assertEquals(1, DatabaseHelper.getInstance(home).get_request_count());
        assertEquals(View.VISIBLE, Screens.view(root, "line_folo_request").getVisibility());
        assertEquals("01", Screens.text(root, "txt_count_request"));
        Notification received = last();
        assertEquals("Ben Okafor", title(received));
        assertEquals("you have received following request", text(received));
        assertNotNull("their picture", received.getLargeIcon());
        Social.assertOpens(Notification_screen.class, tap(received));

        Social.push("mode", "request", "message", "Chen Li", "img_path", AVATAR);
        Notification request = last();
        assertEquals("Chen Li", title(request));
        assertEquals("unfollowing you", text(request));
        Social.assertOpens(Notification_screen.class, tap(request));

        Social.push("mode", "accept", "message", "Asha Rao", "img_path", AVATAR);
        Notification accept = last();
        assertEquals("accepted your following request ", text(accept));
        // Unlike the other follow pushes, which open Notification_screen, an accept opens Myque.
        Social.assertOpens(Myque.class, tap(accept));
        assertEquals("only request_receive counts", 1, DatabaseHelper.getInstance(home).get_request_count());
    }

    @Test
    public void messagePushesNotifyOrReachTheOpenChat() {
        String pat = Social.freshEmail("pat"), quill = Social.freshEmail("quill");
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("mo"), "Mo Push");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        int p = Social.register(pat, "Pat Sender"), q = Social.register(quill, "Quill Other");

        // Message notifications use the sender's id as their notification id, so notification(p)
        // finds them. This first push carries f and user_name, and the sender's name is stored as
        // a recent contact; home's unread badge reads "01".
        Social.push("mode", "msg", "user_id", "" + p, "f", "true", "user_name", "Pat Sender", "img_path", AVATAR,
                "content", "Hi+there", "date", "2025-06-01 10:00:00");
        Notification first = notification(p);
        assertEquals("New Messgae found", title(first));
        assertEquals("Hi there", text(first));
        Social.assertOpens(Group_screen.class, tap(first));
        assertEquals(p, tap(first).getIntExtra("receiver_id", 0));
        assertEquals("Pat Sender", db.get_user_name_recent("" + p));
        assertEquals("01", Screens.text(home.getWindow().getDecorView(), "txt_count"));

        // A second message from the same sender replaces its notification rather than adding one.
        // The title now comes from the stored name, and the sender's unread count reaches 2.
        Social.push("mode", "msg", "user_id", "" + p, "content", "Still+there%3F", "date", "2025-06-01 10:01:00");
        assertEquals("one notification a sender", 1, notifications().size());
        assertEquals("Pat Sender", title(notification(p)));
        assertEquals("Still there?", text(notification(p)));
        assertNotNull("their picture", notification(p).getLargeIcon());
        assertEquals("Pat Sender", db.get_user_name_recent("" + p));
        assertEquals(2, db.get_count_temp("" + p));

        // a tap opens the chat; Pat's next message goes into it
        Activity chat = Screens.start(tap(notification(p)));
        RecyclerView list = Screens.view(chat.getWindow().getDecorView(), "my_recycleview");
        assertEquals(0, db.get_count_temp("" + p));
        Social.push("mode", "msg", "user_id", "" + p, "content", "Live+now%2C+1%2B1", "date", "2025-06-01 10:02:00");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Live now, 1+1", Screens.text(Screens.row(list, 0), "txt_content_receiver"));
        assertEquals(0, db.get_count_temp("" + p));
        assertEquals("Still there?", text(notification(p)));

        // another sender while Pat's chat is open still notifies
        Social.push("mode", "msg", "user_id", "" + q, "content", "Psst", "date", "2025-06-01 10:03:00");
        // A different sender gets its own notification and an unread count of 1, and Pat's open
        // chat list stays at one row.
        assertEquals("Psst", text(notification(q)));
        assertEquals(1, db.get_count_temp("" + q));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void groupPushesReachTheOpenGroupChatOrNotifyButNotMine() {
        Activity home = Screens.launch();
        // as user 1: a live message must not be taken for mine
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        String me = DatabaseHelper.getInstance(home).get_user_id();
        // Signing in with this address must give user id 1, which the last push in this test sends
        // as its own.
        assertEquals("1", me);

        // Group pushes also use the sender's id as the notification id, and a tap opens
        // Group_chat_screen.
        Social.push("mode", "gp", "user_id", "2", "u_name", "Ben Okafor", "img_path", AVATAR,
                "content", "Hey+all", "date", "2025-06-01 10:00:00");
        Notification n = notification(2);
        assertEquals("Ben Okafor", title(n));
        assertEquals("Hey all", text(n));
        Social.assertOpens(Group_chat_screen.class, tap(n));

        Screens.click(home, "card_group_chat");
        Activity group = Screens.follow(home);
        RecyclerView list = Screens.view(group.getWindow().getDecorView(), "my_recycleview");
        // The row count is recorded before the live push. The new message then appears at row 0 as
        // "name: text", and sender 3 gets no notification.
        int shown = list.getAdapter().getItemCount();
        Social.push("mode", "gp", "user_id", "3", "u_name", "Chen Li", "img_path", AVATAR,
                "content", "Live+in+the+group+1%2B1", "date", "2025-06-01 10:01:00");
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertEquals("Chen Li: Live in the group 1+1", ChatJobsTest.message(Screens.row(list, 0)));
        assertNull("no notification while the group is open", notification(3));

        Social.push("mode", "gp", "user_id", me, "u_name", "Asha Rao", "img_path", AVATAR,
                "content", "mine", "date", "2025-06-01 10:02:00");
        // My own group push adds no row and no notification, so only the first sender's
        // notification remains.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertEquals(1, notifications().size());
    }

    @Test
    public void categoryPushStoresTheCategoryQuietly() {
        Activity home = Screens.launch();
        // The category push comes before any sign-in. It stores the main category and its one
        // subcategory and posts no notification.
        Social.push("mode", "cat", "id", "9", "name", "Science", "sub_id", "91", "title", "Physics", "value", "physics");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        boolean stored = false;
        // The |= keeps stored true once any main category matches both id 9 and the title.
        for (Cat_model c : db.get_main_cat()) stored |= c.getId() == 9 && "Science".equals(c.getTitle());
        assertTrue("main category", stored);
        List<Cat_model> subs = db.get_sub_cat(9);
        assertEquals(1, subs.size());
        assertEquals("Physics", subs.get(0).getTitle());
        assertEquals("physics", subs.get(0).getValue());
        assertTrue(notifications().isEmpty());
    }
}
