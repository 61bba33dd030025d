// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id): the push token
// of this install, a random UUID made once and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    /**
     * Works on the calling thread, writing SharedPreferences the first time; Firebase gets the
     * token from its servers in the background.
     */
    public Task<InstanceIdResult> getInstanceId() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return Tasks.forResult(new InstanceIdResult(token));
        }
    }
}
