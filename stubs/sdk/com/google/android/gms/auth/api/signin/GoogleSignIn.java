// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Play services auth): reads the
// signed-in account from the extras of the sign-in result intent (EXTRA_EMAIL is required, the
// others may be missing); without an account the task fails with SIGN_IN_CANCELLED.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.extra.EMAIL";
    public static final String EXTRA_NAME = "com.google.android.gms.auth.extra.NAME";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.extra.GIVEN_NAME";
    public static final String EXTRA_PHOTO = "com.google.android.gms.auth.extra.PHOTO";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.extra.ID_TOKEN";
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO);
        GoogleSignInAccount account = new GoogleSignInAccount(email,
                data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_GIVEN_NAME),
                photo == null ? null : Uri.parse(photo),
                data.getStringExtra(EXTRA_ID_TOKEN));
        synchronized (GoogleSignIn.class) {
            lastAccount = account;
        }
        return Tasks.forResult(account);
    }

    /**
     * The context is ignored, and the account lives only in a static field of this process; Play
     * services reads the account saved on the device, so it survives restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
