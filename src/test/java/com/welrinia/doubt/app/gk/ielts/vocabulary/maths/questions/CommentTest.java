/*
 * Signs in, opens Asha's question through the Questions helpers, then opens the comments on one
 * answer. The test checks the list and sends an empty comment, then a filled one. It deletes its
 * own comment through the confirm dialog and reopens the screen to see what the server kept.
 * comments.arrayList is read as the screen's model, alongside the rendered rows.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Comment_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Comments on an answer (Comment_screen): the list, adding one, deleting my own after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void commentsAreListedAddedAndMineDeleted() {
        Activity home = Screens.launch();
        Screens.signIn(home, "commenter@example.com", "Com Menter");
        My_ans question = Questions.questionOne(Questions.ashaQuestions(home));
        Comment_screen comments = openComments(question);
        RecyclerView list = Screens.view(comments.getWindow().getDecorView(), "my_recycleview");
        // One comment exists before any is added. Asha's row hides line_delete because she is not
        // the signed-in user.
        assertEquals(1, comments.arrayList.size());
        View asha = Screens.row(list, 0);
        assertEquals("Asha Rao", Screens.text(asha, "txt_name"));
        assertEquals("Thanks, that makes it clear.", Screens.text(asha, "txt_content_data"));
        assertEquals(View.GONE, Screens.view(asha, "line_delete").getVisibility());

        // An empty send only shows a toast and adds nothing.
        Screens.click(comments, "img_send");
        assertEquals("empty text", ShadowToast.getTextOfLatestToast());
        ((EditText) Screens.view(comments.getWindow().getDecorView(), "edit_text")).setText("Same here, thank you!");
        Screens.click(comments, "img_send");
        assertEquals(2, comments.arrayList.size());
        // The new comment goes to row 0, with "(My Comment)" after the signed-in user's name.
        View mine = Screens.row(list, 0);
        assertEquals("Com Menter (My Comment)", Screens.text(mine, "txt_name"));
        assertEquals("Same here, thank you!", Screens.text(mine, "txt_content_data"));

        Screens.tap(mine, "line_delete");
        // Tapping delete only opens the dialog. The list keeps both comments until the positive
        // button is clicked.
        assertEquals(2, comments.arrayList.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screens.idle lets the delete complete before the toast and the count are read.
        Screens.idle();
        assertEquals("Successfully  Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments.arrayList.size());

        // the server kept Asha's comment only
        assertEquals(1, openComments(question).arrayList.size());
    }

    /** "replies (n)" under Ben's answer (answer 1). */
    private static Comment_screen openComments(My_ans question) {
        RecyclerView answers = Screens.view(question.getWindow().getDecorView(), "my_recycleview");
        // Answer 1 is found by its id through Questions.indexOf, not by a fixed row. Each call
        // starts a new Comment_screen, so the final count comes from the server and not from the
        // old screen's list.
        Screens.tap(Screens.row(answers, Questions.indexOf(question.arrayList, 1)), "txt_comment");
        return (Comment_screen) Screens.follow(question);
    }
}
