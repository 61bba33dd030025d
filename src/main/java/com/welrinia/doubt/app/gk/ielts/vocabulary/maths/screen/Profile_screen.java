/*
 * Shows another user's profile, passed in the launching intent as a Poster_model under "key", and
 * lets the signed-in user follow, unfollow or message that user. The name and question and answer
 * counts come straight from that model, and a POST to the profile-info endpoint then supplies the
 * follow state, the message token and the follower and following id lists. The response decides
 * the label and tap action of infoText, which starts either a follow-request POST or an unfollow
 * POST. All three requests send the same auth header, share one error-handling pattern and are
 * stored in postRequest, which onDestroy uses to cancel pending work.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.User_list_model;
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

public class Profile_screen extends AppCompatActivity {

    public DatabaseHelper databaseHelper;
    public Savedata saveData;
    /**
     * Replaced by each new call, so it always holds the most recent request and onDestroy cancels
     * by that request's tag.
     */
    public StringRequest postRequest;
    public RelativeLayout loadView;
    public Intent intent;
    public ImageView profileImage;
    public TextView nameText,questionCountText,answerCountText;
    /**
     * Read once in onCreate and never reassigned; every request body and every outgoing intent
     * takes the viewed user's id and name from it.
     */
    public Poster_model poster;
    /**
     * Filled only by the profile-info response; until it arrives both are empty, so the counts
     * forwarded to Followers_list are 0.
     */
    public ArrayList<String> followingIds, followerIds;
    public LinearLayout followersLayout, followingLayout, questionsLayout, answersLayout;
    public TextView followersCountText, followingCountText,infoText;
    public TextView messageText;
    /**
     * Carries only the messaging token taken from the profile-info response; the message tap reads
     * it whether or not that response has arrived.
     */
    public User_list_model userListModel;
    public ScrollView mainScroll;
    /**
     * Overwritten from the "is_btn" field; it picks between the follow and unfollow branches.
     */
    public boolean showFollowButton = true;
    public boolean requestPending = false;
    public boolean isFollowing;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);
        // The extra must be present, because init, the image load and every click handler
        // dereference poster without a null check.
        poster = (Poster_model) getIntent().getSerializableExtra("key");
        databaseHelper = DatabaseHelper.getInstance(this);
        saveData = Savedata.getInstance(this);
        userListModel=new User_list_model();
        Myapp.getInstance().showAds();
        mainScroll=findViewById(R.id.scroll_main);
        loadView=findViewById(R.id.rel_loadview);
        profileImage=findViewById(R.id.img_profile);
        nameText=findViewById(R.id.txt_name);
        questionCountText=findViewById(R.id.txt_que);
        answerCountText=findViewById(R.id.txt_ans);
        infoText=findViewById(R.id.txt_info);
        messageText=findViewById(R.id.txt_message);
        // Created before Apicall runs so the response listener has lists to append to.
        followingIds = new ArrayList<>();
        followerIds = new ArrayList<>();
        AllTable.load_img_round(this, profileImage, poster.getProfile_path());
        followersLayout = findViewById(R.id.line_followers);
        followingLayout = findViewById(R.id.line_following);
        questionsLayout = findViewById(R.id.line_que);
        answersLayout = findViewById(R.id.line_ans);
        followersCountText = findViewById(R.id.txt_followers);
        followingCountText = findViewById(R.id.txt_following);
        // init must run after the views are found and poster is read, since it writes poster's
        // fields into those views.
        init();
        Apicall();
        questionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Profile_screen.this, Info_screen.class);
                // Info_screen receives the id as a String via the +"" here, while the
                // follower-list intents below pass getUser_id() unconverted, so each receiver must
                // read the matching type.
                intent.putExtra("user_id",poster.getUser_id()+"");
                intent.putExtra("user_name",poster.getUser_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        answersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Profile_screen.this, Answer_list_scren.class);
                intent.putExtra("user_id",poster.getUser_id()+"");
                intent.putExtra("user_name",poster.getUser_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Profile_screen.this, Followers_list.class);
                // Both follower and following taps open the same Followers_list screen; only the
                // "mode" extra tells it which list to show.
                intent.putExtra("mode","followers");
                intent.putExtra("user_id",poster.getUser_id());
                intent.putExtra("user_name",poster.getUser_name());
                // These are the list sizes at tap time, so a tap before the profile response
                // arrives sends 0 for both.
                intent.putExtra("followers",followerIds.size());
                intent.putExtra("following",followingIds.size());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Profile_screen.this, Followers_list.class);
                intent.putExtra("user_id",poster.getUser_id());
                intent.putExtra("mode","following");
                intent.putExtra("user_name",poster.getUser_name());
                intent.putExtra("followers",followerIds.size());
                intent.putExtra("following",followingIds.size());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Profile_screen.this, Group_screen.class);
                intent.putExtra("receiver_id",poster.getUser_id());
                intent.putExtra("user_name",poster.getUser_name());
                // The token comes from the profile-info response; Group_screen gets whatever
                // userListModel holds when the tap happens.
                intent.putExtra("fire_token",userListModel.getFire_token());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
    private void init() {
        // Counts are shown with +"" so the numbers become text; otherwise setText would treat an
        // int as a string resource id.
        nameText.setText(poster.getUser_name());
        questionCountText.setText(poster.getQue_count()+"");
        answerCountText.setText(poster.getAns_count()+"");
    }

    private void Apicall() {
        // The loading view is hidden again on success, in the parse-failure catch and in the error
        // listener, so every outcome clears it.
        loadView.setVisibility(View.VISIBLE);
        // The helper is given saveData, the base URL and the path suffix, and its result is the
        // address this request posts to.
        String url = AppUtils.appendSavedString(saveData, AllTable.b_url, new StringBuilder(), "/get_profile_info");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString and getBoolean throw if a key is missing. Any missing key jumps to
                    // the catch, which hides the loading view and says the data was bad.
                    userListModel.setFire_token(jsonObject.getString("fire_token"));
                    showFollowButton  = jsonObject.getBoolean("is_btn");
                    requestPending = jsonObject.getBoolean("pending");
                    isFollowing  = jsonObject.getBoolean("is_following");
                    // For example, is_btn true and pending false gives "Send Follows Request" with
                    // a tap that sends a request; is_btn true and pending true shows the pending
                    // text with no tap action; is_btn false offers unfollow.
                    if (showFollowButton){
                       if (requestPending){
                           infoText.setText("Your follows Request is Pending.");
                       }else {
                           infoText.setText("Send Follows Request");
                           infoText.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   sendFollowRequest(Profile_screen.this);
                               }
                           });
                       }
                    }else {
                        infoText.setText("Following(Unfollow)");
                        infoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                unfollowUser(Profile_screen.this);
                            }
                        });
                    }
                    // The content is revealed before the id lists are parsed, so a bad list leaves
                    // the screen visible with the counts not yet filled in.
                    mainScroll.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                    // Reading the value with getString and then parsing it accepts either a JSON
                    // array or a string holding one; each element must be an object with a
                    // "user_id" key.
                    JSONArray followingArray = new JSONArray(jsonObject.getString("following"));
                    // For example, [{"user_id":"7"},{"user_id":"9"}] appends two ids and the count
                    // shows "2". The list is not cleared first, and this request runs once per
                    // onCreate.
                    for (int i = 0; i < followingArray.length(); i++) {
                        JSONObject idObject = followingArray.getJSONObject(i);
                        followingIds.add(idObject.getString("user_id"));
                    }
                    followingCountText.setText(followingIds.size() + "");
                    JSONArray followersArray = new JSONArray(jsonObject.getString("followers"));
                    for (int i = 0; i < followersArray.length(); i++) {
                        JSONObject idObject = followersArray.getJSONObject(i);
                        followerIds.add(idObject.getString("user_id"));
                    }
                    followersCountText.setText(followerIds.size() + "");
                } catch (Exception e) {
                    loadView.setVisibility(View.GONE);
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
            }
        };
        // A failed request skips the success listener, so the loading view must be hidden here
        // too.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadView.setVisibility(View.GONE);
                // NoConnectionError is checked before NetworkError because Volley makes it a
                // subclass of NetworkError; in the reverse order it would show the other message.
                // Error types not listed only hide the loader.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Profile_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An auth failure closes this task's activities, clears the stored login
                    // through databaseHelper and returns to MainActivity.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Profile_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Profile_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
            }
        };
        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                // Here "user_id" is the viewed profile and "my_user_id" is the signed-in user; the
                // follow calls below use "user_id" for the signed-in user instead.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", poster.getUser_id() + "");
                params.put("my_user_id", databaseHelper.get_user_id());
                return params;
            }
        };
        // Queued on the app-wide request queue with the tag "kk", the same tag the other two calls
        // use.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
    /**
     * A static wrapper that lets the anonymous click listeners call the private request method on
     * a given screen instance.
     */
    public static void sendFollowRequest(Profile_screen profile_screen){
        profile_screen.Apicall_send_request();
    }
    public static void unfollowUser(Profile_screen profile_screen){
        profile_screen.Apicall_unfollow();
    }
    /**
     * Called only from a click on infoText, after the profile response has set up the follow
     * branch.
     */
    private void Apicall_send_request() {
        loadView.setVisibility(View.VISIBLE);
        String url = AppUtils.appendSavedString(saveData, AllTable.b_url, new StringBuilder(), "/send_following_request");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's reply key is spelled "sucess" and must match exactly. A missing
                    // key throws into the catch, so no change shows and the user is told.
                    if (jsonObject.getBoolean("sucess")){
                        Toast.makeText(Profile_screen.this, "sucessfully send Request.", Toast.LENGTH_SHORT).show();
                        infoText.setText("Your follows Request is Pending.");
                        // Stops further taps while the request is pending; the unfollow success
                        // path turns clicking back on.
                        infoText.setClickable(false);
                   }
                } catch (Exception e) {
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
                // Runs after both success and the catch; if "sucess" is false nothing on screen
                // changes except the loader being hidden.
                loadView.setVisibility(View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadView.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Profile_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Profile_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Profile_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
            }
        };
        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",databaseHelper.get_user_id()+"");
                // The key name "follownig_user_id" must match the server exactly; it carries the
                // viewed user's id, and the signed-in user goes under "user_id".
                params.put("follownig_user_id", poster.getUser_id()+"");
                // The follow request is timestamped with the device's current date and time,
                // formatted by AllTable.
                params.put("date_time", AllTable.get_current_date_time());
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
    /**
     * Called only from the unfollow branch set up by the profile response.
     */
    private void Apicall_unfollow() {
        loadView.setVisibility(View.VISIBLE);
        String url = AppUtils.appendSavedString(saveData, AllTable.b_url, new StringBuilder(), "/send_unfollowing");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("sucess")){
                        Toast.makeText(Profile_screen.this, "sucessfully send Request.", Toast.LENGTH_SHORT).show();
                        // Undoes the setClickable(false) that a follow request may have applied,
                        // so the new listener below responds to taps.
                        infoText.setClickable(true);
                        infoText.setText("Send Follows Request");
                        // After unfollowing, the same text view becomes a follow-request button
                        // again, which lets the user follow and unfollow repeatedly without
                        // reloading.
                        infoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendFollowRequest(Profile_screen.this);
                            }
                        });
                    }
                } catch (Exception e) {
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
                loadView.setVisibility(View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadView.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Profile_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Profile_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Profile_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Profile_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Profile_screen.this, "Data Parse Error!!");
                }
            }
        };
        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the same two ids as the follow request but no timestamp.
                params.put("user_id",databaseHelper.get_user_id()+"");
                params.put("follownig_user_id", poster.getUser_id()+"");
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
    @Override
    public void onDestroy() {
        if (postRequest != null) {
            // Cancels every queued request that carries the last request's tag; since all three
            // calls share "kk", that covers any of them still pending.
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and requestCode is ignored, so any permission request
        // from this screen gets one of these two messages.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You may now place a call", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "This application needs permission to use your microphone to function properly.", Toast.LENGTH_LONG).show();
        }
    }
}
