/*
 * Lets the user browse server-provided categories and join or leave their sub categories, each of
 * which maps to a Firebase Messaging topic. Main and sub categories are read from the local
 * DatabaseHelper; only when no main category is stored does Apicall fetch both lists, write them
 * to the database and read them back. setdata then builds the horizontal top list and fills the
 * vertical bottom list with the first category's sub categories, and tapping a top item swaps that
 * bottom data. Join and remove taps update the database, the topic subscription and the shared
 * AllTable.value counter, which onBackPressed checks.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

public class Welcom_screen extends AppCompatActivity {

    public DatabaseHelper databaseHelper;
    /**
     * Main categories shown in the top list; setdata and Top_adapter both index it by the same
     * positions as cat_selected.
     */
    public ArrayList<Cat_model> array_cat_name;
    public RecyclerView my_recycleview_top, my_recycleview_bottom;
    public RelativeLayout rel_loadview;
    public Savedata savedata;
    /**
     * Kept so a later Apicall can cancel requests still queued under its tag before sending a new
     * one.
     */
    public StringRequest postRequest;
    /**
     * Draws one tab per main category and, on tap, reloads array_sub_cat from the database for
     * that category and reattaches the bottom adapter.
     */
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(viewGroup, R.layout.item_welcome_top, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            myViewHolder.allText.setText(array_cat_name.get(position).getTitle());
            myViewHolder.allText.setBackgroundResource(R.drawable.boder_blue);
            myViewHolder.allText.setTextColor(Color.BLACK);
            // The flag stays set until another category is tapped, so the highlight survives
            // every rebind (scrolling, notifyDataSetChanged).
            if (cat_selected[position]) {
                myViewHolder.allText.setBackgroundResource(R.drawable.gred_sign);
                myViewHolder.allText.setTextColor(Color.WHITE);
            }

            myViewHolder.allText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps exactly one tab highlighted.
                    Arrays.fill(cat_selected, false);
                    cat_selected[position] = true;
                    array_sub_cat.clear();
                    // Replaces the outer field rather than filling the adapter, so the bottom
                    // adapter, which reads array_sub_cat on every bind, only shows the new rows
                    // once it is rebound.
                    array_sub_cat = databaseHelper.get_sub_cat(array_cat_name.get(position).getId());
                    // Setting the same adapter again makes the bottom RecyclerView drop its views
                    // and bind them from the new list.
                    set_second();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return array_cat_name.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView allText;

            public MyViewHolder(View itemView) {
                super(itemView);
                allText = itemView.findViewById(R.id.txt_all);
            }
        }
    }

    public SUB_CAT_adapter sub_cat_adapter;
    /**
     * Sub categories of the selected main category; SUB_CAT_adapter reads this field directly, so
     * reassigning it changes what the bottom list shows.
     */
    public ArrayList<Cat_model> array_sub_cat;
    public class SUB_CAT_adapter extends RecyclerView.Adapter<SUB_CAT_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(viewGroup, R.layout.item_welcome_bottom, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

            myViewHolder.titleText.setText(array_sub_cat.get(position).getTitle());

            // An is_my of 0 means not joined and shows a green JOIN label; any other value shows a
            // red REMOVE label.
            if (array_sub_cat.get(position).getIs_my() == 0) {
                myViewHolder.actionText.setText("+ JOIN");
                myViewHolder.actionText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_green));
            } else {
                myViewHolder.actionText.setText("- REMOVE");
                myViewHolder.actionText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.new_red));
            }

            // Each tap flips is_my between 0 and 1, writes the state to the database by title,
            // changes the topic subscription and moves AllTable.value by one.
            myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (array_sub_cat.get(position).getIs_my() == 0) {
                        array_sub_cat.get(position).setIs_my(1);
                        databaseHelper.update_sub_Cat(array_sub_cat.get(position).getTitle(), 1);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The topic name is the value with spaces and commas removed, so
                                // "Maths, Algebra" becomes "MathsAlgebra"; join and remove strip
                                // it the same way, so they name the same topic.
                                FirebaseMessaging.getInstance().subscribeToTopic(array_sub_cat.get(position).getValue().replace(" ", "").replace(",", ""));
                            }
                        });
                        // AllTable.value keeps the net count of joins minus removes; joining two
                        // and removing one adds 1 to it.
                        AllTable.value++;
                    } else {
                        AllTable.value--;
                        databaseHelper.update_sub_Cat(array_sub_cat.get(position).getTitle(), 0);
                        array_sub_cat.get(position).setIs_my(0);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(array_sub_cat.get(position).getValue().replace(" ", "").replace(",", ""));
                            }
                        });
                    }

                    // Rebinding swaps the label and colour of the tapped row.
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return array_sub_cat.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rootLayout;
            public TextView titleText, actionText;

            public MyViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.rel_main);
                titleText = itemView.findViewById(R.id.txt_name);
                actionText = itemView.findViewById(R.id.txt_join_remove);
            }
        }
    }

    /**
     * Shows the loading view, fetches main and sub categories by POST, stores them and then calls
     * setdata; failures hide the loader and show a message through AllTable.noInternet.
     */
    private void Apicall() {
        rel_loadview.setVisibility(View.VISIBLE);
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        // The endpoint is "/get_all_cat" appended by AppUtils to a base taken from saved data
        // under AllTable.b_url.
        String URL = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_all_cat");
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // "data" holds the main categories and "data2" the sub categories. Both are
                    // inserted before get_main_cat is read back, so setdata sees the full set. A
                    // JSONException clears the stored main categories, so the next open fetches again.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        databaseHelper.insert_main_cat(jsonArray.getJSONObject(i).getInt("id"),
                                jsonArray.getJSONObject(i).getString("name"));
                    }


                    JSONArray jsonArray2 = new JSONArray(jsonObject.getString("data2"));
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        Cat_model cat_model = new Cat_model();
                        cat_model.setId(jsonArray2.getJSONObject(i).getInt("id"));
                        cat_model.setCat_id(jsonArray2.getJSONObject(i).getInt("cat_id"));
                        cat_model.setTitle(jsonArray2.getJSONObject(i).getString("title"));
                        cat_model.setValue(jsonArray2.getJSONObject(i).getString("value"));

                        databaseHelper.insert_sub_cat(cat_model);
                    }

                    // Reading back from the database gives the same list shape that onCreate uses
                    // when data is already stored.
                    array_cat_name = databaseHelper.get_main_cat();
                    rel_loadview.setVisibility(View.GONE);


                    setdata();
                    Log.d("DDDDDD", "//" + jsonArray2.length());


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the main category table is cleared, which is what onCreate checks to
                    // decide whether to call the server.
                    databaseHelper.getWritableDatabase().delete(AllTable.TB_CAT, null, null);
                    rel_loadview.setVisibility(View.GONE);
                    AllTable.noInternet(Welcom_screen.this, "Data Parse Error!!");
                }
            }
        };
        // NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested first
        // or it would get the generic "No Network Found" message; errors matching none of these
        // types only hide the loader.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Welcom_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Welcom_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // On an auth failure every activity in the task is closed, the local login is
                    // cleared and MainActivity is started.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Welcom_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Welcom_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Welcom_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Welcom_screen.this, "Data Parse Error!!");
                }
            }
        };
        postRequest = new StringRequest(Request.Method.POST, URL, responseListener, errorListener) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The saved value under AllTable.code is sent in the "Authorization1" header; the
                // POST body has no parameters.
                headers.put("Authorization1", savedata.getString(AllTable.code));
                return headers;
            }

            public Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        // Myapp's queue is given the request with the tag "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    // Marks which top category is highlighted on the next bind
    public boolean cat_selected[];

    /**
     * Needs at least one main category, because index 0 is selected and used to load the first sub
     * category list; an empty list would throw there.
     */
    private void setdata() {
        // A new flag array sized to the current categories replaces any earlier one, so its
        // indexes match array_cat_name.
        cat_selected = new boolean[array_cat_name.size()];
        cat_selected[0] = true;
        my_recycleview_top.setAdapter(new Top_adapter());


        // The adapter is created once here and reused by set_second for every category switch.
        sub_cat_adapter = new SUB_CAT_adapter();
        array_sub_cat.clear();
        array_sub_cat = databaseHelper.get_sub_cat(array_cat_name.get(0).getId());
        set_second();

    }

    private void set_second() {
        my_recycleview_bottom.setAdapter(sub_cat_adapter);
    }

    @Override
    public void onBackPressed() {
        // If the net join and remove count is not zero, "ftime" is stored as 1; a join followed by
        // a remove of the same item leaves the count unchanged and skips this.
        if (AllTable.value != 0) {
            savedata.setInteger("ftime", 1);
        }

        // Returns result code 761 with an empty Intent to the caller, then closes with a fade.
        setResult(761, new Intent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and the two singletons must be in place before Apicall or setdata, which both
        // use them.
        setContentView(R.layout.activity_welcom_screen);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        rel_loadview = findViewById(R.id.rel_loadview);

        array_cat_name = new ArrayList<>();
        array_sub_cat = new ArrayList<>();
        // The main categories stored in the database replace the empty list created just above;
        // both lists start non-null so the adapters and clear calls have a list to work on.
        array_cat_name = databaseHelper.get_main_cat();

        my_recycleview_top = findViewById(R.id.my_recycleview_top);
        // Main categories scroll horizontally across the top and sub categories vertically below.
        RecyclerView.LayoutManager topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        my_recycleview_top.setLayoutManager(topLayoutManager);


        my_recycleview_bottom = findViewById(R.id.my_recycleview_bottom);
        RecyclerView.LayoutManager bottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        my_recycleview_bottom.setLayoutManager(bottomLayoutManager);
        // An empty table means nothing has been fetched yet or the last parse failed, so the
        // server is called; otherwise the stored data is shown and no request is sent.
        if (array_cat_name.size() == 0) {
            Apicall();
        } else {
            rel_loadview.setVisibility(View.GONE);

            setdata();
        }
    }
}
