package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Steps the question tests share: the way to the feed, list rows, a finger's scroll, waiting. */
final class Questions {
    private Questions() {
    }

    /**
     * From the home screen: the "ask question" card opens the feed, which sends a first user to
     * Welcom_screen; there the given sub-categories are joined (by title), and back returns to the feed.
     */
    static Myque feed(Activity home, String... titles) {
        Screens.click(home, "card_ask_que");
        Myque feed = (Myque) Screens.follow(home);
        ShadowActivity.IntentForResult welcome = Screens.nextForResult(feed);
        Activity w = Screens.start(welcome.intent);
        RecyclerView top = Screens.view(w.getWindow().getDecorView(), "my_recycleview_top");
        RecyclerView bottom = Screens.view(w.getWindow().getDecorView(), "my_recycleview_bottom");
        for (String title : titles) {
            boolean joined = false;
            for (int t = 0; t < top.getAdapter().getItemCount() && !joined; t++) {
                tap(row(top, t), "txt_all");
                for (int s = 0; s < bottom.getAdapter().getItemCount() && !joined; s++) {
                    View r = row(bottom, s);
                    if (title.equals(text(r, "txt_name"))) {
                        tap(r, "rel_main");
                        joined = true;
                    }
                }
            }
            if (!joined) throw new AssertionError("no sub-category " + title);
        }
        w.onBackPressed();
        Screens.idle();
        shadowOf(feed).receiveResult(welcome.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        Screens.idle();
        return feed;
    }

    /** Asha's questions: the feed's "Answers" tab, the avatar on her post there, "questions" in her dialog. */
    static Info_screen ashaQuestions(Activity home) {
        Myque feed = feed(home, "Answers");
        RecyclerView list = Screens.view(feed.getWindow().getDecorView(), "my_recycleview");
        tap(row(list, reach(feed, p -> p.getUser_id() == 1)), "img_profile");
        tap(dialog(), "line_que");
        return (Info_screen) Screens.follow(feed);
    }

    /** Asha's post 1 (with an image and an audio clip) in her list of questions. */
    static View postOne(Info_screen questions) {
        RecyclerView list = Screens.view(questions.getWindow().getDecorView(), "my_recycleview");
        for (int i = 0; i < questions.arrayList.size(); i++) {
            if (questions.arrayList.get(i).getId() == 1) return row(list, i);
        }
        throw new AssertionError("post 1 not listed");
    }

    /** Post 1 with its answers: "(n) ANSWER" on it in Asha's list of questions. */
    static My_ans questionOne(Info_screen questions) {
        tap(postOne(questions), "txt_view_anser");
        return (My_ans) Screens.follow(questions);
    }

    /** The row at that adapter position, laid out (scrolled to first) with what it loads. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            frames();
            Screens.idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Runs the frames the screen draws in a tenth of a second. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list down as far as it goes and returns the position of the last row it shows. */
    static int lastShown(RecyclerView list) {
        frames();
        list.scrollBy(0, 1_000_000);
        frames();
        return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
    }

    /** A finger's drag on the list at its end, as when a user reaches the last row. */
    static void scrollToEnd(RecyclerView list) {
        lastShown(list);
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
        Screens.idle();
    }

    /** Pulls the list down as a finger would: the layout tells its refresh listener. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Screens.idle();
    }

    /**
     * The position of the first post the predicate accepts among the rows the feed shows as posts (not
     * ad rows), scrolling to the end for more pages until it comes.
     */
    static int reach(Myque feed, Predicate<Poster_model> which) {
        RecyclerView list = Screens.view(feed.getWindow().getDecorView(), "my_recycleview");
        while (true) {
            for (int i = 0; i < feed.arrayList.size(); i++) {
                if (i % 9 != 5 && which.test(feed.arrayList.get(i))) return i;
            }
            int before = feed.arrayList.size();
            scrollToEnd(list);
            if (feed.arrayList.size() == before) throw new AssertionError("no such post in the feed");
        }
    }

    /** Asks a question straight at the server replacement, as another user's Post screen would. */
    static int ask(String token, int userId, String tag, String text) throws IOException {
        String form = "user_id=" + userId + "&tag=" + URLEncoder.encode(tag, "UTF-8")
                + "&content_data=" + URLEncoder.encode(URLEncoder.encode(text, "UTF-8"), "UTF-8")
                + "&date_time=" + URLEncoder.encode("2025-06-01 10:00", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.server().port() + "/g17/insert_que").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization1", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("id");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String decoded(String content) {
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The views of the dialog shown last. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        return d.getWindow().getDecorView();
    }

    /** A view of the dialog shown last. */
    static <T extends View> T inDialog(String idName) {
        return Screens.view(dialog(), idName);
    }

    /** Taps the view with that id inside a row or dialog, then lets the app answer. */
    static void tap(View root, String idName) {
        View v = Screens.view(root, idName);
        if (v == null) throw new AssertionError("no view " + idName);
        v.performClick();
        Screens.idle();
    }

    static String text(View root, String idName) {
        TextView v = Screens.view(root, idName);
        return v.getText().toString();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Screens.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
