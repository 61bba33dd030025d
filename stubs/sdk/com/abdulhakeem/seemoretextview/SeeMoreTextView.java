// Stand-in for com.abdulhakeem.seemoretextview.SeeMoreTextView (SeeMoreTextView library): a
// TextView that shows the first textMaxLength characters of its content followed by a "see more"
// link; tapping the link shows the whole content.
package com.abdulhakeem.seemoretextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SeeMoreTextView extends TextView {

    private static final String SEE_MORE = "see more";

    private String content;
    private int textMaxLength = 250;

    public SeeMoreTextView(Context context) {
        super(context);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        showCollapsed();
    }

    public void setTextMaxLength(int textMaxLength) {
        this.textMaxLength = textMaxLength;
        showCollapsed();
    }

    private void showCollapsed() {
        if (content == null) {
            return;
        }
        if (content.length() <= textMaxLength) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content, 0, textMaxLength).append("... ");
        int start = text.length();
        text.append(SEE_MORE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setText(content);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(Color.BLUE);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
