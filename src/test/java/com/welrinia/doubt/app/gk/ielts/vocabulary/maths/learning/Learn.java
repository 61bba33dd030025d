package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Steps the learning tests share: the ways in from the home screen, and list rows as the user sees them. */
public final class Learn {
    private Learn() {
    }

    /** Home screen's quiz card: the test chooser (Select_type). */
    static Activity chooser(Activity home) {
        Screens.click(home, "card_quiz");
        return Screens.follow(home);
    }

    /**
     * Live quizzes as a user with no sub-category gets there: the chooser sends them to Welcom_screen, they join
     * the named sub-categories and go back, and the chooser opens Quiz_list.
     */
    public static Activity quizList(Activity home, String... subCategories) {
        Activity chooser = chooser(home);
        Screens.click(chooser, "line_quiz");
        ShadowActivity.IntentForResult welcome = Screens.nextForResult(chooser);
        // The chooser starts Welcom_screen with request code 761; a change on that side fails here
        // first.
        assertEquals(761, welcome.requestCode);
        Screens.join(chooser, welcome, subCategories);
        // After the result, the chooser starts Quiz_list as a plain start.
        return Screens.follow(chooser);
    }

    /** Taps Quiz_list's tab with that title and returns the quiz list it fills. */
    public static RecyclerView tab(Activity list, String title) {
        row(Screens.view(Screens.root(list), "my_recycleview_top"), title).performClick();
        Screens.idle();
        return Screens.view(Screens.root(list), "my_recycleview");
    }

    /** Lays the screen out as a tall phone would show it, so every list row is on screen. */
    static void layout(Activity a) {
        // The 4000 px height lays out every row, because rows() reads only attached children and
        // would miss rows off screen.
        Screens.layout(a, 4000);
    }

    /** The rows a list shows, top to bottom. */
    static List<View> rows(RecyclerView list) {
        // The list's context must be its activity, or this cast fails.
        layout((Activity) list.getContext());
        List<View> rows = new ArrayList<>();
        // After layout, child order is top-to-bottom screen order; only rows laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of the list that shows this text. */
    public static View row(RecyclerView list, String text) {
        for (View r : rows(list)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        // The message lists every text shown, to show what the list held.
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** The txt_title of every row the list shows. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View r : rows(list)) {
            titles.add(Screens.text(r, "txt_title"));
        }
        return titles;
    }

    /** Every text shown under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Both GONE and INVISIBLE subtrees are skipped, so only what the user sees is gathered.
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

    /** The colour a choice is marked with. */
    static int background(View v) {
        // A background that is not a plain ColorDrawable, for example a shape, makes this throw
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
