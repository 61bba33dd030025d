/*
 * Tests the home screen that Screens.launch brings up: the policy dialog, the header's login
 * state, login-gated cards, notification settings and topic subscriptions, the store and share
 * intents, the exit dialog, the unread badges and the screen each card opens. Results are read
 * back from DatabaseHelper, Savedata and Robolectric's shadows, which record dialogs, toasts and
 * started intents. subCat builds the sub-category rows that several tests insert, and
 * EveryActivityTest uses it too.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Grammar_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Ielts_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Select_type;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Friend_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Game_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_chat_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_profile_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_save;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Notification_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Search_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.US_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Welcom_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's own jobs, from the app's start (Splash_screen -> Vip_screen). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void policyIsAgreedOnlyWithTheTickAndThenNotShownAgain() {
        Activity home = Screens.launch();
        // On a fresh start the policy dialog is the latest dialog shown by launch.
        Dialog policy = ShadowDialog.getLatestDialog();
        View box = policy.getWindow().getDecorView();

        // Submitting without the tick only shows a toast and leaves the dialog open.
        Screens.view(box, "txt_submit").performClick();
        assertEquals("select checke box if you agree with us ", ShadowToast.getTextOfLatestToast());
        assertTrue(policy.isShowing());

        ((CheckBox) Screens.view(box, "txt_checked")).setChecked(true);
        Screens.view(box, "txt_submit").performClick();
        assertFalse(policy.isShowing());
        assertEquals(1, Savedata.getInstance(home).getInteger("policy"));

        // A second launch must not show any new dialog, because the stored policy value suppresses
        // it.
        int shown = ShadowDialog.getShownDialogs().size();
        Screens.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void headerShowsTheSignedInUserAndLogsOut() {
        Activity home = Screens.launch();
        TextView name = Screens.view(home.getWindow().getDecorView(), "txt_name");
        TextView logout = Screens.view(home.getWindow().getDecorView(), "txt_logout");
        // Signed out, the header shows these fixed texts and txt_logout offers a login.
        assertEquals("You are not login !!", name.getText().toString());
        assertEquals("Login Now", logout.getText().toString());

        Screens.signIn(home, "hana@example.com", "Hana Sato");
        assertEquals("Hana Sato", name.getText().toString());
        assertEquals("Logout", logout.getText().toString());

        // The first click logs out, so getLogin drops to 0. The same view then acts as a login
        // button, and the second click opens MainActivity for a result.
        Screens.click(home, "txt_logout");
        assertEquals(0, DatabaseHelper.getInstance(home).getLogin());
        Screens.click(home, "txt_logout");
        assertEquals(MainActivity.class.getName(), Screens.nextForResult(home).intent.getComponent().getClassName());
    }

    @Test
    public void cardsForUsersAskForALoginFirst() {
        Activity home = Screens.launch();
        // Signed out, each of these cards starts an activity for a result with request code 777
        // instead of opening its own screen.
        for (String card : new String[]{"card_find_friend", "card_recent_msg", "card_profile"}) {
            Screens.click(home, card);
            assertEquals(card, 777, Screens.nextForResult(home).requestCode);
        }
    }

    @Test
    public void settingsSwitchNotificationsAndTheJoinedTopics() {
        Activity home = Screens.launch();
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        // Only Verb Tense is joined; Idioms is inserted but never joined, so switching
        // notifications back on must not subscribe to it.
        db.insert_sub_cat(subCat(91, "Verb Tense", "verb, tense"));
        db.insert_sub_cat(subCat(92, "Idioms", "idioms"));
        db.update_sub_Cat("Verb Tense", 1);                       // joined as Welcom_screen joins it
        // The test keeps this set and reads it after each click, so it relies on it being the very
        // set that the app's subscribe and unsubscribe calls change.
        Set<String> topics = FirebaseMessaging.getSubscribedTopics();
        topics.clear();
        topics.add("verbtense");

        Screens.click(home, "card_setting");
        Dialog settings = ShadowDialog.getLatestDialog();
        ImageView select = Screens.view(settings.getWindow().getDecorView(), "img_select");
        // With the notification value unset (0), the switch starts in the on state.
        assertEquals(R.drawable.ic_on, shadowOf(select.getDrawable()).getCreatedFromResId());

        // Switching off stores 1 under AllTable.notification and must empty the topic set.
        select.performClick();
        Screens.idle();
        assertEquals(R.drawable.ic_off, shadowOf(select.getDrawable()).getCreatedFromResId());
        assertEquals(1, Savedata.getInstance(home).getInteger(AllTable.notification));
        assertEquals(Collections.emptySet(), topics);

        // Switching back on stores 0 and must subscribe again to exactly the joined sub-category's
        // topic, "verbtense".
        select.performClick();
        Screens.idle();
        assertEquals(R.drawable.ic_on, shadowOf(select.getDrawable()).getCreatedFromResId());
        assertEquals(0, Savedata.getInstance(home).getInteger(AllTable.notification));
        assertEquals(Collections.singleton("verbtense"), topics);

        Screens.view(settings.getWindow().getDecorView(), "img_close").performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void rateShareAndMoreAppsOpenTheStoreAndTheShareSheet() {
        Activity home = Screens.launch();
        String pkg = home.getPackageName();

        Screens.click(home, "card_rate");
        // getNextStartedActivity hands out started intents in order and removes each one, so each
        // card's intent is read right after its click.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Screens.click(home, "card_share");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sheet wraps the ACTION_SEND intent in EXTRA_INTENT, and its text must end with
        // the store's web link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + pkg));

        Screens.click(home, "card_more");
        // The more-apps dialog's txt_install opens the store page of another package, not this
        // one.
        Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "txt_install").performClick();
        assertEquals("market://details?id=com.trinity.livequiz.englishgrammartest",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppRateOpensTheStoreWebPage() {
        Activity home = Screens.launch();
        // A browser activity that resolves ACTION_VIEW for http is registered, while nothing
        // handles the market scheme.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException for an intent that no activity resolves. The market intent
        // therefore fails, and the app must fall back to the http store page.
        shadowOf(home.getApplication()).checkActivities(true);

        Screens.click(home, "card_rate");
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity home = Screens.launch();
        // Back must open the exit dialog rather than finish the activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());

        // txt_rate in the exit dialog opens the same store page as card_rate.
        Screens.view(exit.getWindow().getDecorView(), "txt_rate").performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // Only txt_exit closes the dialog and finishes the home screen.
        Screens.view(exit.getWindow().getDecorView(), "txt_exit").performClick();
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgesCountUnseenMessagesAndFollowRequests() {
        Activity home = Screens.launch();
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        View messages = Screens.view(home.getWindow().getDecorView(), "line_box");
        View requests = Screens.view(home.getWindow().getDecorView(), "line_folo_request");
        // Both badges stay hidden while nothing is unseen.
        assertEquals(View.GONE, messages.getVisibility());
        assertEquals(View.GONE, requests.getVisibility());

        // Five rows in the temp table and the "G" broadcast make the message badge show "05", so
        // counts below 10 are padded to two digits.
        for (int i = 1; i <= 5; i++) db.insert_temp(i);
        home.sendBroadcast(new Intent("G"));
        Screens.idle();
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals("05", Screens.text(messages, "txt_count"));

        // Twelve request rows and the "FOLO" broadcast make the request badge show "12".
        for (int i = 1; i <= 12; i++) db.insert_request_count(i);
        home.sendBroadcast(new Intent("FOLO"));
        Screens.idle();
        assertEquals(View.VISIBLE, requests.getVisibility());
        assertEquals("12", Screens.text(requests, "txt_count_request"));
    }

    @Test
    public void searchWaitsForAJoinedSubCategory() {
        Activity home = Screens.launch();
        Screens.click(home, "card_search");
        // No sub-category is joined in this test, so card_search opens Welcom_screen both before
        // and after ftime is set to 1. In everyCardOpensItsScreen, a joined sub-category makes it
        // open Search_screen.
        assertEquals(Welcom_screen.class.getName(), Screens.nextForResult(home).intent.getComponent().getClassName());

        Savedata.getInstance(home).setInteger("ftime", 1);
        Screens.click(home, "card_search");
        assertEquals(Welcom_screen.class.getName(), Screens.nextForResult(home).intent.getComponent().getClassName());
    }

    @Test
    public void everyCardOpensItsScreen() {
        Activity home = Screens.launch();
        // Signing in, joining Grammar and setting ftime to 1 are all needed so that the
        // login-gated cards and card_search open their own screens instead of MainActivity or
        // Welcom_screen.
        Screens.signIn(home, "ivan@example.com", "Ivan Petrov");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        db.insert_sub_cat(subCat(11, "Grammar", "grammar"));
        db.update_sub_Cat("Grammar", 1);
        Savedata.getInstance(home).setInteger("ftime", 1);

        Object[][] cards = {
                {"card_ielts", Ielts_screen.class}, {"card_english", Grammar_screen.class},
                {"card_quiz", Select_type.class}, {"card_save_post", My_save.class},
                {"card_ask_que", Myque.class}, {"card_group_chat", Group_chat_screen.class},
                {"card_game", Game_screen.class}, {"card_change", Welcom_screen.class},
                {"card_find_friend", Friend_list.class}, {"card_recent_msg", US_list.class},
                {"card_profile", My_profile_screen.class}, {"card_search", Search_screen.class},
                {"line_box", US_list.class}, {"line_folo_request", Notification_screen.class},
        };
        for (Object[] card : cards) {
            Screens.click(home, (String) card[0]);
            // Screens.follow returns the activity that the click started; it must be of the listed
            // class and must not finish itself right after creation.
            Activity opened = Screens.follow(home);
            assertEquals((String) card[0], card[1], opened.getClass());
            assertFalse((String) card[0], opened.isFinishing());
        }
    }

    /**
     * Builds a sub-category row under category 1; value holds the tag text for that sub-category.
     */
    static Cat_model subCat(int id, String title, String value) {
        Cat_model c = new Cat_model();
        c.setId(id);
        c.setCat_id(1);
        c.setTitle(title);
        c.setValue(value);
        return c;
    }
}
