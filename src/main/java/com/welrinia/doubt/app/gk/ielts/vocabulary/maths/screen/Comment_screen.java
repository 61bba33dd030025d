/*
 * Shows the comments on one answer, lets the signed-in user post a new comment and delete their
 * own, and keeps a RecyclerView in step with a local list. onCreate reads the answer id from the
 * launching intent, wires up the list and buttons, and calls Apicall once to load the existing
 * comments. Posting goes through Apicall_insert, and deleting goes through Delete_sure and then
 * Apicall_delete. All three calls are Volley POST requests, and each success handler edits
 * arrayList and then refreshes the adapter. The three calls share the postRequest field, and an
 * authentication failure in any of them logs the user out and goes back to MainActivity.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Com_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

public class Comment_screen extends AppCompatActivity {
    public Savedata savedata;
    public DatabaseHelper databaseHelper;
    public EditText edit_text;
    public ImageView img_send;

    /**
     * Backing list for Comment_adapter, whose positions are the ones delete uses. Loaded comments
     * are appended in server order, and newly posted ones are inserted at index 0.
     */
    public ArrayList<Com_model> arrayList;
    public Comment_adapter comment_adapter;
    public RecyclerView my_recycleview;
    /**
     * Loading overlay. The send button and Apicall_delete make it visible, and the response and
     * error handlers hide it.
     */
    public RelativeLayout rel_loadview;

    public ImageView img_back;
    /**
     * Id of the answer whose comments are shown. onCreate reads it with 1 as the fallback when the
     * intent carries no extra, and load and insert send it as the answer_id form field.
     */
    public int answer_id;

    /**
     * Most recently built request, shared by all three calls. Apicall and Apicall_insert cancel
     * everything queued under its tag before replacing it, so starting one of them drops a pending
     * earlier request that carries the same tag.
     */
    public StringRequest postRequest;
    /**
     * Loads the answer's comments by POSTing answer_id to the get_comment endpoint, appending each
     * returned item to arrayList, and then refreshing the adapter and overlay.
     */
    private void Apicall()
    {
        if(postRequest!=null ){
            Myapp.getInstance(). getRequestQueue().cancelAll(postRequest.getTag());
        }

        StringBuilder builder = new StringBuilder();
        // Builds the request URL from the saved setting keyed by AllTable.b_url and the
        // /get_comment path.
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/get_comment");
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response )
            {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces the value of data to text, so this parses both a JSON
                    // array and a string that holds array JSON.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                    // Items are appended in server order to whatever arrayList already holds.
                    // onCreate calls this once, on an empty list.
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        Com_model comment = new Com_model();

                        JSONObject data = jsonArray.getJSONObject(i);
                        // A missing key or a wrongly typed field throws JSONException. That stops
                        // the loop, skips the adapter refresh and the overlay hiding below, and
                        // leaves any items added so far in arrayList.
                        comment.setId(data.getInt("id"));
                        comment.setUser_id(data.getInt("user_id"));
                        comment.setImg_path(data.getString("img_path"));
                        comment.setUser_name(data.getString("user_name"));
                        comment.setContent_data(data.getString("content_data"));
                        comment.setDate_time(data.getString("date_time"));
                        arrayList.add(comment);
                    }
                    // An empty result, e.g. data = [], shows the no-data image instead of a blank
                    // list.
                    if(arrayList.size()==0){
                        img_nodata.setVisibility(View.VISIBLE);
                    }else{
                        img_nodata.setVisibility(View.GONE);
                    }
                    comment_adapter.notifyDataSetChanged();
                    rel_loadview.setVisibility(View.GONE);


                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }};

        // Maps each Volley error subtype to a message for AllTable.noInternet, while
        // AuthFailureError ends the session instead. Any error matching none of these branches
        // only hides the overlay.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);

                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested before the NetworkError branch to get its own message.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Comment_screen.this,"Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Comment_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Closes this task's activities, clears the stored session through logout, and
                    // then opens MainActivity afresh.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Comment_screen.this , MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Comment_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Comment_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Comment_screen.this,"Data Parse Error!!");
                }

            }
        };


        // The anonymous StringRequest supplies the header and form fields. Volley calls getHeaders
        // and getParams when it sends the request, so they read the activity's state at that
        // moment.
        postRequest = new StringRequest(Request.Method.POST, url,stringListener,errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // This call takes the Authorization1 value from saved settings under
                // AllTable.code, whereas insert and delete take it from databaseHelper.getToken().
                params.put("Authorization1",savedata.getString(AllTable.code));
                return params;
            }

            @Override
            public Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("answer_id", AppUtils.newBuilderWith("").append(answer_id).toString());

                return params;
            }

        }
        ;


        Myapp.getInstance().addToRequestQueue(postRequest,"kk");
    }


    /**
     * Deletes the comment at an adapter position by showing the overlay and POSTing that comment's
     * id to cancle_comment. The response body is not read: reaching onResponse counts as success
     * and removes the row locally.
     */
    private void Apicall_delete(final int position)
    {
        rel_loadview.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/cancle_comment");
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response )
            {
                // position was captured when the row was bound and indexes arrayList at reply
                // time, so the list must keep its order between the tap and the reply.
                arrayList.remove(position);
                rel_loadview.setVisibility(View.GONE);

                // The empty image appears when the last comment goes: removing the only row leaves
                // size 0, so img_nodata turns visible.
                comment_adapter.notifyDataSetChanged();
                if(arrayList.size()==0){
                    img_nodata.setVisibility(View.VISIBLE);
                }else {
                    img_nodata.setVisibility(View.GONE);
                }

                Toast.makeText(Comment_screen.this, "Successfully  Delete", Toast.LENGTH_SHORT).show();


            }};

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);

                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Comment_screen.this , MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Data Parse Error!!");
                }

            }
        };


        postRequest = new StringRequest(Request.Method.POST, url,stringListener,errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization1",databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The id is read from arrayList when Volley builds the body, before onResponse
                // removes that item.
                params.put("id", AppUtils.newBuilderWith("").append(arrayList.get(position).getId()).toString());
                return params;
            }

        }
        ;


        Myapp.getInstance().addToRequestQueue(postRequest,"kk");
    }

    /**
     * Adapter over the activity's arrayList. It holds no data of its own, so every change to the
     * list has to be followed by a notify call.
     */
    public class Comment_adapter extends RecyclerView.Adapter<Comment_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {


            AllTable.load_img_round(Comment_screen.this ,holder.img_profile, arrayList.get(position).getImg_path()  );
            holder.txt_name.setText(arrayList.get(position).getUser_name());
            holder.txt_date.setText(arrayList.get(position).getDate_time());
            String content="";
            try {
                // Insert sends content URL-encoded, so it is decoded for display: "Hi+there%21"
                // becomes "Hi there!". Malformed text such as a lone "50%" throws
                // IllegalArgumentException, which is caught so the raw text is shown.
                content = URLDecoder.decode(arrayList.get(position).getContent_data(), "UTF-8");
            } catch (Exception e) {
                content=arrayList.get(position).getContent_data();
            }

            holder.txt_content_data.setText(content);


            // Rows whose user_id equals the signed-in user's id get a marked name, red colour and
            // a delete button. get_user_id must hold an integer string, or parseInt throws
            // NumberFormatException.
            if(arrayList.get(position).getUser_id() == Integer.parseInt(databaseHelper.get_user_id()) ){
                holder.txt_name.setText(arrayList.get(position).getUser_name()+" (My Comment)");
                holder.txt_name.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                holder.line_delete.setVisibility(View.VISIBLE);
                // The listener captures this bind's position. After a removal,
                // notifyDataSetChanged rebinds every row, so the captured positions match the list
                // again.
                holder.line_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Delete_sure(position);
                    }
                });
            }else{
                // The name, colour and delete button must be reset for other users' rows, because
                // view holders are recycled.
                holder.txt_name.setText(arrayList.get(position).getUser_name());
                holder.txt_name.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                holder.line_delete.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }





        /**
         * Caches the views of one item_comment row, so binding does not repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView txt_name,txt_content_data,txt_date;
            public ImageView img_profile;
            public LinearLayout line_delete;


            public MyViewHolder(View v)
            {
                super(v);

                line_delete = v.findViewById(R.id.line_delete) ;
                txt_name = v.findViewById(R.id.txt_name) ;
                txt_content_data = v.findViewById(R.id.txt_content_data) ;
                txt_date = v.findViewById(R.id.txt_date) ;
                img_profile = v.findViewById(R.id.img_profile) ;

            }
        }
    }




    /**
     * Posts a new comment. When the server answers with a non-zero id, the comment is prepended
     * locally from the signed-in user's stored id, name and picture, rather than by reloading the
     * list.
     */
    private void Apicall_insert(String content_data,String date_time)
    {
        if(postRequest!=null ){
            Myapp.getInstance(). getRequestQueue().cancelAll(postRequest.getTag());
        }


        StringBuilder builder = new StringBuilder();
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/insert_comment");
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response )
            {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject data = new JSONObject(response);


                    // The code treats id 0 as a failed insert. A reply with no id key throws
                    // JSONException, and then neither branch runs.
                    if(data.getInt("id")!=0){
                        Com_model comment = new Com_model();
                        comment.setId(data.getInt("id"));
                        comment.setUser_id(Integer.parseInt(databaseHelper.get_user_id()));
                        comment.setImg_path(databaseHelper.getProfielImgName());
                        comment.setUser_name(databaseHelper.get_user_name());
                        // The raw, unencoded text is kept locally, while the server receives the
                        // encoded form from getParams.
                        comment.setContent_data(content_data);
                        comment.setDate_time(date_time);
                        // Index 0 puts the new comment above all loaded ones, and scrolling there
                        // keeps it in view.
                        arrayList.add(0,comment);
                        my_recycleview.scrollToPosition(0);
                        comment_adapter.notifyDataSetChanged();
                        img_nodata.setVisibility(View.GONE);

                    }else{
                        Toast.makeText(Comment_screen.this, "error try again", Toast.LENGTH_SHORT).show();

                    }


                }catch (JSONException e) {

                    e.printStackTrace();
                }

                // This sits outside the try, so the overlay is hidden after a success, a rejection
                // or a JSON parse failure alike.
                rel_loadview.setVisibility(View.GONE);

            }};

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Comment_screen.this , MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Comment_screen.this,"Data Parse Error!!");
                }

            }
        };


        postRequest = new StringRequest(Request.Method.POST, url,stringListener,errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization1",databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_id", AppUtils.newBuilderWith("").append(databaseHelper.get_user_id()).toString());
                params.put("answer_id", answer_id+"");
                try {
                    // Text is URL-encoded as UTF-8, so "Hi there!" is sent as "Hi+there%21", which
                    // onBindViewHolder decodes back. UTF-8 is a charset every Java platform must
                    // support, so the raw-text fallback is not expected to run.
                    params.put("content_data", URLEncoder.encode(content_data, "UTF-8"  ));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    params.put("content_data", content_data  );
                }
                // date_time is the client-side timestamp taken when send was tapped, and the same
                // value is stored on the local copy.
                params.put("date_time",date_time);

                return params;
            }

        }
        ;
        Myapp.getInstance().addToRequestQueue(postRequest,"kk");

    }


    /**
     * Asks for confirmation before deleting the row at position. Only Yes reaches Apicall_delete,
     * while Cancle, or tapping outside since the dialog is cancelable, dismisses it without a
     * request.
     */
    private void Delete_sure( final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(Comment_screen.this);
        builder.setTitle("DELETE");
        builder.setMessage("Are You Sure You Want To Delete this ANSWER?" );
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Apicall_delete(position);
                    }
                });

        builder.setNegativeButton("Cancle",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }


    private void init_ads() {
        databaseHelper.isAdsFree();
    }
    public ImageView img_nodata;
    /**
     * savedata and databaseHelper must exist before init_ads and Apicall. arrayList, the views and
     * the adapter must also be set up before Apicall, because its handlers use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_screen);

        // The extra is read as an int, and 1 is used when the intent has none.
        answer_id  = getIntent().getIntExtra("answer_id",1);
        savedata = Savedata.getInstance(Comment_screen.this);
        databaseHelper = DatabaseHelper.getInstance(Comment_screen.this);
        init_ads();
        img_nodata = findViewById(R.id.img_nodata) ;

        rel_loadview  = findViewById(R.id.rel_loadview) ;
        edit_text = findViewById(R.id.edit_text) ;
        img_send = findViewById(R.id.img_send) ;
        img_back = findViewById(R.id.img_back) ;
        arrayList = new ArrayList<Com_model>();
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.addItemDecoration(new DividerItemDecoration(Comment_screen.this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(Comment_screen.this, RecyclerView.VERTICAL , false);
        manager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(manager);

        // The null check keeps a single adapter for the activity. On a freshly created instance
        // the field is still null, so this always runs here.
        if(comment_adapter == null) {
            comment_adapter = new Comment_adapter();
            my_recycleview.setAdapter(comment_adapter);
        }

        Apicall();



        img_send.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Only exactly empty text is refused. Whitespace-only input such as " " passes and
                // is posted.
                if(!edit_text.getText().toString().equals("")) {
                    String content_data = edit_text.getText().toString();
                    edit_text.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                    rel_loadview.setVisibility(View.VISIBLE);
                    edit_text.setText("");
                    // The timestamp comes from AllTable.get_current_date_time at tap time, and it
                    // is both sent and shown locally.
                    Apicall_insert(content_data,AllTable.get_current_date_time());
                }else{
                    Toast.makeText(Comment_screen.this, "empty text", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The back button finishes only this activity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
