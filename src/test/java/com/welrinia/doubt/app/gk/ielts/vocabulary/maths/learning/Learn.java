package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the learning tests share: the ways in from the home screen, and list rows as the user sees them. */
final class Learn {
    private Learn() {
    }

    /** Home screen's quiz card: the test chooser (Select_type). */
    static Activity chooser(Activity home) {
        Screens.click(home, "card_quiz");
        return Screens.follow(home);
    }

    /**
     * Live quizzes as a user with no sub-category gets there: the chooser sends them to Welcom_screen, they join
     * the named sub-categories (first category's list) and go back, and the chooser opens Quiz_list.
     */
    static Activity quizList(Activity home, String... subCategories) {
        Activity chooser = chooser(home);
        Screens.click(chooser, "line_quiz");
        ShadowActivity.IntentForResult welcome = Screens.nextForResult(chooser);
        assertEquals(761, welcome.requestCode);
        Activity w = Screens.start(welcome.intent);
        for (String title : subCategories) {
            Screens.view(row(Screens.view(w.getWindow().getDecorView(), "my_recycleview_bottom"), title), "rel_main")
                    .performClick();
            Screens.idle();
        }
        w.onBackPressed();
        shadowOf(chooser).receiveResult(welcome.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        Screens.idle();
        return Screens.follow(chooser);
    }

    /** Lays the screen out as a tall phone would show it, so every list row is on screen. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** The rows a list shows, top to bottom. */
    static List<View> rows(RecyclerView list) {
        layout((Activity) list.getContext());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (View r : rows(list)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Every text shown under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The text of the TextView with that id name under root. */
    static String text(View root, String idName) {
        return ((TextView) Screens.view(root, idName)).getText().toString();
    }
}
