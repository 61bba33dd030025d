/*
 * Drives the live-quiz flow through Robolectric. Each test launches the home screen, signs in, and
 * opens the quiz list through Learn.quizList with the sub-categories to join. It then taps and
 * reads views that Screens looks up by resource name. The first test checks the tab order, the
 * paging of quiz rows, the ranking intent and the refusal of a quiz of another type. The second
 * plays one quiz in Mcq_screen, checks its scoring and colours, and submits it. It then reloads
 * the list and the ranking to see that the attempt and the score were kept. The start, page and
 * background helpers wrap lookups that both tests repeat.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Friend_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Mcq_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Quiz_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live quizzes (Quiz_list) and playing one (Mcq_screen), from the home screen's quiz card. */
@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    /**
     * ARGB value the choice's background must equal when it is the right answer, whether that
     * choice was tapped or revealed after a wrong tap.
     */
    private static final int ACCENT = 0xFFFF6F00;
    /**
     * ARGB value expected only on a choice that was tapped and is wrong.
     */
    private static final int RED = 0xFFC62828;

    @Test
    public void listsTheJoinedTabsQuizzesInPagesAndOpensTheRanking() {
        Activity home = Screens.launch();
        Screens.signIn(home, "lister@example.com", "Quiz Lister");
        Activity list = Learn.quizList(home, "Grammar", "Vocabulary", "IELTS Speaking");
        assertTrue(list instanceof Quiz_list);
        RecyclerView tabs = Screens.view(list.getWindow().getDecorView(), "my_recycleview_top");
        // Learn.layout runs first so that the tab list has laid out its rows before Learn.texts
        // reads them in order.
        Learn.layout(list);
        assertEquals(List.of("Grammar", "Vocabulary", "IELTS Speaking"), Learn.texts(tabs));

        // 5 a page, newest first; reaching the end adds the next page below, an empty page ends it
        RecyclerView quizzes = Learn.tab(list, "IELTS Speaking");
        // IELTS Speaking holds six quizzes. The first page shows only the five newest, so the
        // oldest, "Speaking part 1", is absent until the list is scrolled.
        assertEquals(List.of("Linking words", "Pronunciation", "Fluency", "Speaking part 3", "Speaking part 2"),
                Learn.titles(quizzes));
        View first = quizzes.getChildAt(0);
        // A quiz with no attempts reads "0 user attempt quiz" and hides line_attatned. The second
        // test shows that marker turn VISIBLE after a submit.
        assertEquals("0 user attempt quiz", Screens.text(first, "txt_attampt"));
        assertEquals(View.GONE, Screens.view(first, "line_attatned").getVisibility());
        Screens.scrollToEnd(quizzes);
        assertEquals(List.of("Linking words", "Pronunciation", "Fluency", "Speaking part 3", "Speaking part 2",
                "Speaking part 1"), Learn.titles(quizzes));
        // A second scroll asks for the page after the sixth quiz, which comes back empty. The
        // count stays at 6, so nothing is appended twice.
        Screens.scrollToEnd(quizzes);
        assertEquals(6, Learn.titles(quizzes).size());

        // another tab starts over with its own quizzes
        quizzes = Learn.tab(list, "Grammar");
        // Switching to Grammar replaces the rows rather than appending to the six from IELTS
        // Speaking.
        assertEquals(List.of("Articles quiz", "Tenses quiz"), Learn.titles(quizzes));

        // the ranking of a quiz
        Screens.view(Learn.row(quizzes, "Tenses quiz"), "line_winer").performClick();
        // Tapping line_winer opens Friend_list in "winer" mode with the quiz's id. Tenses quiz has
        // id 1, the same quiz the second test plays and then ranks.
        Intent ranking = shadowOf(list).getNextStartedActivity();
        assertEquals(Friend_list.class.getName(), ranking.getComponent().getClassName());
        assertEquals("winer", ranking.getStringExtra("mode"));
        assertEquals(1, ranking.getIntExtra("quiz_id", 0));
        // Starting the captured intent shows the "Quiz Score" header, so the mode extra selects
        // the score view.
        assertEquals("Quiz Score", Screens.text(Screens.start(ranking).getWindow().getDecorView(), "txt_header"));

        // a quiz of another type cannot be played in this version
        quizzes = Learn.tab(list, "Vocabulary");
        // Starting a quiz of another type only shows a toast. The ranking intent was already taken
        // by the earlier getNextStartedActivity call, so null here means nothing new was started.
        Screens.view(Learn.row(quizzes, "Word of the day (video)"), "txt_start").performClick();
        assertEquals("Update new Version app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void playsAQuizScoresItAndSubmitsItOnce() {
        Activity home = Screens.launch();
        Screens.signIn(home, "player@example.com", "Quiz Player");
        Activity list = Learn.quizList(home, "Grammar");
        Activity mcq = start(list, "Tenses quiz");
        TabLayout tabs = Screens.view(mcq.getWindow().getDecorView(), "tablayout");
        // There is one tab per question, labelled from 1, so the third tab reads "3".
        assertEquals(3, tabs.getTabCount());
        assertEquals("3", tabs.getTabAt(2).getText().toString());
        // txt_score shows the right answers counted over the number of questions.
        assertEquals("0 / 3", Screens.text(mcq.getWindow().getDecorView(), "txt_score"));

        // a right choice turns accent and counts; the choices lock
        View page = page(mcq, "She ___ to school every day.");
        // Learn.texts returns the page's texts in order: the question, then each letter label
        // followed by its option.
        assertEquals(List.of("She ___ to school every day.", "A.", "go", "B.", "goes", "C.", "going", "D.", "gone"),
                Learn.texts(page));
        Screens.tap(page, "txt_B");
        // The page is looked up again after the tap, so the checks below read the view the pager
        // holds now.
        page = page(mcq, "She ___ to school every day.");
        assertEquals(ACCENT, background(page, "txt_B"));
        // All four choices stop accepting clicks, including the tapped one, so each question can
        // be answered once.
        for (String choice : new String[]{"txt_A", "txt_B", "txt_C", "txt_D"}) {
            assertFalse(choice, Screens.view(page, choice).isClickable());
        }
        assertEquals("1 / 3", Screens.text(mcq.getWindow().getDecorView(), "txt_score"));

        // a wrong choice turns red, the right one accent, and does not count
        ((ViewPager) Screens.view(mcq.getWindow().getDecorView(), "my_viewpager")).setCurrentItem(1);
        Screens.idle();
        page = page(mcq, "I ___ my keys. I can't find them.");
        Screens.tap(page, "txt_B");
        page = page(mcq, "I ___ my keys. I can't find them.");
        // The wrong tap on B paints B red and reveals A in the accent colour. The score stays at 1
        // of 3.
        assertEquals(RED, background(page, "txt_B"));
        assertEquals(ACCENT, background(page, "txt_A"));
        assertEquals("1 / 3", Screens.text(mcq.getWindow().getDecorView(), "txt_score"));

        // submit: the score panel, which back cannot leave
        Screens.click(mcq, "txt_submit");
        assertEquals(View.VISIBLE, Screens.view(mcq.getWindow().getDecorView(), "rel_winer").getVisibility());
        assertEquals("1 / 3 Score", Screens.text(mcq.getWindow().getDecorView(), "txt_display"));
        assertEquals("You Successfully Submited Quiz.", ShadowToast.getTextOfLatestToast());
        // While the score panel shows, back only shows a toast and the activity keeps running. The
        // txt_exit button is what finishes it.
        mcq.onBackPressed();
        assertEquals("Click Exit button", ShadowToast.getTextOfLatestToast());
        assertFalse(mcq.isFinishing());
        Screens.click(mcq, "txt_exit");
        assertTrue(mcq.isFinishing());

        // the list marks it attempted; the ranking holds my score
        RecyclerView quizzes = Learn.tab(list, "Grammar");
        // The Grammar tab is reloaded, so the marker state comes from the server. The played quiz
        // shows line_attatned and the unplayed Articles quiz does not.
        View row = Learn.row(quizzes, "Tenses quiz");
        assertEquals(View.VISIBLE, Screens.view(row, "line_attatned").getVisibility());
        assertEquals(View.GONE, Screens.view(Learn.row(quizzes, "Articles quiz"), "line_attatned").getVisibility());
        Screens.view(row, "line_winer").performClick();
        Activity ranking = Screens.follow(list);
        View mine = Learn.row(Screens.view(ranking.getWindow().getDecorView(), "my_recycleview"), "Quiz Player");
        // The signed-in player's row in the ranking holds the same 1 / 3 that was submitted.
        assertEquals("1 / 3", Screens.text(mine, "txt_score"));

        // it cannot be submitted again
        mcq = start(list, "Tenses quiz");
        // Reopening a quiz that was already submitted relabels the submit button. Clicking it no
        // longer shows the score panel.
        assertEquals("You already attend quiz", Screens.text(mcq.getWindow().getDecorView(), "txt_submit"));
        Screens.click(mcq, "txt_submit");
        assertEquals(View.GONE, Screens.view(mcq.getWindow().getDecorView(), "rel_winer").getVisibility());
    }

    /** Opens the quiz with that title from the list shown (its tab already tapped, or Grammar). */
    private static Activity start(Activity list, String title) {
        // The row is looked up in the tab that Learn.tab returns for "Grammar", whichever tab the
        // title belongs to.
        RecyclerView quizzes = Learn.tab(list, "Grammar");
        Screens.view(Learn.row(quizzes, title), "txt_start").performClick();
        // Screens.follow starts whatever the tap launched. The instanceof check fails if that was
        // not an Mcq_screen.
        Activity mcq = Screens.follow(list);
        assertTrue(mcq instanceof Mcq_screen);
        return mcq;
    }

    /** The page of the quiz that shows this question. */
    private static View page(Activity mcq, String question) {
        // Layout comes first so that the pager has created its page views before their children
        // are scanned.
        Learn.layout(mcq);
        ViewPager pager = Screens.view(mcq.getWindow().getDecorView(), "my_viewpager");
        // Only the page views the pager holds as children are searched, matched by exact text in
        // txt_que.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (question.equals(Screens.text(page, "txt_que"))) {
                return page;
            }
        }
        throw new AssertionError("no page for " + question);
    }

    private static int background(View page, String choice) {
        // Learn.background reads the choice view's background colour, which is compared with
        // ACCENT or RED.
        return Learn.background(Screens.view(page, choice));
    }
}
