/*
 * Shows two lists of users tied to one profile, its followers and the users it follows, both
 * fetched by one POST to /get_profile_info when the screen opens. The response fills
 * followers_list and following_list. arrayList is only a reference to one of them, switched by
 * show_tabs according to mode, and USER_adapter reads whatever arrayList points at when it binds
 * or counts rows. The tab counts start from the intent extras and are replaced by the real list
 * sizes once the response arrives. Tapping a row opens a profile screen, and leaving the screen
 * cancels the pending request.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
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

/**
 * The followers, or the followed users, of one user ("user_id" int, "user_name", "mode"
 * "followers" | "following"; "followers" and "following" are the counts known so far). Both lists
 * come from /get_profile_info, and the two tabs switch between them.
 */
public class Followers_list extends AppCompatActivity {
    public ImageView img_back, img_nodata;
    public TextView txt_title, txt_followers, txt_following, txt_nodata;
    public RecyclerView my_recycleview;
    public RelativeLayout rel_loadview;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    public StringRequest postRequest;
    /**
     * mode starts from the intent extra and is rewritten by the tab taps; any value other than
     * "following", including null, shows the followers list.
     */
    public String mode, userName;
    /**
     * The profile being listed; getIntExtra yields 0 when the extra is absent, and that 0 is then
     * sent as user_id.
     */
    public int userId;
    /**
     * arrayList aliases one of the other two lists rather than copying it, so a list refilled in
     * place is seen by the adapter without reassigning arrayList.
     */
    public ArrayList<Info_model> followers_list, following_list, arrayList;
    public USER_adapter user_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_list);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        mode = getIntent().getStringExtra("mode");
        userId = getIntent().getIntExtra("user_id", 0);
        userName = getIntent().getStringExtra("user_name");

        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        txt_followers = findViewById(R.id.txt_followers);
        txt_following = findViewById(R.id.txt_following);
        img_nodata = findViewById(R.id.img_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        rel_loadview = findViewById(R.id.rel_loadview);
        my_recycleview = findViewById(R.id.my_recycleview);

        txt_title.setText(userName);
        // These counts come from the caller and are shown only until the response replaces them
        // with the sizes of the lists actually received.
        txt_followers.setText("Followers (" + getIntent().getIntExtra("followers", 0) + ")");
        txt_following.setText("Following (" + getIntent().getIntExtra("following", 0) + ")");

        followers_list = new ArrayList<>();
        following_list = new ArrayList<>();
        arrayList = new ArrayList<>();
        my_recycleview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        my_recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before any data exists and reads the empty arrayList until the
        // response arrives; the show_tabs call below sets the tab colours and the placeholder
        // state.
        user_adapter = new USER_adapter();
        my_recycleview.setAdapter(user_adapter);
        show_tabs();

        txt_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = "followers";
                show_tabs();
            }
        });
        txt_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = "following";
                show_tabs();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // While this loading view is visible, show_tabs keeps the no-data placeholder hidden, so
        // an empty list is not reported before the request has answered.
        rel_loadview.setVisibility(View.VISIBLE);
        Apicall();
    }

    /**
     * Highlights the tab of the current mode and shows its list.
     */
    private void show_tabs() {
        // Swapping the reference and then calling notifyDataSetChanged is what changes the rows;
        // without the notify the RecyclerView would keep showing the previous tab's rows.
        if ("following".equals(mode)) {
            arrayList = following_list;
            txt_following.setBackgroundResource(R.drawable.gred_sign);
            txt_following.setTextColor(Color.parseColor("#ffffff"));
            txt_followers.setBackgroundResource(R.drawable.boder_blue);
            txt_followers.setTextColor(Color.parseColor("#000000"));
        } else {
            arrayList = followers_list;
            txt_followers.setBackgroundResource(R.drawable.gred_sign);
            txt_followers.setTextColor(Color.parseColor("#ffffff"));
            txt_following.setBackgroundResource(R.drawable.boder_blue);
            txt_following.setTextColor(Color.parseColor("#000000"));
        }
        user_adapter.notifyDataSetChanged();
        // The placeholder appears only for an empty list once loading is over; for example, zero
        // followers after the response shows it, but the same empty list during the request does
        // not.
        if (arrayList.size() == 0 && rel_loadview.getVisibility() != View.VISIBLE) {
            img_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.VISIBLE);
        } else {
            img_nodata.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Reads one {user_id, user_name, img_path, que_count, ans_count} array, which may come as a
     * JSON array or as a string holding one.
     */
    private void read_users(JSONObject jsonObject, String key, ArrayList<Info_model> list) throws Exception {
        // Clearing first lets a repeated read replace the list instead of appending duplicates. If
        // an element lacks a key or has the wrong type, the exception leaves the rows read before
        // it in the list.
        list.clear();
        // getString turns an array value into its JSON text, which the JSONArray constructor
        // parses back; a missing key throws JSONException.
        JSONArray jsonArray = new JSONArray(jsonObject.getString(key));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            Info_model info_model = new Info_model();
            info_model.setUser_id(data.getInt("user_id"));
            info_model.setUser_name(data.getString("user_name"));
            info_model.setImg_path(data.getString("img_path"));
            info_model.setQue_count(data.getString("que_count"));
            info_model.setAns_count(data.getString("ans_count"));
            list.add(info_model);
        }
    }

    private void Apicall() {
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_profile_info");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Followers are read before following, so a failure in the followers
                            // array leaves following_list empty, while a failure in the following
                            // array keeps the followers already read; either way the code after
                            // the catch still runs.
                            read_users(jsonObject, "followers", followers_list);
                            read_users(jsonObject, "following", following_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Counts are replaced with what was actually parsed; for example, an extra
                        // of 12 followers and a response holding 10 rows shows "Followers (10)".
                        txt_followers.setText("Followers (" + followers_list.size() + ")");
                        txt_following.setText("Following (" + following_list.size() + ")");
                        // The loader is hidden before show_tabs so that an empty current list now
                        // shows the no-data placeholder.
                        rel_loadview.setVisibility(View.GONE);
                        show_tabs();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get its own message. An error of none of these
                // types only hides the loader.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Followers_list.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Followers_list.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An authentication failure ends the whole task stack, logs the user out
                    // locally and restarts from MainActivity instead of showing a message.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Followers_list.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Followers_list.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Followers_list.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Followers_list.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The stored token goes in the custom Authorization1 header and is read when
                // Volley sends the request, not when the request object is built.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // user_id is the profile being listed and my_user_id the logged-in user; both are
                // sent as form fields of the POST.
                params.put("user_id", userId + "");
                params.put("my_user_id", databaseHelper.get_user_id());
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Rows of the shown list: picture and name. A tap opens that user's profile, or my own
     * profile screen when the row is me.
     */
    public class USER_adapter extends RecyclerView.Adapter<USER_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_followers, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The row is read from whichever list arrayList points at during binding, so a tab
            // switch followed by notifyDataSetChanged rebinds every row from the new list.
            final Info_model user = arrayList.get(position);
            AllTable.load_img_round(Followers_list.this, holder.profileImage, user.getImg_path());
            holder.nameText.setText(user.getUser_name());
            holder.countText.setText("Questions " + user.getQue_count() + "   Answers " + user.getAns_count());
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A Poster_model is built from the row and passed as the "key" extra;
                    // que_count and ans_count are held as strings here and must be integer text,
                    // since Integer.parseInt throws on anything else.
                    Poster_model item = new Poster_model();
                    item.setUser_id(user.getUser_id());
                    item.setUser_name(user.getUser_name());
                    item.setQue_count(Integer.parseInt(user.getQue_count()));
                    item.setAns_count(Integer.parseInt(user.getAns_count()));
                    item.setProfile_path(user.getImg_path());
                    Intent intent;
                    // The stored id is text, so the row's int id is turned into text for the
                    // comparison; for example, stored "42" and user_id 42 open My_profile_screen.
                    if (databaseHelper.get_user_id().equals(String.valueOf(user.getUser_id()))) {
                        intent = new Intent(Followers_list.this, My_profile_screen.class);
                    } else {
                        intent = new Intent(Followers_list.this, Profile_screen.class);
                    }
                    intent.putExtra("key", item);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, countText;
            public ImageView profileImage;
            public LinearLayout topLayout;

            public MyViewHolder(View view) {
                super(view);
                topLayout = view.findViewById(R.id.rel_top);
                profileImage = view.findViewById(R.id.img_profile);
                nameText = view.findViewById(R.id.txt_name);
                countText = view.findViewById(R.id.txt_count);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag stops Volley from delivering the pending response, so its listener
        // does not touch the views of a destroyed activity; postRequest is null only if onCreate
        // did not reach Apicall.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        super.onDestroy();
    }
}
