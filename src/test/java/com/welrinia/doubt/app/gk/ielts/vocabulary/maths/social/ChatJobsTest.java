/*
 * Drives the app's private chat, group chat and recent-chats screens end to end under Robolectric,
 * against a test server reached through the Social and Host helpers. Each test seeds messages or
 * pushes on the server side, opens a chat either through the home screen or by building the
 * activity directly, then checks the rows shown, the local database's unread counts and
 * recent-peer list, what the server stored, and the pushes it sent. Several tests stop the app's
 * shared request queue so that sends and page loads pile up, then restart it to check that no
 * message is lost when their replies interleave. Seeded content uses '+' for spaces, so the
 * expected text has spaces, and stored content is URL-decoded before it is compared.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_chat_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Private chat (Group_screen), group chat (Group_chat_screen) and recent chats (US_list). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** A chat row as "name: text", from whichever side of the row is shown. */
    static String message(View row) {
        // Each row holds both a sender block and a receiver block; the visibility of line_sender
        // decides which name and text pair is read, so the result is right for either side of the
        // conversation.
        boolean mine = Screens.view(row, "line_sender").getVisibility() == View.VISIBLE;
        return mine ? Screens.text(row, "txt_name_sender") + ": " + Screens.text(row, "txt_content_sender")
                : Screens.text(row, "txt_name_receiver") + ": " + Screens.text(row, "txt_content_receiver");
    }

    /**
     * Tests read the list, the toast and the server right after this call, so by the time it
     * returns the send's request has already been answered.
     */
    private static void send(Activity chat, String text) {
        ((EditText) Screens.view(Screens.root(chat), "edit_text")).setText(text);
        Screens.click(chat, "img_send");
    }

    /** The queue held, as on a slow network: what the app asks meanwhile goes out at start(). */
    private static RequestQueue held() {
        // The app's request queue is reached through Myapp; stopping it holds every request queued
        // afterwards. The caller must call start() on the returned queue, or nothing asked
        // meanwhile ever goes out.
        RequestQueue queue = Myapp.getInstance().getRequestQueue();
        queue.stop();
        return queue;
    }

    /** Types and taps send; nothing is answered yet. */
    private static void sendNow(Activity chat, String text) {
        ((EditText) Screens.view(Screens.root(chat), "edit_text")).setText(text);
        // The click goes straight to the view with no idling in between, so two sends in a row and
        // the history load all wait together in the held queue until start().
        Screens.view(Screens.root(chat), "img_send").performClick();
    }

    /**
     * Reads every adapter position, from 0 up to the item count; in these screens row 0 is the
     * newest message, as the assertions on subList(0, 2) rely on.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) all.add(message(Screens.row(list, i)));
        return all;
    }

    /**
     * Decodes content_data of the first count server rows only; count must not exceed the array
     * length, or getJSONObject throws a JSONException.
     */
    private static List<String> decoded(JSONArray rows, int count) throws Exception {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < count; i++) all.add(URLDecoder.decode(rows.getJSONObject(i).getString("content_data"), "UTF-8"));
        return all;
    }

    /**
     * Walks the recorded pushes from the last one back, so the most recent push addressed to that
     * token wins; a token with no push fails the test with an AssertionError.
     */
    private static String lastPushTo(String fireToken) throws Exception {
        List<String> pushes = Host.server().pushes();
        for (int i = pushes.size() - 1; i >= 0; i--) {
            if (new JSONObject(pushes.get(i)).getString("to").equals(fireToken)) return pushes.get(i);
        }
        throw new AssertionError("no push to " + fireToken);
    }

    @Test
    public void privateChatPagesHistorySendsAndPushesToThePeer() throws Exception {
        // Two accounts: the signed-in user and the peer who will be befriended and chatted with.
        String me = Social.freshEmail("pia"), pat = Social.freshEmail("pat");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Pia Chat");
        int peer = Social.register(pat, "Pat Peer");
        Social.befriend(pat, me);
        // Seventeen messages alternate by parity, so odd i comes from the peer and even i from the
        // signed-in user; the minute in the timestamp equals i, so message 17 is the newest (from
        // the peer) and 16 the next (from the signed-in user).
        for (int i = 1; i <= 17; i++) {
            String from = i % 2 == 1 ? pat : me, to = i % 2 == 1 ? me : pat;
            Social.post(Social.token(from), "insert_message", "sender_id", "" + Social.id(from), "receiver_id", "" + Social.id(to),
                    "content_data", "msg+" + i, "date_time", String.format("2025-06-01 10:%02d:00", i));
        }
        // Pat's last message also came as a push while no chat was open: one unread
        Social.push("mode", "msg", "user_id", "" + peer, "content", "msg+17", "date", "2025-06-01 10:17:00");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        // One push while no chat is open leaves exactly one unread for that peer in the local
        // table.
        assertEquals(1, db.get_count_temp("" + peer));

        // my profile -> my followers -> Pat's profile -> message
        Screens.click(home, "card_profile");
        // The chat is reached through the profile, the followers list and the peer's profile, and
        // each step follows the activity the previous tap started.
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_followers");
        Activity followers = Screens.follow(profile);
        Social.rowNamed(Screens.view(Screens.root(followers), "my_recycleview"), "Pat Peer").performClick();
        Activity pats = Screens.follow(followers);
        Screens.click(pats, "txt_message");
        Activity chat = Screens.follow(pats);
        assertTrue(chat instanceof Group_screen);

        RecyclerView list = Screens.view(Screens.root(chat), "my_recycleview");
        // The first page holds 15 of the 17 messages, newest first, so row 0 is message 17 and row
        // 1 is message 16.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Pat Peer: msg 17", message(Screens.row(list, 0)));
        assertEquals("Pia Chat: msg 16", message(Screens.row(list, 1)));
        // Opening the chat records the peer's id as the current chat, adds the peer with name and
        // push token to the recent list, and clears the unread count back to 0.
        assertEquals("" + peer, AllTable.current_uid);
        List<Info_model> recent = db.get_user_list();
        assertEquals(1, recent.size());
        assertEquals(peer, recent.get(0).getUser_id());
        assertEquals("Pat Peer", recent.get(0).getUser_name());
        assertEquals("fcm-" + pat, recent.get(0).getFire_token());
        assertEquals(0, db.get_count_temp("" + peer));

        // a page lost to the network comes on the next scroll
        Screens.scrollToEndOffline(list);
        // A page request that fails offline adds no rows and hides line_bot again, which leaves
        // the next scroll free to ask for the same page.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.GONE, Screens.view(Screens.root(chat), "line_bot").getVisibility());
        Screens.scrollToEnd(list);
        assertEquals(17, list.getAdapter().getItemCount());
        // After the retry all 17 rows are shown, and the last one, index 16, is the oldest
        // message.
        assertEquals("Pat Peer: msg 1", message(Screens.row(list, 16)));

        // The push count is taken before the empty send, so the check below proves that an empty
        // text sends no push and adds no row.
        int pushes = Host.server().pushes().size();
        send(chat, "");
        assertEquals("empty text", ShadowToast.getTextOfLatestToast());
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(pushes, Host.server().pushes().size());

        // The '&' in the text checks that the content survives URL encoding both on the server and
        // in the push.
        send(chat, "Hello Pat & all");
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Pia Chat: Hello Pat & all", message(Screens.row(list, 0)));
        assertEquals("", ((EditText) Screens.view(Screens.root(chat), "edit_text")).getText().toString());
        // The stored message is read back from the peer's side, with the peer's token and the ids
        // swapped.
        JSONArray stored = new JSONObject(Social.post(Social.token(pat), "get_message", "sender_id", "" + peer,
                "receiver_id", "" + Social.id(me), "page_num", "0", "fire_token", "no")).getJSONArray("data");
        assertEquals("Hello Pat & all", URLDecoder.decode(stored.getJSONObject(0).getString("content_data"), "UTF-8"));
        assertEquals(Social.id(me), stored.getJSONObject(0).getInt("sender_id"));
        JSONObject push = new JSONObject(lastPushTo("fcm-" + pat)).getJSONObject("data");
        assertEquals("msg", push.getString("mode"));
        assertEquals("" + Social.id(me), push.getString("user_id"));
        assertEquals("Hello Pat & all", URLDecoder.decode(push.getString("content"), "UTF-8"));
        // The push lacks the "f" key because this chat already had history; the last test shows a
        // first message carrying it.
        assertFalse("not the first message", push.has("f"));
    }

    @Test
    public void privateMessagesSentWhileTheHistoryLoadsAreAllKept() throws Exception {
        String me = Social.freshEmail("sal"), sam = Social.freshEmail("sam");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Sal Sender");
        int peer = Social.register(sam, "Sam Slow");
        Social.post(Social.token(sam), "insert_message", "sender_id", "" + peer, "receiver_id", "" + Social.id(me),
                "content_data", "earlier", "date_time", "2025-06-01 10:00:00");
        // The queue is held before the activity exists, so its history request and both sends
        // below are all queued together.
        RequestQueue queue = held();
        Activity chat = Robolectric.buildActivity(Group_screen.class,
                new Intent(home, Group_screen.class).putExtra("receiver_id", peer)).setup().get();
        sendNow(chat, "1+1=2");
        sendNow(chat, "50% done");
        queue.start();
        Screens.idle();
        assertEquals(View.GONE, Screens.view(Screens.root(chat), "rel_loadview").getVisibility());
        assertEquals("" + peer, AllTable.current_uid);
        List<String> shown = messages(Screens.view(Screens.root(chat), "my_recycleview"));
        // The two sends appear newest first at the top, and the history row is still present after
        // the history reply lands.
        assertEquals(List.of("Sal Sender: 50% done", "Sal Sender: 1+1=2"), shown.subList(0, 2));
        assertTrue(shown.toString(), shown.contains("Sam Slow: earlier"));
        JSONArray stored = new JSONObject(Social.post(Social.token(sam), "get_message", "sender_id", "" + peer,
                "receiver_id", "" + Social.id(me), "page_num", "0", "fire_token", "no")).getJSONArray("data");
        // Only membership of the two newest stored rows is checked; their order on the server is
        // not asserted.
        assertTrue(decoded(stored, 2).containsAll(List.of("1+1=2", "50% done")));
    }

    @Test
    public void groupMessagesSentWhileThePageLoadsAreAllKept() throws Exception {
        // The group feed is shared by every account, so a nanoTime tag makes this run's rows
        // distinguishable from rows left by other tests or earlier runs.
        String tag = "" + System.nanoTime();
        int g = Social.register(Social.freshEmail("gil"), "Gil Group");
        Social.post("YOUR_AUTH_TOKEN", "insert_data", "user_id", "" + g, "content_data", "before+" + tag,
                "date_time", "2025-06-01 10:00:00");
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("hal"), "Hal Hasty");
        RequestQueue queue = held();
        Activity group = Robolectric.buildActivity(Group_chat_screen.class, new Intent(home, Group_chat_screen.class)).setup().get();
        sendNow(group, "2+2=4 " + tag);
        sendNow(group, "100% " + tag);
        queue.start();
        Screens.idle();
        assertEquals(View.GONE, Screens.view(Screens.root(group), "rel_loadview").getVisibility());
        List<String> shown = messages(Screens.view(Screens.root(group), "my_recycleview"));
        assertEquals(List.of("Hal Hasty: 100% " + tag, "Hal Hasty: 2+2=4 " + tag), shown.subList(0, 2));
        assertTrue(shown.toString(), shown.contains("Gil Group: before " + tag));
        JSONArray stored = new JSONObject(Social.post("YOUR_AUTH_TOKEN", "get_data", "page_num", "0")).getJSONArray("data");
        assertTrue(decoded(stored, 2).containsAll(List.of("2+2=4 " + tag, "100% " + tag)));
    }

    @Test
    public void groupChatPagesOnAfterAnErrorAndKeepsAMessageSentMeanwhile() throws Exception {
        String tag = "" + System.nanoTime();
        int g = Social.register(Social.freshEmail("gwen"), "Gwen Group");
        // Twenty group messages: one more page beyond the first 15 rows shown, which the scroll
        // below must fetch.
        for (int i = 1; i <= 20; i++) {
            Social.post("YOUR_AUTH_TOKEN", "insert_data", "user_id", "" + g, "content_data", "old+" + i + "+" + tag,
                    "date_time", "2025-06-01 10:00:00");
        }
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("ivy"), "Ivy Inbetween");
        Screens.click(home, "card_group_chat");
        Activity group = Screens.follow(home);
        RecyclerView list = Screens.view(Screens.root(group), "my_recycleview");
        assertEquals(15, list.getAdapter().getItemCount());
        // The offline scroll fails and hides line_bot, so a later scroll may ask for the older
        // page again.
        Screens.scrollToEndOffline(list);
        assertEquals(View.GONE, Screens.view(Screens.root(group), "line_bot").getVisibility());

        // the older page is asked while the message just sent is still on its way
        RequestQueue queue = held();
        sendNow(group, "meanwhile " + tag);
        // Scrolling to the last row asks for the older page; idling two seconds lets the smooth
        // scroll finish and the request be queued behind the held send.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        queue.start();
        Screens.idle();
        List<String> shown = messages(list);
        // The message sent meanwhile stays at the top, and the oldest message ("old 1") is
        // present, so the older page was appended and did not replace it.
        assertEquals("Ivy Inbetween: meanwhile " + tag, shown.get(0));
        assertTrue(shown.toString(), shown.contains("Gwen Group: old 1 " + tag));
        JSONArray stored = new JSONObject(Social.post("YOUR_AUTH_TOKEN", "get_data", "page_num", "0")).getJSONArray("data");
        assertEquals("meanwhile " + tag, decoded(stored, 1).get(0));
    }

    @Test
    public void groupChatShowsHistoryAndPostsOnlyWhenLoggedIn() throws Exception {
        String tag = "" + System.nanoTime(), gia = Social.freshEmail("gia");
        int g = Social.register(gia, "Gia Group");
        Social.post("YOUR_AUTH_TOKEN", "insert_data", "user_id", "" + g, "content_data", "hello+group+" + tag,
                "date_time", "2025-06-01 10:00:00");
        Activity home = Screens.launch();
        // The topic is removed first, so the check below proves that opening the group chat
        // subscribes to it again.
        FirebaseMessaging.getSubscribedTopics().remove("gk_hindi");
        Screens.click(home, "card_group_chat");
        Activity group = Screens.follow(home);
        assertTrue(group instanceof Group_chat_screen);
        RecyclerView list = Screens.view(Screens.root(group), "my_recycleview");
        assertEquals("Gia Group: hello group " + tag, message(Screens.row(list, 0)));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("gk_hindi"));
        int shown = list.getAdapter().getItemCount();
        send(group, "anyone?");
        // Without a signed-in user a send only shows a toast and adds no row.
        assertEquals("you need login!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, list.getAdapter().getItemCount());

        Screens.signIn(home, Social.freshEmail("gus"), "Gus Grouper");
        Screens.click(home, "card_group_chat");
        group = Screens.follow(home);
        list = Screens.view(Screens.root(group), "my_recycleview");
        send(group, "");
        assertEquals("empty text", ShadowToast.getTextOfLatestToast());
        send(group, "Hi group " + tag);
        assertEquals("Gus Grouper: Hi group " + tag, message(Screens.row(list, 0)));
        JSONObject stored = new JSONObject(Social.post("YOUR_AUTH_TOKEN", "get_data", "page_num", "0"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Hi group " + tag, URLDecoder.decode(stored.getString("content_data"), "UTF-8"));
        // The server row carries the sender's display name taken from the signed-in profile.
        assertEquals("Gus Grouper", stored.getString("user_name"));
    }

    @Test
    public void recentChatsShowUnreadPerPeerAndReloadAfterTheChat() throws Exception {
        String me = Social.freshEmail("rea"), pam = Social.freshEmail("pam"), pip = Social.freshEmail("pip");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Rea Recent");
        int p1 = Social.register(pam, "Pam One"), p2 = Social.register(pip, "Pip Two");
        String avatar = "https://files.example/igigigigigi/3/avatar.png";
        // The first peer sends two pushes, the first with "f" set together with its name and
        // image; the second peer sends one, so three are unread in all.
        Social.push("mode", "msg", "user_id", "" + p1, "f", "true", "user_name", "Pam One", "img_path", avatar,
                "content", "hi", "date", "2025-06-01 10:00:00");
        Social.push("mode", "msg", "user_id", "" + p1, "content", "again", "date", "2025-06-01 10:01:00");
        Social.push("mode", "msg", "user_id", "" + p2, "f", "true", "user_name", "Pip Two", "img_path", avatar,
                "content", "hey", "date", "2025-06-01 10:02:00");
        // The total unread count is shown with two digits, so three reads "03".
        assertEquals("03", Screens.text(Screens.root(home), "txt_count"));

        Screens.click(home, "card_recent_msg");
        Activity recent = Screens.follow(home);
        RecyclerView list = Screens.view(Screens.root(recent), "my_recycleview");
        assertEquals(2, list.getAdapter().getItemCount());
        View pamRow = Social.rowNamed(list, "Pam One");
        // Counts are kept per peer: two for the first peer and one for the second.
        assertEquals("02", Screens.text(pamRow, "txt_count"));
        assertEquals("01", Screens.text(Social.rowNamed(list, "Pip Two"), "txt_count"));
        assertTrue(Screens.text(pamRow, "txt_date").startsWith("Last user Visited time : 20"));

        Screens.view(pamRow, "line_main").performClick();
        // The recent list starts the chat for a result, passing the peer's id as receiver_id.
        ShadowActivity.IntentForResult open = Screens.nextForResult(recent);
        assertEquals(p1, open.intent.getIntExtra("receiver_id", 0));
        Activity chat = Screens.start(open.intent);
        // The server holds no history between these two, so the empty-state image shows.
        assertEquals(View.VISIBLE, Screens.view(Screens.root(chat), "img_nodata").getVisibility());
        send(chat, "first reply");
        JSONObject push = new JSONObject(lastPushTo("fcm-" + pam)).getJSONObject("data");
        // The first message to a peer carries "f" plus the sender's name and profile image, which
        // is how the receiving side can list a new peer.
        assertTrue("the first message carries who I am", push.getBoolean("f"));
        assertEquals("Rea Recent", push.getString("user_name"));
        assertEquals(DatabaseHelper.getInstance(home).getProfielImgName(), push.getString("img_path"));
        Screens.click(chat, "img_back");
        // Delivering the result to the recent list makes it reload: the first peer's count is
        // hidden once read, and the second peer's is unchanged.
        shadowOf(recent).receiveResult(open.intent, Activity.RESULT_CANCELED, new Intent());
        Screens.idle();
        assertEquals(View.GONE, Screens.view(Social.rowNamed(list, "Pam One"), "txt_count").getVisibility());
        assertEquals("01", Screens.text(Social.rowNamed(list, "Pip Two"), "txt_count"));
    }
}
