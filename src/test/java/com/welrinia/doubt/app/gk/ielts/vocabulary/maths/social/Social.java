package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.google.firebase.messaging.RemoteMessage;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.MyFirebaseMessagingService;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** What the social tests share: a second user's calls to the server replacement, and reading rows. */
final class Social {
    private Social() {
    }

    private static final AtomicInteger serial = new AtomicInteger();

    /** An e-mail no test has used yet (the server replacement lives as long as the JVM). */
    static String freshEmail(String who) {
        return "social-" + who + "-" + System.nanoTime() + "-" + serial.incrementAndGet() + "@example.com";
    }

    /** Registers a user as MainActivity does (new_register with the profile fields); returns the user's id. */
    static int register(String email, String name) {
        post(null, "new_register", "email_id", email, "user_name", name, "gender", "0",
                "img_path", "https://files.example/igigigigigi/2/avatar.png", "fire_token", "fcm-" + email);
        return Host.server().userByEmail(email).id;
    }

    static String token(String email) {
        return Host.server().userByEmail(email).token;
    }

    static int id(String email) {
        return Host.server().userByEmail(email).id;
    }

    /** The follow request that Profile_screen sends, made by the user {@code from}. */
    static String request(String from, String to) {
        return post(token(from), "send_following_request", "user_id", "" + id(from),
                "follownig_user_id", "" + id(to), "date_time", "2025-06-01 10:00");
    }

    /** Accept ("ok") or reject ("cancle") as Notification_screen sends it, by the addressee {@code to}. */
    static String answer(String from, String to, String type) {
        return post(token(to), "update_following_request", "user_id", "" + id(from),
                "follownig_user_id", "" + id(to), "type", type);
    }

    /** A request from {@code from} to {@code to}, accepted: the two then follow each other. */
    static void befriend(String from, String to) {
        request(from, to);
        answer(from, to, "ok");
    }

    static String unfollow(String from, String to) {
        return post(token(from), "send_unfollowing", "user_id", "" + id(from), "follownig_user_id", "" + id(to));
    }

    /** A form POST to the server replacement with the token header, as the app sends it; returns the body. */
    static String post(String token, String endpoint, String... keysAndValues) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", Host.server().port(),
                    "/api/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("Authorization1", token);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return code < 400 ? text : code + " " + text;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Delivers a data message to the app's push service as the Firebase stand-in does, then lets the app answer. */
    static void push(String... keysAndValues) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // pushes come some time apart (the service numbers its notifications by the clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.idle();
    }

    static String text(View root, String id) {
        TextView v = Screens.view(root, id);
        if (v == null) throw new AssertionError("no view " + id);
        return v.getText().toString();
    }

    /** The row view of an adapter position, scrolled to and laid out first so that it exists. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** The first row whose txt_name shows the name, or null. */
    static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (name.equals(text(row, "txt_name"))) return row;
        }
        return null;
    }

    /** The names of every row, in order. */
    static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), "txt_name"));
        return names;
    }

    /**
     * Drags the list with a finger from its bottom edge to its top, as a user scrolls on, until the list
     * grows (a page came) or cannot scroll further.
     */
    static void swipeUp(RecyclerView list) {
        swipe(list, list.getHeight() - 10, 10, 1);
    }

    /** The other way: from the top edge down (older messages in a reversed chat list). */
    static void swipeDown(RecyclerView list) {
        swipe(list, 10, list.getHeight() - 10, -1);
    }

    private static void swipe(RecyclerView list, int y0, int y1, int direction) {
        int rows = list.getAdapter().getItemCount();
        for (int i = 0; i < 5 && rows == list.getAdapter().getItemCount(); i++) {
            drag(list, y0, y1);
            if (!list.canScrollVertically(direction)) {
                if (rows == list.getAdapter().getItemCount()) drag(list, y0, y1);
                break;
            }
        }
    }

    private static void drag(View v, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.idle();
    }
}
