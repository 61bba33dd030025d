package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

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
import android.graphics.drawable.BitmapDrawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;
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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Info_screen extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_title;
    public String userId, userName;
    public LinearLayoutManager linearLayoutManager;
    public ArrayList<Poster_model> arrayList;
    public Info_adapter poster_adapter;
    public Savedata savedata;
    /**
     * True while a next-page request is in flight, which keeps the scroll listener from firing
     * another one. It is also set to true for good when the server returns an empty page, so
     * paging stops at the end of the list.
     */
    public boolean isLoading = false;
    /**
     * Offset sent to the server as page_num. It starts at 0, becomes 5 after the first scroll to
     * the end and 10 after the second. It is lowered by 5 again when that next-page request fails.
     */
    public int pagenum = 0;
    public RecyclerView my_recycleview;
    public StringRequest postRequest;
    /**
     * rel_zoom is the full-screen zoom overlay and img_zoom is the container inside it that
     * receives a new TouchImageView on each image click.
     */
    public RelativeLayout line_bot, rel_loadview, img_zoom, rel_zoom;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DatabaseHelper databaseHelper;
    public AdView adView;
    public ImageView playImage, closeImage;
    /**
     * Player for the audio dialog. Play_Dialog assigns a new one each time it opens, and the
     * dialog's close button releases it.
     */
    public MediaPlayer mPlayer;
    public TextView counterText;
    public SeekBar seekBar;
    /**
     * True while audio is playing. Audio rows open a new player dialog only while this is false.
     * The play button uses it to choose between start and pause, and the progress ticker keeps
     * re-posting itself only while it stays true.
     */
    public boolean isPlaying = false;
    /**
     * Created lazily by the first Play_Dialog and reused afterwards to post the 100 ms progress
     * ticks.
     */
    public Handler handler;
    public TouchImageView touchImageView;

    @Override
    public void onBackPressed() {
        // Back first closes the zoom overlay and empties its container, so the next zoom starts
        // with one view instead of stacking a second TouchImageView. Only when the overlay is
        // hidden does back leave the screen.
        if (rel_zoom.getVisibility() == View.VISIBLE) {
            img_zoom.removeAllViews();
            rel_zoom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init() looks up every view by id.
        setContentView(R.layout.activity_info_screen);
        init();
        // The bottom banner is added only when isAdsFree() returns 0.
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout adContainer = findViewById(R.id.rel_bottom);

            // Create an ad view with the placement ID
            adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        }

    }


    private void init() {
        // Both extras are read once here. userId is sent with every page request through
        // getParams, and userName becomes the title.
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        line_bot = findViewById(R.id.line_bot);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        savedata = Savedata.getInstance(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        txt_title.setText(userName);

        rel_loadview = findViewById(R.id.rel_loadview);


        my_recycleview = findViewById(R.id.my_recycleview);

        // Vertical list. The same layout manager is read by the scroll listener to find the last
        // visible row.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        arrayList = new ArrayList<>();
        // The spinner shows until the first response or error calls setRefreshing(false).
        swipeRefreshLayout.setRefreshing(true);
        // The adapter is created once and reads arrayList directly, so rows appended by Apicall
        // appear after notifyDataSetChanged without a new adapter.
        if (poster_adapter == null) {
            poster_adapter = new Info_adapter();
            my_recycleview.setAdapter(poster_adapter);
        }

        // init_recycle only registers the scroll listener. Any exception it throws is swallowed,
        // and the first page is still requested.
        try {
            init_recycle();
        } catch (Exception e) {

        }
        // First page, sent with pagenum 0.
        Apicall();


        // Pulling down only stops the spinner; it neither clears the list nor sends a new request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // These two are used only by the back handler and the image click handlers, which run
        // after init() has finished.
        img_zoom = findViewById(R.id.img_zoom);
        rel_zoom = findViewById(R.id.rel_zoom);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init_recycle() {
        // Next-page loading is driven from scroll-state changes, not from onScrolled.
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A new page is requested only when no load is pending, at least 5 rows exist and
                // the last visible row is the last loaded one. With 5 rows, that means when
                // position 4 comes into view. A first page shorter than 5 rows never triggers
                // paging.
                try {
                    if (!isLoading) {
                        if (arrayList.size() >= 5) {
                            if (linearLayoutManager != null &&
                                    linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                                // The bottom loader stays visible until the response or error
                                // handler hides it.
                                line_bot.setVisibility(View.VISIBLE);
                                // pagenum must be raised before Apicall, because getParams reads
                                // the field when the request is built and sent. isLoading is set
                                // before the call, so further scroll events cannot queue a
                                // duplicate page.
                                add_page();
                                isLoading = true;
                                Apicall();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the paging check is only logged, and the scroll-state
                    // change still reaches the superclass.
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void Apicall() {

        // Before a new request is built, requests carrying the previous request's tag are
        // cancelled on the app's shared queue.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        // POST to the path /get_que_info, appended by AppUtils to the base URL kept in Savedata.
        postRequest = new StringRequest(Request.Method.POST, AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_que_info"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        try {
                            // The reply must be an object with a data member. Its text form is
                            // parsed again as an array, so the value may be a JSON array or a
                            // string that holds one.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            // Each element must carry every key read below with the right type. A
                            // missing or mistyped key throws JSONException, which ends the loop;
                            // rows added before it stay in arrayList, but the adapter is not
                            // notified on that path.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Poster_model poster_model = new Poster_model();
                                poster_model.setId(jsonArray.getJSONObject(i).getInt("id"));
                                poster_model.setUser_id(jsonArray.getJSONObject(i).getInt("user_id"));
                                poster_model.setTag(jsonArray.getJSONObject(i).getString("tag"));
                                // org.json's getString returns the text "null" for a JSON null.
                                // This is why img_name and audio_name are later compared with the
                                // string "null" to mean there is no image or no audio.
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
                            // The whole list is refreshed, including rows that were already shown,
                            // after each page is appended.
                            poster_adapter.notifyDataSetChanged();
                            // An empty page marks the end: isLoading stays true, so the scroll
                            // listener never asks again while this screen lives.
                            if (jsonArray.length() == 0) {
                                isLoading = true;
                                line_bot.setVisibility(View.GONE);
                            } else {
                                // isLoading is true here only for a next-page load. The first page
                                // leaves it false, so the flag and the footer are reset only after
                                // paging.
                                if (isLoading) {
                                    isLoading = false;
                                    line_bot.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        swipeRefreshLayout.setRefreshing(false);

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors also end the spinner, so a failed first load does not leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
                // a next page that failed is asked for again at the next scroll to the end
                if (isLoading) {
                    isLoading = false;
                    // The offset is undone together with the flag. For example, a failed load at
                    // offset 10 sets pagenum back to 5, and the next scroll to the end raises it
                    // to 10 and sends that same offset again.
                    pagenum = pagenum - 5;
                    line_bot.setVisibility(View.GONE);
                }

                // In Volley, NoConnectionError is a subclass of NetworkError. Its check must stay
                // before the NetworkError branch, or its own message would never be shown. Error
                // types not listed below get no message.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Info_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Info_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An auth failure closes every activity in this task, logs out through
                    // DatabaseHelper and restarts at MainActivity.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Info_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Info_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Info_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Info_screen.this,"Data Parse Error!!");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization1", "GST");

                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("page_num", pagenum + "");
                params.put("user_id", userId);
                return params;
            }

        };
        // The request goes onto the app-wide queue held by the Myapp singleton, added with the tag
        // "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");

    }

    /**
     * The step of 5 matches the 5-row threshold used by the scroll listener.
     */
    private void add_page() {
        pagenum = pagenum + 5;

    }

    // Base URL of the files uploaded by the given user
    private String upload_url(String userFolder) {
        // The argument is inserted as given, and the trailing slash makes a file name appended by
        // the callers land inside that user's folder.
        return "https://files.example/igigigigigi/" + userFolder + "/";
    }

    // Whether the given file lies inside the given directory
    private static boolean isInsideDir(File dir, File target) {
        // Canonical paths resolve "..", "." and symbolic links before the prefix test. For
        // example, Share/../a.jpeg becomes a sibling of Share and is rejected. The added separator
        // keeps a sibling folder such as Share2 from matching Share, and it also rejects the
        // directory itself. An IOException counts as outside, so callers skip the write.
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Rows are drawn straight from arrayList by adapter position. Every click handler captures the
     * position that was bound, and rebinding a recycled holder installs new handlers.
     */
    public class Info_adapter extends RecyclerView.Adapter<Info_adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from item_poster_info through AppUtils, with the RecyclerView
            // as parent.
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_poster_info, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Sharing needs both storage permissions. Without them the permissions are requested
            // and the tap does nothing else; the user has to tap again after granting them.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkPermission()) {
                        rel_loadview.setVisibility(View.VISIBLE);
                        // The loading overlay is shown first, and the capture and share run one
                        // second later on the main thread. The overlay is hidden after the chooser
                        // has been started.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // A post without an image shares its text alone: saveBitmap
                                // receives null and the name "null", and it skips the file write.
                                if (arrayList.get(position).getImg_name().equals("null")) {
                                    saveBitmap(null, arrayList.get(position).getImg_name(), position);
                                } else {


                                    Bitmap bitmap;
                                    // The row's image is captured as it is currently drawn, at the
                                    // view's present size. Note the argument order: height first,
                                    // then width, matching getBitmapFromView.
                                    bitmap = getBitmapFromView(holder.fileImage, holder.fileImage.getHeight(),
                                            holder.fileImage.getWidth());


                                    saveBitmap(bitmap, arrayList.get(position).getImg_name(), position);
                                }

                                rel_loadview.setVisibility(View.GONE);
                            }
                        }, 1000);

                    } else {
                        // The share action is not retried automatically after the permission
                        // dialog.
                        requestPermission();

                    }
                }
            });
            // The badge is shown when is_good is 0. Both branches set visibility because holders
            // are recycled; without the else branch, a reused row would keep the previous post's
            // badge.
            if (arrayList.get(position).getGood_que() == 0) {
                holder.bestImage.setVisibility(View.VISIBLE);
                holder.bestImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(Info_screen.this, "Best Question Checked by our Expert", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                holder.bestImage.setVisibility(View.GONE);

            }

            // The approval strip is shown when aprove_expert is 0, and both branches are again
            // needed because holders are recycled.
            if (arrayList.get(position).getAprove_by_admin() == 0) {
                holder.approveLayout.setVisibility(View.VISIBLE);

            } else {
                holder.approveLayout.setVisibility(View.GONE);

            }

            // The typeface is loaded from the assets on every bind.
            holder.contentText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Liber_n.ttf"));
            String content = null;
            String decodedContent = null;
            // Post text arrives URL-encoded. For example, "What%20is+x%3F" decodes to "What is
            // x?". A malformed % escape makes URLDecoder throw, and then the raw text is shown
            // unchanged.
            try {
                content = arrayList.get(position).getContent_data();
                decodedContent = URLDecoder.decode(content, "UTF-8");
            } catch (Exception e) {
                content = arrayList.get(position).getContent_data();
                decodedContent = content;
            }
            holder.contentText.setContent(decodedContent);

            // 500 is the length passed to the see-more view for trimming long posts.
            holder.contentText.setTextMaxLength(500);
            // The answer count is shown in parentheses, so 3 appears as "(3) ANSWER".
            holder.answerText.setText("(" + arrayList.get(position).getAnswer() + ") ANSWER");
            holder.dateText.setText(arrayList.get(position).getDate());
            // Audio is hidden for the text "null". Otherwise its URL is built from the poster's
            // upload folder, keyed by user id, and the .mp3 suffix.
            if (arrayList.get(position).getAudio_name().equals("null")) {
                holder.audioLayout.setVisibility(View.GONE);
            } else {
                String audiopath = AppUtils.appendAudioName(arrayList.get(position),
                        new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3");
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While a clip is playing (isPlaying true) taps on audio rows are ignored,
                        // so only one player dialog is open at a time.
                        if (checkPermission()) {
                            if (!isPlaying){
                                init_audio(Info_screen.this, audiopath, position);

                            }

                        } else

                            requestPermission();

                    }
                });
            }
            // Both the full .png path and the thumb.png path are passed to AllTable.load_img for
            // the row image.
            if (arrayList.get(position).getImg_name().equals("null")) {
                holder.fileImage.setVisibility(View.GONE);
            } else {
                holder.fileImage.setVisibility(View.VISIBLE);
                String thumbpath = AppUtils.appendImageName(arrayList.get(position),
                        new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), "thumb.png");
                AllTable.load_img(Info_screen.this, holder.fileImage, AppUtils.appendImageName(arrayList.get(position),
                        new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".png"), thumbpath);
                holder.fileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The zoom overlay gets a new full-screen TouchImageView. It first shows
                        // the bitmap already in the row, through a cast that requires the row's
                        // drawable to be a BitmapDrawable, and then load_img is asked for the full
                        // image. The overlay's banner is rebuilt through init_ads.
                        rel_zoom.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams relLayoutParam1 = new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        touchImageView = new TouchImageView(getApplicationContext());
                        touchImageView.setLayoutParams(relLayoutParam1);
                        touchImageView.setImageBitmap(((BitmapDrawable) holder.fileImage.getDrawable()).getBitmap());
                        img_zoom.addView(touchImageView);
                        AllTable.load_img(Info_screen.this, touchImageView, AppUtils.appendImageName(arrayList.get(position),
                                new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".png"), thumbpath);
                        init_ads();
                    }
                });
            }

            holder.answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answers screen gets mode "from_que" and the post itself as an extra.
                    // putExtra accepts a Poster_model only because it is Serializable or
                    // Parcelable.
                    Intent intent = new Intent(Info_screen.this, My_ans.class);
                    intent.putExtra("mode", "from_que");
                    intent.putExtra("key", arrayList.get(position));
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            // Saving offline needs the same storage permissions as sharing, because it may write
            // the image and the audio to external storage.
            holder.saveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkPermission()) {
                        Save_dialog(holder.fileImage, position);


                    } else {
                        requestPermission();
                    }
                }
            });

            holder.tagText.setText(arrayList.get(position).getTag());
        }

        @Override
        public int getItemCount() {
            // The count follows arrayList, which only grows while the screen is open.
            return arrayList.size();
        }

        /**
         * Holds the row views that bind reads. The other views looked up in the constructor are
         * not kept.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout shareLayout;
            public LinearLayout approveLayout;
            public SeeMoreTextView contentText;
            public TextView tagText;
            public TextView answerText;
            public TextView dateText;
            public ImageView fileImage;
            public RelativeLayout audioLayout;
            public ImageView bestImage, saveImage;

            public MyViewHolder(View view) {
                super(view);
                LinearLayout line_main = view.findViewById(R.id.line_main);
                LinearLayout line_main1 = view.findViewById(R.id.line_main1);
                shareLayout = view.findViewById(R.id.line_shre);
                bestImage = view.findViewById(R.id.img_best);
                saveImage = view.findViewById(R.id.img_save);
                ImageView playImage = view.findViewById(R.id.img_play);
                approveLayout = view.findViewById(R.id.line_approve);
                contentText = view.findViewById(R.id.txt_content_data);
                tagText = view.findViewById(R.id.txt_tag);
                answerText = view.findViewById(R.id.txt_view_anser);
                dateText = view.findViewById(R.id.txt_date);
                fileImage = view.findViewById(R.id.img_file);
                audioLayout = view.findViewById(R.id.rel_audio);
            }
        }
    }

    /**
     * The view's background is painted first, or plain white when it has none, and then the view
     * is drawn over it. ARGB_8888 takes 4 bytes per pixel, so a 1080 by 720 capture needs
     * 3,110,400 bytes. A width or height of 0 makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The shared text is decoded the same way as in the row, falling back to the raw text. When an
     * image exists it is written as a JPEG at quality 90 to <external>/<app
     * name>/Share/<img_name>.jpeg and attached through FileProvider. Any failure while writing
     * leaves bmpUri null, so a text-only share follows.
     */
    private void saveBitmap(Bitmap imbitmap, String photoname, int position) {
        String content = null;
        String decodedContent = null;
        try {
            content = arrayList.get(position).getContent_data();
            decodedContent = URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            content = arrayList.get(position).getContent_data();
            decodedContent = content;
        }
        Uri bmpUri = null;
        // "null" is the value the server sends when a post has no image, so no file is written.
        if (!photoname.equals("null")) {
            File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // mkdirs creates any missing parents as well. The earlier app-folder step only makes
            // sure that level exists first.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "Share");
            if (!file.exists()) {
                file.mkdirs();
            }
            String trg = file.getAbsolutePath() + "/" + photoname + ".jpeg";
            File file2 = new File(trg);
            try {
                // The name comes from the server; a name that resolves outside Share is refused
                // before any file is opened.
                if (!isInsideDir(file, file2)) {
                    throw new IOException("Invalid file name: " + photoname);
                }
                FileOutputStream out = new FileOutputStream(file2);

                imbitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();


                // The authority string must equal the one declared for the FileProvider in the
                // manifest, or getUriForFile throws and the share goes out without the image.
                bmpUri = FileProvider.getUriForFile(this,
                        "com.welrinia.doubt.app.gk.ielts.vocabulary.maths.provider", file2);


            } catch (Exception e) {

            }
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // setType replaces the earlier value, so the intent is sent as text/plain, with the image
        // attached as EXTRA_STREAM when one was written.
        sendIntent.setType("image/*");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The text is the decoded post, then blank lines, then a fixed line that ends with a
        // newline.
        sendIntent.putExtra(Intent.EXTRA_TEXT, decodedContent + "\n \n" + " \n" + "https://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + "\n");
        if (bmpUri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }

        // The read grant lets the chosen app open the content URI from FileProvider.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Choose an app"));

        Log.e("ImageSave", "Saveimage");
    }


    /**
     * Both the write and the read permission must be granted for this to return true.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Request code 1 asks for both permissions at once.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * The ad slot in the zoom overlay is emptied before a new banner goes in, so repeated zooms
     * keep one banner, not a stack. adView then points at this newest banner.
     */
    private void init_ads() {
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout rel_ads = findViewById(R.id.rel_ads);
            rel_ads.removeAllViews();
            adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            rel_ads.addView(adView);
            adView.loadAd();
        }
    }


    /**
     * The dialog shows the existing folders plus an input for a new one. Each folder row has a
     * select button that stores the post in that folder and fetches its media.
     */
    private void Save_dialog(ImageView img_file, int position) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // AppUtils sets the dialog up with dialog_save as content and returns its txt_info view,
        // the hint that no folder exists yet.
        TextView txt_info = (TextView) AppUtils.setupDialog(0, dialog.getWindow(), dialog, R.layout.dialog_save, R.id.txt_info);


        LinearLayout line_container = dialog.findViewById(R.id.line_container);
        line_container.removeAllViews();
        EditText edit_box = dialog.findViewById(R.id.edit_box);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        // Folder names read from the database. The dialog also appends new names to this same
        // list, so the duplicate check sees them too.
        ArrayList<String> folderarraylist = databaseHelper.get_folder_name_list();

        line_container.removeAllViews();
        txt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                txt_info.setVisibility(View.GONE);
                // Empty names are refused. Names are compared exactly, so "Notes" and "notes"
                // count as two folders.
                if (edit_box.getText().toString().equals("")) {
                    Toast.makeText(Info_screen.this, "please write folder name", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < folderarraylist.size(); i++) {
                        if (edit_box.getText().toString().equals(folderarraylist.get(i))) {
                            Toast.makeText(Info_screen.this, "it name already have", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Only this dialog's list and rows get the new name. Nothing here writes the
                    // name on its own; it is stored as part of the Folder_model passed to
                    // insert_folder when a post is saved into it.
                    folderarraylist.add(edit_box.getText().toString());
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view_folder = inflater.inflate(R.layout.item_folder, line_container, false);
                    TextView txtname = view_folder.findViewById(R.id.txt_name);
                    TextView txt_select = view_folder.findViewById(R.id.txt_select);
                    txtname.setText(edit_box.getText().toString());
                    txt_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The record copies the post's fields and the chosen folder name, with
                            // an empty note. This handler is repeated in save() for existing
                            // folders, so both copies must be changed together.
                            Folder_model folder_model = new Folder_model();
                            folder_model.setFolder_name(txtname.getText().toString());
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

                            // Each case inserts the record once. With an image, the captured row
                            // image is saved and the record inserted. With audio, the file is
                            // downloaded and the record inserted only if no image branch did it.
                            // With neither, the last branch inserts it. For example, a post with
                            // both an image and audio gets the image branch's insert plus the
                            // audio download.
                            if (!arrayList.get(position).getImg_name().equals("null")) {

                                Bitmap bitmap;
                                bitmap = getBitmapFromView(img_file, img_file.getHeight(),
                                        img_file.getWidth());


                                // The image goes to <external>/<app name>/<folder>/<img_name>.png.
                                // The insert happens even when saveimg refuses the path.
                                saveimg(bitmap, txtname.getText().toString(), arrayList.get(position).getImg_name());
                                databaseHelper.insert_folder(folder_model);

                                dialog.dismiss();
                            }

                            if (!arrayList.get(position).getAudio_name().equals("null")) {
                                String audiopath = AppUtils.appendAudioName(arrayList.get(position),
                                        new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3");
                                download_audio_file(audiopath, position);
                                // a post with an image was stored by the branch above: it is saved once
                                if (arrayList.get(position).getImg_name().equals("null")) {
                                    databaseHelper.insert_folder(folder_model);
                                }

                                dialog.dismiss();

                            }
                            if (arrayList.get(position).getAudio_name().equals("null") && arrayList.get(position).getImg_name().equals("null")) {
                                databaseHelper.insert_folder(folder_model);

                                dialog.dismiss();
                            }

                            // The toast is shown on every select, whichever branches ran.
                            Toast.makeText(Info_screen.this, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();


                        }
                    });
                    // New folders are appended below the rows that save() added for existing
                    // folders.
                    line_container.addView(view_folder);
                }

            }
        });

        // With no stored folders, only the hint is shown and the list starts empty; otherwise
        // save() adds a row for each stored folder.
        if (databaseHelper.getFolder_count() == 0) {
            txt_info.setVisibility(View.VISIBLE);
        } else {
            txt_info.setVisibility(View.GONE);
            save(dialog, folderarraylist, line_container, img_file, position);

        }


        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The banner is added to the dialog's own rel_ads, and adView now refers to it.
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout rel_ads = dialog.findViewById(R.id.rel_ads);
            rel_ads.setVisibility(View.VISIBLE);
            adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            rel_ads.addView(adView);

            // Request an ad
            adView.loadAd();
        }


        dialog.show();

    }

    /**
     * Adds one selectable row per folder name. Each row's handler saves the post at the given
     * position into that folder, in the same way as the handler built in Save_dialog.
     */
    private void save(Dialog dialog, ArrayList<String> folderarraylist, LinearLayout line_container, ImageView img_file, int position) {
        for (int i = 0; i < folderarraylist.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view_folder = inflater.inflate(R.layout.item_folder, line_container, false);
            TextView txtname = view_folder.findViewById(R.id.txt_name);
            TextView txt_select = view_folder.findViewById(R.id.txt_select);
            txtname.setText(folderarraylist.get(i));
            txt_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Folder_model folder_model = new Folder_model();
                    folder_model.setFolder_name(txtname.getText().toString());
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

                    if (!arrayList.get(position).getImg_name().equals("null")) {

                        Bitmap bitmap;
                        bitmap = getBitmapFromView(img_file, img_file.getHeight(),
                                img_file.getWidth());


                        saveimg(bitmap, txtname.getText().toString(), arrayList.get(position).getImg_name());
                        databaseHelper.insert_folder(folder_model);

                        dialog.dismiss();
                    }

                    if (!arrayList.get(position).getAudio_name().equals("null")) {
                        String audiopath = AppUtils.appendAudioName(arrayList.get(position),
                                new StringBuilder().append(upload_url(String.valueOf(arrayList.get(position).getUser_id()))), ".mp3");
                        download_audio_file(audiopath, position);
                        // a post with an image was stored by the branch above: it is saved once
                        if (arrayList.get(position).getImg_name().equals("null")) {
                            databaseHelper.insert_folder(folder_model);
                        }

                        dialog.dismiss();

                    }
                    if (arrayList.get(position).getAudio_name().equals("null") && arrayList.get(position).getImg_name().equals("null")) {
                        databaseHelper.insert_folder(folder_model);

                        dialog.dismiss();
                    }

                    Toast.makeText(Info_screen.this, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();


                }
            });
            line_container.addView(view_folder);
        }

    }

    /**
     * The folder name is user input and the file name comes from the server. The file path is
     * checked against the folder before writing, and on refusal it is only logged. PNG is
     * lossless, so the quality of 100 does not change the output.
     */
    private void saveimg(Bitmap bmp, String folder, String filename) {

        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        String trg = file.getAbsolutePath() + "/" + filename + ".png";
        File file2 = new File(trg);
        if (!isInsideDir(file, file2)) {
            Log.e("GREC", "Invalid file name: " + filename);
            return;
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file2);
            // A write failure is only logged, and the caller still inserts the database record.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.e("ImageSave", "Saveimage");

        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }

    }

    /**
     * Audio is cached in <external>/<app name>/<user id>. A new folder always leads to a download.
     * In an existing folder the download is skipped when a file named audio_name plus .mp3 is
     * already there; for example, audio_name a1 matches a file a1.mp3, compared after trimming
     * spaces.
     */
    private void download_audio_file(String audiopath, int position) {

        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String parentDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        File dir = new File(parentDir, String.valueOf(arrayList.get(position).getUser_id()));
        File mypath;
        if (!dir.exists()) {
            dir.mkdirs();
            Log.d("RRRRRR", "first//: " + dir.getAbsolutePath());
            // The target file name is built by AppUtils from the post, with the .mp3 suffix, and
            // it must resolve inside the user's folder.
            mypath = new File(dir, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            if (!isInsideDir(dir, mypath)) {
                return;
            }
            new Offline_Download(audiopath, mypath).execute();
        } else {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (arrayList.get(position).getAudio_name().concat(".mp3").trim().equals(files[i].getName().trim())) {
                    return;
                }
            }
            mypath = new File(dir, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            if (!isInsideDir(dir, mypath)) {
                return;
            }
            new Offline_Download(audiopath, mypath).execute();


        }

    }

    /**
     * Downloads one audio file for offline saving, with a blocking progress dialog. The dialog is
     * created and shown in the constructor, so the task must be built on the main thread.
     */
    public class Offline_Download extends AsyncTask<String, Integer, String> {
        public ProgressDialog uploading;
        public String mypath;
        public File myfile_path;

        public Offline_Download(String mypath, File myfile_path) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;

            // do UI work here
            uploading = new ProgressDialog(Info_screen.this);
            uploading.setMessage("Audio file Downloading..");
            uploading.setIndeterminate(true);
            uploading.setCancelable(false);
            uploading.show();
        }


        /**
         * Runs on the background thread. The body is read through url.openStream, a second
         * connection apart from the one used for the length.
         */
        public String download() {
            try {
                URL url = new URL(mypath);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Output stream
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());

                byte data[] = new byte[1024];

                long total = 0;

                int read;

                // Progress is the share of bytes read so far; 2,048 of 8,192 bytes gives 25.
                while ((read = input.read(data)) != -1) {
                    total += read;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, read);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // a broken download is not kept as the cached copy
                myfile_path.delete();
            }
            // The path is returned even after a failure, and onPostExecute only closes the
            // progress dialog, so the caller is never told whether the download succeeded.
            return (myfile_path.getAbsolutePath());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread with the value sent by publishProgress.
            uploading.setProgress(progress[0]);
            Log.d("JJJJJJ", "///" + progress[0]);
        }

        @Override
        public void onPostExecute(String file_path) {
            super.onPostExecute(file_path);
            // The progress dialog is closed whether or not the download worked.
            uploading.dismiss();

        }

        @Override
        public String doInBackground(String... f_url) {
            return download();
        }

    }

    /**
     * Opens the player dialog at once and marks it not cancelable, so only its close button or a
     * failure closes it. A cached file goes straight to Play_Dialog; otherwise DownloadFile
     * fetches it and calls Play_Dialog when done.
     */
    private void init_audio(Activity activity, String audiopath, int position) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_play);

        dialog.show();
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String parentDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        File dir = new File(parentDir, String.valueOf(arrayList.get(position).getUser_id()));
        File mypath;
        if (!dir.exists()) {
            dir.mkdirs();
            mypath = new File(dir, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            if (!isInsideDir(dir, mypath)) {
                dialog.dismiss();
                return;
            }
            new DownloadFile(audiopath, mypath, dialog).execute();
        } else {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName() + "////" +
                        arrayList.get(position).getAudio_name().concat(".mp3"));
                // Cached files are matched by audio_name plus .mp3 after trimming, and the match
                // is played from that same built path.
                if (arrayList.get(position).getAudio_name().
                        concat(".mp3").trim().equals(files[i].getName().trim())) {
                    Play_Dialog(dialog, dir.getAbsolutePath() + "/" + arrayList.get(position).getAudio_name().
                            concat(".mp3"));
                    return;
                }
            }
            // No cached copy was found, so the file is downloaded under the name that AppUtils
            // builds.
            mypath = new File(dir, AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3"));
            if (!isInsideDir(dir, mypath)) {
                dialog.dismiss();
                return;
            }
            new DownloadFile(audiopath, mypath, dialog).execute();


        }

        // This point is reached only when a download was started, because the cached branch
        // returns earlier. The banner then goes into the player dialog's rel_adview.
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout rel_adview = dialog.findViewById(R.id.rel_adview);
            adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            rel_adview.addView(adView);

            // Request an ad
            adView.loadAd();
        }


    }

    /**
     * Same download as Offline_Download, but it hands the resulting path to Play_Dialog in the
     * given dialog, or closes the dialog when the download failed.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        public String mypath;
        public File myfile_path;
        public ProgressDialog progressDialog;
        public Dialog dialog;

        /**
         * Shows a spinner until the download ends. Like Offline_Download, it must be constructed
         * on the main thread.
         */
        public DownloadFile(String mypath, File myfile_path, Dialog dialog) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            this.dialog = dialog;
            // do UI work here
            progressDialog = new ProgressDialog(Info_screen.this);
            progressDialog.setMessage("Audio file Downloading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            return download();
        }

        public String download() {
            try {
                URL url = new URL(mypath);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Output stream
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());

                byte data[] = new byte[1024];

                long total = 0;

                int read;

                while ((read = input.read(data)) != -1) {
                    total += read;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, read);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // a broken download is not kept as the cached copy
                myfile_path.delete();
                // null is the failure signal that onPostExecute checks.
                return null;
            }
            return (myfile_path.getAbsolutePath());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(progress[0]);

        }

        @Override
        public void onPostExecute(String file_path) {
            super.onPostExecute(file_path);
            progressDialog.dismiss();
            // On failure the player dialog is closed too, so the user is not left with a dialog
            // that cannot play.
            if (file_path == null) {
                dialog.dismiss();
                Toast.makeText(Info_screen.this, "Audio file Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Play_Dialog(dialog, file_path);

        }


    }

    /**
     * Binds the given dialog's controls to the shared fields, creates a new player on the file and
     * wires play, pause, seek, completion and close. The file must already be complete on disk
     * when this is called.
     */
    private void Play_Dialog(Dialog dialog, String mypath) {

        playImage = dialog.findViewById(R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);
        seekBar = dialog.findViewById(R.id.seekbar_1);

        // The play button starts disabled and becomes clickable in onPrepared.
        playImage.setClickable(false);

        if (mPlayer != null) {
            mPlayer = null;
        }

        // The Handler is created once and reused by later dialogs.
        if (handler == null) {
            handler = new Handler();
        }
        Log.d("GGGGG", "//" + mypath);

        mPlayer = new MediaPlayer();
        try {
            // A local file path is given to the player.
            mPlayer.setDataSource(mypath);
            // prepare() is synchronous. A file that cannot be played closes the player.
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            mPlayer.release();
            mPlayer = null;
            dialog.dismiss();
            Toast.makeText(Info_screen.this, "Audio file cannot be played", Toast.LENGTH_SHORT).show();
            return;
        }

        Info_screen.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The listener shows the total length as minutes and seconds. For example, 125,000 ms is
        // 125 s, so AppUtils.concatLongIntSuffix gets 2 and 5.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playImage.setClickable(true);
                seekBar.setMax(mPlayer.getDuration());
                seekBar.setProgress(mPlayer.getCurrentPosition());
                long seconds = mPlayer.getDuration() / 1000;
                long minute = seconds / 60;
                int sec = (int) (seconds % 60);
                counterText.setText(AppUtils.concatLongIntSuffix("   ", minute, ":", sec));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user seek. The bar's range is the duration, so progress is a
                // position in milliseconds for seekTo.
                if (mPlayer != null && fromUser) {
                    long minute = (mPlayer.getCurrentPosition() / 1000) / 60;
                    int seconds = (mPlayer.getCurrentPosition() / 1000) % 60;
                    counterText.setText(AppUtils.concatLongIntSuffix("   ", minute, ":", seconds));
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


        // Completion resets the flag and the icon. The ticker stops because it re-posts itself
        // only while isPlaying is true; the removeCallbacks call receives the new runnable, not
        // the ticker.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Info_screen.this.runOnUiThread(new Runnable() {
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
            public void onClick(View v) {
                // Start switches the icon to pause and begins a ticker that updates the bar and
                // counter every 100 ms. For example, 65,400 ms shows as 1 and 5.
                if (!isPlaying) {
                    mPlayer.start();
                    playImage.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    // runOnUiThread runs this at once, because the click already runs on the main
                    // thread. Each run re-posts itself through the shared handler.
                    Info_screen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isPlaying) {
                                int mCurrentPosition = mPlayer.getCurrentPosition();
                                seekBar.setProgress(mCurrentPosition);
                                int seconds = mCurrentPosition / 1000;
                                long min = seconds / 60;
                                int sec = seconds % 60;
                                counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));
                                handler.postDelayed(this, 100);
                            }
                        }
                    });


                } else {
                    Info_screen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(this);


                        }
                    });

                    // stopPlaying pauses and clears isPlaying, so the ticker ends on its next run.
                    stopPlaying(mPlayer, playImage);

                }
            }
        });
        closeImage = dialog.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused first, then the dialog closes and the player is released.
                // With isPlaying false, audio rows can open a new dialog.
                if (isPlaying){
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
     * If pause throws, for example IllegalStateException, the error is printed and isPlaying keeps
     * its value. The icon is reset either way.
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

    @Override
    public void onDestroy() {
        // Only the banner that adView refers to last is destroyed here; each new banner replaced
        // the field.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
