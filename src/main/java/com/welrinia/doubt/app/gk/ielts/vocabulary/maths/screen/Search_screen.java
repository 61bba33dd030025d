/*
 * Lets the user search posted questions by typed text and a chosen category, and pages through the
 * results. Each search is a Volley POST carrying the category tag, a page offset and the typed
 * text, and the JSON reply fills the list behind a RecyclerView. Scrolling to the last row asks
 * for the next offset, which moves in steps of 5. Each row can play a post's audio in a dialog,
 * after downloading it to external storage or finding it there; it can also show the image zoomed,
 * share the post, or save it into a named local folder through DatabaseHelper. The list, page
 * offset, loading flag, tag and media player are activity fields shared by the adapters, listeners
 * and background tasks.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abdulhakeem.seemoretextview.SeeMoreTextView;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Holds the search state in fields that the nested adapters, listeners and AsyncTasks read and
 * write directly, so they all run against the same list, offset and player.
 */
public class Search_screen extends AppCompatActivity {

    /**
     * Created once in init and reused when a new search reattaches it to the list.
     */
    public Search_adapter poster_adapter;
    public ImageView img_nodata, img_back;
    /**
     * Backing list for Search_adapter. A new search clears it when its reply arrives, and next
     * pages append to it. Click listeners index into it with the position captured when the row
     * was bound.
     */
    public ArrayList<Poster_model> arrayList;
    /**
     * line_bot is the bottom loading bar slid in for next pages, rel_loadview is the overlay shown
     * for one second before sharing, and img_zoom holds the zoomable image view.
     */
    public RelativeLayout rel_loadview, line_bot, img_zoom;
    public RecyclerView my_recycleview;
    /**
     * Offset sent as page_num. A new search resets it to 0, each scroll to the end adds 5, and a
     * failed next page takes the 5 back off. After two scroll loads it is 10.
     */
    public int pagenum = 0;
    /**
     * Category value sent with every search. It starts as "all", but init_top replaces it with the
     * first category's value before any request is made.
     */
    public String tag = "all";
    /**
     * Last request built by Apicall. Its tag is used to cancel whatever is still queued before a
     * new request and when the activity is destroyed.
     */
    public StringRequest postRequest;
    /**
     * True while a next page is in flight, and also after a page comes back empty. This stops the
     * scroll listener from asking again until a new search resets it.
     */
    public boolean isLoading = false;
    public Savedata savedata;
    public EditText edit_text;
    public RelativeLayout bottomLayout;
    public DatabaseHelper databaseHelper;
    public ArrayList<Cat_model> cat_arraylist;
    public RecyclerView my_recycleview_top;
    /**
     * One flag per category chip, marking which chip is drawn highlighted on its next bind.
     */
    public boolean[] tabSelected;
    /**
     * Banner created by init_ads or init_audio, and destroyed in onDestroy.
     */
    public AdView adView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zoom view, rebuilt on every image tap. rel_zoom is the overlay whose visibility
     * onBackPressed checks.
     */
    public TouchImageView touchImageView;
    public RelativeLayout rel_zoom;

