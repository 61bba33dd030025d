/*
 * Saves one post into the local folder table when the user taps a folder row's select label. Each
 * row built by My_ans$1 gets one of these listeners, holding that row's name label and, through
 * the parent listener, the My_ans screen whose poster_model is copied and the dialog it dismisses.
 * The click copies the post's fields into a Folder_model. It then branches on whether the image
 * and audio names are the literal text "null": image posts also capture and save the shown image,
 * and audio posts also download the mp3.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;

public class My_ans$1$1 implements View.OnClickListener {
    public final My_ans$1 addFolder;
    public final TextView nameView;

    @Override
    public void onClick(View view) {
        Folder_model folder_model = new Folder_model();
        // The folder name is the text of the row's own label, fixed when the row was added, not
        // the current contents of the dialog's input field.
        folder_model.setFolder_name(this.nameView.getText().toString());
        folder_model.setPoster_id(this.addFolder.my_ans.poster_model.getId());
        folder_model.setTag(this.addFolder.my_ans.poster_model.getTag());
        folder_model.setUser_id(this.addFolder.my_ans.poster_model.getUser_id());
        folder_model.setUser_name(this.addFolder.my_ans.poster_model.getUser_name());
        folder_model.setContent_data(this.addFolder.my_ans.poster_model.getContent_data());
        folder_model.setImg_name(this.addFolder.my_ans.poster_model.getImg_name());
        folder_model.setAudio_name(this.addFolder.my_ans.poster_model.getAudio_name());
        folder_model.setAnswer(this.addFolder.my_ans.poster_model.getAnswer());
        folder_model.setDate_time(this.addFolder.my_ans.poster_model.getDate());
        folder_model.setImg_profile_path(this.addFolder.my_ans.poster_model.getProfile_path());
        // A saved post starts with an empty note.
        folder_model.setMy_note("");
        // Posts with an image: capture the shown image and store it under the folder name
        if (!this.addFolder.my_ans.poster_model.getImg_name().equals("null")) {
            // The dialog's image view is passed with its current height and width, height first.
            Bitmap capturedBitmap = My_ans.callCaptureView(this.addFolder.my_ans, this.addFolder.imageView, this.addFolder.imageView.getHeight(), this.addFolder.imageView.getWidth());
            // The saved image is tied to both the folder name and the post's image name.
            My_ans.callSaveImage(this.addFolder.my_ans, capturedBitmap, this.nameView.getText().toString(), this.addFolder.my_ans.poster_model.getImg_name());
            this.addFolder.my_ans.databaseHelper.insert_folder(folder_model);
            this.addFolder.dialog.dismiss();
        }
        // Posts with audio: download the mp3 of the poster
        if (!this.addFolder.my_ans.poster_model.getAudio_name().equals("null")) {
            // The download URL is the poster's media URL from callUserMediaUrl, then the audio
            // name, then ".mp3"; for an audio name a7 it ends in a7.mp3.
            My_ans.callDownloadAudio(this.addFolder.my_ans, My_ans.callUserMediaUrl(this.addFolder.my_ans, String.valueOf(this.addFolder.my_ans.poster_model.getUser_id())) + this.addFolder.my_ans.poster_model.getAudio_name() + ".mp3");
            // A post with an image was stored by the branch above; it is saved once
            if (this.addFolder.my_ans.poster_model.getImg_name().equals("null")) {
                this.addFolder.my_ans.databaseHelper.insert_folder(folder_model);
            }
            this.addFolder.dialog.dismiss();
        }
        // Only a post with neither image nor audio reaches this branch, so every post is inserted
        // exactly once.
        if (this.addFolder.my_ans.poster_model.getAudio_name().equals("null") && this.addFolder.my_ans.poster_model.getImg_name().equals("null")) {
            this.addFolder.my_ans.databaseHelper.insert_folder(folder_model);
            this.addFolder.dialog.dismiss();
        }
        // The toast shows after every click, whichever branches ran.
        Toast.makeText(this.addFolder.my_ans, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();
    }

    public My_ans$1$1(My_ans$1 addFolder, TextView nameView) {
        this.addFolder = addFolder;
        this.nameView = nameView;
    }
}
