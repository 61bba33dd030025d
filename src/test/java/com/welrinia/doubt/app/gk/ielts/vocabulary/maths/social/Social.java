package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.google.firebase.messaging.RemoteMessage;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.MyFirebaseMessagingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import doubtserver.ServerCall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the social tests share: a second user's calls to the server replacement, and reading rows. */
final class Social {
    private Social() {
    }

    /**
     * Together with System.nanoTime() this counter keeps two addresses apart even when both are
     * made in the same clock tick.
     */
    private static final AtomicInteger serial = new AtomicInteger();

    /** An e-mail no test has used yet (the server replacement lives as long as the JVM). */
    static String freshEmail(String who) {
        return "social-" + who + "-" + System.nanoTime() + "-" + serial.incrementAndGet() + "@example.com";
    }

    /** Registers a user as MainActivity does; returns the user's id. */
    static int register(String email, String name) {
        return ServerCall.register(Host.server(), email, name).id;
    }

    /**
     * Reads the server's own record, so the user must be registered first. userByEmail gives null
     * for an unknown e-mail, so this then throws NullPointerException.
     */
    static String token(String email) {
        return Host.server().userByEmail(email).token;
    }

    static int id(String email) {
        return Host.server().userByEmail(email).id;
    }

    /** The follow request that Profile_screen sends, made by the user {@code from}. */
    static String request(String from, String to) {
        // The key names and the fixed date go exactly as the app sends them, spelling included.
        // user_id is the sender and follownig_user_id the addressee.
        return post(token(from), "send_following_request", "user_id", "" + id(from),
                "follownig_user_id", "" + id(to), "date_time", "2025-06-01 10:00");
    }

    /** Accept ("ok") or reject ("cancle") as Notification_screen sends it, by the addressee {@code to}. */
    static String answer(String from, String to, String type) {
        // The keys keep the same roles as in request(): user_id is the sender and
        // follownig_user_id the addressee. Only the token is the addressee's, since the addressee
        // is the one who answers.
        return post(token(to), "update_following_request", "user_id", "" + id(from),
                "follownig_user_id", "" + id(to), "type", type);
    }

    /** A request from {@code from} to {@code to}, accepted: the two then follow each other. */
    static void befriend(String from, String to) {
        // The request goes first, because the answer updates the request that these two ids name.
        request(from, to);
        answer(from, to, "ok");
    }

    /** The profile of {@code owner} as {@code viewer} sees it, follow states included (get_profile_info). */
    static JSONObject profile(String viewer, String owner) throws JSONException {
        // An error reply reaches here as "<code> <body>" from post(), so it fails as a
        // JSONException rather than as a profile.
        return new JSONObject(post(token(viewer), "get_profile_info",
                "user_id", "" + id(owner), "my_user_id", "" + id(viewer)));
    }

    static String unfollow(String from, String to) {
        return post(token(from), "send_unfollowing", "user_id", "" + id(from), "follownig_user_id", "" + id(to));
    }

    /** A form POST to the server replacement with the token header, as the app sends it; returns the body. */
    static String post(String token, String endpoint, String... keysAndValues) {
        ServerCall reply = ServerCall.post(Host.server(), endpoint, token, (Object[]) keysAndValues);
        // A code below 400 gives the body alone. From 400 up the code comes first, e.g. "401 " +
        // body, so a failed call shows up in any comparison of the result.
        return reply.code < 400 ? reply.body : reply.code + " " + reply.body;
    }

    /** Delivers a data message to the app's push service as the Firebase stand-in does, then lets the app answer. */
    static void push(String... keysAndValues) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException at the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // A new service for every push, built through Robolectric so its create() runs before the
        // message does.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // pushes come some time apart (the service numbers its notifications by the clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.idle();
    }

    /** The first row whose txt_name shows the name, or null. */
    static View rowNamed(RecyclerView list, String name) {
        // The first match wins when two rows share a name. A null name throws at equals.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (name.equals(Screens.text(row, "txt_name"))) return row;
        }
        return null;
    }

    /** The names of every row, in order. */
    static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Repeated names are kept, so a caller can tell a row shown twice by comparing with a set.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(Screens.text(Screens.row(list, i), "txt_name"));
        return names;
    }

    /** Whether the profile picture under root has been loaded. */
    static boolean pictureShown(View root) {
        // Only a BitmapDrawable counts as loaded. No drawable, or one of any other type, reads as
        // not shown.
        return ((ImageView) Screens.view(root, "img_profile")).getDrawable() instanceof BitmapDrawable;
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares exact class names, so a subclass of screen does not match. An intent without a
        // component throws NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
