package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.view.View;

/**
 * Audio play click for a row whose audio path was built at bind time.
 */
public class Myque$Poster_adapter$2$4 implements View.OnClickListener {
    public final Myque$Poster_adapter$2 this$2;
    public final String val$filePath;

    public Myque$Poster_adapter$2$4(Myque$Poster_adapter$2 this$2, String str) {
        this.this$2 = this$2;
        this.val$filePath = str;
    }

    @Override
    public void onClick(View v) {
        boolean b = Myque.hasPermission(this.this$2.this$1.this$0);
        if (b) {
            // Taps while something is already playing are ignored rather than queued or restarted.
            if (!this.this$2.this$1.this$0.isPlaying) {
                Myque myque = this.this$2.this$1.this$0;
                Myque.initAudio(myque, myque, this.val$filePath, this.this$2.val$position);
                return;
            }
            return;
        }
        // Without permission playback is skipped; a later tap retries.
        Myque.askPermission(this.this$2.this$1.this$0);
    }
}
