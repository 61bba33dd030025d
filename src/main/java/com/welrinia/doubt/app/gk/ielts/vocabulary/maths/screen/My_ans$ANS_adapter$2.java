package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.os.Handler;
import android.view.View;

/**
 * Save handler for one answer row; holds the adapter position and view holder captured when the
 * row was bound.
 */
public class My_ans$ANS_adapter$2 implements View.OnClickListener {
    public final My_ans.ANS_adapter this$1;
    public final int position;
    public final My_ans.ANS_adapter.MyViewHolder holder;

    @Override
    public void onClick(View view) {
        // Without the permission nothing is saved; the user is only asked, and must tap again
        // after granting it.
        if (My_ans.callCheckPermission(this$1.this$0)) {
            this$1.this$0.rel_loadview.setVisibility(View.VISIBLE);
            // Show the loader briefly before saving the item
            new Handler().postDelayed(new My_ans$ANS_adapter$2$1(this), 1000L);
        } else {
            My_ans.callRequestPermission(this$1.this$0);
        }
    }

    public My_ans$ANS_adapter$2(My_ans.ANS_adapter ans_adapter, int position, My_ans.ANS_adapter.MyViewHolder myViewHolder) {
        this.this$1 = ans_adapter;
        this.position = position;
        this.holder = myViewHolder;
    }
}
