// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Play services auth): the
// sign-in intent has the action GoogleSignIn.ACTION_SIGN_IN; whoever answers it returns the
// account in the extras named in GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    /**
     * Ignores the client and its options; Play services builds the intent from them.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
