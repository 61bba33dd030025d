// Stand-in for com.google.android.gms.common.SignInButton (Play services base): a plain button
// showing the words "Sign in with Google".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Play services' SignInButton is a FrameLayout, not a Button.
 */
public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    private static final String WORDS = "Sign in with Google";

    public SignInButton(Context context) {
        super(context);
        setText(WORDS);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(WORDS);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(WORDS);
    }

    public void setSize(int buttonSize) {
        // The stand-in has one size, the standard one.
    }
}
