package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.os.Handler;
import android.view.View;

/**
 * Share handler for one answer row; holds the adapter position and view holder captured when the
 * row was bound.
 */
public class My_ans$ANS_adapter$2 implements View.OnClickListener {
    public final My_ans.ANS_adapter adapter;
    public final int position;
    public final My_ans.ANS_adapter.MyViewHolder holder;

    @Override
    public void onClick(View view) {
        // Without the permission nothing is saved; the user is only asked, and must tap again
        // after granting it.
        if (My_ans.callCheckPermission(adapter.my_ans)) {
            adapter.my_ans.rel_loadview.setVisibility(View.VISIBLE);
            // Show the loader briefly before saving the item
            new Handler().postDelayed(new My_ans$ANS_adapter$2$1(this), 1000L);
        } else {
            My_ans.callRequestPermission(adapter.my_ans);
        }
    }

    public My_ans$ANS_adapter$2(My_ans.ANS_adapter adapter, int position, My_ans.ANS_adapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
