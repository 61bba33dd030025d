package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.os.Handler;
import android.view.View;

/**
 * Share click; needs permission before it shows the loader.
 */
public class Myque$Poster_adapter$2$2 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;

    public Myque$Poster_adapter$2$2(Myque$Poster_adapter$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        boolean b = Myque.hasPermission(this.this$2.this$1.this$0);
        if (b) {
            this.this$2.this$1.this$0.rel_loadview.setVisibility(View.VISIBLE);
            // One-second delay before capturing, with the loader visible meanwhile.
            new Handler().postDelayed(new Myque$Poster_adapter$2$2$1(this), 1000);
            return;
        }
        // Without permission nothing is shared; the user must tap again after granting.
        Myque.askPermission(this.this$2.this$1.this$0);
    }
}
