/*
 * Shows a user's profile and links to request, follower, following, question and answer screens.
 * onCreate reads the Poster_model passed under "key", binds views and click listeners, and only
 * then calls Apicall, which posts a Volley request and fills the views from the JSON reply. The
 * reply also updates poster_model and fills the two follower lists that the follower and following
 * listeners read, so those screens get zero counts if opened before it arrives. An authorization
 * failure logs the user out and restarts at MainActivity.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;

public class My_profile_screen extends AppCompatActivity {

    public ScrollView  scroll_main;
    public ImageView img_back;
    public ImageView img_profile;
    public RelativeLayout rel_loadview;
    public Savedata savedata;
    public DatabaseHelper databaseHelper;
    public Poster_model poster_model;
    public TextView txt_name;
    public TextView txt_email;
    public TextView txt_my_friend_request;
    public TextView txt_que;
    public TextView txt_ans;
    public LinearLayout line_que;
    public LinearLayout line_ans;
    public LinearLayout line_request;
    public LinearLayout line_followers;
    public LinearLayout line_following;
    public TextView txt_followers;
    public TextView txt_following;
    public StringRequest postRequest;
    /**
     * One Intent field is shared by every navigation listener; each click replaces it before
     * starting the next screen.
     */
    public Intent intent;
    /**
     * Filled with user_id strings from the reply; their sizes are the counts shown and passed on.
     */
    public ArrayList<String> arrayList_following;
    public ArrayList<String> arrayList_followers;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile_screen);

        // The passed model selects whose profile is fetched: its user_id is sent as a parameter,
        // and the reply later overwrites that id, both counts and the profile path.
        poster_model = (Poster_model) getIntent().getSerializableExtra("key");

        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);

        scroll_main = findViewById(R.id.scroll_main);
        rel_loadview = findViewById(R.id.rel_loadview);
        img_profile = findViewById(R.id.img_profile);
        img_back = findViewById(R.id.img_back);
        txt_name = findViewById(R.id.txt_name);
        txt_que = findViewById(R.id.txt_que);
        txt_ans = findViewById(R.id.txt_ans);
        txt_email = findViewById(R.id.txt_email);
        txt_my_friend_request = findViewById(R.id.txt_my_friend_request);
        // Created before Apicall because the reply appends to these lists and the follower
        // listeners read their sizes.
        arrayList_following = new ArrayList<>();
        arrayList_followers = new ArrayList<>();
        line_que = findViewById(R.id.line_que);
        line_ans = findViewById(R.id.line_ans);
        line_request = findViewById(R.id.line_request);
        line_followers = findViewById(R.id.line_followers);
        line_following = findViewById(R.id.line_following);
        txt_followers = findViewById(R.id.txt_followers);
        txt_following = findViewById(R.id.txt_following);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        line_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                intent = new Intent(My_profile_screen.this,Notification_screen.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        line_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Followers and following open the same screen and differ only in the mode extra;
                // both pass the profile's name and id and the current sizes of both lists.
                intent = new Intent(My_profile_screen.this,Followers_list.class);
                intent.putExtra("mode","followers");
                intent.putExtra("user_name",poster_model.getUser_name());
                intent.putExtra("user_id",poster_model.getUser_id());
                intent.putExtra("followers",arrayList_followers.size());
                intent.putExtra("following",arrayList_following.size());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        line_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                intent = new Intent(My_profile_screen.this,Followers_list.class);
                intent.putExtra("mode","following");
                intent.putExtra("user_name",poster_model.getUser_name());
                intent.putExtra("user_id",poster_model.getUser_id());
                intent.putExtra("followers",arrayList_followers.size());
                intent.putExtra("following",arrayList_following.size());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        line_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Questions and answers open for the logged-in user's id and name from
                // databaseHelper, not for the profile held in poster_model.
                intent = new Intent(My_profile_screen.this,My_post1.class);
                intent.putExtra("user_id",databaseHelper.get_user_id());
                intent.putExtra("user_name",databaseHelper.get_user_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        line_ans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                intent = new Intent(My_profile_screen.this,Answer_list_scren.class);
                intent.putExtra("user_id",databaseHelper.get_user_id());
                intent.putExtra("user_name",databaseHelper.get_user_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Called last so every view the reply writes to is already bound.
        Apicall();

    }

    private void Apicall() {
        // The loader is hidden again by the reply handler once the reply parses as a JSON object,
        // or by the error handler.
        rel_loadview.setVisibility(View.VISIBLE);
        // The URL is built by AppUtils from savedata and AllTable.b_url, ending in
        // "/get_profile_info".
        postRequest = new StringRequest(Request.Method.POST, AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_profile_info"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                // A missing key or malformed JSON is caught and logged; the steps after the
                // failing one are skipped, so views not yet set keep their layout text.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The content becomes visible as soon as the reply is a JSON object, before
                    // any field is read.
                    scroll_main.setVisibility(View.VISIBLE);
                    rel_loadview.setVisibility(View.GONE);
                    // "following" holds a JSON array as a string, parsed again here; each
                    // element's user_id is collected, so [{"user_id":"7"},{"user_id":"9"}] adds 7
                    // and 9 and shows 2.
                    JSONArray jsonArray_following = new JSONArray(jsonObject.getString("following"));
                    for (int i = 0; i < jsonArray_following.length(); i++) {
                        // The lists are appended to, never cleared; they start empty because
                        // Apicall runs once per onCreate.
                        arrayList_following.add(jsonArray_following.getJSONObject(i).getString("user_id"));
                    }
                    txt_following.setText("" + arrayList_following.size());

                    JSONArray jsonArray_followers = new JSONArray(jsonObject.getString("followers"));
                    for (int i = 0; i < jsonArray_followers.length(); i++) {
                        arrayList_followers.add(jsonArray_followers.getJSONObject(i).getString("user_id"));
                    }
                    txt_followers.setText("" + arrayList_followers.size());

                    // The server's values replace those of the passed model, so later clicks and
                    // any resend of the request use the server's user_id.
                    poster_model.setUser_id(jsonObject.getInt("user_id"));
                    poster_model.setQue_count(jsonObject.getInt("que_count"));
                    poster_model.setAns_count(jsonObject.getInt("ans_count"));
                    poster_model.setProfile_path(jsonObject.getString("img_path"));

                    txt_email.setText(jsonObject.getString("email_id"));
                    // The request label uses following_count from the reply, not the size of the
                    // following list; a count of 5 shows as "My Followers Friend Request (5)".
                    txt_my_friend_request.setText("My Followers Friend Request (" + jsonObject.getString("following_count") + ")");
                    txt_name.setText(jsonObject.getString("user_name"));
                    txt_que.setText("" + poster_model.getQue_count());
                    txt_ans.setText("" + poster_model.getAns_count());

                    // The profile image is loaded round from the img_path just stored in
                    // poster_model.
                    AllTable.load_img_round(My_profile_screen.this, img_profile, poster_model.getProfile_path());
                } catch (Exception e) {
                    Log.d("Error", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is hidden for every error, including types not matched below, which
                // show no message.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(My_profile_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(My_profile_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Session rejected: log out and return to the start screen
                    finishAffinity();
                    databaseHelper.logout();
                    // finishAffinity has already closed this screen and those below it in the
                    // task, so MainActivity starts on a cleared back stack.
                    startActivity(new Intent(My_profile_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(My_profile_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(My_profile_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(My_profile_screen.this, "Data Parse Error!!");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // The stored token goes under the header name Authorization1; Volley reads headers
                // when sending, so the token current at that moment is used.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id names the profile and is read from poster_model when Volley builds the
                // body; my_user_id is the logged-in user's id from databaseHelper.
                params.put("user_id", AppUtils.newBuilderWith("").append(poster_model.getUser_id()).toString());
                params.put("my_user_id", databaseHelper.get_user_id());
                return params;
            }
        };

        // The request is queued on the app-wide queue from Myapp under the tag "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


}
