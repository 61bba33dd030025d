/*
 * Runs a one-to-one chat between the signed-in user and the user whose id comes in the
 * "receiver_id" extra. Apicall posts to "/get_message" with an offset in pagenum that moves in
 * steps of 15, and appends the older messages it gets back to message_list, which the reversed
 * RecyclerView draws newest at the bottom. The send button does three things: it puts the message
 * at index 0, stores it through "/insert_message" and pushes it to the partner's Firebase Cloud
 * Messaging token. Messages that arrive come in as a "MSG" broadcast, which is registered in
 * onCreate and unregistered in onDestroy. The first page reply fills info_model, which the adapter
 * and the push payload read, and it adds the scroll listener that asks for older pages.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Chat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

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

public class Group_screen extends AppCompatActivity {
    public Savedata savedata;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Offset sent as "page_num". add_page raises it by 15 before each older-page request, and the
     * failure paths lower it again. For example, after two scroll loads it is 30; if the third
     * load fails it goes from 45 back to 30.
     */
    public int pagenum=0;
    public RelativeLayout rel_loadview, line_bot;
    /**
     * Id of the chat partner. It is sent with every request and copied into AllTable.current_uid
     * when a page reply arrives.
     */
    public int receiver_id;
    public Chat_adapter chatAdapter;
    public ImageView img_back, img_send, img_nodata;
    public EditText edit_text;
    public DatabaseHelper databaseHelper;
    public LinearLayoutManager linearLayoutManager;
    /**
     * The adapter keeps this same list object. Index 0 is the newest message. Sending and the
     * broadcast insert at index 0, while page replies append older messages at the end.
     */
    public ArrayList<Chat_model> message_list;
    public RecyclerView my_recycleview;
    /**
     * Last page request, kept so the next Apicall can cancel it by its tag.
     */
    public StringRequest postRequest;
    /**
     * True while an older page is being fetched, which blocks further scroll loads. An empty page
     * also sets it true, so from then on scrolling starts no more loads.
     */
    public boolean isLoading=false;
    /**
     * Encoded text and timestamp of the last sent message. send_data_server reads date_time from
     * this field, not from a parameter.
     */
    public String content_data,date_time;
    public AdView adView;
    /**
     * Describes the chat partner. At first only user_id is set; the first page reply fills in the
     * token, name and image.
     */
    public Info_model info_model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_screen);
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        init_ads();
        // Falls back to partner id 1 when the extra is absent.
        receiver_id=getIntent().getIntExtra("receiver_id",1);
        info_model = new Info_model();
        info_model.setUser_id(receiver_id);
        line_bot=findViewById(R.id.line_bot);
        message_list=new ArrayList<>();
        my_recycleview=findViewById(R.id.my_recycleview);
        linearLayoutManager = new LinearLayoutManager(Group_screen.this, LinearLayoutManager.VERTICAL, false);
        // With reverse layout, position 0 is drawn at the bottom. Scrolling up therefore reaches
        // position size-1, the oldest row, which is where init_recycle starts loading more.
        linearLayoutManager.setReverseLayout(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        chatAdapter = new Chat_adapter(message_list);
        my_recycleview.setAdapter(chatAdapter);
        rel_loadview=findViewById(R.id.rel_loadview);
        img_nodata=findViewById(R.id.img_nodata);
        edit_text=findViewById(R.id.edit_text);
        img_send=findViewById(R.id.img_send);
        img_back=findViewById(R.id.img_back);
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is refused with a toast and sends nothing.
                if (!edit_text.getText().toString().trim().equals("")){
                    Chat_model chat_model=new Chat_model();
                    chat_model.setSender_id(Integer.parseInt(databaseHelper.get_user_id()));
                    try {
                        // The outgoing text is URL-encoded for the server, the push payload and
                        // the model. The adapter decodes it again when it binds the row.
                        content_data = URLEncoder.encode(edit_text.getText().toString().trim(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // If encoding fails, the raw trimmed text is sent and stored instead.
                        content_data=edit_text.getText().toString().trim();
                    }
                    chat_model.setData(content_data);
                    // date_time is a field read by send_data_server(); the request's getParams()
                    // reads this model. Both must be set before either call is made.
                    date_time= AllTable.get_current_date_time_second();
                    edit_text.setText("");
                    chat_model.setDate_time(date_time);
                    // The insert request builds its body from chat_model only when Volley sends
                    // it, so the data and date set above are what the server receives.
                    Apicall_insert(chat_model);
                    try {
                        // An empty list means this is the first message in the conversation. The
                        // push then carries "f" plus the sender's name and image, so the receiver
                        // learns who is writing.
                        if (message_list.size()==0){
                            send_data_server(content_data,true);
                        }else {
                            send_data_server(content_data,false);
                        }
                        // This runs only if building the push payload did not throw; the insert
                        // request above is already queued either way.
                        message_list.add(0,chat_model);
                        chatAdapter.notifyItemInserted(0);
                        // Scrolling to position 0 keeps the new message in view at the bottom of
                        // the reversed list.
                        my_recycleview.scrollToPosition(0);
                        img_nodata.setVisibility(View.GONE);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(Group_screen.this, "empty text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads offset 0 together with the partner's details (fire_token true).
        Apicall(true);
        broadcastReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content=intent.getStringExtra("content");
                // Only the content and date extras are copied from the broadcast; the adapter
                // decodes the content like any other row.
                Chat_model chat_model=new Chat_model();
                chat_model.setData(content);
                chat_model.setDate_time(intent.getStringExtra("date"));
                message_list.add(0,chat_model);
                img_nodata.setVisibility(View.GONE);
                // set_data hands over the same list and redraws every row, instead of reporting a
                // single insert.
                chatAdapter.set_data(message_list);
                my_recycleview.scrollToPosition(0);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }
    @Override
    public void onDestroy() {
        // Clears the partner id that a page reply stored while this chat was open.
        AllTable.current_uid="";
        if (broadcastReceiver!=null){
            this.unregisterReceiver(broadcastReceiver);
            // Setting the field to null means the receiver is unregistered at most once.
            broadcastReceiver=null;
        }
        if (adView != null) {
            adView.destroy();
        }
        Myapp.getInstance().showAds();
        super.onDestroy();
    }

    /**
     * When fire_token is true, the reply's partner fields are also stored and the paging listener
     * is installed; when false, only the messages are read.
     */
    private void Apicall(final boolean fire_token){
        if (postRequest != null) {
            // Only page loads are queued under the tag "kk"; starting one cancels a pending one.
            // Apicall_insert uses its own request and tag, so a message on its way is kept.
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_message");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr",response);
                // Set on every reply that arrives, before the body is parsed.
                AllTable.current_uid=String.valueOf(receiver_id);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Android's org.json getString turns any value into text, so "data" is parsed
                    // the same whether the server sends an array or a string holding one.
                    JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
                    if (fire_token){
                        // A missing partner field throws JSONException, and the whole reply is
                        // handled as a parse error in the catch block below.
                        info_model.setUser_id(jsonObject.getInt("user_id"));
                        info_model.setFire_token(jsonObject.getString("fire_token"));
                        info_model.setUser_name(jsonObject.getString("user_name"));
                        info_model.setImg_path(jsonObject.getString("img_path"));
                        info_model.setDate_time(AllTable.get_current_date_time());
                        databaseHelper.insert_user_list_screen(info_model);
                        // The partner is saved to the user list and its temp entry is removed
                        // before paging is enabled.
                        databaseHelper.delete_temp(info_model.getUser_id());
                        // Runs only on a successful first-page reply, so the scroll listener is
                        // attached once.
                        init_recycle();
                    }
                    // Elements are appended in the order received, after the rows already shown,
                    // so each older page appears above the earlier ones on screen.
                    for (int i=0;i<jsonArray.length();i++){
                        Chat_model chat_model=new Chat_model();
                        chat_model.setId(jsonArray.getJSONObject(i).getInt("id"));
                        chat_model.setSender_id(jsonArray.getJSONObject(i).getInt("sender_id"));
                        chat_model.setReceiver_id(jsonArray.getJSONObject(i).getInt("receiver_id"));
                        chat_model.setData(jsonArray.getJSONObject(i).getString("content_data"));
                        chat_model.setDate_time(jsonArray.getJSONObject(i).getString("date_time"));
                        message_list.add(chat_model);
                        chatAdapter.notifyItemInserted(message_list.size() - 1);

                    }
                    if (jsonArray.length()==0){
                        // An empty page means no older messages, so isLoading stays true and the
                        // scroll listener stops asking.
                        isLoading=true;
                        line_bot.setVisibility(View.GONE);
                    }else{
                        // A scroll load that brought rows reopens paging and hides the bottom
                        // loader.
                        if (isLoading){
                            isLoading=false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }
                    if (message_list.size()==0){
                        img_nodata.setVisibility(View.VISIBLE);
                    }else{
                        img_nodata.setVisibility(View.GONE);
                    }
                    rel_loadview.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad reply is handled as a failed page: loaders hidden, asked again on scroll.
                    rel_loadview.setVisibility(View.GONE);
                    if (isLoading){
                        isLoading=false;
                        line_bot.setVisibility(View.GONE);
                        // Undoes the add_page step. For example, an offset of 30 that failed
                        // returns to 15.
                        pagenum=pagenum-15;
                    }
                    AllTable.noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // A failed older page is asked again at the same offset on the next scroll.
                if (isLoading){
                    isLoading=false;
                    line_bot.setVisibility(View.GONE);
                    pagenum=pagenum-15;
                }
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Group_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Group_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // On an auth failure, every activity in the task is closed, the local session
                    // is logged out and the main screen is opened fresh.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Group_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Group_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Group_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        };

        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The stored token is sent in the "Authorization1" header.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                params.put("sender_id", ""+databaseHelper.get_user_id());
                params.put("receiver_id", ""+receiver_id);
                // Volley reads this when it builds the body, so it sends the value already raised
                // by add_page.
                params.put("page_num", ""+pagenum);
                if (fire_token) {
                    params.put("fire_token", "yes");
                }else{
                    params.put("fire_token", "no");
                }
                return params;
            }

        };
        // Queued under the tag "kk", the tag that the cancel step above uses.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Stores one sent message on the server. A non-zero "id" in the reply is written into the same
     * model object the list holds, so the shown row gets its server id. An id of 0 shows a retry
     * toast.
     */
    private void Apicall_insert(Chat_model chat_model){
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/insert_message");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getInt("id")!=0){
                        chat_model.setId(jsonObject.getInt("id"));
                    }else{
                        Toast.makeText(Group_screen.this, "error try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without "id" or with invalid JSON is only logged; the row stays in
                    // the list without an id.
                    e.printStackTrace();
                }
            }
        };

        // Maps errors to the same messages as Apicall, but touches no loader or paging state.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Group_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Group_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Group_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Group_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Group_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Group_screen.this, "Data Parse Error!!");
                }
            }
        };

        StringRequest insertRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                params.put("sender_id", ""+databaseHelper.get_user_id());
                params.put("receiver_id", ""+receiver_id);
                // Sends the URL-encoded text, the same value that went into the push.
                params.put("content_data", chat_model.getData());
                params.put("date_time", chat_model.getDate_time());

                return params;
            }

        };
        // Uses its own tag, "insert", so page loads never cancel it.
        Myapp.getInstance().addToRequestQueue(insertRequest, "insert");
    }

    private void add_page() {
        pagenum=pagenum+15;
    }

    private void init_ads() {
        // The banner is built only when isAdsFree returns 0. It goes into rel_ads using the ad
        // unit id in string b1, and onDestroy destroys it.
        if (databaseHelper.isAdsFree()==0) {
            adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.rel_ads);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

    private void init_recycle() {
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Checks happen when the scroll state changes, not on every scrolled pixel. For
            // example, with 15 rows and row 14 visible, offset 15 is requested.
            public void onScrollStateChanged(@NonNull RecyclerView my_recycleview, int newState) {
                try {
                    if (!isLoading) {
                        // Fewer than 15 rows means the first page was already partial, so there is
                        // nothing older to fetch.
                        if (message_list.size() >= 15) {
                            if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == message_list.size() - 1) {
                                //bottom of list!
                                line_bot.setVisibility(View.VISIBLE);
                                add_page();
                                isLoading = true;
                                Apicall(false);
                            }
                        }
                    }
                }catch (Exception e) {
                    // Any exception in the check is caught and logged, so a failed paging check
                    // does not crash the scroll.
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
                super.onScrollStateChanged(my_recycleview, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView my_recycleview, int dx, int dy) {
                super.onScrolled(my_recycleview, dx, dy);
            }
        });
    }

    /**
     * Builds a Firebase Cloud Messaging request. "to" is the partner's token from info_model and
     * priority is high. The data block carries mode "msg", the sender id, the encoded content and
     * the date. The reply is only logged, so a failed push leaves the chat list unchanged.
     */
    private void send_data_server(final String content,final boolean fire_token)throws JSONException{
        JSONObject mainObj = new JSONObject();
        // The token is known only after the first page reply. A message sent before that is pushed
        // with whatever info_model holds at that moment.
        mainObj.put("to",info_model.getFire_token());
        mainObj.put("priority", "high");
        JSONObject mData = new JSONObject();
        mData.put("mode","msg");
        if (fire_token){
            mData.put("f",true);
            mData.put("user_name",databaseHelper.get_user_name());
            mData.put("img_path",databaseHelper.getProfielImgName());
        }
        mData.put("user_id",databaseHelper.get_user_id());
        mData.put("content",content);
        // Reads the date_time field, which the click handler sets before calling this method.
        mData.put("date",date_time);

        mainObj.put("data",mData);
        String url = "https://fcm.googleapis.com/fcm/send";
        Log.d("OOOOOO", "//" + mainObj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, mainObj, new Response.Listener<JSONObject>() {@Override
        public void onResponse(JSONObject response) {
            Log.d("TAG", response.toString()); } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            } }) {@Override
        public Map<String, String> getHeaders() throws AuthFailureError {Map<String, String> params = new HashMap<String, String>();
            // The headers declare a JSON body and carry the server key for the messaging service.
            params.put("Content-Type", "application/json");params.put("Authorization-Type", "key=YOUR_FCM_SERVER_KEY");params.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
            return params;
        } };Myapp.getInstance().addToRequestQueue(jsonObjReq, "kgf");
    }




    /**
     * Binds each message row to one of two halves of item_chat_box. A row whose sender id equals
     * the signed-in user's id shows on the sender side with the user's own image and name; every
     * other row shows on the receiver side with the partner data from info_model.
     */
    public class Chat_adapter extends RecyclerView.Adapter<Chat_adapter.MyViewHolder> {
        public ArrayList<Chat_model> items;
        public Chat_adapter(ArrayList<Chat_model> listdata) {
            // Keeps a reference to the activity's list, so inserts made there are seen here once
            // notified.
            this.items = listdata;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_box, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Both halves are hidden first because row views are recycled, and a reused row may
            // still show the other side.
            holder.line_sender.setVisibility(View.GONE);
            holder.line_receiver.setVisibility(View.GONE);
            if (Integer.parseInt(databaseHelper.get_user_id())==items.get(position).getSender_id()) {
                AllTable.load_img_round(Group_screen.this,holder.img_sender,databaseHelper.getProfielImgName());
                holder.line_sender.setVisibility(View.VISIBLE);
                String content="";
                try{
                    // Reverses the encoding applied on send. For example, "Hello+world%21" shows
                    // as "Hello world!", while text with a bad escape such as "50%" throws and is
                    // shown raw.
                    content= URLDecoder.decode(items.get(position).getData(),"UTF-8");
                }catch (Exception e){
                    content=items.get(position).getData();
                }
                holder.txt_content_sender.setText(content);
                holder.txt_date_sender.setText(items.get(position).getDate_time());
                holder.txt_name_sender.setText(databaseHelper.get_user_name());
            }else{
                // The partner's image and name come from info_model, so they appear only after the
                // first page reply fills it.
                AllTable.load_img_round(Group_screen.this,holder.img_receiver,info_model.getImg_path());
                holder.line_receiver.setVisibility(View.VISIBLE);
                String content="";
                try{
                    content= URLDecoder.decode(items.get(position).getData(),"UTF-8");
                }catch (Exception e){
                    content=items.get(position).getData();
                }
                holder.txt_content_receiver.setText(content);
                holder.txt_name_receiver.setText(info_model.getUser_name());
                holder.txt_date.setText(items.get(position).getDate_time());
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Swaps in the given list and redraws every row.
         */
        private void set_data(ArrayList<Chat_model> items) {
            this.items=items;
            notifyDataSetChanged();
        }

        /**
         * Looks up every view of both halves once, when the holder is created, so binding does no
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{

            public TextView txt_date,txt_date_sender,txt_content_sender,txt_name_sender;
            public TextView txt_content_receiver,txt_name_receiver;
            public ImageView img_sender,img_receiver;
            public LinearLayout line_receiver,line_sender;
            public MyViewHolder(View itemView) {
                super(itemView);
                txt_date=itemView.findViewById(R.id.txt_date);
                txt_date_sender=itemView.findViewById(R.id.txt_date_sender);
                img_sender=itemView.findViewById(R.id.img_sender);
                img_receiver=itemView.findViewById(R.id.img_receiver);
                line_receiver=itemView.findViewById(R.id.line_receiver);
                line_sender=itemView.findViewById(R.id.line_sender);
                txt_name_sender=itemView.findViewById(R.id.txt_name_sender);
                txt_name_receiver=itemView.findViewById(R.id.txt_name_receiver);
                txt_content_sender=itemView.findViewById(R.id.txt_content_sender);
                txt_content_receiver=itemView.findViewById(R.id.txt_content_receiver);
            }
        }
    }


}
