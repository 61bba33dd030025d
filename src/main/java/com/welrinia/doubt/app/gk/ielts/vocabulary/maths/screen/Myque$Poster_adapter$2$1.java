package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;

/**
 * Opens the profile dialog for the poster of the bound row.
 */
public class Myque$Poster_adapter$2$1 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;

    public Myque$Poster_adapter$2$1(Myque$Poster_adapter$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        Myque myque = this.this$2.this$1.this$0;
        Myque.showProfileDialog(myque, myque.arrayList.get(this.this$2.val$position));
    }
}
