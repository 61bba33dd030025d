package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_post1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** My questions (My_post1, from my profile): blocking and unblocking a post. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Test
    public void blockAndUnblockFlipTheLabel() {
        Activity home = Screens.launch();
        Screens.signIn(home, "asha@example.com", "Asha Rao");
        Screens.click(home, "card_profile");
        Activity profile = Screens.follow(home);
        Screens.click(profile, "line_que");
        My_post1 mine = (My_post1) Screens.follow(profile);
        View row = postFour(mine);
        assertEquals("Block", Questions.text(row, "txt_block"));

        Questions.tap(row, "txt_block");
        assertEquals("sucessfuly block", ShadowToast.getTextOfLatestToast());
        assertEquals("Unblock", Questions.text(postFour(mine), "txt_block"));
        // the server keeps it: the list opened again says the same
        Screens.click(profile, "line_que");
        assertEquals("Unblock", Questions.text(postFour((My_post1) Screens.follow(profile)), "txt_block"));

        Questions.tap(postFour(mine), "txt_block");
        assertEquals("Block", Questions.text(postFour(mine), "txt_block"));
        assertEquals(1, mine.arrayList.get(indexOfFour(mine)).getBlock());
    }

    private static View postFour(My_post1 mine) {
        return Questions.row((RecyclerView) Screens.view(mine.getWindow().getDecorView(), "my_recycleview"), indexOfFour(mine));
    }

    private static int indexOfFour(My_post1 mine) {
        for (int i = 0; i < mine.arrayList.size(); i++) {
            if (mine.arrayList.get(i).getId() == 4) return i;
        }
        throw new AssertionError("post 4 not listed");
    }
}
