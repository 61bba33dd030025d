package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.graphics.Typeface;
import android.view.View;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;

import java.net.URLDecoder;

import unnamed.AppUtils;

/**
 * Binds one question row's views and listeners from arrayList at val$position; run as a posted
 * task.
 */
public class Myque$Poster_adapter$2 implements Runnable {
    public final int val$position;
    public final Myque.Poster_adapter.MyViewHolder888 val$recycleHolder;
    public final Myque.Poster_adapter this$1;

    public Myque$Poster_adapter$2(Myque.Poster_adapter this$1, int i, Myque.Poster_adapter.MyViewHolder888 myViewHolder888) {
        this.this$1 = this$1;
        this.val$position = i;
        this.val$recycleHolder = myViewHolder888;
    }

    @Override
    public void run() {
        // Rows at position % 9 == 5 are not bound as questions here
        if (this.val$position % 9 == 5) {
            return;
        }
        // Every click listener below keeps val$position, so if arrayList changes before a click,
        // it acts on whatever post is now at that index.
        this.val$recycleHolder.post_profile.setText(this.this$1.this$0.arrayList.get(this.val$position).getUser_name());
        this.val$recycleHolder.left.setOnClickListener(new Myque$Poster_adapter$2$1(this));
        this.val$recycleHolder.que_share.setOnClickListener(new Myque$Poster_adapter$2$2(this));
        // Good_que == 0 shows the checkbox; any other value hides it.
        if (this.this$1.this$0.arrayList.get(this.val$position).getGood_que() == 0) {
            this.val$recycleHolder.checkbox.setVisibility(View.VISIBLE);
            this.val$recycleHolder.checkbox.setOnClickListener(new Myque$Poster_adapter$2$3(this));
        } else {
            this.val$recycleHolder.checkbox.setVisibility(View.GONE);
        }
        // Aprove_by_admin == 0 shows the pending banner.
        if (this.this$1.this$0.arrayList.get(this.val$position).getAprove_by_admin() == 0) {
            this.val$recycleHolder.rel_pending.setVisibility(View.VISIBLE);
        } else {
            this.val$recycleHolder.rel_pending.setVisibility(View.GONE);
        }
        String content;
        // The content is stored URL-encoded; if decoding throws, the raw text is shown instead.
        try {
            content = URLDecoder.decode(this.this$1.this$0.arrayList.get(this.val$position).getContent_data(), "UTF-8");
        } catch (Exception e) {
            content = this.this$1.this$0.arrayList.get(this.val$position).getContent_data();
        }
        // The font asset is loaded again on every bind.
        this.val$recycleHolder.text_body.setTypeface(Typeface.createFromAsset(this.this$1.this$0.getAssets(), "fonts/Liber_n.ttf"));
        this.val$recycleHolder.text_body.setContent(content);
        // Longer bodies are cut at 500 characters with a see-more link.
        this.val$recycleHolder.text_body.setTextMaxLength(500);
        this.val$recycleHolder.text_body.setSeeMoreTextColor(R.color.red);
        Myque myque = this.this$1.this$0;
        AllTable.load_img_round(myque, this.val$recycleHolder.txt_left, this.this$1.this$0.arrayList.get(this.val$position).getProfile_path());
        // Shows the answer count in parentheses, e.g. 3 gives "(3) answer".
        this.val$recycleHolder.txt_def.setText(new StringBuilder().append("(").append(this.this$1.this$0.arrayList.get(this.val$position).getAnswer()).append(") answer").toString());
        this.val$recycleHolder.post_time.setText(this.this$1.this$0.arrayList.get(this.val$position).getDate());
        // Audio and image use the literal "null" as their none marker, the same check the save
        // handler uses.
        if (this.this$1.this$0.arrayList.get(this.val$position).getAudio_name().equals("null")) {
            this.val$recycleHolder.audio_play.setVisibility(View.GONE);
        } else {
            StringBuilder audioBuilder = new StringBuilder().append(Myque.userPathPrefix(this.this$1.this$0, String.valueOf(this.this$1.this$0.arrayList.get(this.val$position).getUser_id())));
            String filePath = AppUtils.appendAudioName(this.this$1.this$0.arrayList.get(this.val$position), audioBuilder, ".mp3");
            this.val$recycleHolder.audio_play.setVisibility(View.VISIBLE);
            this.val$recycleHolder.audio_play.setOnClickListener(new Myque$Poster_adapter$2$4(this, filePath));
        }
        if (this.this$1.this$0.arrayList.get(this.val$position).getImg_name().equals("null")) {
            this.val$recycleHolder.fileImage.setVisibility(View.GONE);
        } else {
            this.val$recycleHolder.fileImage.setVisibility(View.VISIBLE);
            StringBuilder append = new StringBuilder().append(Myque.userPathPrefix(this.this$1.this$0, String.valueOf(this.this$1.this$0.arrayList.get(this.val$position).getUser_id())));
            // Thumbnail suffix has no dot, unlike the ".png" and ".mp3" suffixes.
            String str = "thumb.png";
            String tmb_path = AppUtils.appendImageName(this.this$1.this$0.arrayList.get(this.val$position), append, str);
            String img_path = Myque.userPathPrefix(this.this$1.this$0, String.valueOf(this.this$1.this$0.arrayList.get(this.val$position).getUser_id())) + this.this$1.this$0.arrayList.get(this.val$position).getImg_name() + ".png";
            Myque myque3 = this.this$1.this$0;
            // The full image is loaded with the thumbnail path as the second argument.
            AllTable.load_img(myque3, this.val$recycleHolder.fileImage, AppUtils.appendImageName(this.this$1.this$0.arrayList.get(this.val$position), new StringBuilder().append(Myque.userPathPrefix(this.this$1.this$0, String.valueOf(this.this$1.this$0.arrayList.get(this.val$position).getUser_id()))), ".png"), tmb_path);
            this.val$recycleHolder.fileImage.setOnClickListener(new Myque$Poster_adapter$2$5(this, tmb_path));
        }
        this.val$recycleHolder.reply_action.setOnClickListener(new Myque$Poster_adapter$2$6(this));
        this.val$recycleHolder.your_note.setOnClickListener(new Myque$Poster_adapter$2$7(this));
        this.val$recycleHolder.txt_tag.setText(this.this$1.this$0.arrayList.get(this.val$position).getTag());
    }
}
