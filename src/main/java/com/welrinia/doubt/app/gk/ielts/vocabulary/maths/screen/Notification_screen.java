/*
 * Lists requests sent to the signed-in user by other users, one row per sender with a profile
 * image, question and answer counts and a date, and lets the user accept or reject each one.
 * onCreate attaches the inner adapter to the RecyclerView and sends a POST whose response fills
 * info_models, the list the adapter reads directly. Each row's buttons go through acceptRequest to
 * a second POST that removes that row when it succeeds. Both requests take the base address from
 * Savedata and the user id and token from DatabaseHelper, and they handle errors the same way. The
 * loading overlay is shown before each request and hidden when it finishes, and onDestroy cancels
 * queued requests by tag.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification_screen extends AppCompatActivity {

    public RecyclerView my_recycleview;
    public RelativeLayout rel_loadview;
    public LinearLayout line_no_data;

    public DatabaseHelper databaseHelper;
    public Savedata saveData;
    /**
     * Holds only the most recently built request, because both Apicall and Apicall_accept_request
     * overwrite it; onDestroy reads its tag to cancel pending work.
     */
    public StringRequest postRequest;
    /**
     * Backing list shared by the adapter and both response listeners; Apicall appends to it and
     * each successful reply removes one entry.
     */
    public ArrayList<Info_model> info_models ;

    public Noti_adapter adapter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

        // The list and adapter must exist before Apicall runs, because its listener appends to
        // info_models and notifies adapter.
        info_models = new ArrayList<>();
        databaseHelper = DatabaseHelper.getInstance(this);
        saveData = Savedata.getInstance(this);

        my_recycleview = findViewById(R.id.my_recycleview);
        rel_loadview = findViewById(R.id.rel_loadview);
        line_no_data = findViewById(R.id.line_no_data);


        my_recycleview.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        adapter = new Noti_adapter();
        my_recycleview.setAdapter(adapter);

        // Runs once per creation, so a recreated activity starts with an empty list and fetches
        // again.
        Apicall();

    }

    private void Apicall() {
        rel_loadview.setVisibility(View.VISIBLE);
        // The base address is read from Savedata under AllTable.b_url, so it must have been stored
        // before this screen opens; the path is appended after it.
        String url = saveData.getString(AllTable.b_url) + "/get_my_request";

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {

                    // The body must be a JSON object whose data entry holds an array; getString
                    // returns an array value as its JSON text, which is parsed again on the next
                    // line. A missing key or a non-numeric sender_id throws and lands in the catch
                    // below.
                    JSONObject object = new JSONObject(response);

                    JSONArray array = new JSONArray(object.getString("data"));

                    // Each element becomes one Info_model; the counts and the date stay strings
                    // and the adapter shows them as they are. Rows are appended, so a second call
                    // would add them again.
                    for (int i = 0; i<array.length(); i++){

                        Info_model model = new Info_model();
                        model.setUser_id(array.getJSONObject(i).getInt("sender_id"));
                        model.setUser_name(array.getJSONObject(i).getString("user_name"));
                        model.setImg_path(array.getJSONObject(i).getString("img_profile"));
                        model.setFire_token(array.getJSONObject(i).getString("fire_token"));
                        model.setQue_count(array.getJSONObject(i).getString("que_count"));
                        model.setAns_count(array.getJSONObject(i).getString("ans_count"));
                        model.setDate_time(array.getJSONObject(i).getString("date_time"));

                        info_models.add(model);
                    }

                    // A full notify is used because any number of rows may have been appended at
                    // once.
                    adapter.notifyDataSetChanged();

                    // An empty data array shows the no-data panel instead of a blank list.
                    if(info_models.size() ==0){

                        line_no_data.setVisibility(View.VISIBLE);
                    }
                    else {
                        line_no_data.setVisibility(View.GONE);
                    }


                    rel_loadview.setVisibility(View.GONE);
                } catch (Exception e) {
                    // The catch hides the loader and shows the same message the ParseError branch
                    // uses, whatever exception was thrown.
                    rel_loadview.setVisibility(View.GONE);
                    AllTable.noInternet(Notification_screen.this ,"Data Parse Error!!");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // The loader is hidden first for every error; error types that none of the
                // branches below match, including a base VolleyError, show no message.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Notification_screen.this ,"Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Notification_screen.this ,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {

                    // An auth failure closes every activity in this task, logs the user out
                    // through DatabaseHelper and opens MainActivity fresh.
                    Notification_screen.this.finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Notification_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Notification_screen.this ,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Notification_screen.this ,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Notification_screen.this ,"Data Parse Error!!");
                }
            }
        };

        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                // The form body carries only the signed-in user's id, and Volley reads it when it
                // sends the request.
                Map<String, String> params = new HashMap<>();

                params.put("user_id", databaseHelper.get_user_id());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored token goes in a header named Authorization1; Volley reports a 401 or
                // 403 reply as the AuthFailureError handled above.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization1", databaseHelper.getToken());
                return headers;
            }
        };

        // Sent through the app-wide queue with the tag argument kk, the same value the accept call
        // passes.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }



    /**
     * Has no list of its own and reads info_models directly, so every change to that list must be
     * followed by a notify call.
     */
    public class Noti_adapter extends RecyclerView.Adapter<Noti_adapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // The image is loaded through AllTable.load_img_round from the stored path; the text
            // fields are set straight from the model at this position.
            AllTable.load_img_round(Notification_screen.this,holder.img_profile,info_models.get(position).getImg_path());

            holder.txt_name.setText(info_models.get(position).getUser_name());
            holder.txt_que.setText(info_models.get(position).getQue_count());
            holder.txt_ans.setText(info_models.get(position).getAns_count());

            holder.txt_date.setText(info_models.get(position).getDate_time());


            // Both buttons pass the position from this bind and a type string, ok or cancle, which
            // is sent as the type parameter exactly as given.
            holder.txt_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       acceptRequest(Notification_screen.this,position,"ok");
                }
            });

            holder.txt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptRequest(Notification_screen.this,position,"cancle");
                }
            });



        }

        @Override
        public int getItemCount() {
            return info_models.size();
        }

        /**
         * Looks up the row views once per holder, so binding only has to set their contents.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView img_profile;
            public TextView txt_name ,txt_que ,txt_ans,txt_accept,txt_cancle ,txt_date;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);


                img_profile = itemView.findViewById(R.id.img_profile);
                txt_name = itemView.findViewById(R.id.txt_name);
                txt_que = itemView.findViewById(R.id.txt_que);
                txt_ans = itemView.findViewById(R.id.txt_ans);
                txt_accept = itemView.findViewById(R.id.txt_accept);
                txt_cancle = itemView.findViewById(R.id.txt_cancle);

                LinearLayout line_que = itemView.findViewById(R.id.line_que);
                LinearLayout line_ans = itemView.findViewById(R.id.line_ans);

                txt_date = itemView.findViewById(R.id.txt_date);

            }
        }

    }

    /**
     * Static entry point that takes the activity explicitly and forwards to the private method,
     * which needs the activity's views and list to be set up.
     */
    public static void acceptRequest(Notification_screen screen, int position, String key) {
        screen.Apicall_accept_request(position,key);
    }

    /**
     * Sends an accept or reject for the request at position. On success it drops that row and shows
     * a message, choosing the accept text only for the exact key "ok".
     */
    private void Apicall_accept_request(int position,String key) {

        rel_loadview.setVisibility(View.VISIBLE);
        // Same base address as the list request, with the update path.
        String url = saveData.getString(AllTable.b_url) + "/update_following_request";
        // The row answered, taken when the button is tapped: earlier replies may remove other rows.
        final Info_model model = info_models.get(position);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is only logged and never parsed, so any successful HTTP reply
                // counts as done.
                Log.d("rrrrrrr", response);

                // The answered row is removed by its model, wherever it sits now; a second reply for
                // a row already gone removes nothing.
                databaseHelper.delete_request_count(model.getUser_id());

                info_models.remove(model);
                adapter.notifyDataSetChanged();

                // Removing the last row brings back the no-data panel.
                if(info_models.size() ==0){
                    line_no_data.setVisibility(View.VISIBLE);
                }
                else {
                    line_no_data.setVisibility(View.GONE);
                }

                if(key.equals("ok")){
                    Toast.makeText(Notification_screen.this, "Successfully accept Request.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Notification_screen.this,"Rejected Request..",Toast.LENGTH_SHORT).show();
                }
                rel_loadview.setVisibility(View.GONE);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // These branches repeat those of the list request; after a failure the row stays
                // in the list and can be tapped again.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Notification_screen.this ,"Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Notification_screen.this ,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {

                    Notification_screen.this.finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Notification_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Notification_screen.this ,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Notification_screen.this ,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Notification_screen.this ,"Data Parse Error!!");
                }
            }
        };

        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Volley builds the body when the request is sent; the values come from the row
                // tapped. Here user_id is the sender of the request and follownig_user_id is the
                // signed-in user who answers it.
                params.put("user_id", "" + model.getUser_id());
                params.put("follownig_user_id", "" + databaseHelper.get_user_id());
                // key is sent unchanged, so the type parameter is either ok or cancle.
                params.put("type", key);
                Log.d("GGGGG", key+"//"+ model.getUser_id()+"////"+ databaseHelper.get_user_id() );

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The same token header as the list request, so an expired token takes the same
                // logout path.
                headers.put("Authorization1", databaseHelper.getToken());
                return headers;
            }
        };

        // This assignment replaces postRequest, so from here on onDestroy cancels by this
        // request's tag.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");

    }


    @Override
    public void onDestroy() {

        // postRequest stays null only if neither method has run; cancelling by its tag also drops
        // any other queued request that carries the same tag.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }

        // Cancelling before super.onDestroy stops Volley from delivering callbacks that would
        // touch this activity's views after it is gone.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so ads are requested each
        // time.
        Myapp.getInstance().showAds();
    }
}
