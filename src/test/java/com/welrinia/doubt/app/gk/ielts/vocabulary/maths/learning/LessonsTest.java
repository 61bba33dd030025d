/*
 * Walks the home screen's IELTS, English lesson and game cards into their screens and checks what
 * each one shows. An IELTS section fills its list after a delay, which section() waits out on the
 * main looper; its rows lead to essay and writing-task screens. A second test shows that data
 * changed in the copied IELTS database survives reopening it. Lesson cards and the game load pages
 * from the app's assets into a WebView, and assertAsset confirms that each loaded URL names a
 * readable asset.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learning;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Ok_db;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Detail_view_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Text_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Writing_task;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Game_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IELTS sections, the grammar lessons and the game, from the home screen's cards. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Test
    public void ieltsSectionsListTheirRowsAndOpenEssaysAndTasks() {
        Activity home = Screens.launch();
        Screens.click(home, "card_ielts");
        Activity ielts = Screens.follow(home);

        RecyclerView essays = section(ielts, "rel_essay", "IELTS Essay");
        // Each essay row shows its number and its title, so three rows give six texts, in order.
        assertEquals(List.of("1", "Technology and Children", "2", "Working from Home", "3", "Public Transport"),
                Learn.texts(essays));
        // The tap goes to the row's line_top view. The list's context is the section screen, and
        // the start is recorded on that screen.
        Screens.view(Learn.row(essays, "Working from Home"), "line_top").performClick();
        Activity essay = Screens.follow((Activity) essays.getContext());
        assertTrue(essay instanceof Text_screen);
        assertEquals("Working from Home", Screens.text(essay.getWindow().getDecorView(), "txt_title"));
        assertTrue(Screens.text(essay.getWindow().getDecorView(), "txt_content")
                .startsWith("More and more people are working from home."));

        RecyclerView tasks = section(ielts, "rel_task1", "IELTS Writing Task 1");
        Screens.view(Learn.row(tasks, "Line Graph: Coffee Prices"), "line_top").performClick();
        Activity task = Screens.follow((Activity) tasks.getContext());
        assertTrue(task instanceof Writing_task);
        View root = task.getWindow().getDecorView();
        assertEquals("Line Graph: Coffee Prices", Screens.text(root, "txt_title"));
        assertTrue(Screens.text(root, "txt_question").startsWith("The line graph shows the average price of coffee"));
        assertTrue(Screens.text(root, "txt_model").startsWith("The line graph illustrates"));
        // The shown picture is compared pixel by pixel with the decoded raw resources: it must
        // match task_2 and not task_1, so the chosen row's own image is displayed.
        Bitmap picture = ((BitmapDrawable) ((ImageView) Screens.view(root, "img_name")).getDrawable()).getBitmap();
        assertTrue(picture.sameAs(raw(task, R.raw.task_2)));
        assertFalse(picture.sameAs(raw(task, R.raw.task_1)));

        assertEquals(List.of("a piece of cake", "something very easy to do", "The grammar test was a piece of cake."),
                Learn.texts(first(section(ielts, "rel_idiom", "Idioms"))));
        assertEquals(List.of("bring up", "to mention a subject; to raise a child",
                        "She brought up the question of cost at the meeting."),
                Learn.texts(first(section(ielts, "rel_phverb", "Phrasal VERB"))));
        // The irregular-verb row pairs each label with its form, giving base, past and past
        // participle in that order.
        assertEquals(List.of("Base form", "arise", "Past", "arose", "Past participle", "arisen"),
                Learn.texts(first(section(ielts, "rel_inverb", "Irregular VERB"))));
        assertEquals(List.of("abundant (adjective)", "existing in large quantities; more than enough"),
                Learn.texts(first(section(ielts, "rel_vocab", "Vocabulary"))));
    }

    @Test
    public void aNewStartKeepsTheCopiedIeltsDatabase() {
        Activity home = Screens.launch();
        Screens.click(home, "card_ielts");
        Activity ielts = Screens.follow(home);
        section(ielts, "rel_essay", "IELTS Essay");
        // a change stored in the copied database, then the app starts again
        Ok_db.getInstance(ielts).getWritableDatabase().execSQL("update essay set title = 'Cities' where _id = 1");
        Ok_db.sInstance.close();
        Ok_db.sInstance = null;
        // Seeing Cities shows that reopening keeps the database file already copied, rather than
        // copying it over again.
        assertEquals(List.of("1", "Cities", "2", "Working from Home", "3", "Public Transport"),
                Learn.texts(section(ielts, "rel_essay", "IELTS Essay")));
    }

    @Test
    public void grammarLessonsOpenTheirPagesAndBackWalksTheHistory() throws IOException {
        Activity home = Screens.launch();
        Screens.click(home, "card_english");
        Activity lessons = Screens.follow(home);
        // Each pair holds a lessons-screen card id and the asset folder under vip whose index.html
        // that card's page must load.
        String[][] cards = {{"txt_intro", "converse"}, {"txt_speech", "notes"}, {"txt_50_hour", "fiftyhours"},
                {"txt_vocab", "vocabulary"}, {"txt_sentence_master", "www"}};
        // page keeps the last page opened, the www one, for the history steps below.
        Activity page = null;
        for (String[] card : cards) {
            Screens.click(lessons, card[0]);
            page = Screens.follow(lessons);
            assertTrue(page instanceof Detail_view_screen);
            String url = shadowOf(web(page, "web_1")).getLastLoadedUrl();
            assertEquals("file:///android_asset/vip/" + card[1] + "/index.html", url);
            assertAsset(page, url);
        }

        // a link followed inside the lesson, then back twice: the earlier page, then the screen closes
        ShadowWebView web = shadowOf(web(page, "web_1"));
        // Two history entries stand for the lesson page and a link followed from it.
        web.pushEntryToHistory("file:///android_asset/vip/www/index.html");
        web.pushEntryToHistory("file:///android_asset/vip/www/page2.html");
        // The first back key steps the WebView back to index.html and leaves the screen open. The
        // second, with no earlier entry left, finishes the screen.
        back(page);
        assertEquals("file:///android_asset/vip/www/index.html", web(page, "web_1").getOriginalUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void gameLoadsItsPage() throws IOException {
        Activity home = Screens.launch();
        Screens.click(home, "card_game");
        Activity game = Screens.follow(home);
        assertTrue(game instanceof Game_screen);
        // The shadow WebView records the last URL it was given, and for the game that must be the
        // asset page.
        String url = shadowOf(web(game, "mainWebView")).getLastLoadedUrl();
        assertEquals("file:///android_asset/2018/index.html", url);
        assertAsset(game, url);
        assertTrue(web(game, "mainWebView").getSettings().getJavaScriptEnabled());
    }

    /** Taps a section card of Ielts_screen and returns its list, loaded after the screen's delay. */
    private static RecyclerView section(Activity ielts, String card, String title) {
        Screens.click(ielts, card);
        Activity list = Screens.follow(ielts);
        // The section screen fills its list after a delay; running 1.5 seconds of the main
        // looper's clock lets that posted work run before the title and rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(title, Screens.text(list.getWindow().getDecorView(), "txt_title"));
        RecyclerView rows = Screens.view(list.getWindow().getDecorView(), "my_recycleview");
        Learn.layout(list);
        return rows;
    }

    private static View first(RecyclerView list) {
        List<View> rows = Learn.rows(list);
        // Every section checked through first() must show exactly five rows; only the first row's
        // visible texts are then compared.
        assertEquals(5, rows.size());
        return rows.get(0);
    }

    private static Bitmap raw(Activity a, int id) {
        // Decodes a raw image resource to a Bitmap, so that Bitmap.sameAs can compare it with the
        // shown picture.
        return BitmapFactory.decodeStream(a.getResources().openRawResource(id));
    }

    private static WebView web(Activity a, String id) {
        return Screens.view(a.getWindow().getDecorView(), id);
    }

    private static void back(Activity a) {
        // Only the key-down event is sent; the main looper is then run so that the screen's
        // response to back takes effect.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    /** The page the URL names is in the app's assets. */
    private static void assertAsset(Activity a, String url) throws IOException {
        try (InputStream in = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(in.read() >= 0);
        }
    }
}
