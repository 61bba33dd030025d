package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Ok_db;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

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
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Builds and shows the activity that {@code from} asked Android to start last. */
    public static Activity follow(Activity from) {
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
        shadowOf(from).getNextStartedActivity();
        return next;
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue tracked;

    /** Runs what is queued on the main thread until every request the app gave Volley has been answered there. */
    public static void idle() {
        RequestQueue queue = Myapp.getInstance().getRequestQueue();
        if (queue != tracked) {
            tracked = queue;
            inFlight.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
        }
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight.get() <= 0) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the activity found by its id name, then lets the app answer. */
    public static void click(Activity a, String idName) {
        View v = view(a.getWindow().getDecorView(), idName);
        if (v == null) throw new AssertionError("no view " + idName + " in " + a.getClass().getSimpleName());
        v.performClick();
        idle();
    }

    /** The view with that id name under root (a screen, a dialog's window, a list row), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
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
        Intent account = new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_PHOTO, "https://files.example/igigigigigi/1/avatar.png");
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_OK, account);
        idle();
        if (!main.isFinishing()) {
            click(main, "txt_gender_next");
        }
        if (!main.isFinishing()) throw new AssertionError("MainActivity did not finish the sign-in");
        shadowOf(home).receiveResult(login.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        idle();
    }

    public static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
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

    public static void png(Activity a, String file) throws IOException {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
