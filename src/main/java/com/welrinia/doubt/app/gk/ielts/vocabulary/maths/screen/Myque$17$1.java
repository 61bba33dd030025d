package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;

import unnamed.AppUtils;

/**
 * Click handler on a folder row's select label; saves the post at the captured position into that
 * folder for offline use.
 */
public class Myque$17$1 implements View.OnClickListener {
    public final Myque$17 this$1;
    public final TextView val$txt_name;

    public Myque$17$1(Myque$17 this$1, TextView textView) {
        this.this$1 = this$1;
        this.val$txt_name = textView;
    }

    @Override
    public void onClick(View v) {
        // The folder row's visible name becomes the folder name, and every other field is copied
        // from the post at val$position.
        Folder_model folder_model = new Folder_model();
        folder_model.setFolder_name(this.val$txt_name.getText().toString());
        folder_model.setPoster_id(this.this$1.this$0.arrayList.get(this.this$1.val$position).getId());
        folder_model.setTag(this.this$1.this$0.arrayList.get(this.this$1.val$position).getTag());
        folder_model.setUser_id(this.this$1.this$0.arrayList.get(this.this$1.val$position).getUser_id());
        folder_model.setUser_name(this.this$1.this$0.arrayList.get(this.this$1.val$position).getUser_name());
        folder_model.setContent_data(this.this$1.this$0.arrayList.get(this.this$1.val$position).getContent_data());
        folder_model.setImg_name(this.this$1.this$0.arrayList.get(this.this$1.val$position).getImg_name());
        folder_model.setAudio_name(this.this$1.this$0.arrayList.get(this.this$1.val$position).getAudio_name());
        folder_model.setAnswer(this.this$1.this$0.arrayList.get(this.this$1.val$position).getAnswer());
        folder_model.setDate_time(this.this$1.this$0.arrayList.get(this.this$1.val$position).getDate());
        folder_model.setImg_profile_path(this.this$1.this$0.arrayList.get(this.this$1.val$position).getProfile_path());
        folder_model.setMy_note("");
        // The literal string "null", not a Java null, marks a post with no image; the image is
        // rendered from the on-screen view and saved under the folder name.
        if (!this.this$1.this$0.arrayList.get(this.this$1.val$position).getImg_name().equals("null")) {
            Bitmap bitmap = Myque.bitmapFromView(this.this$1.this$0, this.this$1.val$mImageView, this.this$1.val$mImageView.getHeight(), this.this$1.val$mImageView.getWidth());
            Myque myque = this.this$1.this$0;
            Myque.saveImage(myque, bitmap, this.val$txt_name.getText().toString(), this.this$1.this$0.arrayList.get(this.this$1.val$position).getImg_name());
            this.this$1.this$0.databaseHelper.insert_folder(folder_model);
            this.this$1.val$dialog.dismiss();
        }
        Myque myque3;
        // A post with both image and audio reaches both branches, so insert_folder runs twice and
        // dismiss is called twice for it.
        if (!this.this$1.this$0.arrayList.get(this.this$1.val$position).getAudio_name().equals("null")) {
            myque3 = this.this$1.this$0;
            StringBuilder append = new StringBuilder().append(Myque.userPathPrefix(this.this$1.this$0, String.valueOf(this.this$1.this$0.arrayList.get(this.this$1.val$position).getUser_id())));
            Myque.downloadAudioFile(myque3, AppUtils.appendAudioName(this.this$1.this$0.arrayList.get(this.this$1.val$position), append, ".mp3"), this.this$1.val$position);
            this.this$1.this$0.databaseHelper.insert_folder(folder_model);
            this.this$1.val$dialog.dismiss();
        }
        // Text-only posts still get a single folder row.
        if (this.this$1.this$0.arrayList.get(this.this$1.val$position).getAudio_name().equals("null") && this.this$1.this$0.arrayList.get(this.this$1.val$position).getImg_name().equals("null")) {
            this.this$1.this$0.databaseHelper.insert_folder(folder_model);
            this.this$1.val$dialog.dismiss();
        }
        // Shown on every click, even if a save step above failed silently.
        Toast.makeText(this.this$1.this$0.activity, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();
    }
}
