// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth): a sign-in with a credential
// that holds a token succeeds at once; one without a token fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        // Works without FirebaseApp; Firebase throws then.
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null && credential.accessToken == null) {
            return Tasks.forException(new IllegalArgumentException("Must specify an idToken or an accessToken."));
        }
        return Tasks.forResult(new AuthResult());
    }
}
