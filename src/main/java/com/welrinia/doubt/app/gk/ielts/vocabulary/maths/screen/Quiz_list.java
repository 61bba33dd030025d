package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Quiz_mode;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

public class Quiz_list extends AppCompatActivity {
    public RecyclerView my_recycleview;
    public ArrayList<Quiz_mode> arrayList;
    public QUIZ_adapter quiz_adapter;
    public LinearLayoutManager linearLayoutManager;
    public Savedata savedata;
    public RelativeLayout line_bot;
    public boolean isLoading = false;
    public int pagenum = 0;
    public StringRequest postRequest;
    public DatabaseHelper databaseHelper;
    public RelativeLayout firstLayout, secondLayout;
    public ImageView img_back, img_back2, img_nodata;
    public ArrayList<Cat_model> cat_arraylist;
    public RecyclerView my_recycleview_top;
    public String tag = "";
    public TextView txt_title;
    public Intent intent;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        arrayList = new ArrayList<>();
        img_nodata = findViewById(R.id.img_nodata);
        img_back = findViewById(R.id.img_back);
        img_back2 = findViewById(R.id.img_back2);
        txt_title = findViewById(R.id.txt_title);
        firstLayout = findViewById(R.id.rel_first);
        secondLayout = findViewById(R.id.rel_second);
        line_bot = findViewById(R.id.line_bot);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        init_top();
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        init_recycle();
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondLayout.setVisibility(View.GONE);
                my_recycleview.setAdapter(null);
            }
        });

    }

    private void Apicall() {

        img_nodata.setVisibility(View.GONE);
        if (postRequest != null) {

            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());

        }

        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_quiz");
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                if (pagenum == 0) {
                    arrayList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = new JSONArray(jsonObject.getString("data"));

                    for (int i = 0; i < array.length(); i++) {
                        Quiz_mode quiz_mode = new Quiz_mode();
                        quiz_mode.setId(array.getJSONObject(i).getInt("id"));
                        quiz_mode.setAttampt(array.getJSONObject(i).getInt("attampt"));
                        quiz_mode.setTag(array.getJSONObject(i).getString("tag"));
                        quiz_mode.setTitle(array.getJSONObject(i).getString("title"));
                        quiz_mode.setDate_time(array.getJSONObject(i).getString("date_time"));
                        quiz_mode.setType(array.getJSONObject(i).getString("type"));
                        quiz_mode.setSubmited(array.getJSONObject(i).getBoolean("submited"));
                        arrayList.add(quiz_mode);
                    }

                    if (array.length() == 0) {
                        isLoading = true;
                        line_bot.setVisibility(View.GONE);
                    } else {
                        if (isLoading) {
                            isLoading = false;
                            line_bot.setVisibility(View.GONE);
                        }
                    }
                    if (arrayList.size() == 0) {
                        img_nodata.setVisibility(View.VISIBLE);
                    }

                    if (quiz_adapter == null) {
                        quiz_adapter = new QUIZ_adapter();
                        my_recycleview.setAdapter(quiz_adapter);
                    } else {
                        quiz_adapter.notifyDataSetChanged();

                        if (my_recycleview.getAdapter() == null) {
                            my_recycleview.setAdapter(quiz_adapter);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isLoading) {
                        isLoading = false;
                        line_bot.setVisibility(View.GONE);
                    }
                    AllTable.noInternet(Quiz_list.this, "Data Parse Error!!");
                }

                swipeRefreshLayout.setRefreshing(false);

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                swipeRefreshLayout.setRefreshing(false);
                if (isLoading) {
                    isLoading = false;
                    line_bot.setVisibility(View.GONE);
                }

                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Quiz_list.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Quiz_list.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Quiz_list.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Quiz_list.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Quiz_list.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Quiz_list.this, "Data Parse Error!!");
                }
            }
        };

        postRequest = new StringRequest(Request.Method.POST, url, stringListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                params.put("page_num", "" + pagenum);
                params.put("tag", tag);
                params.put("user_id", databaseHelper.get_user_id());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Authorization1", databaseHelper.getToken());


                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");

    }

    private void add_page() {
        pagenum = pagenum + 5;
    }
    private  void  init_recycle(){
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    if (!isLoading && arrayList.size() >= 5) {
                        if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                            line_bot.setVisibility(View.VISIBLE);
                            add_page();
                            isLoading = true;
                            Apicall();
                        }
                    }
                } catch (Exception e) {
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
    private void init_top() {
        cat_arraylist = databaseHelper.get_all_sub_cat();
        tag = cat_arraylist.get(0).getValue();
        my_recycleview_top = findViewById(R.id.my_recycleview_top);
        my_recycleview_top.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        my_recycleview_top.setAdapter(new Sub_cat_adapter());
    }
    private void second_init() {
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        Apicall();
    }
    @Override
    public void onBackPressed() {
        if (secondLayout.getVisibility() == View.VISIBLE) {
            secondLayout.setVisibility(View.GONE);
            my_recycleview.setAdapter(null);
        } else {
            super.onBackPressed();
            firstLayout.setVisibility(View.VISIBLE);
        }


    }
    public class Sub_cat_adapter extends RecyclerView.Adapter<Sub_cat_adapter.MyViewHolder> {

        @NonNull
        @Override
        public Sub_cat_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowItem = AppUtils.inflateLayout(parent, R.layout.item_top_new, parent, false);
            return new Sub_cat_adapter.MyViewHolder(rowItem);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView all;
            public RelativeLayout rel_top;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                all = itemView.findViewById(R.id.txt_all);
                rel_top = itemView.findViewById(R.id.rel_top);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Sub_cat_adapter.MyViewHolder holder, final int position) {
            holder.all.setText(cat_arraylist.get(position).getTitle());
            holder.rel_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tag = cat_arraylist.get(position).getValue();
                    swipeRefreshLayout.setRefreshing(true);
                    pagenum=0;
                    txt_title.setText(cat_arraylist.get(position).getTitle());
                    secondLayout.setVisibility(View.VISIBLE);
                    Apicall();

                    notifyDataSetChanged();

                }
            });


        }

        @Override
        public int getItemCount() {
            return cat_arraylist.size();
        }


    }

    public class QUIZ_adapter extends RecyclerView.Adapter<QUIZ_adapter.MyViewHolder> {

        @NonNull
        @Override
        public QUIZ_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowItem = AppUtils.inflateLayout(parent, R.layout.item_quiz, parent, false);
            return new QUIZ_adapter.MyViewHolder(rowItem);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tag, title, attempt, date_time;
            public LinearLayout line_attampted;
            public TextView start;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                line_attampted = itemView.findViewById(R.id.line_attatned);
                LinearLayout line_winer = itemView.findViewById(R.id.line_winer);
                line_winer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(Quiz_list.this, Friend_list.class);
                        intent.putExtra("mode", "winer");
                        intent.putExtra("quiz_id", arrayList.get(getAdapterPosition()).getId());
                        startActivity(intent);
                    }
                });
                tag = itemView.findViewById(R.id.txt_tag);
                title = itemView.findViewById(R.id.txt_title);
                attempt = itemView.findViewById(R.id.txt_attampt);
                start = itemView.findViewById(R.id.txt_start);
                date_time = itemView.findViewById(R.id.txt_datetime);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull QUIZ_adapter.MyViewHolder holder, int position) {

            holder.tag.setText(arrayList.get(position).getTag());
            holder.title.setText(arrayList.get(position).getTitle());
            holder.attempt.setText(arrayList.get(position).getAttampt() + " user attempt quiz");
            holder.date_time.setText(arrayList.get(position).getDate_time());
            if (arrayList.get(position).isSubmited()) {
                holder.line_attampted.setVisibility(View.VISIBLE);
            } else {
                holder.line_attampted.setVisibility(View.GONE);
            }
            holder.start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (arrayList.get(position).getType().equals("mcq")) {
                        intent = new Intent(Quiz_list.this, Mcq_screen.class);
                        intent.putExtra("key", arrayList.get(position));
                        startActivity(intent);
                    } else {
                        Toast.makeText(Quiz_list.this, "Update new Version app", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
