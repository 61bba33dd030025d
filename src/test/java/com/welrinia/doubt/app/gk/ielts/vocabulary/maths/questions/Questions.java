package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Search_screen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Steps the question tests share: the way to the feed, posts in lists, the post dialogs. */
final class Questions {
    private Questions() {
    }

    /**
     * From the home screen: the "ask question" card opens the feed, which sends a first user to
     * Welcom_screen; there the given sub-categories are joined (by title), and back returns to the feed.
     */
    static Myque feed(Activity home, String... titles) {
        // The card starts the feed for a result, and a first user is sent on to pick
        // sub-categories before the feed is usable.
        Screens.click(home, "card_ask_que");
        Myque feed = (Myque) Screens.follow(home);
        Screens.join(feed, Screens.nextForResult(feed), titles);
        return feed;
    }

    /** From the home screen, with that sub-category joined: the search screen with the results for these words. */
    static Search_screen search(Activity home, String joined, String words) {
        // The feed is only needed to join the sub-category; finishing it leaves the home screen in
        // front for the search card.
        feed(home, joined).finish();
        Screens.click(home, "card_search");
        Search_screen search = (Search_screen) Screens.follow(home);
        EditText edit = Screens.view(Screens.root(search), "edit_text");
        edit.setText(words);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search request must be answered before the caller reads the result list.
        Screens.idle();
        return search;
    }

    /** Asha's questions: the feed's "Answers" tab, the avatar on her post there, "questions" in her dialog. */
    static Info_screen ashaQuestions(Activity home) {
        Myque feed = feed(home, "Answers");
        // Asha's posts carry user id 1.
        Screens.tap(postRow(feed, p -> p.getUser_id() == 1), "img_profile");
        Screens.tap(dialog(), "line_que");
        return (Info_screen) Screens.follow(feed);
    }

    /** Asha's post 1 (with an image and an audio clip) in her list of questions. */
    static View postOne(Info_screen questions) {
        RecyclerView list = Screens.view(Screens.root(questions), "my_recycleview");
        return Screens.row(list, indexOf(questions.arrayList, 1));
    }

    /** Post 1 with its answers: "(n) ANSWER" on it in Asha's list of questions. */
    static My_ans questionOne(Info_screen questions) {
        Screens.tap(postOne(questions), "txt_view_anser");
        return (My_ans) Screens.follow(questions);
    }

    /** The position of the post (or answer) with that id in a screen's list. */
    static int indexOf(List<Poster_model> posts, int id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getId() == id) return i;
        }
        // A missing post fails the test here rather than handing -1 on as a row position.
        throw new AssertionError(id + " not listed");
    }

    /** Pulls the list down as a finger would: the layout tells its refresh listener. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // The listener sits in a private field with no getter. If the library renames it, the
            // lookup throws and the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set first, as a real pull shows it before the listener runs.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Screens.idle();
    }

    /**
     * The index in the feed's list of the first post the predicate accepts, scrolling to the end for more
     * pages until it comes.
     */
    static int reach(Myque feed, Predicate<Poster_model> which) {
        RecyclerView list = Screens.view(Screens.root(feed), "my_recycleview");
        while (true) {
            for (int i = 0; i < feed.arrayList.size(); i++) {
                if (which.test(feed.arrayList.get(i))) return i;
            }
            int before = feed.arrayList.size();
            Screens.scrollToEnd(list);
            // Without this check, a scroll that brings no new page would loop forever.
            if (feed.arrayList.size() == before) throw new AssertionError("no such post in the feed");
        }
    }

    /** The feed's row of the first post the predicate accepts (see reach): an ad row follows the 5th post and every 8th after. */
    static View postRow(Myque feed, Predicate<Poster_model> which) {
        int i = reach(feed, which);
        // One ad row comes before every 8 posts from post index 5 on. Index 4 is row 4, index 5 is
        // row 6 ((5+3)/8 = 1), and index 13 is row 15 ((13+3)/8 = 2).
        return Screens.row(Screens.view(Screens.root(feed), "my_recycleview"), i + (i + 3) / 8);
    }

    /**
     * Contents arrive URL-encoded, so "+" turns into a space: "msg+17" becomes "msg 17". Every JVM
     * supports UTF-8, so the catch cannot be reached.
     */
    static String decoded(String content) {
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app write to and read from the shared storage, where it saves posts and caches audio. */
    static void grantStorage() {
        // Robolectric denies runtime permissions until they are granted, so every test that saves
        // a post calls this first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The views of the dialog shown last. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        // The decor view is searched so that ids anywhere in the dialog are found.
        return d.getWindow().getDecorView();
    }

    /** A view of the dialog shown last. */
    static <T extends View> T inDialog(String idName) {
        return Screens.view(dialog(), idName);
    }
}
