/*
 * Shows one user's posted questions in a paged list, and lets that user flip each post's block
 * state, zoom its image, play its audio in a dialog and share it. onCreate builds the views and
 * sends the first Apicall(true). The scroll listener asks for later pages with Apicall(false),
 * moving pagenum by 5. isLoading serves both as an in-flight flag and, after an empty page, as an
 * end-of-list flag. Mypost_adapter binds arrayList, which Apicall's response fills and
 * Apicall_block's response updates. Play_Dialog owns mPlayer and handler, which its close button
 * and onDestroy release.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.CustomTextViewBold;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Reads intent extras "user_id", sent as the page request's user_id, and "user_name", shown as the
 * title.
 */
public class My_post1 extends AppCompatActivity {

    public DatabaseHelper databaseHelper;
    public String userId;
    public Savedata savedata;
    public TextView txt_name;
    public TouchImageView touchImageView;
    public ArrayList<Poster_model> arrayList;
    public RelativeLayout rel_loadview;
    public LinearLayout line_load_view;
    public CustomTextViewBold txt_persent;
    public SeekBar seekBar;
    public TextView counterText;
    public ImageView closeImage, playImage;
    /**
     * Item offset sent as page_num. It starts at 0 and moves in steps of 5, so the third page asks
     * for offset 10.
     */
    public int pagenum = 0;
    /**
     * isLoading blocks new page requests while one is pending, and stays true after an empty page
     * so reaching the end sends nothing more. isPlaying is true while mPlayer was started and not
     * paused or completed, and it keeps a row's play button from opening a second dialog.
     */
    public boolean isLoading = false, isPlaying = false;

