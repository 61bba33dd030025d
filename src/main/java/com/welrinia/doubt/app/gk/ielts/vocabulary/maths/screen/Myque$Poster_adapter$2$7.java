package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;

/**
 * Note click; opens the save-to-folder dialog, which needs permission because it may write files.
 */
public class Myque$Poster_adapter$2$7 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;

    public Myque$Poster_adapter$2$7(Myque$Poster_adapter$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        boolean b = Myque.hasPermission(this.this$2.this$1.this$0);
        if (b) {
            // The row's image view is passed so the dialog can render a bitmap from it when the
            // post has an image.
            Myque.showSaveDialog(this.this$2.this$1.this$0, this.this$2.val$recycleHolder.fileImage, this.this$2.val$position);
        } else {
            Myque.askPermission(this.this$2.this$1.this$0);
        }
    }
}
