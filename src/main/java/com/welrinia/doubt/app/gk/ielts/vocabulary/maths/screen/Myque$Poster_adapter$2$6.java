package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.view.View;

/**
 * Reply click; opens My_ans with the whole post object and mode "from_que".
 */
public class Myque$Poster_adapter$2$6 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;

    public Myque$Poster_adapter$2$6(Myque$Poster_adapter$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        Intent myintent = new Intent(this.this$2.this$1.this$0, My_ans.class);
        myintent.putExtra("mode", "from_que");
        myintent.putExtra("key", this.this$2.this$1.this$0.arrayList.get(this.this$2.val$position));
        this.this$2.this$1.this$0.startActivity(myintent);
        // Resource ids passed as enter and exit animations.
        this.this$2.this$1.this$0.overridePendingTransition(17432576, 17432577);
    }
}