    /**
     * Moves the view down by its own height over 500 ms. fillAfter keeps the end offset, and the
     * view is set GONE as soon as the animation starts.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Starts the view one height below its place and moves it back up over 500 ms, making it
     * VISIBLE at once.
     */
    public void slideUp(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the list views and installs the search, back and refresh listeners. It must run after
     * setContentView, because every lookup here reads the inflated layout.
     */
    private void init() {
        img_nodata = findViewById(R.id.img_nodata);
        rel_loadview = findViewById(R.id.rel_loadview);
        edit_text = findViewById(R.id.edit_text);
        line_bot = findViewById(R.id.line_bot);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        img_back = findViewById(R.id.img_back);
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.setLayoutManager(new LinearLayoutManager(Search_screen.this, LinearLayoutManager.VERTICAL, false));
        arrayList = new ArrayList<>();
        // The adapter is created only when none exists yet, so the listeners set up later keep the
        // same instance.
        if (poster_adapter == null) {
            poster_adapter = new Search_adapter();
            my_recycleview.setAdapter(poster_adapter);
        }
        init_recycle();

        // Pull-to-refresh only clears its own spinner; searching is started from the keyboard
        // action alone.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key of the soft keyboard is handled. Other actions return false,
                // so the EditText's default handling still runs for them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text only shows a toast. Otherwise paging is reset to offset 0 and
                    // isLoading is cleared so that scroll loading works again, and Apicall(true)
                    // replaces the list when the reply comes.
                    if (edit_text.getText().toString().equals("")) {
                        Toast.makeText(Search_screen.this, "please type any words", Toast.LENGTH_SHORT).show();
                    } else {
                        swipeRefreshLayout.setRefreshing(true);
                        pagenum = 0;
                        isLoading = false;
                        Apicall(true);
                    }
                    // Focus is dropped and the keyboard hidden whether or not a search was sent.
                    edit_text.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looked up here because onBackPressed and the row image listeners depend on these two
        // views.
        rel_zoom = findViewById(R.id.rel_zoom);
        img_zoom = findViewById(R.id.img_zoom);
    }

    /**
     * Pages through results on scroll-state changes rather than on every scroll pixel. This keeps
     * the check infrequent, and isLoading guards against firing twice.
     */
    private void init_recycle() {
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a page is loading, or after an empty page, no further request is made.
                if (!isLoading) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Load the next page once the last item becomes visible
                    if (arrayList.size() >= 5 && mLayoutManager != null && mLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                        // With at least 5 rows, reaching the last one triggers a load. For
                        // example, with 5 rows and index 4 visible, pagenum goes from 0 to 5.
                        // isLoading is set before the call so that a failure rolls the offset
                        // back. Fewer than 5 rows never trigger paging.
                        slideUp(line_bot);
                        add_page();
                        isLoading = true;
                        Apicall(false);
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * savedata and databaseHelper are obtained first because init_top reads the categories from
     * the database, and Apicall later reads the saved values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_screen);
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(Search_screen.this);
        bottomLayout = findViewById(R.id.rel_bottom);
        init_top();
        init();
        // Bottom banner added to rel_bottom and loaded once per activity creation.
        AdView adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        bottomLayout.addView(adView);
        adView.loadAd();

    }

    /**
     * Fills the category strip and selects its first entry. It expects at least one category: with
     * none, tabSelected[0] and get(0) throw.
     */
    private void init_top() {
        cat_arraylist = new ArrayList<>();
        cat_arraylist = databaseHelper.get_all_sub_cat();
        my_recycleview_top = findViewById(R.id.my_recycleview_top);
        my_recycleview_top.setLayoutManager(new LinearLayoutManager(Search_screen.this, LinearLayoutManager.HORIZONTAL, false));
        tabSelected = new boolean[cat_arraylist.size()];
        tabSelected[0] = true;
        // The first category's value becomes the tag, so a search is sent with it until another
        // chip is tapped.
        tag = cat_arraylist.get(0).getValue();
        my_recycleview_top.setAdapter(new Alvina_adapter());

    }

    /**
     * Offset step per page; the error handler subtracts the same 5.
     */
    private void add_page() {
        pagenum = pagenum + 5;
    }

    /**
     * While the zoomed image is showing, back closes it and drops the zoom view. Only a back press
     * with the overlay hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rel_zoom.getVisibility()==View.VISIBLE)
        {
            rel_zoom.setVisibility(View.GONE);
            img_zoom.removeAllViews();
        }
        else {
            super.onBackPressed();
        }

    }

    /**
     * Sends one search request. When load_page is true (a new search), the reply replaces the list
     * and reattaches the adapter. When it is false (a next page), the reply is appended. The
     * response and error listeners keep isLoading, pagenum, the bottom bar and the empty
     * placeholder consistent.
     */
    private void Apicall(final boolean load_page) {
        // The no-results image is hidden for the duration of the request and shown again only if
        // the finished list is empty.
        img_nodata.setVisibility(View.GONE);
        // Cancelling the earlier request by its tag stops an older reply from landing after a
        // newer search.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        // Endpoint is the saved base address (AllTable.b_url) with "/search_con" appended, joined
        // by AppUtils.
        postRequest = new StringRequest(
                Request.Method.POST,
                AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/search_con"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("rrrrrrr", s);
                        // The list is cleared here rather than when the search starts, so the old
                        // results stay visible until the new ones arrive.
                        if (load_page) {
                            arrayList.clear();
                        }
                        try {
                            // The reply must be an object whose "data" value is a JSON array, read
                            // as a string and parsed again. A missing key or field throws
                            // JSONException, which ends parsing; rows added before the failure
                            // stay in the list.
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Poster_model poster_model = new Poster_model();
                                poster_model.setId(jsonArray.getJSONObject(i).getInt("id"));
                                poster_model.setUser_id(jsonArray.getJSONObject(i).getInt("user_id"));
                                poster_model.setTag(jsonArray.getJSONObject(i).getString("tag"));
                                poster_model.setProfile_path(jsonArray.getJSONObject(i).getString("img_profile"));
                                poster_model.setUser_name(jsonArray.getJSONObject(i).getString("user_name"));
                                poster_model.setContent_data(jsonArray.getJSONObject(i).getString("content_data"));
                                poster_model.setImg_name(jsonArray.getJSONObject(i).getString("img_name"));
                                poster_model.setAudio_name(jsonArray.getJSONObject(i).getString("audio_name"));
                                poster_model.setDate(jsonArray.getJSONObject(i).getString("date"));
                                poster_model.setAnswer(jsonArray.getJSONObject(i).getInt("answer"));
                                poster_model.setBlock(jsonArray.getJSONObject(i).getInt("block"));
                                poster_model.setAprove_by_admin(jsonArray.getJSONObject(i).getInt("aprove_expert"));
                                poster_model.setGood_que(jsonArray.getJSONObject(i).getInt("is_good"));
                                poster_model.setUpvote(jsonArray.getJSONObject(i).getInt("is_like"));

                                arrayList.add(poster_model);
                            }
                            poster_adapter.notifyDataSetChanged();
                            // An empty page marks the end. Setting isLoading to true blocks
                            // further scroll loads until the next search resets it.
                            if (jsonArray.length() == 0) {
                                isLoading = true;
                                slideDown(line_bot);
                            } else {
                                // For a new search the adapter is set again, which rebinds from
                                // the top. Clearing the recycled pool first keeps old holders from
                                // being reused.
                                my_recycleview.getRecycledViewPool().clear();
                                if (load_page) {

                                    if (poster_adapter == null) {
                                        poster_adapter = new Search_adapter();

                                    }
                                    my_recycleview.setAdapter(poster_adapter);

                                }
                                // isLoading being true here means this reply was a next page, so
                                // loading ends and the bar slides away.
                                if (isLoading) {
                                    isLoading = false;
                                    slideDown(line_bot);
                                }

                            }
                            // The placeholder appears for any request that leaves the list empty,
                            // for example a new search with no matches.
                            if (arrayList.size() == 0) {
                                img_nodata.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after success and after a parse failure, so the spinner never
                        // stays on.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure stops the spinner. Only a failed next page changes paging
                        // state.
                        swipeRefreshLayout.setRefreshing(false);
                        // a next page that failed is asked for again at the next scroll to the end
                        if (isLoading) {
                            // For example, pagenum is 10 after a scroll load, the request fails,
                            // and it becomes 5 again, so the next scroll to the end asks for 10
                            // once more.
                            isLoading = false;
                            pagenum = pagenum - 5;
                            slideDown(line_bot);
                        }
                        // Each Volley error type gets its own message. NoConnectionError is tested
                        // before NetworkError because it is a subclass of it and would otherwise
                        // get the generic message.
                        if (error instanceof TimeoutError) {
                            AllTable.noInternet(Search_screen.this, "Network Very Slow. Try Again!!");
                        } else if (error instanceof NoConnectionError) {
                            AllTable.noInternet(Search_screen.this, "No Network Connected!!");
                        } else if (error instanceof AuthFailureError) {
                            // On an auth failure, every activity in the task is finished, the
                            // local login is cleared, and the app restarts at MainActivity.
                            finishAffinity();
                            databaseHelper.logout();
                            startActivity(new Intent(Search_screen.this, MainActivity.class));
                        } else if (error instanceof ServerError) {
                            AllTable.noInternet(Search_screen.this, "Server Error!!");
                        } else if (error instanceof NetworkError) {
                            AllTable.noInternet(Search_screen.this, "No Network Found!!");
                        } else if (error instanceof ParseError) {
                            AllTable.noInternet(Search_screen.this, "Data Parse Error!!");
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", savedata.getString(AllTable.code));
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", tag);
                params.put("page_num", "" + pagenum);
                params.put("mydata", edit_text.getText().toString());
                return params;
            }
        };
        // Queued through the app-wide request queue under the tag "kk", which is the tag the
        // cancel calls later use.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Binds each post in arrayList to an item_poster_que row. The row listeners capture the bound
     * position and read arrayList again when they fire.
     */
    public class Search_adapter extends RecyclerView.Adapter<Search_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_poster_que, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.nameText.setText(arrayList.get(position).getUser_name() + " :");
            // The best-question badge is shown when the good-question flag is 0 and hidden for any
            // other value; tapping it shows a toast.
            if (arrayList.get(position).getGood_que() == 0) {
                holder.bestIcon.setVisibility(View.VISIBLE);
                holder.bestIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(Search_screen.this, "Best Question Checked by our Expert", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.bestIcon.setVisibility(View.GONE);
            }
            // The approval strip is visible when the approve flag is 0, hidden otherwise.
            if (arrayList.get(position).getAprove_by_admin() == 0) {
                holder.approveLayout.setVisibility(View.VISIBLE);
            } else {
                holder.approveLayout.setVisibility(View.GONE);
            }
            // The typeface is loaded from assets on every bind and applied to the content text.
            Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/Liber_n.ttf");
            holder.contentText.setTypeface(myfont);
            String content;
            // Content arrives URL-encoded; for example "a+b%3F" decodes to "a b?". If decoding
            // throws, the raw text is shown instead.
            try {
                content = URLDecoder.decode(arrayList.get(position).getContent_data(), "UTF-8");
            } catch (Exception e) {
                content = arrayList.get(position).getContent_data();
            }
            holder.contentText.setContent(content);
            // Content is handed to SeeMoreTextView with a maximum length of 500.
            holder.contentText.setTextMaxLength(500);
            AllTable.load_img_round(Search_screen.this, holder.profileImage, arrayList.get(position).getProfile_path());
            // Renders the answer count as, for example, "(3) ANSWER".
            holder.answerText.setText(AppUtils.newBuilderWith("(").append(arrayList.get(position).getAnswer()).append(") ANSWER").toString());
            holder.dateText.setText(arrayList.get(position).getDate());
            // The server marks a missing file with the literal text "null", so this compares
            // against that string, not against a null reference.
            if (arrayList.get(position).getAudio_name().equals("null")) {
                holder.audioLayout.setVisibility(View.GONE);
            } else {
                // Remote audio address: upload_url for the poster's user id, followed by the audio
                // name and ".mp3", joined by AppUtils.
                final String audioFileName = AppUtils.appendAudioName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3");
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while audio is playing, so a second dialog and player
                        // are not opened.
                        if (!isPlaying) {

                            init_audio(Search_screen.this, audioFileName, position);
                        }
                    }
                });
            }
            if (arrayList.get(position).getImg_name().equals("null")) {
                holder.fileImage.setVisibility(View.GONE);
            } else {
                holder.fileImage.setVisibility(View.VISIBLE);
                // Both the thumbnail (name plus "thumb.png") and the full image (name plus ".png")
                // come from the poster's upload folder, and AllTable.load_img receives both.
                final String sma_img = AppUtils.appendImageName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), "thumb.png");
                AllTable.load_img(Search_screen.this, holder.fileImage, AppUtils.appendImageName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".png"), sma_img);
                holder.fileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any previous zoom view is removed, then a fresh full-size TouchImageView
                        // is added, the overlay shown and the full image loaded into it. A banner
                        // is placed in rel_ads each time.
                        img_zoom.removeAllViews();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        touchImageView = new TouchImageView(getApplicationContext());
                        touchImageView.setLayoutParams(params);
                        img_zoom.addView(touchImageView);
                        rel_zoom.setVisibility(View.VISIBLE);
                        AllTable.load_img(Search_screen.this, touchImageView, AppUtils.appendImageName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".png"), sma_img);
                        init_ads();
                    }
                });
            }
            holder.answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the answers screen in "from_que" mode, passing the whole Poster_model
                    // as an extra, so Poster_model has to be one of the types putExtra accepts.
                    Intent intent = new Intent(Search_screen.this, My_ans.class);
                    intent.putExtra("mode", "from_que");
                    intent.putExtra("key", arrayList.get(position));
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving needs both storage permissions. Without them, only the permission
                    // request is made and the dialog is not opened.
                    if (checkPermission()) {
                        Save_dialog(holder.fileImage, position);
                    } else {
                        requestPermission();
                    }
                }
            });
            holder.tagText.setText(arrayList.get(position).getTag());
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkPermission()) {
                        // The overlay stays up for one second before the share runs.
                        rel_loadview.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rel_loadview.setVisibility(View.GONE);
                                if (arrayList.get(position).getImg_name().equals("null")) {
                                    // A post without an image is shared as text only, with a null
                                    // bitmap.
                                    saveBitmap(null, arrayList.get(position).getImg_name(), position);
                                } else {
                                    // The image row is captured at its current on-screen size, so
                                    // it must be laid out with a non-zero width and height.
                                    Bitmap bitmap = getBitmapFromView(holder.fileImage, holder.fileImage.getHeight(), holder.fileImage.getWidth());
                                    saveBitmap(bitmap, arrayList.get(position).getImg_name(), position);
                                }
                            }
                        }, 1000);
                    } else {
                        requestPermission();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows arrayList, so every change to the list must be followed by a
            // notify call.
            return arrayList.size();
        }

        /**
         * Caches the row views that binding uses; some lookups in the constructor are kept only as
         * locals.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, tagText, answerText, dateText;
            public ImageView profileImage, moreButton, fileImage,bestIcon;
            public SeeMoreTextView contentText;
            public LinearLayout shareLayout, approveLayout;
            public RelativeLayout audioLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                LinearLayout llMain = itemView.findViewById(R.id.line_main);
                shareLayout = itemView.findViewById(R.id.line_shre);
                LinearLayout llLike = itemView.findViewById(R.id.line_like);
                TextView txtLike = itemView.findViewById(R.id.txt_like);
                bestIcon=itemView.findViewById(R.id.img_best);
                profileImage = itemView.findViewById(R.id.img_profile);
                moreButton = itemView.findViewById(R.id.img_more);
                ImageView imgSound = itemView.findViewById(R.id.img_play);
                approveLayout = itemView.findViewById(R.id.line_approve);
                nameText = itemView.findViewById(R.id.txt_name);
                contentText = itemView.findViewById(R.id.txt_content_data);
                tagText = itemView.findViewById(R.id.txt_tag);
                answerText = itemView.findViewById(R.id.txt_view_anser);
                dateText = itemView.findViewById(R.id.txt_date);
                fileImage = itemView.findViewById(R.id.img_file);
                audioLayout = itemView.findViewById(R.id.rel_audio);
            }
        }
    }

    /**
     * Replaces whatever banner rel_ads held with a new one, and keeps it in the adView field so
     * that onDestroy can destroy it.
     */
    private void init_ads() {
        RelativeLayout adContainer = findViewById(R.id.rel_ads);
        adContainer.removeAllViews();
        adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    }

    /**
     * Stops pending searches, releases the media player and destroys the last banner held in
     * adView before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Draws the category chips. Selecting a chip changes tag for the next search but does not
     * start one.
     */
    public class Alvina_adapter extends RecyclerView.Adapter<Alvina_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_top, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Every bind first resets the chip to the unselected border and black text. Recycled
            // holders may still carry the highlighted style, so this reset is needed.
            holder.allText.setText(cat_arraylist.get(position).getTitle());
            holder.allText.setBackgroundResource(R.drawable.boder_blue);
            holder.allText.setTextColor(Color.parseColor("#000000"));
            if (tabSelected[position]) {
                holder.allText.setBackgroundResource(R.drawable.gred_sign);
                holder.allText.setTextColor(Color.parseColor("#ffffff"));
            }
            // The flag is cleared right after it is drawn. A click sets just the tapped chip's
            // flag and rebinds everything, so only that chip is highlighted. For example, tapping
            // index 2 highlights chip 2, and afterwards every flag is false again.
            tabSelected[position] = false;
            holder.allText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabSelected[position] = true;
                    tag = cat_arraylist.get(position).getValue();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return cat_arraylist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView allText;

            public MyViewHolder(View itemView) {
                super(itemView);
                allText = itemView.findViewById(R.id.txt_all);
            }
        }
    }


    /**
     * Plays the file at the given path in the given dialog. It binds the controls, prepares the
     * player synchronously and then wires seek, play/pause, completion and close. The audio state
     * is shared through the mPlayer, isPlaying and mHandler fields.
     */
    private void Play_Dialog(final Dialog dialog, final String  audio) {
        playImage = dialog.findViewById(R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);
        seekBar = dialog.findViewById(R.id.seekbar_1);
        // Play stays unclickable until the prepared listener enables it.
        playImage.setClickable(false);
        if (mPlayer != null) {
            mPlayer = null;
        }
        // One Handler is created and reused for every dialog. It drives the 100 ms position
        // updates.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        Log.d("GGGGG", "//" + audio);
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(audio);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            // a file that cannot be played closes the player
            mPlayer.release();
            mPlayer = null;
            dialog.dismiss();
            Toast.makeText(Search_screen.this, "Audio file cannot be played", Toast.LENGTH_SHORT).show();
            return;
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playImage.setClickable(true);
                seekBar.setMax(mPlayer.getDuration());
                seekBar.setProgress(mPlayer.getCurrentPosition());
                // The duration is given in milliseconds, so 125000 ms shows as 2 minutes and 5
                // seconds.
                long minutes = (mPlayer.getDuration() / 1000) / 60;
                int seconds = (int) ((mPlayer.getDuration() / 1000) % 60);
                counterText.setText(AppUtils.concatLongIntSuffix("   ",minutes,":",seconds));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user seek the player. Progress set by the update loop arrives
                // with fromUser false and is ignored here.
                if ((mPlayer != null) && fromUser) {
                    long minutes = (mPlayer.getCurrentPosition() / 1000) / 60;
                    int seconds = (int) ((mPlayer.getCurrentPosition() / 1000) % 60);
                    counterText.setText(AppUtils.concatLongIntSuffix("   ",minutes,":",seconds));

                    seekBar.setProgress(mPlayer.getCurrentPosition());
                    mPlayer.seekTo(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // At the end of the track isPlaying is cleared, which stops the update loop, and the play
        // icon comes back.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(this);
                        isPlaying = false;
                    }
                });
                playImage.setImageResource(R.drawable.ic_play);
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Starting playback sets isPlaying before the update loop begins, because the loop
                // runs only while that flag is true.
                if (!isPlaying) {
                    mPlayer.start();
                    playImage.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    // Refresh the seek bar and counter every 100 ms while playing
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each run reposts itself after 100 ms until isPlaying turns false.
                            // For example, a position of 65300 ms becomes 65 s and shows as 1
                            // minute 5 seconds.
                            if (isPlaying) {
                                int mCurrentPosition = mPlayer.getCurrentPosition();
                                seekBar.setProgress(mCurrentPosition);
                                mCurrentPosition = mCurrentPosition / 1000;
                                long minutes = mCurrentPosition / 60;
                                int seconds = mCurrentPosition % 60;
                                counterText.setText(AppUtils.concatLongIntSuffix("   ",minutes,":",seconds));
                                mHandler.postDelayed(this, 100);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(this);
                        }
                    });
                    // stopPlaying pauses and clears isPlaying, which ends the update loop the next
                    // time it checks the flag.
                    stopPlaying(mPlayer, playImage);
                    playImage.setImageResource(R.drawable.ic_play);
                }
            }
        });
        closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close stops any playback, dismisses the dialog and releases the player, setting
                // the field to null so onDestroy does not release it twice.
                if (isPlaying) {
                    isPlaying = false;
                    stopPlaying(mPlayer, playImage);
                }
                dialog.dismiss();
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        });
    }

    /**
     * Opens the non-cancelable audio dialog and then finds the audio. The folder for it is named
     * after the poster's user id, under the app folder on external storage. A file there with the
     * audio name plus ".mp3" is played directly; otherwise the file is downloaded to that name and
     * played once the download finishes.
     */
    private void init_audio(final Activity context, final String audio, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_play);
        dialog.show();
        // The parent app folder is created before the per-user folder inside it.
        File mydir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        // Play the cached file if it is already stored, otherwise download it first
        File path = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), String.valueOf(arrayList.get(position).getUser_id()));
        // A folder that had to be created cannot hold the file yet, so it goes straight to
        // download.
        if (!path.exists()) {
            path.mkdirs();
            File file = new File(path, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            new DownloadFile(audio, file, dialog).execute();
        } else {
            File list[] = path.listFiles();
            for (int i = 0; i < list.length; i++) {
                // Names are compared after trimming, as the audio name plus ".mp3" against each
                // file in the folder.
                if (arrayList.get(position).getAudio_name().concat(".mp3").trim().equals(list[i].getName().trim())) {
                    Play_Dialog(dialog, path.getAbsolutePath() + "/" + arrayList.get(position).getAudio_name().concat(".mp3"));
                    return;
                }
            }
            File file = new File(path, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            new DownloadFile(audio, file, dialog).execute();
        }

        // Reached only when a download was started; the cached-play branch returns earlier, so it
        // adds no banner to the dialog.
        RelativeLayout adContainer = dialog.findViewById(R.id.rel_adview);
        adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Downloads one audio file to myfile_path and then plays it in the dialog passed in. The
     * spinner is shown from the constructor, so the task must be created on the main thread.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        public String mypath;
        public File myfile_path;
        public ProgressDialog progressDialog;
        public Dialog dialog;

        public DownloadFile(String mpath, File myfile, Dialog dialog) {
            this.mypath = mpath;
            this.myfile_path = myfile;
            this.dialog=dialog;
            progressDialog = new ProgressDialog(Search_screen.this);
            progressDialog.setMessage("Audio file Downloading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            return download();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress values are only applied to the indeterminate spinner and logged.
            progressDialog.setProgress(values[0]);
            Log.d("JJJJJJ", "///" + values[0]);
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            progressDialog.dismiss();
            // A null path means the download failed. In that case the audio dialog closes and a
            // toast explains why.
            if (path == null) {
                dialog.dismiss();
                Toast.makeText(Search_screen.this, "Audio file Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Play_Dialog(dialog, path);

        }

        /**
         * The content length is read first, then the body is copied in 1024-byte chunks,
         * publishing a percentage after each chunk. total is a long, so total * 100 does not
         * overflow; for example, 256000 of 512000 bytes gives 50. Any exception ends the copy and
         * returns null.
         */
        public String download() {
            try {
                URL url = new URL(mypath);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress((int) (total * 100 / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // a broken download is not kept as the cached copy
                myfile_path.delete();
                return null;
            }
            return myfile_path.getAbsolutePath();
        }

    }

    /**
     * Shares a post. Its decoded text always goes in the chooser text. When the post has an image,
     * the captured bitmap is first written as a JPEG into the app's Share folder, and its content
     * URI is attached.
     */
    private void saveBitmap(Bitmap bitmap, String img_name, int position) {
        String content;
        try {
            // Decoded the same way as in the list, falling back to the raw text if decoding
            // throws.
            content = URLDecoder.decode(arrayList.get(position).getContent_data(), "UTF-8");
        } catch (Exception e) {
            content = arrayList.get(position).getContent_data();
        }

        Uri bmpUri = null;
        if (!img_name.equals("null")) {
            File mydir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (!mydir.exists()) {
                mydir.mkdirs();
            }
            File path = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "Share");
            if (!path.exists()) {
                path.mkdirs();
            }
            String path_string = path.getAbsolutePath() + "/" + img_name + ".jpeg";
            File file = new File(path_string);
            try {
                // The canonical-path check rejects names that leave the Share folder. For example,
                // a name of "../x" resolves outside it, so the write is skipped.
                if (!isInsideFolder(path, file)) {
                    throw new IOException("Invalid image name: " + img_name);
                }
                FileOutputStream out = new FileOutputStream(file);
                // Written as a JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                Toast.makeText(getApplicationContext(), String.valueOf(file.getAbsolutePath()), Toast.LENGTH_LONG).show();
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared with that authority, or getUriForFile throws.
                bmpUri = FileProvider.getUriForFile(this, "com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + ".provider", file);

            } catch (Exception e) {
            }

        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, content + "\n \n" + " \n" + "https://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + "\n");
        if (bmpUri != null) {
            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }
        // The read grant lets the app chosen in the chooser open the attached content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Choose an app"));
        Log.e("ImageSave", "Saveimage");
    }


    /**
     * Returns true only when both write and read external storage are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // Asks for both storage permissions under request code 1.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }


    /**
     * Builds the poster's upload folder address from a fixed base, the user id and a trailing "/"
     * joined by AppUtils. For example, user id 42 gives the base followed by "42/".
     */
    private String upload_url(String userId) {
        return AppUtils.concatTriple("https://files.example/igigigigigi/", userId, "/");
    }

    /**
     * Builds the save dialog with a banner. The rows for the existing folders are filled in by
     * save(), and a typed name adds one more row. Tapping a row's select text stores the post
     * under that folder name.
     */
    private void Save_dialog(final ImageView img_file, final int position) {
        final Dialog dialog = new Dialog(Search_screen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        RelativeLayout adContainer = (RelativeLayout) AppUtils.setupDialog(0, dialog.getWindow(), dialog, R.layout.dialog_save, R.id.rel_ads);
        adContainer.setVisibility(View.VISIBLE);
        AdView adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        final TextView txt_info = dialog.findViewById(R.id.txt_info);
        final LinearLayout line_container = dialog.findViewById(R.id.line_container);
        line_container.removeAllViews();
        final EditText edit_box = dialog.findViewById(R.id.edit_box);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        // Folder names from the database. Names typed in this dialog are appended to this list
        // only, so the duplicate check also catches a name added earlier in the same dialog.
        final ArrayList<String> folder_names = databaseHelper.get_folder_name_list();
        line_container.removeAllViews();
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_info.setVisibility(View.GONE);
                // An empty name is rejected. A name is also rejected when it exactly matches an
                // existing one, compared case-sensitively.
                if (edit_box.getText().toString().equals("")) {
                    Toast.makeText(Search_screen.this, "please write folder name", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < folder_names.size(); i++) {
                        if (edit_box.getText().toString().equals(folder_names.get(i))) {
                            Toast.makeText(Search_screen.this, "it name already have", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The new name is recorded only in the list and as a new row; the database
                    // learns about it when a post is saved under it.
                    folder_names.add(edit_box.getText().toString());
                    final View customLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_folder, line_container, false);
                    final TextView nameText = customLayout.findViewById(R.id.txt_name);
                    final TextView txt_select = customLayout.findViewById(R.id.txt_select);
                    nameText.setText(edit_box.getText().toString());
                    txt_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Folder_model folder_model = new Folder_model();
                            folder_model.setFolder_name(nameText.getText().toString());
                            folder_model.setPoster_id(arrayList.get(position).getId());
                            folder_model.setTag(arrayList.get(position).getTag());
                            folder_model.setUser_id(arrayList.get(position).getUser_id());
                            folder_model.setUser_name(arrayList.get(position).getUser_name());
                            folder_model.setContent_data(arrayList.get(position).getContent_data());
                            folder_model.setImg_name(arrayList.get(position).getImg_name());
                            folder_model.setAudio_name(arrayList.get(position).getAudio_name());
                            folder_model.setAnswer(arrayList.get(position).getAnswer());
                            folder_model.setDate_time(arrayList.get(position).getDate());
                            folder_model.setImg_profile_path(arrayList.get(position).getProfile_path());
                            folder_model.setMy_note("");
                            // With an image, the on-screen image is captured and written as a PNG
                            // into a folder named after the chosen folder, and the post is
                            // inserted. The audio branch below then only downloads.
                            if (!arrayList.get(position).getImg_name().equals("null")) {
                                Bitmap bitmap = getBitmapFromView(img_file, img_file.getHeight(), img_file.getWidth());
                                saveimg(bitmap, nameText.getText().toString(), arrayList.get(position).getImg_name());
                                databaseHelper.insert_folder(folder_model);
                                dialog.dismiss();
                            }
                            if (!arrayList.get(position).getAudio_name().equals("null")) {
                                download_audio_file(AppUtils.appendAudioName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3"), position);
                                // a post with an image was stored by the branch above: it is saved once
                                if (arrayList.get(position).getImg_name().equals("null")) {
                                    databaseHelper.insert_folder(folder_model);
                                }
                                dialog.dismiss();
                            }
                            // A post with neither image nor audio is inserted here, so every tap
                            // inserts the post exactly once.
                            if (arrayList.get(position).getAudio_name().equals("null") && arrayList.get(position).getImg_name().equals("null")) {
                                databaseHelper.insert_folder(folder_model);
                                dialog.dismiss();
                            }
                            Toast.makeText(Search_screen.this, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();
                        }
                    });
                    line_container.addView(customLayout);

                }
            }
        });
        // With no stored folders, the info text invites the user to create one. Otherwise the
        // existing folders are listed.
        if (databaseHelper.getFolder_count() == 0) {
            txt_info.setVisibility(View.VISIBLE);

        } else {
            txt_info.setVisibility(View.GONE);
            save(dialog, folder_names, line_container, img_file, position);

        }
        ImageView closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds one row for each existing folder name. Selecting a row saves the post under that name
     * using the same image, audio and insert rules as rows for new names.
     */
    private void save(final Dialog dialog, final ArrayList<String> folder_names, final LinearLayout line_container, final ImageView img_file, final int position) {
        for (int i = 0; i < folder_names.size(); i++) {
            final View customLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_folder, line_container, false);
            final TextView txt_name = customLayout.findViewById(R.id.txt_name);
            final TextView txt_select = customLayout.findViewById(R.id.txt_select);
            txt_name.setText(folder_names.get(i));
            txt_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Folder_model folder_model = new Folder_model();
                    folder_model.setFolder_name(txt_name.getText().toString());
                    folder_model.setPoster_id(arrayList.get(position).getId());
                    folder_model.setTag(arrayList.get(position).getTag());
                    folder_model.setUser_id(arrayList.get(position).getUser_id());
                    folder_model.setUser_name(arrayList.get(position).getUser_name());
                    folder_model.setContent_data(arrayList.get(position).getContent_data());
                    folder_model.setImg_name(arrayList.get(position).getImg_name());
                    folder_model.setAudio_name(arrayList.get(position).getAudio_name());
                    folder_model.setAnswer(arrayList.get(position).getAnswer());
                    folder_model.setDate_time(arrayList.get(position).getDate());
                    folder_model.setImg_profile_path(arrayList.get(position).getProfile_path());
                    folder_model.setMy_note("");
                    // With an image, the captured image is stored as a PNG in the folder and the
                    // post is inserted once here.
                    if (!arrayList.get(position).getImg_name().equals("null")) {
                        Bitmap bitmap = getBitmapFromView(img_file, img_file.getHeight(), img_file.getWidth());
                        saveimg(bitmap, txt_name.getText().toString(), arrayList.get(position).getImg_name());
                        databaseHelper.insert_folder(folder_model);
                        dialog.dismiss();
                    }
                    if (!arrayList.get(position).getAudio_name().equals("null")) {
                        download_audio_file(AppUtils.appendAudioName(arrayList.get(position), new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3"), position);
                        // a post with an image was stored by the branch above: it is saved once
                        if (arrayList.get(position).getImg_name().equals("null")) {
                            databaseHelper.insert_folder(folder_model);
                        }
                        dialog.dismiss();
                    }
                    // Text-only posts are inserted here, so each tap stores the post once whatever
                    // media it has.
                    if (arrayList.get(position).getAudio_name().equals("null") && arrayList.get(position).getImg_name().equals("null")) {
                        databaseHelper.insert_folder(folder_model);
                        dialog.dismiss();
                    }
                    Toast.makeText(Search_screen.this, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();
                }
            });
            line_container.addView(customLayout);
        }
    }

    /**
     * Uses the same per-user cache folder and file name as init_audio. It returns without
     * downloading when the file is already there, and otherwise starts an Offline_Download without
     * playing anything.
     */
    private void download_audio_file(String audio, int position) {
        File mydir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File path = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), String.valueOf(arrayList.get(position).getUser_id()));
        if (!path.exists()) {
            path.mkdirs();
            File file = new File(path, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            new Offline_Download(audio, file).execute();
        } else {
            File list[] = path.listFiles();
            for (int i = 0; i < list.length; i++) {
                if (arrayList.get(position).getAudio_name().concat(".mp3").trim().equals(list[i].getName().trim())) {
                    return;
                }
            }
            File file = new File(path, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            new Offline_Download(audio, file).execute();
        }
    }

    /**
     * Downloads audio for offline use behind a non-cancelable spinner created in the constructor,
     * so it must be built on the main thread.
     */
    public class Offline_Download extends AsyncTask<String, Integer, String> {
        public String mypath;
        public File myfile_path;
        public ProgressDialog uploading;

        public Offline_Download(String mpath, File myfile) {
            this.mypath = mpath;
            this.myfile_path = myfile;
            uploading = new ProgressDialog(Search_screen.this);
            uploading.setMessage("Audio file Downloading..");
            uploading.setIndeterminate(true);
            uploading.setCancelable(false);
            uploading.show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            return download();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            uploading.setProgress(values[0]);
            Log.d("JJJJJJ", "///" + values[0]);
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // Only closes the spinner; the returned path is not used.
            uploading.dismiss();
        }

        /**
         * Copies the remote file in 1024-byte chunks, publishing a percentage worked out as in
         * DownloadFile. It returns the file path whether or not the copy finished.
         */
        public String download() {
            try {
                URL url = new URL(mypath);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();


                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;

                    publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // a broken download is not kept as the cached copy
                myfile_path.delete();
            }
            return myfile_path.getAbsolutePath();
        }

    }

    /**
     * Player shared by the audio dialog, its close button and onDestroy. isPlaying gates new audio
     * taps and the position update loop.
     */
    public MediaPlayer mPlayer;
    public boolean isPlaying = false;
    public Handler mHandler;
    public SeekBar seekBar;
    public ImageView playImage;
    public TextView counterText;
    public ImageView closeButton;

    /**
     * Pauses rather than stops, so a later start resumes from the same position. An exception from
     * pausing is caught, and the play icon is reset in every case.
     */
    private void stopPlaying(MediaPlayer mediaPlayer, ImageView playImage) {
        try {

            mediaPlayer.pause();
            isPlaying = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        playImage.setImageResource(R.drawable.ic_play);
    }

    /**
     * Compares canonical paths with a trailing separator, so "Share2/a" does not count as inside
     * "Share". Any IOException from resolving a path counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size, with its background drawn
     * first or white when it has none. Both sizes must be above zero, or Bitmap.createBitmap
     * throws.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a PNG named after the image into a folder named after the save folder,
     * under the app folder. Names that escape that folder and any write failure are logged, and
     * the file is not saved.
     */
    private void saveimg(Bitmap finalBitmap, String folder_name, String img_name) {

        File mydir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File path = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), folder_name);
        if (!path.exists()) {
            path.mkdirs();
        }
        String path_string = path.getAbsolutePath() + "/" + img_name + ".png";
        File file = new File(path_string);
        try {
            if (!isInsideFolder(path, file)) {
                throw new IOException("Invalid image name: " + img_name);
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.e("ImageSave", "Saveimage");
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }
}
