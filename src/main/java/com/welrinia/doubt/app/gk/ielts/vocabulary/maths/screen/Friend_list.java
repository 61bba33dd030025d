/*
 * Shows a paged list of users fetched from the server, in one of two modes chosen by the "mode"
 * intent extra. The value "winer" loads quiz ranking rows with scores for a quiz_id, and any other
 * value loads a user list for the logged-in user. onCreate sets up the RecyclerView and its scroll
 * listener, then sends the first request. Each successful response appends rows to the shared
 * arrayList, creates that mode's adapter on first use and notifies it. Scrolling to the last row
 * advances pagenum by 15 and requests the next page, while isLoading holds back further requests.
 * Tapping a row opens a profile screen with a Poster_model built from that row.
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

import androidx.annotation.NonNull;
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

public class Friend_list extends AppCompatActivity {
    public Intent intent;
    public RecyclerView my_recycleview;
    /**
     * Both adapters stay null until the first successful response in their mode, and only one of
     * them is ever attached, the one matching mode.
     */
    public WINER_adapter winer_adapter =null;
    public UX_adapter ux_adapter =null;
    public LinearLayoutManager linearLayoutManager;
    public String mode;
    /**
     * Both adapters read this single list, and both response handlers append to it, so a page only
     * adds rows and never replaces them.
     */
    public ArrayList<Info_model> arrayList;
    public RelativeLayout rel_loadview,line_bot;
    public TextView txt_header;
    /**
     * Holds only the most recently queued request; onDestroy uses its tag to cancel pending work.
     */
    public StringRequest postRequest;
    public ImageView img_back;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    public int quiz_id;
    /**
     * True while a next-page request is in flight, and also left true after an empty page arrives,
     * which stops all further paging.
     */
    public boolean isLoading=false;
    /**
     * Row offset sent as page_num: 0 for the first page, then 15, 30 and so on.
     */
    public int pagenum=0;