    /**
     * Advances the offset by one page of five items. The page error listener undoes it by
     * subtracting 5.
     */
    private void add_page() {
        pagenum += 5;
    }
    public AdView adView;
    /**
     * Holds the latest request of either kind, page or block. A new page request and onDestroy
     * cancel by its tag.
     */
    public StringRequest postRequest;
    public RelativeLayout rel_zoom, img_zoom;
    /**
     * Created anew in each Play_Dialog call and released by the dialog's close button or by
     * onDestroy.
     */
    public MediaPlayer mPlayer;
    /**
     * Runs the playback ticker. Each Play_Dialog call replaces it with a new Handler.
     */
    public Handler handler;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from dialog open until buffering reports 100%. While it is true, the play button
     * answers with a wait message.
     */
    public boolean isLoadingAudio = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post1);
        // init needs the layout set above for its findViewById calls, and it queues the first page
        // request before the ad loads.
        init();
        // The banner goes into rel_bottom, using the placement id from string resource b1.
        // onDestroy destroys it.
        RelativeLayout adContainer = findViewById(R.id.rel_bottom);
        adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }


    private void init() {
        // A missing extra leaves userId null, and that null is what getParams puts under user_id.
        userId = getIntent().getStringExtra("user_id");
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(My_post1.this);
        img_nodata = findViewById(R.id.img_nodata);
        txt_name = findViewById(R.id.txt_name);
        txt_name.setText(getIntent().getStringExtra("user_name"));
        line_bot = findViewById(R.id.line_bot);
        rel_loadview = findViewById(R.id.rel_loadview);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Created before the adapter so getItemCount has a list to read on the first layout.
        arrayList = new ArrayList<>();

        // The adapter is attached while the list is still empty. Apicall's response fills
        // arrayList and notifies it.
        if (poster_adapter == null) {
            poster_adapter = new Mypost_adapter();
            my_recycleview.setAdapter(poster_adapter);

        }
        // The spinner shows while the first page loads. Both Apicall listeners turn it off.
        swipeRefreshLayout.setRefreshing(true);
        Apicall(true);
        // Registers the end-of-list pager, which reads and changes pagenum and isLoading together
        // with Apicall.
        init_recycle();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the indicator.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        rel_zoom = findViewById(R.id.rel_zoom);
        img_zoom = findViewById(R.id.img_zoom);
        img_back = findViewById(R.id.img_back);
        // The back arrow closes the screen directly, without onBackPressed's zoom-overlay check.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public ImageView img_nodata, img_back;

    public RecyclerView my_recycleview;

    /**
     * Loads one page of the user's questions at offset pagenum. With refresh true, the reply
     * clears arrayList and reattaches the adapter; with false, it appends. init calls it with
     * true; the scroll listener calls it with false after add_page.
     */
    private void Apicall(boolean refresh) {
        // Hidden first so it reappears only if this reply leaves the whole list empty.
        img_nodata.setVisibility(View.GONE);
        // Cancelling by the previous request's tag stops delivery of an older page or block reply
        // still in flight, so it cannot land after this one.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        StringBuilder builder = new StringBuilder();
        // The endpoint is built by AppUtils.appendSavedString from savedata, the base
        // AllTable.b_url and the path.
        String URL = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/get_que_user");

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                // Clearing happens in the callback, not before the request, so old rows stay
                // visible until the new page arrives.
                if (refresh) {
                    arrayList.clear();
                }

                try {
                    // The reply must be an object whose "data" field parses as an array. Each
                    // element needs all fourteen keys read below, or getInt or getString throws.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    for (int k = 0; k < jsonArray.length(); k++) {
                        Poster_model poster_model = new Poster_model();
                        poster_model.setId(jsonArray.getJSONObject(k).getInt("id"));
                        poster_model.setUser_id(jsonArray.getJSONObject(k).getInt("user_id"));
                        poster_model.setTag(jsonArray.getJSONObject(k).getString("tag"));
                        poster_model.setProfile_path(jsonArray.getJSONObject(k).getString("img_profile"));
                        poster_model.setUser_name(jsonArray.getJSONObject(k).getString("user_name"));
                        poster_model.setContent_data(jsonArray.getJSONObject(k).getString("content_data"));
                        poster_model.setImg_name(jsonArray.getJSONObject(k).getString("img_name"));
                        poster_model.setAudio_name(jsonArray.getJSONObject(k).getString("audio_name"));
                        poster_model.setDate(jsonArray.getJSONObject(k).getString("date"));
                        poster_model.setAnswer(jsonArray.getJSONObject(k).getInt("answer"));
                        poster_model.setBlock(jsonArray.getJSONObject(k).getInt("block"));
                        // Server key aprove_expert is stored through setAprove_by_admin and
                        // is_like through setUpvote. The adapter reads the first to show
                        // line_approve.
                        poster_model.setAprove_by_admin(jsonArray.getJSONObject(k).getInt("aprove_expert"));
                        poster_model.setGood_que(jsonArray.getJSONObject(k).getInt("is_good"));
                        poster_model.setUpvote(jsonArray.getJSONObject(k).getInt("is_like"));
                        arrayList.add(poster_model);
                    }
                    // One notify after the loop redraws every row. This covers both a
                    // cleared-and-refilled list and an appended page.
                    poster_adapter.notifyDataSetChanged();

                    // An empty page marks the end: isLoading stays true so the pager stops, and
                    // the bottom loader hides. Example: 12 posts arrive as 5, 5 and 2 rows at
                    // offsets 0, 5 and 10. Reaching row 11 then asks for offset 15, which comes
                    // back empty.
                    if (jsonArray.length() == 0) {
                        isLoading = true;
                        slideDown(line_bot);
                    } else {
                        // Only a refresh reattaches the adapter. Appended pages are shown by the
                        // notify above.
                        if (refresh) {
                            if (poster_adapter == null) {
                                poster_adapter = new Mypost_adapter();
                            }
                            my_recycleview.setAdapter(poster_adapter);
                        }
                        // A non-empty appended page clears the in-flight flag, so the next time
                        // the last row is reached more can load.
                        if (isLoading) {
                            isLoading = false;
                            slideDown(line_bot);
                        }
                    }
                    // Checked on the whole list, so an empty later page never shows the
                    // placeholder once earlier rows exist.
                    if (arrayList.size() == 0) {
                        img_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a parsed reply and a parse failure.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed page takes its offset back and hides the bottom loader, so the next
                // scroll to the end asks for the same page again.
                if (isLoading) {
                    isLoading = false;
                    pagenum -= 5;
                    slideDown(line_bot);
                }
                // Each Volley error type gets its own message through AllTable.noInternet. An auth
                // failure instead calls finishAffinity, which closes this activity and those
                // beneath it in the task with the same affinity, then logs out through
                // databaseHelper and starts MainActivity.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(My_post1.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(My_post1.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(My_post1.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(My_post1.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(My_post1.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(My_post1.this, "Data Parse Error!!");
                }
            }
        };

        // POST request with a form body from getParams. Volley reads getParams when the request is
        // sent, so pagenum already includes add_page's step.
        postRequest = new StringRequest(Request.Method.POST, URL, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", "YOUR_AUTH_VALUE");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // page_num is an item offset, not a page index: 0, 5, 10 and so on.
                params.put("page_num", pagenum + "");
                params.put("user_id", userId);

                return params;
            }
        };
        // Queued on Myapp's shared request queue with the tag argument "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    public RelativeLayout line_bot;

    public void slideDown(View v) {
        // Slides the view down by its own height over 500 ms, and fillAfter keeps it at the end
        // position. The view is set GONE right after the animation starts. A view with height 0,
        // such as one never laid out, simply disappears.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, v.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.GONE);
    }

    public void slideUp(View view) {
        // Mirror of slideDown: the view starts one height below its place, ends in place, and is
        // made VISIBLE at once.
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the next page when a scroll state change finds the last row on screen.
     */
    private void init_recycle() {
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    super.onScrollStateChanged(recyclerView, newState);
                    // While a request is pending, or after the end was reached, scroll state
                    // changes are ignored.
                    if (!isLoading) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
                        // Paging needs at least five rows, which is one full first page, and the
                        // last row visible. Example: with 5 rows and index 4 visible, pagenum
                        // moves from 0 to 5 and the second page is requested.
                        if (arrayList.size() >= 5 && linearLayoutManager != null &&
                                linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                            //bottom of list!
                            slideUp(line_bot);
                            // The offset moves and isLoading is set before Apicall, so a further
                            // state change during the request cannot send the same offset twice.
                            add_page();
                            isLoading = true;
                            Apicall(false);
                        }

                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Base folder for a user's uploaded files. Image, thumbnail and audio URLs append a name and a
     * suffix to it.
     */
    private String upload_url(String user_id) {
        return "https://media.example/igigigigigi/" + user_id + "/";
    }

    /**
     * Binds arrayList rows to item_my_poster. Click listeners look rows up by the bound position,
     * so they see the current model, including block changes from Apicall_block.
     */
    public class Mypost_adapter extends RecyclerView.Adapter<Mypost_adapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_block, txt_content_data, txt_tag, txt_date, txt_view_anser;
            public ImageView img_best, img_play, img_file;
            public LinearLayout line_approve, line_shre;
            public RelativeLayout rel_audio;
            


            /**
             * Looks each child view up once per holder, so binds only set values.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                line_shre = itemView.findViewById(R.id.line_shre);
                img_best = itemView.findViewById(R.id.img_best);
                txt_block = itemView.findViewById(R.id.txt_block);
                img_play = itemView.findViewById(R.id.img_play);
                line_approve = itemView.findViewById(R.id.line_approve);
                txt_content_data = itemView.findViewById(R.id.txt_content_data);
                txt_tag = itemView.findViewById(R.id.txt_tag);
                txt_view_anser = itemView.findViewById(R.id.txt_view_anser);
                txt_date = itemView.findViewById(R.id.txt_date);
                img_file = itemView.findViewById(R.id.img_file);
                rel_audio = itemView.findViewById(R.id.rel_audio);
            }
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_poster, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // An is_good value of 0 shows the best-question badge with its toast; any other value
            // hides it. Each branch sets visibility explicitly because recycled holders keep the
            // state of the row they showed before.
            if (arrayList.get(position).getGood_que() == 0) {
                holder.img_best.setVisibility(View.VISIBLE);
                holder.img_best.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(My_post1.this, "Best Question Checked by our Expert", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.img_best.setVisibility(View.GONE);
            }
            if (arrayList.get(position).getAprove_by_admin() == 0) {
                holder.line_approve.setVisibility(View.VISIBLE);
            } else {
                holder.line_approve.setVisibility(View.GONE);
            }
            // The label is "Block" when block is 1 and "Unblock" otherwise. A tap sends 1 when
            // block is 0 and 0 for any other value, through Apicall_block.
            if (arrayList.get(position).getBlock() == 1) {
                holder.txt_block.setText("Block");
            } else {
                holder.txt_block.setText("Unblock");
            }
            holder.txt_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(position).getBlock() == 0) {
                        Apicall_block(position, arrayList.get(position).getId(), 1);
                    } else {
                        Apicall_block(position, arrayList.get(position).getId(), 0);
                    }
                }
            });

            // The font asset fonts/Liber_n.ttf is loaded again on every bind.
            holder.txt_content_data.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Liber_n.ttf"));
            // Content is stored URL-encoded, so "What%20is+x%3F" shows as "What is x?". A
            // malformed escape makes decode throw, and the raw text is shown instead.
            try {
                holder.txt_content_data.setText(URLDecoder.decode(arrayList.get(position).getContent_data(), "UTF-8"));
            } catch (Exception e) {
                holder.txt_content_data.setText(arrayList.get(position).getContent_data());
            }
            // An answer count of 3 shows "(3) ANSWER".
            holder.txt_view_anser.setText("(" + arrayList.get(position).getAnswer() + ") ANSWER");
            holder.txt_date.setText(arrayList.get(position).getDate());
            // The text "null" means no audio. getString returns that text for a JSON null.
            if (arrayList.get(position).getAudio_name().equals("null")) {
                holder.rel_audio.setVisibility(View.GONE);
            } else {
                // The audio URL is upload_url of the poster's user id, then the audio name, then ".mp3".
                // For user 42 and name "a1" it is upload_url("42") + "a1.mp3".
                String audioname = upload_url(String.valueOf(arrayList.get(position).getUser_id())) + arrayList.get(position).getAudio_name() + ".mp3";
                holder.rel_audio.setVisibility(View.VISIBLE);
                holder.img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While a previous dialog's audio is playing, the tap does nothing.
                        if (!isPlaying) {
                            Play_Dialog(My_post1.this, audioname);
                        }
                    }
                });
            }
            // Images follow the same "null" rule. The row loads the name plus ".png", with the
            // name plus "thumb.png" passed as the thumbnail; for name "p7" these are p7.png and
            // p7thumb.png under upload_url.
            if (arrayList.get(position).getImg_name().equals("null")) {
                holder.img_file.setVisibility(View.GONE);
            } else {
                holder.img_file.setVisibility(View.VISIBLE);
                String thumb = upload_url(String.valueOf(arrayList.get(position).getUser_id())) + arrayList.get(position).getImg_name() + "thumb.png";
                AllTable.load_img(My_post1.this, holder.img_file, upload_url(String.valueOf(arrayList.get(position).getUser_id()))
                        + arrayList.get(position).getImg_name() + ".png", thumb);

                holder.img_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The overlay is cleared and rebuilt on each tap. The row's current bitmap
                        // shows at once, then the full image loads into the same TouchImageView.
                        // onBackPressed hides the overlay.
                        rel_zoom.removeAllViews();
                        rel_zoom.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        touchImageView = new TouchImageView(getApplicationContext());
                        touchImageView.setLayoutParams(layoutParams);
                        // This cast needs the row's drawable to be a BitmapDrawable.
                        touchImageView.setImageBitmap(((BitmapDrawable) holder.img_file.getDrawable()).getBitmap());
                        rel_zoom.addView(touchImageView);
                        AllTable.load_img(My_post1.this, touchImageView, upload_url(String.valueOf(arrayList.get(position).getUser_id()))
                                + arrayList.get(position).getImg_name() + ".png", thumb);
                    }
                });
            }

            holder.txt_view_anser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens My_ans with mode "from_que" and the row's Poster_model as the "key"
                    // extra.
                    Intent intent = new Intent(My_post1.this, My_ans.class);
                    intent.putExtra("mode", "from_que");
                    intent.putExtra("key", arrayList.get(position));
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            holder.txt_tag.setText(arrayList.get(position).getTag());

            // Sharing needs both storage permissions; without them the tap only requests them.
            // With them, the loader shows for 1000 ms. saveBitmap then starts its thread and the
            // loader hides straight away, before the download finishes.
            holder.line_shre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkPermission()) {
                        rel_loadview.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The text comes from the bound TextView, so it is the decoded
                                // content rather than the raw one.
                                if (arrayList.get(position).getImg_name().equals("null")) {
                                    saveBitmap("null", position + "", holder.txt_content_data.getText().toString());
                                } else {
                                    String image = upload_url(String.valueOf(arrayList.get(position).getUser_id())) + arrayList.get(position).getImg_name() + ".png";
                                    saveBitmap(image, position + "", holder.txt_content_data.getText().toString());
                                }
                                rel_loadview.setVisibility(View.GONE);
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
            return arrayList.size();
        }
    }

    /**
     * Asks for write and read storage together under request code 1.
     */
    private void requestPermission() {
        // asking for permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * True only when both are granted. If either is missing, the share tap goes to
     * requestPermission instead.
     */
    private boolean checkPermission() {
        int flag1, flag2;
        flag1 = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
        flag2 = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE));
        return flag1 == PackageManager.PERMISSION_GRANTED && flag2 == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds a share chooser with the post text, the app's store page and, when the image
     * downloads and saves, the image as a stream. The download and file write must stay off the
     * main thread, where network access throws NetworkOnMainThreadException.
     */
    private void saveBitmap(final String url, final String position, final String text) {

        // The image is downloaded off the main thread, the chooser is opened on it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri imgpath;
                // For a url of "null", a failed download or a failed save, imgpath stays null and
                // only text is shared.
                if (!url.equals("null")) {
                    imgpath = getLocalBitmapUri(getBitmapFromURL(url));
                } else {
                    imgpath = null;
                }
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                // Sent as text/plain unless an image is attached below.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + "\n" + "https://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + "\n");
                // A stream is attached only when the post's image was saved. Otherwise just the
                // text and store link are shared.
                if (imgpath != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imgpath);
                }
                // Lets the receiving app read the FileProvider content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The chooser is started through runOnUiThread because this code runs on
                        // the worker thread.
                        startActivity(Intent.createChooser(intent, "Choose an app"));
                    }
                });
            }
        }).start();

    }


    /**
     * Blocking HTTP fetch, so it must be called off the main thread, as saveBitmap does. It
     * returns null on IOException, and decodeStream returns null when the bytes are not an image.
     * The stream and connection close in finally even if decoding throws.
     */
    public Bitmap getBitmapFromURL(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes bmp as a PNG into the public Downloads folder and returns a FileProvider content URI
     * for it, for use in a share intent.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Stays null when the image could not be loaded or writing the file fails.
        Uri bmpUri = null;
        if (bmp == null) {
            return bmpUri;
        }
        try {
            // The name includes System.currentTimeMillis(), so repeated shares create new files
            // instead of overwriting one.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // mkdirs creates Downloads if it is absent; otherwise FileOutputStream would fail.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // getUriForFile needs a provider with this authority whose configured paths include
            // the file. Otherwise it throws IllegalArgumentException, which the IOException catch
            // does not handle.
            bmpUri = FileProvider.getUriForFile(My_post1.this, "com.welrinia.doubt.app.gk.ielts.vocabulary.maths.provider", file);
        } catch (
                IOException e) {

            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Sends a new block value for one question, with type "que", and on success stores it on the
     * row at position and redraws. The row's click handler supplies 1 or 0.
     */
    private void Apicall_block(final int position, final int id, final int block) {
        // The loader covers the screen until either listener hides it.
        rel_loadview.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        String URL = AppUtils.appendSavedString(savedata, AllTable.b_url, builder, "/up_block");
        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                // The local model changes only after the server replies, so a failed call leaves
                // the label as it was.
                arrayList.get(position).setBlock(block);
                rel_loadview.setVisibility(View.GONE);
                poster_adapter.notifyDataSetChanged();
                Toast.makeText(My_post1.this, "sucessfuly block", Toast.LENGTH_SHORT).show();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(My_post1.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(My_post1.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Same auth handling as the page request: the task's activities close, the
                    // user is logged out, and MainActivity starts.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(My_post1.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(My_post1.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(My_post1.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(My_post1.this, "Data Parse Error!!");
                }
            }
        };

        // Overwrites postRequest, so a later Apicall or onDestroy cancels by this request's tag.
        postRequest = new StringRequest(Request.Method.POST, URL, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the token held by databaseHelper under Authorization1.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id + "");
                params.put("type", "que");
                params.put("num", block + "");

                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    public Mypost_adapter poster_adapter;


    /**
     * Opens a non-cancelable dialog that streams audioname through a new MediaPlayer. Play stays
     * disabled until buffering reports 100%; the seek bar, duration counter and 100 ms ticker then
     * start. Only the close button dismisses the dialog and releases the player.
     */
    private void Play_Dialog(final Activity activity, final String audioname) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // AppUtils.setupDialog's result, cast to LinearLayout, is the loading overlay that hides
        // once buffering completes.
        line_load_view = (LinearLayout) AppUtils.setupDialog(0,

                dialog.getWindow(),

                dialog,

                R.layout.dialog_audio_play,

                R.id.line_load_view);

        txt_persent = dialog.findViewById(R.id.txt_persent);

        line_load_view.setVisibility(View.VISIBLE);
        playImage = dialog.findViewById(R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);
        seekBar = dialog.findViewById(R.id.seekbar_1);
        // Play stays unclickable, and isLoadingAudio true, until the buffering callback reports
        // 100.
        isLoadingAudio = true;
        playImage.setClickable(false);
        if (mPlayer != null) {

            mPlayer = null;
        }
        // Each dialog gets a new Handler, and the close button clears its queue.
        handler = new Handler();
        mPlayer = new MediaPlayer();
        try {
            // setDataSource with a URL streams over the network. prepareAsync returns at once, so
            // the buffering callbacks below drive the dialog.
            mPlayer.setDataSource(audioname);
            mPlayer.prepareAsync();

            mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(final MediaPlayer player, int mpercent) {
                    Log.d("UUUUU", mpercent + "");
                    txt_persent.setText(mpercent + "% ");
                    seekBar.setSecondaryProgress(mpercent);

                    if (mpercent == 100) {
                        isLoadingAudio = false;
                        playImage.setClickable(true);
                        line_load_view.setVisibility(View.GONE);

                        // From here the seek bar counts milliseconds: its max is the duration and
                        // its progress the play position.
                        seekBar.setMax(mPlayer.getDuration());
                        seekBar.setProgress(mPlayer.getCurrentPosition());

                        // Example: a duration of 125000 ms gives 125 s, so min 2 and sec 5, which
                        // go to AppUtils.concatLongIntSuffix with "   " and ":".
                        long duration = mPlayer.getDuration() / 1000;
                        long min = (duration / 60);
                        int sec = (int) (duration % 60);

                        counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));

                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek the player. Progress set by the
                                // ticker arrives with fromUser false and is ignored.
                                if (mPlayer != null && fromUser) {
                                    seekBar.setProgress(progress);
                                    player.seekTo(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });

                        // This ticker posts itself again every 100 ms. It updates the bar and
                        // counter only while audio is playing. A later full buffer replaces it, and
                        // closing the dialog or the screen stops it.
                        handler.removeCallbacksAndMessages(null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (isPlaying) {

                                    // A position of 65400 ms gives d 65, min 1 and sec 5.
                                    int currentDuration = mPlayer.getCurrentPosition();
                                    seekBar.setProgress(currentDuration);

                                    int d = currentDuration / 1000;
                                    long min = (d / 60);
                                    int sec = (int) (d % 60);

                                    counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));
                                }

                                handler.postDelayed(this, 100);
                            }
                        });
                    }
                }
            });

            // On completion, isPlaying is cleared and the button shows play again, so the next tap
            // starts the audio anew.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {

                    My_post1.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            handler.removeCallbacks(this);
                            isPlaying = false;
                        }
                    });
                    playImage.setImageResource(R.drawable.ic_play);
                }
            });

            playImage.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {
                    // While buffering, the tap only shows a toast. Otherwise it toggles between
                    // start and pause, swapping the icon and isPlaying.
                    if (isLoadingAudio) {
                        Toast.makeText(activity, "audio file loading...please wait", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isPlaying) {
                            // start resumes from the paused position, or from the beginning after
                            // completion.
                            mPlayer.start();
                            playImage.setImageResource(R.drawable.ic_pause);
                            isPlaying = true;

                            My_post1.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.postDelayed(this, 100);
                                }
                            });

                        } else {

                            My_post1.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.removeCallbacks(this);
                                }
                            });

                            try {
                                mPlayer.pause();
                                isPlaying = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            playImage.setImageResource(R.drawable.ic_play);
                        }
                    }
                }
            });

        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
        }
        // The dialog is shown even if setDataSource threw. In that case buffering never reports
        // and play stays disabled.
        dialog.show();
        closeImage = dialog.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing first resets isPlaying and the icon, so a row's play button can open a
                // new dialog. Then the ticker is cleared and the player released.
                if (isPlaying) {
                    isPlaying = false;
                    stopPlaying(mPlayer, playImage);
                }
                dialog.dismiss();
                handler.removeCallbacksAndMessages(null);
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        });
    }

    /**
     * Pauses the given player and resets the icon. A pause in an invalid player state throws, and
     * that exception is caught and logged.
     */
    private void stopPlaying(MediaPlayer mPlayer, ImageView playImage) {
        try {
            mPlayer.pause();
            isPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        playImage.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the zoom overlay; only a second press leaves the screen.
        if (rel_zoom.getVisibility() == View.VISIBLE) {
            rel_zoom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onDestroy() {
        // Pending requests are cancelled, the player ticker stopped, the player released and the
        // ad destroyed before the activity goes away.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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
}
