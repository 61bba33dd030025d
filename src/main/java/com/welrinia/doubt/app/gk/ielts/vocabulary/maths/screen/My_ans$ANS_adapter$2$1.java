/*
 * Saves one answer row through My_ans.callSaveBitmap, then hides the loader that
 * My_ans$ANS_adapter$2 showed before posting this task. The item is looked up by the position
 * captured at bind time, so the list must still hold it at that index when the task runs.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;

import unnamed.AppUtils;

/**
 * Delayed share of one answer item, run after the loader has been shown.
 */
public class My_ans$ANS_adapter$2$1 implements Runnable {
    public final My_ans$ANS_adapter$2 shareAnswer;

    @Override
    public void run() {
        // An image name of the literal "null" passes "null" as the image path; otherwise the path
        // is the poster's media URL with the image name and ".png" added by AppUtils.
        if (this.shareAnswer.adapter.my_ans.arrayList.get(this.shareAnswer.position).getImg_name().equals("null")) {
            // Besides the path, the call gets the row position as text, the row's content text and
            // the screen's txt_content_data text.
            My_ans.callSaveBitmap(this.shareAnswer.adapter.my_ans, "null", AppUtils.newBuilderWith("").append(this.shareAnswer.position).toString(), this.shareAnswer.holder.contentText.getText().toString(), this.shareAnswer.adapter.my_ans.txt_content_data.getText().toString());
        } else {
            StringBuilder urlBuilder = new StringBuilder().append(My_ans.callUserMediaUrl(this.shareAnswer.adapter.my_ans, String.valueOf(this.shareAnswer.adapter.my_ans.arrayList.get(this.shareAnswer.position).getUser_id())));
            String imagePath = AppUtils.appendImageName(this.shareAnswer.adapter.my_ans.arrayList.get(this.shareAnswer.position), urlBuilder, ".png");
            My_ans.callSaveBitmap(this.shareAnswer.adapter.my_ans, imagePath, AppUtils.newBuilderWith("").append(this.shareAnswer.position).toString(), this.shareAnswer.holder.contentText.getText().toString(), this.shareAnswer.adapter.my_ans.txt_content_data.getText().toString());
        }
        // Both steps run on the thread the Handler was created on, so the loader is hidden only
        // after callSaveBitmap returns.
        this.shareAnswer.adapter.my_ans.rel_loadview.setVisibility(View.GONE);
    }

    public My_ans$ANS_adapter$2$1(My_ans$ANS_adapter$2 shareAnswer) {
        this.shareAnswer = shareAnswer;
    }
}
