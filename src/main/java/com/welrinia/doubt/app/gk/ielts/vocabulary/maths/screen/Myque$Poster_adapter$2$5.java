package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;
import android.widget.RelativeLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;

import unnamed.AppUtils;

/**
 * Image click; opens the full-screen zoom view for the row's image.
 */
public class Myque$Poster_adapter$2$5 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;
    public final String val$tmb_path;

    public Myque$Poster_adapter$2$5(Myque$Poster_adapter$2 this$2, String str) {
        this.this$2 = this$2;
        this.val$tmb_path = str;
    }

    @Override
    public void onClick(View v) {
        this.this$2.this$1.this$0.rel_zoom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // A fresh TouchImageView is added to img_zoom on every click; the zoom close path must
        // remove it or views pile up.
        this.this$2.this$1.this$0.touchImageView = new TouchImageView(this.this$2.this$1.this$0.getApplicationContext());
        this.this$2.this$1.this$0.touchImageView.setLayoutParams(params);
        this.this$2.this$1.this$0.img_zoom.addView(this.this$2.this$1.this$0.touchImageView);
        Myque myque = this.this$2.this$1.this$0;
        TouchImageView touchImageView = myque.touchImageView;
        // Loads the full ".png" image, with the thumbnail path as the second argument.
        AllTable.load_img(myque, touchImageView, AppUtils.appendImageName(this.this$2.this$1.this$0.arrayList.get(this.this$2.val$position), new StringBuilder().append(Myque.userPathPrefix(this.this$2.this$1.this$0, String.valueOf(this.this$2.this$1.this$0.arrayList.get(this.this$2.val$position).getUser_id()))), ".png"), this.val$tmb_path);
        // An ad load is triggered each time the zoom view opens.
        Myque.initAds(this.this$2.this$1.this$0);
    }
}
