/*
 * Robolectric tests cover the dialog opened by tapping a poster's avatar and the screens it opens:
 * the profile, the user's question list (Info_screen) and the user's answer list
 * (Answer_list_scren). Both lists load in pages. Tests find a row by user id through
 * Questions.postRow, tap an item in Questions.dialog(), and follow the started activity. Paging is
 * checked by scrolling to the end with the network down, then up, through Host.online; a page that
 * failed must be fetched on a later scroll. One test points the app's https requests at a local
 * socket whose replies break off. Another posts, lists and deletes the user's own answer against
 * the server.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Answer_list_scren;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Profile_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The poster's dialog and the lists of one user's questions (Info_screen) and answers (Answer_list_scren). */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /** Devi (content user 4) asked 6 questions and gave 6 answers, all under "Vocabulary". */
    @Test
    public void posterDialogShowsNameCountsAndOpensTheProfile() {
        Activity home = Screens.launch();
        Screens.signIn(home, "viewer@example.com", "Vi Ewer");
        Myque feed = Questions.feed(home, "Vocabulary");
        // Opens the dialog for the first feed post of user 4.
        posterDialog(feed);
        View dialog = Questions.dialog();
        assertEquals("Devi Nair", Screens.text(dialog, "txt_name"));
        // The question and answer counts both read 6.
        assertEquals("6", Screens.text(dialog, "txt_que"));
        assertEquals("6", Screens.text(dialog, "txt_ans"));

        Screens.tap(dialog, "txt_full_profile");
        // Full profile starts Profile_screen showing the same name and question count.
        Profile_screen profile = (Profile_screen) Screens.follow(feed);
        assertEquals("Devi Nair", Screens.text(profile.getWindow().getDecorView(), "txt_name"));
        assertEquals("6", Screens.text(profile.getWindow().getDecorView(), "txt_que"));
    }

    /** "questions" and "answers" in the poster's dialog open their lists. */
    @Test
    public void userQuestionsAndAnswersComeInPagesOfFive() {
        Activity home = Screens.launch();
        // No one signs in for this test.
        Myque feed = Questions.feed(home, "Vocabulary");
        posterDialog(feed);
        View dialog = Questions.dialog();

        Screens.tap(dialog, "line_que");
        Info_screen questions = (Info_screen) Screens.follow(feed);
        assertEquals("Devi Nair", Screens.text(questions.getWindow().getDecorView(), "txt_title"));
        RecyclerView list = Screens.view(questions.getWindow().getDecorView(), "my_recycleview");
        // The first page holds five questions, and index 4 is the last row shown.
        assertEquals(5, questions.arrayList.size());
        assertEquals(4, Screens.lastShown(list));
        // a next page that fails comes at the next scroll to the end, once the message is closed
        Host.online(false);
        // Offline, the scroll to the end fails and the count stays at five; the error dialog that
        // is left open is closed before the retry.
        Screens.scrollToEnd(list);
        assertEquals(5, questions.arrayList.size());
        Host.online(true);
        ShadowDialog.getLatestDialog().dismiss();
        Screens.scrollToEnd(list);
        // The retried page adds the sixth question, post id 10, and dragging brings index 5 into
        // view.
        assertEquals(6, questions.arrayList.size());
        Screens.drag(list);
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals(5, Screens.lastShown(list));
        assertEquals(10, questions.arrayList.get(5).getId());
        // A further scroll to the end adds nothing, since only six questions exist.
        Screens.scrollToEnd(list);
        assertEquals(6, questions.arrayList.size());
        assertEquals("How many new words should I learn each day?",
                Screens.text(Screens.row(list, 5), "txt_content_data"));

        // The same dialog view is tapped again to open the answers list.
        Screens.tap(dialog, "line_ans");
        Answer_list_scren answers = (Answer_list_scren) Screens.follow(feed);
        list = Screens.view(answers.getWindow().getDecorView(), "my_recycleview");
        // Answers page the same way: five at first, then a sixth whose id is 4.
        assertEquals(5, answers.arrayList.size());
        assertEquals(4, Screens.lastShown(list));
        Screens.scrollToEnd(list);
        assertEquals(6, answers.arrayList.size());
        assertEquals(5, Screens.lastShown(list));
        assertEquals(4, answers.arrayList.get(5).getId());
        // nobody is signed in here, so no answer offers delete
        assertEquals(View.GONE, Screens.view(Screens.row(list, 5), "line_delete").getVisibility());
    }

    /** A block that fails to load (no network) is asked for again on the next scroll to the end, and shows. */
    @Test
    public void failedBlockLoadsAndShowsOnTheNextScroll() {
        Activity home = Screens.launch();
        Myque feed = Questions.feed(home, "Vocabulary");
        posterDialog(feed);
        Screens.tap(Questions.dialog(), "line_ans");
        Answer_list_scren answers = (Answer_list_scren) Screens.follow(feed);
        RecyclerView list = Screens.view(answers.getWindow().getDecorView(), "my_recycleview");
        // After the offline scroll the list still has five answers and line_bot is GONE, so the
        // failed load leaves nothing showing at the bottom.
        Screens.scrollToEndOffline(list);
        assertEquals(5, answers.arrayList.size());
        assertEquals(View.GONE, Screens.view(answers.getWindow().getDecorView(), "line_bot").getVisibility());
        // The next online scroll asks for the same block again and adds answer id 4.
        Screens.scrollToEnd(list);
        assertEquals(6, answers.arrayList.size());
        assertEquals(4, answers.arrayList.get(5).getId());
        assertEquals(5, Screens.drag(list));
    }

    /** An answer's audio whose download breaks off is not kept: the next tap downloads it whole. */
    @Test
    public void brokenAudioDownloadIsNotKept() throws IOException {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Myque feed = Questions.feed(home, "Answers");
        // Opens the answers list of user 1 through the avatar on one of that user's posts in the
        // Answers tab.
        Screens.tap(Questions.postRow(feed, p -> p.getUser_id() == 1), "img_profile");
        Screens.tap(Questions.dialog(), "line_ans");
        Answer_list_scren answers = (Answer_list_scren) Screens.follow(feed);
        // the server replacement keeps no answer audio: Asha's answer gets her clip media/1/p1audio.mp3
        answers.arrayList.get(0).setAudio_name("p1audio");
        answers.answer_adapter.notifyDataSetChanged();
        // The saved file goes under external storage, in a folder named after the app, then 1,
        // then the clip name; ShadowMediaPlayer is given that local path so playing the saved file
        // can prepare.
        File mp3 = new File(Environment.getExternalStorageDirectory(), answers.getString(R.string.app_name) + "/1/p1audio.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = Screens.row((RecyclerView) Screens.view(answers.getWindow().getDecorView(), "my_recycleview"), 0);

        // While the breaking server is open, the tap's download gets only a partial body; closing
        // it at the end of the try makes accept throw and ends its thread.
        try (ServerSocket broken = breakingOff()) {
            Screens.tap(row, "rel_audio");
        }
        // Normal routing is restored once the breaking socket is closed.
        Host.online(true);
        answers.closeImage.performClick();
        Screens.tap(row, "rel_audio");
        // The saved file must match the server's stub copy byte for byte, so the partial bytes
        // from the first tap were not kept.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/media/1/p1audio.mp3")), Files.readAllBytes(mp3.toPath())));
    }

    /**
     * Until closed (then Host.online(true)), the app's https requests reach a server whose replies break off
     * after a few bytes.
     */
    private static ServerSocket breakingOff() throws IOException {
        // Port 0 lets the system pick a free port, which is read back and passed to Host.sendTo.
        ServerSocket server = new ServerSocket(0);
        // The accept loop runs on its own thread; closing the server socket makes accept throw,
        // and the catch returns.
        new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    // Request header lines are read up to the blank line, so the reply is written
                    // only after the whole request head has arrived.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request's head
                    }
                    // The reply announces chunked transfer and a chunk of hex 400, which is 1024
                    // bytes, but sends only the seven bytes of "partial". The socket then closes,
                    // so the client's read fails partway through the body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\npartial"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException closed) {
                    return;
                }
            }
        }).start();
        Host.sendTo(server.getLocalPort());
        return server;
    }

    @Test
    public void deletingMyOwnAnswerAsksFirst() {
        Activity home = Screens.launch();
        Screens.signIn(home, "answerer@example.com", "An Swerer");
        Myque feed = Questions.feed(home, "Vocabulary");
        // Opens the answers view of a post by user 4.
        Screens.tap(Questions.postRow(feed, p -> p.getUser_id() == 4), "txt_view_anser");
        My_ans question = (My_ans) Screens.follow(feed);
        ((EditText) Screens.view(question.getWindow().getDecorView(), "edit_text")).setText("Practise with a timer.");
        // Sends the new answer from the signed-in account.
        Screens.click(question, "txt_send");

        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_ans");
        Answer_list_scren mine = (Answer_list_scren) Screens.follow(profile);
        // The new account's answer list holds just this one answer.
        assertEquals(1, mine.arrayList.size());
        View row = Screens.row((RecyclerView) Screens.view(mine.getWindow().getDecorView(), "my_recycleview"), 0);
        assertEquals("Practise with a timer.", Screens.text(row, "txt_content_data"));

        Screens.tap(row, "line_delete");
        // Delete opens a confirmation first; until its positive button is clicked, the list still
        // holds the answer.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, mine.arrayList.size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete finish before the list and toast are checked.
        Screens.idle();
        assertEquals(0, mine.arrayList.size());
        assertEquals("Successfully  Delete", ShadowToast.getTextOfLatestToast());

        // the server no longer has it
        Screens.click(profile, "line_ans");
        Answer_list_scren again = (Answer_list_scren) Screens.follow(profile);
        // The reopened list is empty and shows img_nodata.
        assertEquals(0, again.arrayList.size());
        assertTrue(Screens.view(again.getWindow().getDecorView(), "img_nodata").getVisibility() == View.VISIBLE);
    }

    /** Taps the avatar on Devi's first post in the feed. */
    private static void posterDialog(Myque feed) {
        // Questions.postRow picks the feed row of the first post whose user id is 4.
        Screens.tap(Questions.postRow(feed, p -> p.getUser_id() == 4), "img_profile");
    }
}
