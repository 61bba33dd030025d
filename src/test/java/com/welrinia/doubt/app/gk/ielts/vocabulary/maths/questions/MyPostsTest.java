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
        assertEquals("Block", Screens.text(row, "txt_block"));

        Screens.tap(row, "txt_block");
        assertEquals("sucessfuly block", ShadowToast.getTextOfLatestToast());
        assertEquals("Unblock", Screens.text(postFour(mine), "txt_block"));
        // the server keeps it: the list opened again says the same
        Screens.click(profile, "line_que");
        assertEquals("Unblock", Screens.text(postFour((My_post1) Screens.follow(profile)), "txt_block"));

        Screens.tap(postFour(mine), "txt_block");
        assertEquals("Block", Screens.text(postFour(mine), "txt_block"));
        assertEquals(1, mine.arrayList.get(Questions.indexOf(mine.arrayList, 4)).getBlock());
    }

    private static View postFour(My_post1 mine) {
        return Screens.row((RecyclerView) Screens.view(mine.getWindow().getDecorView(), "my_recycleview"), Questions.indexOf(mine.arrayList, 4));
    }
}
