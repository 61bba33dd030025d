package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Ok_db;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: starts the app as Android would and follows the activities it starts. */
public final class Screens {
    private Screens() {
    }

    /** Starts the manifest's launcher activity, lets Splash_screen's delay pass, and returns the screen it opens. */
    public static Activity launch() {
        Host.server();
        // the app's singletons outlive a test inside one sandbox; each test has a new app and data folder
        DatabaseHelper.sInstance = null;
        Ok_db.sInstance = null;
        AllTable.current_uid = "";
        AllTable.current_group = "";
        // background tasks (AsyncTask) run on the usual pool and are counted, so that idle() waits for them
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count goes up before the task reaches the pool, so idle() never sees zero
            // between submitting a task and its start.
            working.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Lowering the count in finally means a task that throws still lets idle()
                    // finish, instead of making it wait out its 10 s.
                    working.decrementAndGet();
                }
            });
        });
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        // Three seconds of main-looper time. If Splash_screen's delay grows past this, follow()
        // fails with "started no activity".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Builds and shows the activity that {@code from} asked Android to start last. */
    public static Activity follow(Activity from) {
        // This removes the intent from the shadow's list, so a second follow(from) does not get
        // the same start again.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(next);
    }

    /** The last activity that {@code from} started for a result (plain starts, kept in the same list, are skipped). */
    public static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && next.requestCode < 0);
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity for a result");
        // A start for a result is also recorded as a plain start. Dropping it here keeps a later
        // follow(from) from building this activity a second time.
        shadowOf(from).getNextStartedActivity();
        return next;
    }

    public static Activity start(Intent intent) {
        try {
            // The intent must name its component; an implicit intent makes getComponent() null.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible. idle() then
            // lets its first requests and tasks finish.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final AtomicInteger inFlight = new AtomicInteger();
    private static final AtomicInteger working = new AtomicInteger();
    private static RequestQueue tracked;

    /** Runs what is queued on the main thread until every request the app gave Volley, and every background task, has been answered there. */
    public static void idle() {
        RequestQueue queue = Myapp.getInstance().getRequestQueue();
        // Each test has a new app and so a new queue. The listener is added once per queue and the
        // count restarts, because the old queue's events no longer arrive.
        if (queue != tracked) {
            tracked = queue;
            inFlight.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
        }
        // After 10 s this returns without failing, even with requests still open, so the caller's
        // assertions see the unfinished state.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Volley delivers answers and REQUEST_FINISHED on the main thread, so the looper must
            // run before the count can drop.
            shadowOf(Looper.getMainLooper()).idle();
            // Using <= 0 copes with the count going below zero, for example when a request queued
            // before the listener was added finishes later.
            if (inFlight.get() <= 0 && working.get() <= 0) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // One last pass runs whatever the final answers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the activity found by its id name, then lets the app answer. */
    public static void click(Activity a, String idName) {
        View v = view(root(a), idName);
        if (v == null) throw new AssertionError("no view " + idName + " in " + a.getClass().getSimpleName());
        v.performClick();
        idle();
    }

    /** The view with that id name under root (a screen, a dialog's window, a list row), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        // getIdentifier returns 0 for an unknown name. view() then gives null, so callers can fail
        // with their own message.
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked: asking for the wrong T fails with a ClassCastException at the
        // caller.
        return id == 0 ? null : (T) root.findViewById(id);
    }

    /** The views of an activity's window. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The text of the TextView with that id name under root. */
    public static String text(View root, String idName) {
        TextView v = view(root, idName);
        if (v == null) throw new AssertionError("no view " + idName);
        return v.getText().toString();
    }

    /** Taps the view with that id name inside a row or dialog, then lets the app answer. */
    public static void tap(View root, String idName) {
        View v = view(root, idName);
        if (v == null) throw new AssertionError("no view " + idName);
        v.performClick();
        idle();
    }

    /** Runs the frames the screen draws in a tenth of a second. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row at that adapter position, laid out (scrolled to first) with what it loads. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // scrollToPosition only asks for the scroll. frames() runs the layout, and idle() then
            // answers what the new row loads.
            list.scrollToPosition(position);
            frames();
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Scrolls the list to its last row and returns the position of the last row it shows. */
    public static int lastShown(RecyclerView list) {
        frames();
        // The first frames() gives the list its items before the jump to the last position.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames();
        return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * A finger's drag on the list at its last row, as when a user reaches the end; the finger stops before it
     * lifts, so the list does not fling on. Then lets the app answer.
     */
    public static void scrollToEnd(RecyclerView list) {
        // Jumping to the last row first means the drag happens at the end of the list.
        lastShown(list);
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All four events share down time t. The finger moves 200 px up, which moves the content
        // toward the end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        // Holding the same spot 250 ms later brings the measured speed near zero, so ACTION_UP
        // starts no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 200, 0));
        idle();
    }

    /** The same drag while the network is down (Host.online), so the next page fails; then back online. */
    public static void scrollToEndOffline(RecyclerView list) {
        Host.online(false);
        scrollToEnd(list);
        Host.online(true);
    }

    /** A finger's drag up the whole height of the list (no jump to a row), then the app's answer; the last row shown. */
    public static int drag(RecyclerView list) {
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag runs from the bottom pixel row (height - 1) to y = 1, nearly the whole list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
        return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round calls idle(), which can itself wait up to 10 s, so a slow condition can
            // run well past this 10 s limit before failing.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Hands the result that {@code finished} set back to {@code caller}, which started it for that result. */
    public static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // The result goes back under the intent that was started for a result; the result code and
        // data come from the finished activity's shadow.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * The Welcom_screen that {@code caller} started for a result: joins the sub-categories with these titles
     * (looked up under every category), goes back and hands the result to {@code caller}.
     */
    public static void join(Activity caller, ShadowActivity.IntentForResult welcome, String... titles) {
        Activity w = start(welcome.intent);
        RecyclerView top = view(root(w), "my_recycleview_top");
        RecyclerView bottom = view(root(w), "my_recycleview_bottom");
        for (String title : titles) {
            boolean joined = false;
            // Tapping txt_all in each category fills the bottom list. Search stops at the first
            // match, so a title is joined only once, under the first category that shows it.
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
        // Back finishes Welcom_screen with the result it set, and that result is then handed to
        // caller.
        w.onBackPressed();
        idle();
        handBack(caller, welcome, w);
    }

    /** The picture every test user signs in with. */
    public static final String PHOTO = "https://files.example/igigigigigi/1/avatar.png";

    /** The account the Google sign-in stand-in hands back. */
    public static Intent account(String email, String name) {
        return new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_PHOTO, PHOTO);
    }

    /**
     * Signs in from the home screen as the user does: "Login Now", the Google button, the sign-in result carrying
     * the account, the gender step for a new user, and MainActivity's result handed back to the home screen.
     */
    public static void signIn(Activity home, String email, String name) {
        click(home, "txt_logout");
        ShadowActivity.IntentForResult login = nextForResult(home);
        Activity main = start(login.intent);
        click(main, "txt_google");
        ShadowActivity.IntentForResult google = nextForResult(main);
        // RESULT_OK with these extras stands in for Google's sign-in screen.
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_OK, account(email, name));
        idle();
        // A returning user's MainActivity finishes right after sign-in. A new user sees the gender
        // step first.
        if (!main.isFinishing()) {
            click(main, "txt_gender_next");
        }
        if (!main.isFinishing()) throw new AssertionError("MainActivity did not finish the sign-in");
        handBack(home, login, main);
    }

    /**
     * Debug listing of the view tree. Views that are not VISIBLE, and everything under them, are
     * left out.
     */
    public static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Ids <= 0, including View.NO_ID (-1), are printed without a name.
        String id = v.getId() > 0 && v.getResources() != null ? " #" + name(v) : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    /** Lays the screen out 480 pixels wide and that tall. */
    public static void layout(Activity a, int height) {
        View root = root(a);
        // EXACTLY specs fix the size whatever the configured screen is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    public static void png(Activity a, String file) throws IOException {
        // The layout and the bitmap are both 480 × 800; if they differ, the drawing is cut or
        // leaves an empty area.
        layout(a, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root(a).draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
