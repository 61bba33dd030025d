package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;
import android.widget.Toast;

/**
 * Checkbox click; only shows a notice and changes no state.
 */
public class Myque$Poster_adapter$2$3 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;

    public Myque$Poster_adapter$2$3(Myque$Poster_adapter$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.this$2.this$1.this$0.activity, "Best Question Checked by our Expert", Toast.LENGTH_SHORT).show();
    }
}
