/*
 * Shows one group chat. It loads older messages from the server in pages 15 rows apart, posts the
 * user's own messages, and adds messages that arrive by a local broadcast with action "gp". All
 * three paths put G_model rows into one shared message_list that the inner Group_adapter reads
 * directly. Index 0 is the newest row, and a reversed layout draws it at the bottom. onCreate asks
 * for the first page, and only once that reply parses is the scroll listener attached that asks
 * for older pages; isLoading and pagenum guard that listener. Sent text is URL-encoded before it
 * is stored and sent, and decoded again when a row is bound.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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
import com.android.volley.toolbox.StringRequest;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.G_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.google.firebase.messaging.FirebaseMessaging;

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

public class Group_chat_screen extends AppCompatActivity {
    public Savedata savedata;

    /**
     * Row offset sent as page_num. It starts at 0 and grows by 15 for each older page. A failed
     * older page moves it back by 15, so the next scroll asks for the same offset again.
     */
    public int pagenum = 0;
    public RecyclerView my_recycleview;
    public Group_adapter chatAdapter;
    public ImageView img_nodata;
    /**
     * Newest first: sends and broadcasts insert at index 0, while server pages append at the end,
     * which the reversed layout draws at the top.
     */
    public ArrayList<G_model> message_list;
    /**
     * Small loader shown while an older page loads. rel_loadview, by contrast, is only ever hidden
     * by this code, on each page reply or error.
     */
    public RelativeLayout line_bot;

    /**
     * Latest page request, kept so that the next requestPage can cancel it by its tag before
     * replacing it.
     */
    public StringRequest postRequest;
    public RelativeLayout rel_loadview;
    public DatabaseHelper databaseHelper;

    public EditText edit_text;
    public ImageView img_send, img_back;
    /**
     * Scratch values overwritten on every send. Each insert reads its own values from its own
     * model, so these fields only carry them into that model.
     */
    public String content_data, date_time;

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcast messages are added only
     * while this screen exists.
     */
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_screen);
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        message_list = new ArrayList<>();
        line_bot = findViewById(R.id.line_bot);
        my_recycleview = findViewById(R.id.my_recycleview);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The reversed layout draws index 0 at the bottom. With newest-first order, the latest
        // message sits just above the input, and the last index is the topmost row that the scroll
        // check looks for.
        linearLayoutManager.setReverseLayout(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        // The adapter gets message_list itself, so every later add to the list only needs a notify
        // call.
        chatAdapter = new Group_adapter(message_list);
        my_recycleview.setAdapter(chatAdapter);

        rel_loadview = findViewById(R.id.rel_loadview);
        img_nodata = findViewById(R.id.img_nodata);
        edit_text = findViewById(R.id.edit_text);
        img_send = findViewById(R.id.img_send);
        img_back = findViewById(R.id.img_back);

        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLogin() must return exactly 1. Any other value blocks sending and shows a
                // toast.
                if (databaseHelper.getLogin() == 1) {
                    if (!edit_text.getText().toString().trim().equals("")) {
                        G_model model = new G_model();
                        // parseInt throws NumberFormatException if the stored id is not numeric,
                        // and nothing here catches it.
                        model.setUser_id(Integer.parseInt(databaseHelper.get_user_id()));
                        try {
                            // The URL-encoded text is what gets sent and what the model keeps, as
                            // the server's rows do; the adapter decodes it on display, falling back
                            // to the raw text if decoding fails.
                            content_data = URLEncoder.encode(edit_text.getText().toString().trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            content_data = edit_text.getText().toString().trim();
                        }
                        model.setContent(content_data);
                        date_time = AllTable.get_current_date_time_second();
                        // The box is cleared only after its text has been copied into
                        // content_data, so the request below still has the message.
                        edit_text.setText("");
                        model.setDate_time(date_time);
                        // requestInsert sends the model's content and date_time.
                        requestInsert(model);
                        // The row is shown at once, before the server answers. It stays in the
                        // list whatever the insert's outcome, and its id is filled in only when
                        // the reply carries a non-zero id.
                        message_list.add(0, model);
                        // Inserting at 0 and then scrolling to 0 keeps the new row visible at the
                        // bottom of the reversed list.
                        chatAdapter.notifyItemInserted(0);
                        my_recycleview.scrollToPosition(0);
                        img_nodata.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(Group_chat_screen.this, "empty text", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Group_chat_screen.this, "you need login!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This is the only call that passes true, so the scroll listener, topic subscription and
        // current_group setting each happen at most once, after the first reply parses.
        requestPage(true);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getStringExtra("content");
                G_model model = new G_model();
                model.setContent(content);
                // Extras are read without checks: a missing user_id becomes 1, and missing strings
                // become null. A null content fails to decode in the adapter, falls back to the
                // raw null, and shows as empty text.
                model.setUser_id(intent.getIntExtra("user_id", 1));
                model.setImg_path(intent.getStringExtra("img_path"));
                model.setU_name(intent.getStringExtra("u_name"));
                model.setDate_time(intent.getStringExtra("date"));
                message_list.add(0, model);
                img_nodata.setVisibility(View.GONE);
                // Unlike a send, this redraws every row through notifyDataSetChanged. updateData
                // receives the same list object the adapter already holds.
                chatAdapter.updateData(message_list);
                my_recycleview.scrollToPosition(0);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gp");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Clears the "gp" value that the first page reply stored in AllTable.current_group.
        AllTable.current_group = "";
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }


    public boolean isLoading = false;

    public LinearLayoutManager linearLayoutManager;

    /**
     * Moves the offset to the next older page. For example, 0 becomes 15, then 30. Both failure
     * paths undo one step by subtracting 15.
     */
    private void addPage() {
        pagenum = pagenum + 15;
    }

    private void initRecycle() {
        // The check runs when the scroll state changes, not on every scrolled pixel. Example: with
        // 15 rows loaded and isLoading false, showing index 14 moves pagenum from 0 to 15 and
        // requests that page. Fewer than 15 rows means the first page was short, so no older page
        // is asked for.
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    // load the next page once the last loaded message becomes visible
                    if (!isLoading && message_list.size() >= 15 && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == message_list.size() - 1) {
                        line_bot.setVisibility(View.VISIBLE);
                        addPage();
                        isLoading = true;
                        requestPage(false);
                    }
                } catch (Exception ex) {
                    // Any exception in the check is only logged, and the state change still
                    // reaches the superclass below.
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Loads one page at offset pagenum and appends its rows to the end of message_list. When
     * is_first_request is true, it also runs the one-time setup once the reply parses.
     */
    private void requestPage(final boolean is_first_request) {
        // Cancels a queued page load (tag "kk") before a new one replaces the postRequest field.
        // Inserts carry their own tag and are not cancelled.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        StringBuilder builder = new StringBuilder();
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/get_data");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The data value is read as a string and then parsed again as an array. A
                    // missing data key throws JSONException, which takes the catch path below.
                    JSONArray my_array = new JSONArray(jsonObject.getString("data"));

                    if (is_first_request) {
                        // Setup waits for a parsed reply, so the scroll listener exists only after
                        // the first page's JSON has been read.
                        initRecycle();
                        FirebaseMessaging.getInstance().subscribeToTopic("gk_hindi");
                        AllTable.current_group = "gp";
                    }

                    // Rows are added and notified one at a time. If a row lacks a key, the rows
                    // before it stay in the list, and the catch path runs.
                    for (int i = 0; i < my_array.length(); i++) {
                        G_model model = new G_model();
                        model.setId(my_array.getJSONObject(i).getInt("id"));
                        model.setUser_id(my_array.getJSONObject(i).getInt("user_id"));
                        model.setU_name(my_array.getJSONObject(i).getString("user_name"));
                        model.setImg_path(my_array.getJSONObject(i).getString("img_path"));
                        model.setContent(my_array.getJSONObject(i).getString("content_data"));
                        model.setDate_time(my_array.getJSONObject(i).getString("date_time"));
                        message_list.add(model);
                        chatAdapter.notifyItemInserted(message_list.size() - 1);
                    }

                    // An empty page leaves isLoading true for good. The scroll check reads that as
                    // no more history, so paging stops. pagenum is not rolled back in this case.
                    if (my_array.length() == 0) {
                        isLoading = true;
                        line_bot.setVisibility(View.GONE);
                    } else {
                        // isLoading is true only while an older page is pending, so a first page
                        // reply leaves line_bot alone here.
                        if (isLoading) {
                            isLoading = false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }

                    // The empty-state image depends on the whole list, so rows that were sent or
                    // broadcast also count.
                    if (message_list.size() == 0) {
                        img_nodata.setVisibility(View.VISIBLE);
                    } else {
                        img_nodata.setVisibility(View.GONE);
                    }
                    rel_loadview.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad reply is handled as a failed page: loaders hidden, asked again on scroll.
                    rel_loadview.setVisibility(View.GONE);
                    if (isLoading) {
                        isLoading = false;
                        line_bot.setVisibility(View.GONE);
                        pagenum = pagenum - 15;
                    }
                    AllTable.noInternet(Group_chat_screen.this, "Data Parse Error!!");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The full-screen loader is hidden on any error so the screen does not stay
                // blocked. A failed older page is asked again at the same offset on the next scroll.
                rel_loadview.setVisibility(View.GONE);
                if (isLoading) {
                    isLoading = false;
                    line_bot.setVisibility(View.GONE);
                    pagenum = pagenum - 15;
                }
                // In Volley, NoConnectionError extends NetworkError, so it must be tested first to
                // get its own message. A VolleyError that matches none of these types shows
                // nothing.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Group_chat_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Group_chat_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // On an auth failure, the whole task is finished, the local login is cleared,
                    // and MainActivity is started.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Group_chat_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Group_chat_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Group_chat_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Group_chat_screen.this, "Data Parse Error!!");
                }
            }
        };

        // An anonymous StringRequest subclass is used so that the header and the form parameters
        // can be supplied.
        postRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", "YOUR_AUTH_TOKEN");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Volley asks for the body when it sends the request, so this sends pagenum as it
                // stands at that moment.
                params.put("page_num", "" + pagenum);
                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Posts one sent message. The row is already on screen, so a reply can only set the model's
     * server id.
     */
    private void requestInsert(final G_model model) {
        // An insert cancels nothing: neither a pending page load nor an earlier message.
        StringBuilder builder = new StringBuilder();
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/insert_data");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An id of 0 counts as a rejected insert and only shows a toast; the row stays
                    // without an id. A reply without an id key throws, and the exception is only
                    // printed.
                    if (jsonObject.getInt("id") != 0) {
                        model.setId(jsonObject.getInt("id"));
                    } else {
                        Toast.makeText(Group_chat_screen.this, "error try again", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error-to-message mapping as page loads, but with no loader or offset to
                // restore, since sends use neither.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Group_chat_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Group_chat_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Group_chat_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Group_chat_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Group_chat_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Group_chat_screen.this, "Data Parse Error!!");
                }
            }
        };

        StringRequest insertRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", "YOUR_AUTH_TOKEN");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The user id is read from databaseHelper when the body is built, not from the
                // model.
                params.put("user_id", "" + databaseHelper.get_user_id());
                params.put("content_data", model.getContent());
                // Read from this message's model, so a later send cannot change this body.
                params.put("date_time", model.getDate_time());


                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(insertRequest, "insert");
    }


    /**
     * Shows each message on one of two halves of a single row layout. The half is chosen by
     * comparing the row's user id with the logged-in id.
     */
    public class Group_adapter extends RecyclerView.Adapter<Group_adapter.MyViewHolder> {

        public ArrayList<G_model> dataList;


        /**
         * The adapter holds a reference to the activity's list, so adds to message_list are visible
         * after a notify call.
         */
        public Group_adapter(ArrayList<G_model> dataList) {
            this.dataList = dataList;
        }

        /**
         * Private, yet the broadcast receiver can call it because both are nested in the same
         * outer class. It swaps the reference and redraws every row.
         */
        private void updateData(ArrayList<G_model> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {

            // Both halves are hidden first because holders are recycled and may still show the
            // side used by an earlier row.
            holder.line_sender.setVisibility(View.GONE);
            holder.line_receiver.setVisibility(View.GONE);

            // own messages are shown on the sender side, all others on the receiver side
            if (Integer.parseInt(databaseHelper.get_user_id()) == dataList.get(i).getUser_id()) {
                // Rows built locally on send carry no name or image, so the sender half takes both
                // from databaseHelper instead of from the model.
                AllTable.load_img_round(Group_chat_screen.this, holder.img_sender, databaseHelper.getProfielImgName());
                holder.line_sender.setVisibility(View.VISIBLE);
                String content;
                try {
                    // Decoding reverses the URL-encoding applied on send. Any failure, including
                    // null content, falls back to the raw stored value.
                    content = URLDecoder.decode(dataList.get(i).getContent(), "UTF-8");
                } catch (Exception ex) {
                    content = dataList.get(i).getContent();
                }
                holder.txt_content_sender.setText(content);
                // Dates are shown exactly as stored, with no formatting.
                holder.txt_date_sender.setText(dataList.get(i).getDate_time());
                holder.txt_name_sender.setText(databaseHelper.get_user_name());
            } else {
                AllTable.load_img_round(Group_chat_screen.this, holder.img_receiver, dataList.get(i).getImg_path());
                holder.line_receiver.setVisibility(View.VISIBLE);
                String content;
                try {
                    content = URLDecoder.decode(dataList.get(i).getContent(), "UTF-8");
                } catch (Exception ex) {
                    content = dataList.get(i).getContent();
                }
                holder.txt_content_receiver.setText(content);
                holder.txt_name_receiver.setText(dataList.get(i).getU_name());
                holder.txt_date.setText(dataList.get(i).getDate_time());
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // Every row uses item_chat_box, and viewType is ignored, since the half to show is
            // chosen at bind time.
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_chat_box, parent, false));
        }


        /**
         * Each view is looked up once per holder, so binding only sets values and visibility.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_name_sender, txt_name_receiver, txt_content_sender, txt_content_receiver, txt_date, txt_date_sender;
            public ImageView img_sender, img_receiver;
            public LinearLayout line_receiver, line_sender;


            public MyViewHolder(View itemView) {
                super(itemView);

                txt_date = itemView.findViewById(R.id.txt_date);
                txt_date_sender = itemView.findViewById(R.id.txt_date_sender);
                img_sender = itemView.findViewById(R.id.img_sender);
                img_receiver = itemView.findViewById(R.id.img_receiver);
                line_receiver = itemView.findViewById(R.id.line_receiver);
                line_sender = itemView.findViewById(R.id.line_sender);
                txt_name_sender = itemView.findViewById(R.id.txt_name_sender);
                txt_name_receiver = itemView.findViewById(R.id.txt_name_receiver);
                txt_content_sender = itemView.findViewById(R.id.txt_content_sender);
                txt_content_receiver = itemView.findViewById(R.id.txt_content_receiver);
            }
        }
    }
}
