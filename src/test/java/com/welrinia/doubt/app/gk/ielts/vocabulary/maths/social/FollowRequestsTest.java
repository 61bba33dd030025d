/*
 * Drives follow requests end to end: a signed-in user receives requests from newly registered
 * accounts, sees the home badge count them, opens the request list, accepts one and rejects
 * another. Social sets up and reads back server state, while Screens launches activities and finds
 * views by their id names. Each test checks three things: the list on screen, the local request
 * count kept by DatabaseHelper, and the follow state the server reports. The second test stops the
 * Volley queue so a reject is held back until the earlier accept reply has been handled, which
 * shows that each answer reaches its own request.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Notification_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Follow requests (Notification_screen from the home badge): accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class FollowRequestsTest {

    @Test
    public void requestsAreAcceptedOrRejectedAndLeaveTheList() throws Exception {
        String me = Social.freshEmail("nora"), rita = Social.freshEmail("rita"), rory = Social.freshEmail("rory");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Nora Requests");
        DatabaseHelper db = DatabaseHelper.getInstance(home);
        // In each round the account registers, sends a request to me, and then a request_receive
        // push is delivered. The push is what raises the local request count, so two rounds leave
        // the badge at two.
        for (String[] r : new String[][]{{rita, "Rita First"}, {rory, "Rory Second"}}) {
            Social.register(r[0], r[1]);
            Social.request(r[0], me);
            Social.push("mode", "request_receive", "user_id", "" + Social.id(r[0]), "message", r[1] + " sent a request",
                    "img_path", "https://files.example/igigigigigi/2/avatar.png");
        }
        View homeRoot = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Screens.view(homeRoot, "line_folo_request").getVisibility());
        // The badge count is zero-padded to two digits, so two pushes read "02".
        assertEquals("02", Screens.text(homeRoot, "txt_count_request"));

        // Screens.follow returns the activity that the tap on the badge started from home.
        Screens.click(home, "line_folo_request");
        Activity requests = Screens.follow(home);
        assertTrue(requests instanceof Notification_screen);
        View root = requests.getWindow().getDecorView();
        RecyclerView list = Screens.view(root, "my_recycleview");
        // The newest request comes first: rory asked second, so rory's row is at position 0.
        assertEquals(Arrays.asList("Rory Second", "Rita First"), Social.names(list));
        View first = Screens.row(list, 0);
        assertEquals("2025-06-01 10:00", Screens.text(first, "txt_date"));
        assertEquals("0", Screens.text(first, "txt_que"));
        assertTrue("picture", Social.pictureShown(first));

        // An accept removes the row at once and lowers the local count from 2 to 1. It also makes
        // the follow mutual, so the server reports following in both directions.
        Screens.tap(first, "txt_accept");
        assertEquals("Successfully accept Request.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Rita First"), Social.names(list));
        assertEquals(1, db.get_request_count());
        assertTrue("I follow Rory", Social.profile(me, rory).getBoolean("is_following"));
        assertTrue("Rory follows me", Social.profile(rory, me).getBoolean("is_following"));

        // After the accept, the remaining request has moved up to row 0. Rejecting it empties the
        // list and brings up line_no_data. It drops the count to 0 and leaves the server with no
        // pending request and no follow either way.
        Screens.tap(Screens.row(list, 0), "txt_cancle");
        assertEquals("Rejected Request..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Screens.view(root, "line_no_data").getVisibility());
        assertEquals(0, db.get_request_count());
        assertFalse("Rita does not follow me", Social.profile(rita, me).getBoolean("is_following"));
        assertFalse("Rita's request is gone", Social.profile(rita, me).getBoolean("pending"));
        assertFalse("I do not follow Rita", Social.profile(me, rita).getBoolean("is_following"));

        // opened again, the server has none left
        Screens.click(home, "line_folo_request");
        // Reopening fetches the requests again, so the empty view here shows the server itself has
        // none left, not just the old adapter.
        Activity again = Screens.follow(home);
        assertEquals(View.VISIBLE, Screens.view(again.getWindow().getDecorView(), "line_no_data").getVisibility());
    }

    @Test
    public void anAnswerTappedBeforeTheLastReplyGoesToItsOwnRequest() throws Exception {
        String me = Social.freshEmail("ona"), ada = Social.freshEmail("ada"), bob = Social.freshEmail("bob"),
                cy = Social.freshEmail("cy");
        Activity home = Screens.launch();
        Screens.signIn(home, me, "Ona Answers");
        for (String[] r : new String[][]{{ada, "Ada"}, {bob, "Bob"}, {cy, "Cy"}}) {
            Social.register(r[0], r[1]);
            Social.request(r[0], me);
        }
        Notification_screen requests = (Notification_screen) Screens.start(new Intent(home, Notification_screen.class));
        RecyclerView list = Screens.view(Screens.root(requests), "my_recycleview");
        assertEquals(Arrays.asList("Cy", "Bob", "Ada"), Social.names(list));
        // Both row views are captured before any tap, so bobRow stays the view tapped later even
        // after Cy's row has left the list.
        View cyRow = Screens.row(list, 0), bobRow = Screens.row(list, 1);

        // Cy accepted; Bob rejected while Cy's reply waits to be shown, and the reject goes out once Cy's row is gone
        Screens.view(cyRow, "txt_accept").performClick();
        // The loop waits until Volley reports a response delivered for postRequest and the main
        // looper also has work queued. At that point the accept reply has been posted but its
        // callback has not yet run.
        while (!requests.postRequest.hasHadResponseDelivered() || shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        // Stopping the queue keeps the reject from being sent while the looper idles. Idling runs
        // the accept callback, which removes Cy's row, so Bob moves from position 1 to 0 before
        // his reject goes out. Restarting the queue then sends it, and Screens.idle waits for the
        // reply.
        RequestQueue queue = Myapp.getInstance().getRequestQueue();
        queue.stop();
        Screens.view(bobRow, "txt_cancle").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        queue.start();
        Screens.idle();
        // Only Ada remains. This shows the reject hit Bob's request and not whichever item now
        // sits at Bob's old position.
        assertEquals(Arrays.asList("Ada"), Social.names(list));
        assertTrue("I follow Cy", Social.profile(me, cy).getBoolean("is_following"));
        assertFalse("Bob's request is gone", Social.profile(bob, me).getBoolean("pending"));
        assertTrue("Ada's request waits", Social.profile(ada, me).getBoolean("pending"));
    }
}
