package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;

import unnamed.AppUtils;

/**
 * Delayed save of one answer item, run after the loader has been shown.
 */
public class My_ans$ANS_adapter$2$1 implements Runnable {
    public final My_ans$ANS_adapter$2 this$2;

    @Override
    public void run() {
        // With no image ("null") the bitmap is saved from the text alone; otherwise the image URL
        // is the user's media URL plus the image name and ".png". The position is passed as a
        // string, e.g. 3 becomes "3".
        if (this.this$2.this$1.this$0.arrayList.get(this.this$2.position).getImg_name().equals("null")) {
            My_ans.callSaveBitmap(this.this$2.this$1.this$0, "null", AppUtils.newBuilderWith("").append(this.this$2.position).toString(), this.this$2.holder.contentText.getText().toString(), this.this$2.this$1.this$0.txt_content_data.getText().toString());
        } else {
            My_ans my_ans = this.this$2.this$1.this$0;
            StringBuilder append = new StringBuilder().append(My_ans.callUserMediaUrl(this.this$2.this$1.this$0, String.valueOf(this.this$2.this$1.this$0.arrayList.get(this.this$2.position).getUser_id())));
            String imagePath = AppUtils.appendImageName(this.this$2.this$1.this$0.arrayList.get(this.this$2.position), append, ".png");
            My_ans.callSaveBitmap(my_ans, imagePath, AppUtils.newBuilderWith("").append(this.this$2.position).toString(), this.this$2.holder.contentText.getText().toString(), this.this$2.this$1.this$0.txt_content_data.getText().toString());
        }
        // Hides the loader shown by the click handler, in both branches.
        this.this$2.this$1.this$0.rel_loadview.setVisibility(View.GONE);
    }

    public My_ans$ANS_adapter$2$1(My_ans$ANS_adapter$2 anon) {
        this.this$2 = anon;
    }
}
