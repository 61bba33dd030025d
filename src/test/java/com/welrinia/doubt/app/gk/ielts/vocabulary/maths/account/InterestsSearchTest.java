/*
 * Robolectric tests that drive the interests picker and the search screen from the home screen,
 * checking what the user sees, what is stored locally and which requests the app sends. record()
 * hooks the app's Volley queue to log each queued request as its endpoint and decoded form body,
 * so tests can count fetches and compare paging parameters. answering() points the app at a
 * throwaway local HTTP server that returns a fixed body, and Host.server() switches it back.
 * Questions seeded with ServerCall.ask give the search something to find.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Search_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Welcom_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import doubtserver.ServerCall;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing interests (Welcom_screen) and searching them (Search_screen), from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class InterestsSearchTest {

    @Test
    public void choosesInterestsFromSearchThenFromChange() {
        Activity home = Screens.launch();
        // Cleared first so the topic assertions only see subscriptions made in this test.
        FirebaseMessaging.getSubscribedTopics().clear();
        // Recording starts after launch, so requests made while the home screen starts are not
        // counted.
        List<String> sent = record();

        // search with nothing joined opens the interests first; the categories come from the server
        Screens.click(home, "card_search");
        ShadowActivity.IntentForResult first = Screens.nextForResult(home);
        assertEquals(Welcom_screen.class.getName(), first.intent.getComponent().getClassName());
        Activity welcome = Screens.start(first.intent);
        // Exactly one category fetch when the picker first opens.
        assertEquals(1, count(sent, "get_all_cat"));
        assertEquals(Arrays.asList("English", "Maths", "General"), texts(welcome, "my_recycleview_top", "txt_all"));
        // The bottom list starts on the first category's sub-categories.
        assertEquals(Arrays.asList("Grammar", "Vocabulary", "IELTS Speaking"), texts(welcome, "my_recycleview_bottom", "txt_name"));

        tap(welcome, "my_recycleview_top", 1, "txt_all");
        assertEquals(Arrays.asList("Algebra", "Geometry"), texts(welcome, "my_recycleview_bottom", "txt_name"));
        assertEquals(Arrays.asList("+ JOIN", "+ JOIN"), texts(welcome, "my_recycleview_bottom", "txt_join_remove"));
        // Tapping a row toggles it: joining stores the sub-category and subscribes a topic made
        // from its lowercased name without spaces, as IELTS Speaking becomes ieltsspeaking;
        // tapping again removes both.
        tap(welcome, "my_recycleview_bottom", 0, "rel_main");
        assertEquals(Arrays.asList("- REMOVE", "+ JOIN"), texts(welcome, "my_recycleview_bottom", "txt_join_remove"));
        assertEquals(Arrays.asList("Algebra"), joined(home));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("algebra"));
        tap(welcome, "my_recycleview_bottom", 0, "rel_main");
        assertEquals("+ JOIN", texts(welcome, "my_recycleview_bottom", "txt_join_remove").get(0));
        assertEquals(new ArrayList<String>(), joined(home));
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("algebra"));
        tap(welcome, "my_recycleview_bottom", 0, "rel_main");
        tap(welcome, "my_recycleview_top", 0, "txt_all");
        tap(welcome, "my_recycleview_bottom", 2, "rel_main");
        // The stored list is not in joining order: Algebra was joined before IELTS Speaking but
        // comes second.
        assertEquals(Arrays.asList("IELTS Speaking", "Algebra"), joined(home));
        assertTrue(FirebaseMessaging.getSubscribedTopics().containsAll(Arrays.asList("algebra", "ieltsspeaking")));

        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        // Leaving the picker sets the ftime flag to 1, after which the search card starts
        // Search_screen directly instead of the picker for a result.
        assertEquals(1, Savedata.getInstance(home).getInteger("ftime"));
        Screens.handBack(home, first, welcome);
        Screens.click(home, "card_search");
        assertEquals(Search_screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // "change" opens them again from what is stored: no second fetch, the choices kept
        Screens.click(home, "card_change");
        Activity again = Screens.start(Screens.nextForResult(home).intent);
        // Still one fetch over the whole test, since the recorded list keeps growing from the
        // first open.
        assertEquals(1, count(sent, "get_all_cat"));
        assertEquals(Arrays.asList("English", "Maths", "General"), texts(again, "my_recycleview_top", "txt_all"));
        assertEquals(Arrays.asList("+ JOIN", "+ JOIN", "- REMOVE"), texts(again, "my_recycleview_bottom", "txt_join_remove"));
    }

    @Test
    public void aReplyWithoutSubCategoriesShowsAnErrorAndTheNextOpenFetchesAgain() throws IOException {
        Activity home = Screens.launch();
        // A reply that has categories but no sub-categories.
        HttpServer partial = answering("{\"data\":[{\"id\":1,\"name\":\"English\"}]}");
        Screens.click(home, "card_change");
        Activity welcome = Screens.start(Screens.nextForResult(home).intent);
        // The throwaway server is stopped once the picker has opened; calling Host.server() then
        // sends the app's requests back to the usual server before the second open.
        partial.stop(0);
        Host.server();
        assertEquals(View.GONE, Screens.view(Screens.root(welcome), "rel_loadview").getVisibility());
        // The failed parse hides the loading view and shows the parse-error dialog.
        assertEquals("Data Parse Error!!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        welcome.onBackPressed();

        Screens.click(home, "card_change");
        Activity again = Screens.start(Screens.nextForResult(home).intent);
        // Full lists on the next open show that the failed reply was not kept as the stored
        // categories.
        assertEquals(Arrays.asList("English", "Maths", "General"), texts(again, "my_recycleview_top", "txt_all"));
        assertEquals(Arrays.asList("Grammar", "Vocabulary", "IELTS Speaking"), texts(again, "my_recycleview_bottom", "txt_name"));
    }

    @Test
    public void searchesJoinedTagsFiveAPage() throws IOException {
        // Seven questions tagged ielts speaking, more than one page, each containing the search
        // word.
        for (int i = 1; i <= 7; i++) {
            ServerCall.ask(Host.server(), "tok-chen", 3, "ielts speaking", "Wombat question " + i + ": how do I describe a place?");
        }
        Activity home = Screens.launch();
        Screens.click(home, "card_search");
        ShadowActivity.IntentForResult choose = Screens.nextForResult(home);
        Activity welcome = Screens.start(choose.intent);
        // Joins Grammar and IELTS Speaking from the first category's list before the search screen
        // opens.
        tap(welcome, "my_recycleview_bottom", 0, "rel_main");
        tap(welcome, "my_recycleview_bottom", 2, "rel_main");
        welcome.onBackPressed();
        Screens.handBack(home, choose, welcome);
        Screens.click(home, "card_search");
        Activity search = Screens.follow(home);
        // Recording starts here so only the search requests are checked.
        List<String> sent = record();

        // the joined sub-categories are the tabs; pick the second
        assertEquals(Arrays.asList("Grammar", "IELTS Speaking"), texts(search, "my_recycleview_top", "txt_all"));
        tap(search, "my_recycleview_top", 1, "txt_all");

        EditText edit = Screens.view(search.getWindow().getDecorView(), "edit_text");
        // Searching with an empty box only shows a toast and sends nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        assertEquals("please type any words", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(sent, "search_con"));

        edit.setText("wombat");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        // page_num is an item offset, not a page index: 0 here, then 5 and 10 as each page of five
        // is used up.
        assertEquals("search_con tag=ielts speaking&page_num=0&mydata=wombat", last(sent, "search_con"));
        assertEquals(5, rows(search).getAdapter().getItemCount());
        // The last question asked heads the list.
        assertEquals("Wombat question 7: how do I describe a place?", content(search, 0));

        Screens.scrollToEnd(rows(search));
        assertEquals("search_con tag=ielts speaking&page_num=5&mydata=wombat", last(sent, "search_con"));
        // The second request returns the remaining two rows, which are appended, giving 7.
        assertEquals(7, rows(search).getAdapter().getItemCount());
        // the finger scrolls on to the new page's last row
        Screens.drag(rows(search));
        assertEquals(6, ((LinearLayoutManager) rows(search).getLayoutManager()).findLastVisibleItemPosition());
        assertEquals("Wombat question 1: how do I describe a place?", content(search, 6));
        Screens.scrollToEnd(rows(search));
        assertEquals("search_con tag=ielts speaking&page_num=10&mydata=wombat", last(sent, "search_con"));
        // The request at offset 10 finds nothing, and the list keeps its 7 rows.
        assertEquals(7, rows(search).getAdapter().getItemCount());

        // a new word starts again from the first page; no match shows the no-data image
        View nodata = Screens.view(search.getWindow().getDecorView(), "img_nodata");
        assertEquals(View.GONE, nodata.getVisibility());
        edit.setText("platypus");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        assertEquals("search_con tag=ielts speaking&page_num=0&mydata=platypus", last(sent, "search_con"));
        assertEquals(View.VISIBLE, nodata.getVisibility());
        assertEquals(0, rows(search).getAdapter().getItemCount());
        // No rows are left in the adapter or on screen.
        assertEquals(0, rows(search).getChildCount());
    }

    /** Sends the app's requests to a server of this test's own that answers each with this body, until Host.server(). */
    private static HttpServer answering(String body) throws IOException {
        // Binds port 0 on the loopback address so the system picks a free port, answers every path
        // with status 200 and the body, and sets the length from the UTF-8 bytes rather than the
        // character count.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        s.start();
        Host.sendTo(s.getAddress().getPort());
        return s;
    }

    /** The requests the app gives Volley from now on, as "endpoint form-body" (decoded). */
    private static List<String> record() {
        final List<String> sent = new ArrayList<>();
        // Listens only for REQUEST_QUEUED so each request is logged once, although the queue
        // reports several events per request. The endpoint is the URL after its last slash, a null
        // body becomes empty, and a body that can't be read fails the test.
        Myapp.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event != RequestQueue.RequestEvent.REQUEST_QUEUED) return;
            String url = request.getUrl();
            String body = "";
            try {
                byte[] bytes = request.getBody();
                body = bytes == null ? "" : URLDecoder.decode(new String(bytes, StandardCharsets.UTF_8), "UTF-8");
            } catch (AuthFailureError | IOException e) {
                throw new AssertionError(e);
            }
            sent.add(url.substring(url.lastIndexOf('/') + 1) + " " + sortedForm(body));
        });
        return sent;
    }

    /** The app's params come from a HashMap: put them in the order the assertions name them. */
    private static String sortedForm(String body) {
        // Unknown keys get rank 3 and, since List.sort is stable, keep their relative order after
        // the known ones; mydata=wombat&tag=ielts speaking&page_num=0 becomes tag=ielts
        // speaking&page_num=0&mydata=wombat.
        List<String> order = Arrays.asList("tag", "page_num", "mydata");
        List<String> pairs = new ArrayList<>(Arrays.asList(body.split("&")));
        pairs.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        return String.join("&", pairs);
    }

    private static int rank(List<String> order, String pair) {
        // A pair with no '=' gives indexOf -1, clamped to 0, so its key is the empty string and it
        // ranks last, as does the single empty pair from an empty body.
        int i = order.indexOf(pair.substring(0, Math.max(0, pair.indexOf('='))));
        return i < 0 ? order.size() : i;
    }

    private static int count(List<String> sent, String endpoint) {
        int n = 0;
        for (String s : sent) {
            // Matching the endpoint plus a space keeps one endpoint from counting another that
            // merely starts with its name.
            if (s.startsWith(endpoint + " ")) n++;
        }
        return n;
    }

    /**
     * Returns null when no request went to that endpoint.
     */
    private static String last(List<String> sent, String endpoint) {
        String found = null;
        for (String s : sent) {
            if (s.startsWith(endpoint + " ")) found = s;
        }
        return found;
    }

    /**
     * Titles of the sub-categories stored as joined, in the order DatabaseHelper returns them.
     */
    private static List<String> joined(Activity a) {
        List<String> titles = new ArrayList<>();
        for (Cat_model c : DatabaseHelper.getInstance(a).get_all_sub_cat()) titles.add(c.getTitle());
        return titles;
    }

    private static RecyclerView rows(Activity search) {
        return Screens.view(search.getWindow().getDecorView(), "my_recycleview");
    }

    private static String content(Activity search, int position) {
        return Screens.text(Screens.row(rows(search), position), "txt_content_data");
    }

    /**
     * Collects the text of the given view at each adapter position, in order.
     */
    private static List<String> texts(Activity a, String listId, String textId) {
        RecyclerView list = Screens.view(a.getWindow().getDecorView(), listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(Screens.text(Screens.row(list, i), textId));
        }
        return out;
    }

    private static void tap(Activity a, String listId, int position, String viewId) {
        RecyclerView list = Screens.view(a.getWindow().getDecorView(), listId);
        Screens.tap(Screens.row(list, position), viewId);
    }
}
