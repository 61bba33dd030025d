package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Runs after the share delay; shares the post's image, or only its text when it has none.
 */
public class Myque$Poster_adapter$2$2$1 implements Runnable {
    public final Myque$Poster_adapter$2$2 this$3;

    public Myque$Poster_adapter$2$2$1(Myque$Poster_adapter$2$2 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // "null" means no image, so no bitmap is captured and null is passed instead.
        if (this.this$3.this$2.this$1.this$0.arrayList.get(this.this$3.this$2.val$position).getImg_name().equals("null")) {
            Myque myque = this.this$3.this$2.this$1.this$0;
            Myque.shareImage(myque, null, myque.arrayList.get(this.this$3.this$2.val$position).getImg_name(), this.this$3.this$2.val$position);
        } else {
            // Captures what the row's image view currently shows, at its laid-out size.
            Bitmap mbitmap = Myque.bitmapFromView(this.this$3.this$2.this$1.this$0, this.this$3.this$2.val$recycleHolder.fileImage, this.this$3.this$2.val$recycleHolder.fileImage.getHeight(), this.this$3.this$2.val$recycleHolder.fileImage.getWidth());
            Myque myque3 = this.this$3.this$2.this$1.this$0;
            Myque.shareImage(myque3, mbitmap, myque3.arrayList.get(this.this$3.this$2.val$position).getImg_name(), this.this$3.this$2.val$position);
        }
        // Hides the loading overlay that the share click showed.
        this.this$3.this$2.this$1.this$0.rel_loadview.setVisibility(View.GONE);
    }
}