//winer_adapter
    public class WINER_adapter extends RecyclerView.Adapter<WINER_adapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            // Reads arrayList directly, so appended rows only become visible once a handler calls
            // notifyDataSetChanged.
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            AllTable.load_img_round(Friend_list.this,holder.profileImage,arrayList.get(position).getImg_path());

            holder.nameText.setText(arrayList.get(position).getUser_name());
            holder.scoreText.setText(arrayList.get(position).getToken());

            // The logged-in user's id is stored as a string and parsed here on each bind, then
            // compared with the row's int id to pick the own-row style and target screen.
            if(Integer.parseInt(databaseHelper.get_user_id())==
                    arrayList.get(position).getUser_id())
            {
                // Both branches set the color because holders are recycled, and a reused holder
                // would otherwise keep red from an earlier own row.
                holder.nameText.setTextColor(Color.RED);

                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Poster_model item=new Poster_model();

                        item.setUser_id(arrayList.get(position).getUser_id());
                        item.setUser_name(arrayList.get(position).getUser_name());
                        // que_count and ans_count arrive as strings, so they are parsed only when
                        // the row is tapped.
                        item.setQue_count(Integer.parseInt(arrayList.get(position).getQue_count()));
                        item.setAns_count(Integer.parseInt(arrayList.get(position).getAns_count()));
                        item.setProfile_path(arrayList.get(position).getImg_path());

                        // The own row opens My_profile_screen, while every other row opens
                        // Profile_screen with the same extra.
                        intent=new Intent(Friend_list.this, My_profile_screen.class);
                        intent.putExtra("key",item);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                });
            }
            else {
                holder.nameText.setTextColor(Color.BLACK);

                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Poster_model item=new Poster_model();

                        item.setUser_id(arrayList.get(position).getUser_id());
                        item.setUser_name(arrayList.get(position).getUser_name());
                        item.setQue_count(Integer.parseInt(arrayList.get(position).getQue_count()));
                        item.setAns_count(Integer.parseInt(arrayList.get(position).getAns_count()));
                        item.setProfile_path(arrayList.get(position).getImg_path());

                        intent=new Intent(Friend_list.this, Profile_screen.class);
                        intent.putExtra("key",item);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                });
            }
        }

        /**
         * Each row is inflated from item_winer_list, which carries the score view that the user
         * list layout lacks.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent,R.layout.item_winer_list,parent,false));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText,scoreText;

            public ImageView profileImage;
            public LinearLayout topLayout;

            public MyViewHolder(View view) {
                super(view);

                scoreText = view.findViewById(R.id.txt_score);
                topLayout =  view.findViewById(R.id.rel_top);
                profileImage =  view.findViewById(R.id.img_profile);
                nameText =  view.findViewById(R.id.txt_name);
            }
        }
    }

    //ux_adapter
    public class UX_adapter extends RecyclerView.Adapter<UX_adapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            // Shares arrayList with WINER_adapter, so it shows the same rows, but without score or
            // own-row highlighting.
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            AllTable.load_img_round(Friend_list.this,holder.profileImage,arrayList.get(position).getImg_path());

            holder.nameText.setText(arrayList.get(position).getUser_name());

            // Unlike the ranking list, every row here opens Profile_screen, including the
            // logged-in user's own row.
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Poster_model item=new Poster_model();

                    item.setUser_id(arrayList.get(position).getUser_id());
                    item.setUser_name(arrayList.get(position).getUser_name());
                    item.setQue_count(Integer.parseInt(arrayList.get(position).getQue_count()));
                    item.setAns_count(Integer.parseInt(arrayList.get(position).getAns_count()));
                    item.setProfile_path(arrayList.get(position).getImg_path());

                    Intent intent=new Intent(Friend_list.this, Profile_screen.class);
                    intent.putExtra("key",item);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent,R.layout.item_user_list,parent,false));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView profileImage;
            public LinearLayout topLayout;

            public MyViewHolder(View view) {
                super(view);

                topLayout =  view.findViewById(R.id.rel_top);
                profileImage =  view.findViewById(R.id.img_profile);
                nameText =  view.findViewById(R.id.txt_name);
            }
        }
    }

    /**
     * Requests one page of quiz ranking for quiz_id at offset pagenum and appends it. The response
     * handler and error handler keep isLoading, line_bot and pagenum consistent for the next
     * scroll.
     */
    private void Apicall_winder_list() {

        StringBuilder builder = new StringBuilder();
        // The endpoint is built by AppUtils.appendSavedString from savedata, the base URL
        // AllTable.b_url and the path "/get_quiz_rank".
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/get_quiz_rank");

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                Log.d("rrrrrrr", resp);
                try {
                    JSONObject jo = new JSONObject(resp);

                    // org.json getString turns an inline array into its text, so this parse
                    // accepts "data" whether it arrives as an array or as a string that holds one.
                    JSONArray ja = new JSONArray(jo.getString("data"));

                    for (int i = 0; i < ja.length(); i++) {

                        Info_model info_model = new Info_model();

                        info_model.setUser_id(ja.getJSONObject(i).getInt("user_id"));
                        info_model.setUser_name(ja.getJSONObject(i).getString("user_name"));
                        info_model.setImg_path(ja.getJSONObject(i).getString("img_path"));
                        info_model.setQue_count(ja.getJSONObject(i).getString("que_count"));
                        info_model.setAns_count(ja.getJSONObject(i).getString("ans_count"));
                        // The ranking score is kept in the token field, which the ranking row
                        // shows as its score text.
                        info_model.setToken(ja.getJSONObject(i).getString("score"));

                        arrayList.add(info_model);
                    }

                    // The adapter is attached only once; later pages reuse it and only notify it
                    // of the change.
                    if (winer_adapter==null){
                        winer_adapter=new WINER_adapter();
                        my_recycleview.setAdapter(winer_adapter);
                    }
                    winer_adapter.notifyDataSetChanged();

                    // An empty page marks the end of the list: isLoading stays true, so the scroll
                    // listener never asks again. This also holds when the very first page is
                    // empty.
                    if(ja.length()==0){
                        isLoading=true;
                        line_bot.setVisibility(View.GONE);
                    }
                    else {
                        // A non-empty page clears isLoading only if it was a next-page load; the
                        // first page never sets it.
                        if(isLoading) {
                            isLoading=false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e){
                    // When a next-page response fails to parse, the offset goes back 15 so the
                    // same page is asked again. Rows appended before the failing element stay in
                    // the list.
                    if(isLoading) {
                        isLoading=false;
                        line_bot.setVisibility(View.GONE);
                        pagenum-=15;
                    }
                    AllTable.noInternet(Friend_list.this, "Data Parse Error!!");
                }

                // The full-screen loader is hidden after success and after a parse failure alike.
                rel_loadview.setVisibility(View.GONE);

            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                rel_loadview.setVisibility(View.GONE);
                // A failed later page is asked again at the same offset on the next scroll.
                if(isLoading) {
                    isLoading=false;
                    line_bot.setVisibility(View.GONE);
                    pagenum-=15;
                }

                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // first or the general branch would take it. Error types that match no branch show
                // no message.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Friend_list.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Friend_list.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An auth failure ends the session: all activities in the task are closed, the
                    // stored login is cleared and MainActivity starts fresh.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Friend_list.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Friend_list.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Friend_list.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Friend_list.this, "Data Parse Error!!");
                }
            }
        };

        // Volley calls getHeaders and getParams when it builds the request, so they read the token
        // and pagenum at that moment.
        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                // The session token is sent under the header name "Authorization1".
                params.put("Authorization1", databaseHelper.getToken());

                return params;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("quiz_id", AppUtils.newBuilderWith("").append(quiz_id).toString());
                params.put("page_num", ""+pagenum );

                return params;
            }
        };

        // Both request kinds are queued under the same tag string "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Requests one page of the user list for the logged-in user at offset pagenum. It follows the
     * same append, paging and error rules as the ranking call, but posts to "/get_user_list" and
     * its rows carry no score.
     */
    private void Apicall() {

        StringBuilder builder = new StringBuilder();
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/get_user_list");

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                Log.d("rrrrrrr", resp);
                try {
                    JSONObject jo = new JSONObject(resp);

                    JSONArray ja = new JSONArray(jo.getString("data"));

                    for (int i = 0; i < ja.length(); i++) {

                        Info_model info_model = new Info_model();

                        info_model.setUser_id(ja.getJSONObject(i).getInt("user_id"));
                        info_model.setUser_name(ja.getJSONObject(i).getString("user_name"));
                        info_model.setImg_path(ja.getJSONObject(i).getString("img_path"));
                        info_model.setQue_count(ja.getJSONObject(i).getString("que_count"));
                        info_model.setAns_count(ja.getJSONObject(i).getString("ans_count"));

                        arrayList.add(info_model);
                    }

                    // Only created on the first success in user-list mode, so it never replaces
                    // the ranking adapter.
                    if (ux_adapter==null){
                        ux_adapter=new UX_adapter();
                        my_recycleview.setAdapter(ux_adapter);
                    }
                    ux_adapter.notifyDataSetChanged();

                    // Same end-of-list rule as the ranking call: an empty page leaves isLoading
                    // true and paging stops.
                    if(ja.length()==0){
                        isLoading=true;
                        line_bot.setVisibility(View.GONE);
                    }
                    else {
                        if(isLoading) {
                            isLoading=false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e){
                    // A parse failure on a next-page load undoes the 15-row advance made by
                    // add_page.
                    if(isLoading) {
                        isLoading=false;
                        line_bot.setVisibility(View.GONE);
                        pagenum-=15;
                    }
                    AllTable.noInternet(Friend_list.this, "Data Parse Error!!");
                }

                rel_loadview.setVisibility(View.GONE);

            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                rel_loadview.setVisibility(View.GONE);
                // A failed later page is asked again at the same offset on the next scroll.
                if(isLoading) {
                    isLoading=false;
                    line_bot.setVisibility(View.GONE);
                    pagenum-=15;
                }

                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Friend_list.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Friend_list.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Same session reset as the ranking call: the task is closed, the login is
                    // cleared and MainActivity restarts.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Friend_list.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Friend_list.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Friend_list.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Friend_list.this, "Data Parse Error!!");
                }
            }
        };

        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("Authorization1", databaseHelper.getToken());

                return params;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The stored user id string is sent as is; the server chooses the list from it.
                params.put("user_id", databaseHelper.get_user_id());
                params.put("page_num", ""+pagenum );

                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * The step of 15 matches the page-size threshold in the scroll listener and the rollback in
     * both failure paths.
     */
    private void add_page(){
        pagenum+=15;
    }

    private void init_recycle(){
        // Paging starts from scroll-state changes only, not from every scroll offset change.
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    // Example: with 15 rows loaded, the last visible index 14 equals size-1, so
                    // pagenum goes from 0 to 15 and one request is sent. With fewer than 15 rows
                    // the first page was short, so no next page is asked for.
                    if (!isLoading &&
                            arrayList.size() >= 15 &&
                            linearLayoutManager != null &&
                            linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                        line_bot.setVisibility(View.VISIBLE);
                        add_page();
                        // Set before the request is sent so that further scroll-state events
                        // cannot queue a duplicate page.
                        isLoading = true;
                        // The same mode check as in onCreate routes the next page to the endpoint
                        // that filled the list.
                        if(mode.equals("winer"))
                        {
                            Apicall_winder_list();
                        }
                        else {
                            Apicall();
                        }

                    }
                }
                catch (Exception e) {
                    // Any exception in the check or in starting the request is only logged, and
                    // the scroll event continues.
                    Log.e("Error","IndexOutOfBoundsException in RecyclerView happens");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views below are looked up.
        setContentView(R.layout.activity_friend_list);

        savedata=Savedata.getInstance(Friend_list.this);
        databaseHelper=DatabaseHelper.getInstance(Friend_list.this);

        mode=getIntent().getStringExtra("mode");

        // The list must exist before the first request, because both handlers and adapters read
        // it.
        arrayList = new ArrayList<>();

        txt_header=                     findViewById(R.id.txt_header);
        img_back=                       findViewById(R.id.img_back);
        rel_loadview=                       findViewById(R.id.rel_loadview);
        line_bot=       findViewById(R.id.line_bot);


        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.addItemDecoration( new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));   // draw line between rows
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // visible position.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);

        init_recycle();

        // The loader stays visible until the first response or error hides it.
        rel_loadview.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(mode.equals("winer"))
        {
            // quiz_id defaults to 1 when the extra is absent; the header text changes only in
            // ranking mode.
            quiz_id=getIntent().getIntExtra("quiz_id",1);
            txt_header.setText("Quiz Score");
            Apicall_winder_list();
        }
        else {
            Apicall();
        }

    }

    @Override
    public void onDestroy() {
        // Cancels queued or running requests that carry the latest request's tag, so no response
        // handler touches this screen's views after it is destroyed.
        if (postRequest != null)
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        Myapp.getInstance().showAds();
        super.onDestroy();
    }
}
