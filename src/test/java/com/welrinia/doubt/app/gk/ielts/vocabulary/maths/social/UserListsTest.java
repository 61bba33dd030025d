/*
 * Tests Friend_list in two uses against the server replacement: the all-users list reached from
 * the home screen's card_find_friend, and a quiz ranking opened with mode "winer" and a quiz_id.
 * Each test first seeds users, and for the ranking their quiz answers, through Social's direct
 * server calls. It tags the names with System.nanoTime so they differ from rows that other tests
 * in the same JVM left on the server. It then signs in a separate user through Screens and reads
 * rows by txt_name. Paging is checked by comparing the adapter's item count before and after each
 * scroll to the end.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning.Learn;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Friend_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_profile_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Profile_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

/** All users (Friend_list from the "find friend" card) and the quiz ranking (Friend_list from Quiz_list). */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Test
    public void allUsersComeFifteenAPageAndOpenTheirProfiles() {
        // The tag makes these names unique to this run, so containsAll below can only pass when
        // these very users arrive, not users with the same name from another test.
        String tag = "" + System.nanoTime();
        List<String> registered = new ArrayList<>();
        // 31 users fill two pages of 15 and leave 1 for a third (15 + 15 + 1), so the list must
        // fetch at least three pages, more if other users are already on the server.
        for (int i = 0; i < 31; i++) { // three pages at least
            registered.add("Pager " + i + " " + tag);
            Social.register(Social.freshEmail("pager" + i), registered.get(i));
        }
        // The lister signs in only after the 31 are registered, so all of them exist before the
        // first page is requested.
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("lister"), "Lister " + tag);
        Screens.click(home, "card_find_friend");
        Activity friends = Screens.follow(home);
        RecyclerView list = Screens.view(Screens.root(friends), "my_recycleview");
        // A hidden rel_loadview and exactly 15 rows show that the first page has finished loading
        // before any row is read.
        assertEquals(View.GONE, Screens.view(Screens.root(friends), "rel_loadview").getVisibility());
        assertEquals(15, list.getAdapter().getItemCount());
        // pictureShown is true only when img_profile holds a BitmapDrawable, so a placeholder of
        // another drawable type fails here.
        assertTrue("picture", Social.pictureShown(Screens.row(list, 0)));

        // a page lost to the network comes on the next scroll
        Screens.scrollToEndOffline(list);
        // The offline scroll must neither add rows nor leave line_bot visible; the loop below then
        // checks that the lost page can still be fetched.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.GONE, Screens.view(Screens.root(friends), "line_bot").getVisibility());
        // Scrolls until a scroll adds nothing, for example 15 -> 30 -> 45 -> 45, and each step may
        // add at most one page; the loop ends once the server has no more users to return.
        int shown = 15;
        do {
            int before = shown;
            Screens.scrollToEnd(list);
            shown = list.getAdapter().getItemCount();
            assertTrue("a page holds at most 15", shown - before <= 15);
            if (shown == before) break;
        } while (true);
        List<String> names = Social.names(list);
        // A set is only as large as the list when no name repeats, so a page fetched twice fails
        // here.
        assertEquals("no user twice", new HashSet<>(names).size(), names.size());
        assertTrue("every page came", names.containsAll(registered));
        // The signed-in user's own name must be left out of the list.
        assertFalse("I am not in the list", names.contains("Lister " + tag));

        // rowNamed returns null when no row shows the name, and performClick would then throw;
        // paging above has already loaded every registered row.
        Social.rowNamed(list, registered.get(3)).performClick();
        Activity profile = Screens.follow(friends);
        assertTrue(profile instanceof Profile_screen);
        // The profile receives the clicked user as a Poster_model under "key", and its header must
        // show the same name.
        Poster_model key = (Poster_model) profile.getIntent().getSerializableExtra("key");
        assertEquals(registered.get(3), key.getUser_name());
        assertEquals(registered.get(3), Screens.text(Screens.root(profile), "txt_name"));
    }

    @Test
    public void quizRankingShowsItsSecondPageAfterANetworkError() {
        // The tag keeps these scorers apart from other tests' users on the same server.
        String tag = "" + System.nanoTime();
        List<String> ranked = new ArrayList<>();
        // 16 scorers for quiz 3 are one more than a page of 15, so at least one of them can only
        // appear after a second fetch.
        for (int i = 0; i < 16; i++) {
            String email = Social.freshEmail("scorer" + i);
            ranked.add("Scorer " + i + " " + tag);
            Social.register(email, ranked.get(i));
            Social.post(Social.token(email), "insert_quiz_answer", "user_id", "" + Social.id(email), "quiz_id", "3",
                    "score", "1 / 2", "date_time", "2025-06-01 10:00");
        }
        Activity home = Screens.launch();
        Screens.signIn(home, Social.freshEmail("viewer"), "Viewer " + tag);
        // The ranking is started directly with the extras Quiz_list gives it; quiz_id is an int
        // extra.
        Activity ranking = Screens.start(new Intent(home, Friend_list.class).putExtra("mode", "winer").putExtra("quiz_id", 3));
        RecyclerView list = Screens.view(Screens.root(ranking), "my_recycleview");
        // Only the first page of 15 is shown before any scroll.
        assertEquals(15, list.getAdapter().getItemCount());
        Screens.scrollToEndOffline(list);
        assertEquals(View.GONE, Screens.view(Screens.root(ranking), "line_bot").getVisibility());
        // One online scroll after the failed one must bring the rest, so all 16 names are then
        // present.
        Screens.scrollToEnd(list);
        assertTrue(Social.names(list).containsAll(ranked));
    }

    @Test
    public void quizRankingShowsScoresAndMyRowOpensMyProfile() {
        String tag = "" + System.nanoTime();
        // me is not registered through Social.register, so its token and id are read only after
        // Screens.signIn below.
        String one = Social.freshEmail("rank1"), two = Social.freshEmail("rank2"), me = Social.freshEmail("rankme");
        Social.register(one, "Ranker One " + tag);
        Social.register(two, "Ranker Two " + tag);
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Ranked Me " + tag);
        // Scores are posted in the order two, me, one, but the expected order is Two (2 / 2), One
        // (1 / 2), Me (0 / 2), so the ranking must sort by score and not by insertion.
        String[][] scores = {{two, "2 / 2"}, {me, "0 / 2"}, {one, "1 / 2"}};
        for (String[] s : scores) {
            Social.post(Social.token(s[0]), "insert_quiz_answer", "user_id", "" + Social.id(s[0]), "quiz_id", "2",
                    "score", s[1], "date_time", "2025-06-01 10:00");
        }

        // Quiz_list through the home screen: join the Grammar sub-category first, then the Grammar quizzes
        Activity quizzes = Learn.quizList(home, "Grammar");
        // Learn.row yields null when the quiz is not listed, which assertNotNull reports before
        // the click.
        View articles = Learn.row(Learn.tab(quizzes, "Grammar"), "Articles quiz");
        assertNotNull("quiz 2 listed", articles);
        // The row's line_winer, not the row itself, opens the ranking.
        Screens.view(articles, "line_winer").performClick();
        Activity ranking = Screens.follow(quizzes);
        assertTrue(ranking instanceof Friend_list);

        assertEquals("Quiz Score", Screens.text(Screens.root(ranking), "txt_header"));
        RecyclerView list = Screens.view(Screens.root(ranking), "my_recycleview");
        List<String> names = Social.names(list);
        int first = names.indexOf("Ranker Two " + tag), second = names.indexOf("Ranker One " + tag),
                mine = names.indexOf("Ranked Me " + tag);
        // first >= 0 with first < second < mine proves all three names were found in score order;
        // the message prints the whole list on failure.
        assertTrue(names.toString(), first >= 0 && first < second && second < mine);
        assertEquals("2 / 2", Screens.text(Screens.row(list, first), "txt_score"));
        assertEquals("0 / 2", Screens.text(Screens.row(list, mine), "txt_score"));
        // The signed-in user's own row has a red name and another user's row a black one.
        assertEquals(Color.RED, ((TextView) Screens.view(Screens.row(list, mine), "txt_name")).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) Screens.view(Screens.row(list, first), "txt_name")).getCurrentTextColor());

        // Clicking one's own row opens My_profile_screen, while another user's row opens
        // Profile_screen; both carry that user's Poster_model under "key".
        Screens.row(list, mine).performClick();
        Activity myProfile = Screens.follow(ranking);
        assertTrue(myProfile instanceof My_profile_screen);
        assertEquals(Social.id(me), ((Poster_model) myProfile.getIntent().getSerializableExtra("key")).getUser_id());
        Screens.row(list, first).performClick();
        Activity theirs = Screens.follow(ranking);
        assertTrue(theirs instanceof Profile_screen);
        assertEquals(Social.id(two), ((Poster_model) theirs.getIntent().getSerializableExtra("key")).getUser_id());
    }
}
