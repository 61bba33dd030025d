/*
 * Drives the grammar-test screens through the real launch and home screen. The chooser's two level
 * cards must start Grammar_list with mode 1 and mode 2. A level's first visit fills its question
 * table, while a later visit only reads it. A three-question test marks each answer, explains it
 * and totals the score. The private helpers reach a level through Learn.chooser, wait out the
 * loading panel, and lay the screen out tall enough that every list row and option is on screen
 * before it is read.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Grammar_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Test_mcq_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Quiz_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test chooser (Select_type), the grammar tests (Grammar_list) and taking one (Test_mcq_screen). */
@RunWith(RobolectricTestRunner.class)
public class GrammarTestTest {
    /**
     * ARGB colours that Learn.background reads from an option's ColorDrawable; a choice marked in
     * any other colour fails the comparisons below.
     */
    private static final int GREEN = 0xFF43A047;
    private static final int RED = 0xFFE53935;

    @Test
    public void chooserOpensBothLevelsAndTheQuizzesAfterJoining() {
        Activity home = Screens.launch();
        Screens.signIn(home, "chooser@example.com", "Test Chooser");
        Activity chooser = Learn.chooser(home);
        Screens.click(chooser, "line_basic");
        // getNextStartedActivity takes the intent off the chooser's list of started activities
        // without building the activity, so each card's intent is checked on its own. Because
        // getIntExtra defaults to 0, a missing mode fails as surely as a wrong one.
        Intent basic = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Grammar_list.class.getName(), basic.getComponent().getClassName());
        assertEquals(1, basic.getIntExtra("mode", 0));
        Screens.click(chooser, "line_hard");
        Intent hard = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Grammar_list.class.getName(), hard.getComponent().getClassName());
        assertEquals(2, hard.getIntExtra("mode", 0));
        // nothing joined yet: Welcom_screen first, then the quizzes
        assertTrue(Learn.quizList(home, "Vocabulary") instanceof Quiz_list);
    }

    @Test
    public void firstVisitImportsTheLevelOnceAndLaterVisitsReadTheTable() {
        Activity home = Screens.launch();
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        // The first visit imports the level: after it, topic 1 of the basic table holds 3
        // questions, while the hard table has none under topic 0.
        Activity basic = level(home, "line_basic");
        assertEquals("Basic Test", Screens.text(basic.getWindow().getDecorView(), "txt_title"));
        assertEquals(List.of("Test 1", "Test 2"), tests(basic));
        assertEquals(3, db.get_basic_mcq(1).size());
        assertEquals(0, db.get_basic_mcq_hard(0).size());

        Activity hard = level(home, "line_hard");
        assertEquals(List.of("Test 1", "Test 2"), tests(hard));
        assertEquals("The report ___ by the manager yesterday.",
                db.get_basic_mcq_hard(1).get(0).getTask());

        // a later visit shows what the table holds, without importing again
        db.getWritableDatabase().delete("basic_tb", "topic = ?", new String[]{"1"});
        // With topic 1's rows deleted, the list drops from two rows to one and topic 1 stays
        // empty; an import on this visit would have put those rows back.
        Activity again = level(home, "line_basic");
        assertEquals(List.of("Test 1"), tests(again));
        assertEquals(0, db.get_basic_mcq(1).size());
    }

    @Test
    public void takesATestWithMarkingExplanationAndScore() {
        Activity home = Screens.launch();
        Activity basic = level(home, "line_basic");
        // Learn.row finds the row by its visible text; the click only records the start, and
        // Screens.follow builds the activity from that record.
        Learn.row(list(basic), "Test 1").performClick();
        Activity test = Screens.follow(basic);
        assertTrue(test instanceof Test_mcq_screen);
        View root = test.getWindow().getDecorView();
        assertEquals("Test 1", Screens.text(root, "txt_title"));
        assertEquals("She ___ to school every day.", Screens.text(root, "txt_que"));
        assertEquals(List.of("A.  go", "B.  goes", "C.  going", "D.  gone"), Learn.texts(Screens.view(root, "line_options")));

        // right: green, counted, explained
        choice(test, 1).performClick();
        assertEquals(GREEN, Learn.background(choice(test, 1)));
        assertEquals("Explanation: With he/she/it the present simple verb takes -s: she goes.",
                Screens.text(root, "txt_explain"));
        choice(test, 0).performClick();   // only the first tap counts
        assertEquals("Question 1 / 3      Score 1", Screens.text(root, "txt_count"));
        Screens.click(test, "txt_next");

        // wrong: red, the right one green, not counted
        assertEquals("They ___ football on Sundays.", Screens.text(root, "txt_que"));
        choice(test, 0).performClick();
        // Choice 0 (A) is wrong here and marked red, while choice 2 is shown green as the right
        // one; the score stays at 1, from question one.
        assertEquals(RED, Learn.background(choice(test, 0)));
        assertEquals(GREEN, Learn.background(choice(test, 2)));
        assertEquals(View.VISIBLE, Screens.view(root, "txt_explain").getVisibility());
        assertEquals("Question 2 / 3      Score 1", Screens.text(root, "txt_count"));
        Screens.click(test, "txt_next");

        // On the third and last question the next button turns into See Score. The final 2 / 3
        // traces as 1 for question one, 0 for question two and 1 for this choice.
        choice(test, 1).performClick();
        assertEquals("See Score", Screens.text(root, "txt_next"));
        Screens.click(test, "txt_next");
        assertEquals(View.VISIBLE, Screens.view(root, "rel_result").getVisibility());
        assertEquals("Your score\n2 / 3", Screens.text(root, "txt_score"));
    }

    /** From the home screen, the chooser's card for a level; waits out the first visit's import. */
    private static Activity level(Activity home, String card) {
        Activity chooser = Learn.chooser(home);
        Screens.click(chooser, card);
        Activity list = Screens.follow(chooser);
        View loading = Screens.view(list.getWindow().getDecorView(), "rel_loading");
        // await polls the main looper for up to ten seconds while the import works off the main
        // thread; the next line then insists the panel is GONE, not merely INVISIBLE.
        Screens.await(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
        // A 4000-pixel-tall layout keeps every row on screen, so the list's children are all of
        // its rows.
        Learn.layout(list);
        return list;
    }

    private static RecyclerView list(Activity grammarList) {
        // The Grammar_list's list, laid out tall before it is returned so that Learn's row helpers
        // see every row.
        RecyclerView list = Screens.view(grammarList.getWindow().getDecorView(), "my_recycleview");
        Learn.layout(grammarList);
        return list;
    }

    /** The tests the list shows. */
    private static List<String> tests(Activity grammarList) {
        return Learn.titles(list(grammarList));
    }

    private static View choice(Activity test, int index) {
        // index picks a child row of line_options in order, so 0 is option A and 1 is option B;
        // the view that is clicked and coloured is that row's txt_option.
        LinearLayout options = Screens.view(test.getWindow().getDecorView(), "line_options");
        return Screens.view(options.getChildAt(index), "txt_option");
    }
}
