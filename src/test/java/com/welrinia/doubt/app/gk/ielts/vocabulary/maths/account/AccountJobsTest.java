/*
 * Robolectric tests that start from the launcher screen and drive sign-in, registration, logout
 * and token handling through the real activities, with the Screens helpers clicking views and
 * passing activity results by hand. Each test checks both sides of the state: the user records of
 * the DoubtServer reached through Host.server(), and the login row the app stores through the
 * DatabaseHelper singleton. The sign-in activity's result is supplied with receiveResult, and
 * tests that need odd stored tokens or profile fields write them directly into user_profile_tb or
 * onto the server's user objects before using the screen.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_profile_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import doubtserver.DoubtServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and out, the push token and the wrong-token logout, from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void registersNewUserThroughTheGenderStep() {
        Activity home = Screens.launch();
        // Logged out, the header's logout text reads Login Now and opens MainActivity for a
        // result.
        assertEquals("Login Now", text(home, "txt_logout"));
        Screens.click(home, "txt_logout");
        ShadowActivity.IntentForResult login = Screens.nextForResult(home);
        assertEquals(MainActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity main = Screens.start(login.intent);
        Screens.click(main, "txt_google");
        ShadowActivity.IntentForResult google = Screens.nextForResult(main);
        // Answers the sign-in request MainActivity started with RESULT_OK and an account for an
        // email the server has not seen.
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_OK, Screens.account("nia@example.com", "Nia Das"));
        Screens.idle();

        // the server does not know the email: the gender step shows, nobody is made yet
        assertEquals(View.VISIBLE, Screens.view(Screens.root(main), "rel_gender").getVisibility());
        assertNull(Host.server().userByEmail("nia@example.com"));
        // The two gender images act as a pair: choosing one gives it a background and clears the
        // other's, so the last choice, female, is the one sent.
        Screens.click(main, "img_female");
        assertNotNull(Screens.view(Screens.root(main), "img_female").getBackground());
        assertNull(Screens.view(Screens.root(main), "img_male").getBackground());
        Screens.click(main, "img_male");
        assertNotNull(Screens.view(Screens.root(main), "img_male").getBackground());
        assertNull(Screens.view(Screens.root(main), "img_female").getBackground());
        Screens.click(main, "img_female");
        Screens.click(main, "txt_gender_next");

        DoubtServer.User nia = Host.server().userByEmail("nia@example.com");
        assertEquals("Nia Das", nia.name);
        // Female is stored as gender 1, and the image path matches Screens.PHOTO.
        assertEquals(1, nia.gender);
        assertEquals(Screens.PHOTO, nia.imgPath);
        // Registration finishes MainActivity and leaves the login row holding the server's token
        // and the user id as a string.
        assertTrue(main.isFinishing());
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        assertEquals(1, db.getLogin());
        assertEquals(nia.token, db.getToken());
        assertEquals(String.valueOf(nia.id), db.get_user_id());
        assertEquals("Nia Das", db.get_user_name());

        // Delivers MainActivity's result back to the home screen, which then redraws its header
        // with the stored name.
        Screens.handBack(home, login, main);
        assertEquals("Nia Das", text(home, "txt_name"));
        assertEquals("Logout", text(home, "txt_logout"));
    }

    @Test
    public void logsInAgainAsKnownUserWithStoredProfile() {
        Activity home = Screens.launch();
        Screens.signIn(home, "omar@example.com", "Omar Ali");
        DoubtServer server = Host.server();
        DoubtServer.User omar = server.userByEmail("omar@example.com");
        // The server's user fields are changed under the server object's lock after the first
        // sign-in, so the second sign-in can only show 40 and 7 if it copies the server's current
        // profile.
        synchronized (server) {
            omar.point = 40;
            omar.thanks = 7;
        }
        // While logged in, clicking the header logs out straight away.
        Screens.click(home, "txt_logout");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        assertEquals(0, db.getLogin());

        Screens.click(home, "txt_logout");
        ShadowActivity.IntentForResult login = Screens.nextForResult(home);
        Activity main = Screens.start(login.intent);
        Screens.click(main, "txt_google");
        shadowOf(main).receiveResult(Screens.nextForResult(main).intent, Activity.RESULT_OK, Screens.account("omar@example.com", "Omar Ali"));
        Screens.idle();

        // "already": no gender step, the server's profile is stored
        assertTrue(main.isFinishing());
        assertEquals(View.INVISIBLE, Screens.view(Screens.root(main), "rel_registerview").getVisibility());
        assertEquals(omar.token, db.getToken());
        assertEquals(String.valueOf(omar.id), db.get_user_id());
        // Reading the stored profile row directly shows the point and thanks copied from the
        // server; try-with-resources closes the cursor.
        try (Cursor c = db.getReadableDatabase().rawQuery("select point, thanks from user_profile_tb", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(40, c.getInt(0));
            assertEquals(7, c.getInt(1));
        }
        Screens.handBack(home, login, main);
        assertEquals("Omar Ali", text(home, "txt_name"));
        assertEquals("Logout", text(home, "txt_logout"));
    }

    @Test
    public void signInWithoutAccountShowsNoNetworkAndCloseLeaves() {
        Activity home = Screens.launch();
        Screens.click(home, "txt_logout");
        Activity main = Screens.start(Screens.nextForResult(home).intent);
        Screens.click(main, "txt_google");
        // A cancelled sign-in result leads to the no-network dialog, and MainActivity stays open
        // until its positive button is pressed; nothing is stored as logged in.
        shadowOf(main).receiveResult(Screens.nextForResult(main).intent, Activity.RESULT_CANCELED, new Intent());
        Screens.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Network Connected!!", shadowOf(dialog).getMessage().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
        assertEquals(0, DatabaseHelper.getInstance(home).getLogin());
    }

    @Test
    public void loggedInWithoutStoredPushTokenSendsItToServer() {
        Activity home = Screens.launch();
        Screens.signIn(home, "pia@example.com", "Pia Roy");
        DoubtServer server = Host.server();
        DoubtServer.User pia = server.userByEmail("pia@example.com");
        synchronized (server) {
            // Empties the push token on the server so the later assertion can only pass if
            // MainActivity sends a new one.
            pia.fireToken = "";
        }
        // a stored profile without a push token: no screen of the app leaves one, so the row is made so here
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        db.getWritableDatabase().execSQL("update user_profile_tb set fire_token = ''");

        // MainActivity opened while logged in (no screen starts it so; Android restoring it does) sends the
        // token and closes at once
        Activity main = Screens.start(new Intent(home, MainActivity.class));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, server.userByEmail("pia@example.com").fireToken);
        assertEquals(token, db.getfiretoken());
        assertTrue(main.isFinishing());
        // 777 is the result code MainActivity sets when it closes in this case.
        assertEquals(777, shadowOf(main).getResultCode());
    }

    @Test
    public void logoutFromHomeScreen() {
        Activity home = Screens.launch();
        Screens.signIn(home, "lia@example.com", "Lia Ma");
        Screens.click(home, "txt_logout");

        DatabaseHelper db = DatabaseHelper.getInstance(home);
        assertEquals(0, db.getLogin());
        // Logout clears the stored token to an empty string, not just the login flag.
        assertEquals("", db.getToken());
        assertEquals("Login Now", text(home, "txt_logout"));
        // logged out, the same header opens the sign-in again
        Screens.click(home, "txt_logout");
        assertEquals(MainActivity.class.getName(), Screens.nextForResult(home).intent.getComponent().getClassName());
    }

    @Test
    public void wrongTokenGets401AndLogsOutToSignIn() {
        Activity home = Screens.launch();
        Screens.signIn(home, "max@example.com", "Max Lee");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        // Replaces the stored token with one the server never issued, so the profile screen's
        // request is rejected.
        db.getWritableDatabase().execSQL("update user_profile_tb set token = 'not-the-token'");

        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        assertTrue(profile instanceof My_profile_screen);
        // The rejection finishes the profile screen, clears the login flag and opens MainActivity
        // with the sign-in view showing.
        assertTrue(profile.isFinishing());
        assertEquals(0, db.getLogin());
        Activity main = Screens.follow(profile);
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, Screens.view(Screens.root(main), "rel_registerview").getVisibility());
    }

    /**
     * Reads a view's text by id name under Screens.root of the activity.
     */
    private static String text(Activity a, String id) {
        return Screens.text(Screens.root(a), id);
    }
}
