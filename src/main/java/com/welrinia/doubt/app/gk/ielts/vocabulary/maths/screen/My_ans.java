/*
 * Shows one question with its answers, lets a logged-in user post an answer, and plays, saves and
 * shares the attached media. The question comes from the "key" extra and is drawn once by
 * show_question. Answers come from POST /get_answer five rows at a time and are appended to
 * arrayList, which ANS_adapter reads directly, while an answer posted through /insert_answer is
 * inserted at its top. pagenum and isLoading together gate paging from the scroll listener. Audio
 * clips are cached in external storage per user id, fetched by an AsyncTask when absent, and
 * played in a dialog through the shared mPlayer, isPlaying and handler.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * One question (the "key" extra) with its text, image and audio, the answers given to it in pages
 * of 5, and a box to post my own answer. The question can be saved to a local folder
 * (My_ans$1 / My_ans$1$1) and each answer shared (My_ans$ANS_adapter$2).
 */
public class My_ans extends AppCompatActivity {
    public Poster_model poster_model;
    /**
     * Only the value "from_notification" changes anything, in onBackPressed; an absent extra
     * leaves it null.
     */
    public String mode;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    /**
     * Answers in display order: pages from /get_answer are appended at the end, and a just-posted
     * answer is inserted at index 0.
     */
    public ArrayList<Poster_model> arrayList;
    public ANS_adapter ans_adapter;
    public RecyclerView my_recycleview;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Holds only the latest page request; onDestroy cancels by its tag.
     */
    public StringRequest postRequest;
    public TextView txt_content_data, txt_name, txt_tag, txt_date, txt_save, txt_send, txt_answer_title, txt_nodata;
    public ImageView img_back, img_profile, img_file, img_nodata;
    public RelativeLayout rel_loadview, rel_audio, line_bot;
    public EditText edit_text;
    /**
     * Row offset sent as page_num: 0, 5, 10 and so on.
     */
    public int pagenum = 0;
    /**
     * True while a page request is in flight, and for good once a page comes back empty.
     */
    public boolean isLoading = false;
    /**
     * Play_Dialog creates a new player for each clip; closing the dialog or destroying the screen
     * releases it and sets the field to null, which also ends the progress updates.
     */
    public MediaPlayer mPlayer;
    public ImageView playImage, closeImage;
    public TextView counterText;
    public SeekBar seekBar;
    /**
     * Shared by the play button, the progress runnable and the audio taps in the header and rows:
     * while it is true, a tap on another clip is ignored and the runnable keeps rescheduling.
     */
    public boolean isPlaying = false;
    /**
     * Created on the main thread the first time a clip is set up and reused afterwards; the
     * progress runnable is posted to it.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ans);
        init();
    }

    private void init() {
        mode = getIntent().getStringExtra("mode");
        // poster_model must be present: show_question dereferences it right away, and both
        // requests read its id.
        poster_model = (Poster_model) getIntent().getSerializableExtra("key");
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);

        img_back = findViewById(R.id.img_back);
        txt_name = findViewById(R.id.txt_name);
        img_profile = findViewById(R.id.img_profile);
        txt_tag = findViewById(R.id.txt_tag);
        txt_date = findViewById(R.id.txt_date);
        txt_content_data = findViewById(R.id.txt_content_data);
        img_file = findViewById(R.id.img_file);
        rel_audio = findViewById(R.id.rel_audio);
        txt_save = findViewById(R.id.txt_save);
        txt_answer_title = findViewById(R.id.txt_answer_title);
        img_nodata = findViewById(R.id.img_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        line_bot = findViewById(R.id.line_bot);
        rel_loadview = findViewById(R.id.rel_loadview);
        edit_text = findViewById(R.id.edit_text);
        txt_send = findViewById(R.id.txt_send);
        my_recycleview = findViewById(R.id.my_recycleview);

        // show_question runs after the views are found and poster_model is read, since it fills
        // those views from that model.
        show_question();

        arrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        // The adapter reads arrayList directly, so it is attached before the first response.
        if (ans_adapter == null) {
            ans_adapter = new ANS_adapter();
            my_recycleview.setAdapter(ans_adapter);
        }
        // isLoading is still false during the first request; it is the check for at least five
        // rows that keeps the scroll listener from firing before the first page has filled the
        // list.
        init_recycle();
        // The full-screen loader covers the first page only; later pages show line_bot instead.
        rel_loadview.setVisibility(View.VISIBLE);
        Apicall();

        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Answering needs a logged-in user; otherwise the login screen opens.
                if (databaseHelper.getLogin() == 1) {
                    // Only blank or whitespace-only text is rejected, and the text is sent
                    // untrimmed; for example, "  yes " is posted with its spaces.
                    if (!edit_text.getText().toString().trim().equals("")) {
                        // The text is copied before the box is cleared below, and the box is not
                        // refilled if the post fails.
                        String content_data = edit_text.getText().toString();
                        edit_text.clearFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                        rel_loadview.setVisibility(View.VISIBLE);
                        edit_text.setText("");
                        // The device's current time is sent as date_time and reused as the date of
                        // the row added on success.
                        Apicall_insert(content_data, AllTable.get_current_date_time());
                    } else {
                        Toast.makeText(My_ans.this, "please write your answer", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(My_ans.this, "you need login this app", Toast.LENGTH_SHORT).show();
                    login();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the question header from poster_model: name, avatar, tag, date, decoded text, and the
     * image and audio when their names are not the literal "null".
     */
    private void show_question() {
        if (poster_model.getUser_name() == null || poster_model.getUser_name().equals("")) {
            txt_name.setText("User");
        } else {
            txt_name.setText(poster_model.getUser_name());
        }
        AllTable.load_img_round(My_ans.this, img_profile, poster_model.getProfile_path());
        txt_tag.setText(poster_model.getTag());
        // Dates containing "-" are converted by AllTable.get_date_EST; other values are shown as
        // given, and a null date shows empty text.
        if (poster_model.getDate() != null && poster_model.getDate().contains("-")) {
            txt_date.setText(AllTable.get_date_EST(poster_model.getDate()));
        } else {
            txt_date.setText(poster_model.getDate());
        }
        try {
            // Decoding turns "+" into spaces and %XX sequences into characters; a null or
            // malformed value throws, and the raw text is shown instead.
            txt_content_data.setText(URLDecoder.decode(poster_model.getContent_data(), "UTF-8"));
        } catch (Exception e) {
            txt_content_data.setText(poster_model.getContent_data());
        }

        // Both the image URL and the audio URL are built under the folder of the question's
        // author.
        String userUrl = upload_url(String.valueOf(poster_model.getUser_id()));
        // getImg_name must not be null; the text "null" means the question has no image.
        if (poster_model.getImg_name().equals("null")) {
            img_file.setVisibility(View.GONE);
        } else {
            img_file.setVisibility(View.VISIBLE);
            // The full image and the thumbnail differ only in the suffix handed to
            // AppUtils.appendImageName, and AllTable.load_img receives both.
            String image = AppUtils.appendImageName(poster_model, new StringBuilder().append(userUrl), ".png");
            String thumb = AppUtils.appendImageName(poster_model, new StringBuilder().append(userUrl), "thumb.png");
            AllTable.load_img(My_ans.this, img_file, image, thumb);
            img_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-size view opens only when a network connection is present at tap
                    // time.
                    if (AllTable.isNetworkConnected(My_ans.this)) {
                        AllTable.fullImageDialog(My_ans.this, image);
                    } else {
                        AllTable.noInternet(My_ans.this, "no network");
                    }
                }
            });
        }
        // The audio name follows the same rule as the image name: the text "null" means there is
        // no clip.
        if (poster_model.getAudio_name().equals("null")) {
            rel_audio.setVisibility(View.GONE);
        } else {
            rel_audio.setVisibility(View.VISIBLE);
            String audiopath = AppUtils.appendAudioName(poster_model, new StringBuilder().append(userUrl), ".mp3");
            rel_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clip is kept in external storage, so both storage permissions are
                    // needed. A tap while a clip plays is ignored.
                    if (checkPermission()) {
                        if (!isPlaying) {
                            init_audio(My_ans.this, audiopath, poster_model.getUser_id(), poster_model.getAudio_name());
                        }
                    } else {
                        requestPermission();
                    }
                }
            });
        }
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two storage permissions gate saving; when they are missing, the tap
                // only requests them and nothing is saved.
                if (checkPermission()) {
                    Save_dialog(img_file);
                } else {
                    requestPermission();
                }
            }
        });
    }

    private void init_recycle() {
        // The check runs on scroll state changes, such as a drag ending or a fling settling, not
        // on every scrolled pixel. For example, with a first page of 5 rows, the last visible
        // index 4 equals 5 minus 1, so pagenum goes from 0 to 5 and the next request asks from row
        // 5. A first page shorter than 5 rows never triggers another request.
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    // The next page is asked for only when nothing is loading, at least 5 rows are
                    // shown and the last one is visible.
                    if (!isLoading && arrayList.size() >= 5
                            && linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                        line_bot.setVisibility(View.VISIBLE);
                        pagenum = pagenum + 5;
                        isLoading = true;
                        Apicall();
                    }
                } catch (Exception e) {
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Loads one page of answers to this question, starting at pagenum, and appends it.
     */
    private void Apicall() {
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/get_answer");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "data" value is read as text and parsed again, so it may be an
                            // array or a string holding one; a missing key throws before any row
                            // is added.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            // Each row is appended after those already loaded. A missing or
                            // mistyped field throws JSONException, which leaves the rows parsed
                            // before it in the list while isLoading and line_bot keep their
                            // current values.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject data = jsonArray.getJSONObject(j);
                                Poster_model answer = new Poster_model();
                                answer.setId(data.getInt("id"));
                                answer.setCat_id(data.getInt("cat_id"));
                                answer.setUser_id(data.getInt("user_id"));
                                answer.setUser_name(data.getString("user_name"));
                                answer.setProfile_path(data.getString("img_profile"));
                                answer.setContent_data(data.getString("content_data"));
                                answer.setImg_name(data.getString("img_name"));
                                answer.setAudio_name(data.getString("audio_name"));
                                answer.setDate(data.getString("date"));
                                answer.setTag(data.getString("tag"));
                                answer.setIs_best_ans(data.getInt("is_best_ans"));
                                answer.setAprove_by_admin(data.getInt("aprove_by_admin"));
                                // The server's "comment" field becomes the reply count shown on
                                // the row.
                                answer.setComment_count(data.getInt("comment"));
                                arrayList.add(answer);
                            }
                            // An empty page is the end of the list: isLoading stays true, so no
                            // more pages are asked for.
                            if (jsonArray.length() == 0) {
                                isLoading = true;
                            } else {
                                isLoading = false;
                            }
                            line_bot.setVisibility(View.GONE);
                            ans_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The count and the loader are updated even when parsing failed, so the
                        // screen is not left behind the loader after a response.
                        show_count();
                        rel_loadview.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both loaders are hidden, but isLoading keeps the value the scroll listener set,
                // so after a failed later page no further page is requested. NoConnectionError
                // extends NetworkError in Volley, so it is tested first.
                rel_loadview.setVisibility(View.GONE);
                line_bot.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(My_ans.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(My_ans.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An authentication failure clears the task, logs out locally and restarts at
                    // MainActivity.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(My_ans.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(My_ans.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(My_ans.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(My_ans.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("que_id", poster_model.getId() + "");
                // page_num is a row offset, not a page index: the third page sends 10.
                params.put("page_num", pagenum + "");
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Posts my answer. On a returned id other than 0 the answer is put on top of the list, built
     * from the local profile and the text as it was sent.
     */
    private void Apicall_insert(final String content_data, final String date_time) {
        String encoded;
        try {
            // URL encoding turns spaces into "+" and other unsafe characters into %XX; for
            // example, "a b?" becomes "a+b%3F". UTF-8 is always supported, so the fallback to the
            // raw text only satisfies the checked exception.
            encoded = URLEncoder.encode(content_data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = content_data;
        }
        // The encoded text is both sent and kept in the local row, where the adapter's decoding
        // restores the original.
        final String content = encoded;
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/insert_answer");
        // This request is kept in a local variable, so postRequest keeps referring to the latest
        // page request.
        StringRequest insertRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An id of 0 means the answer was not stored; a response without "id"
                            // throws and only hides the loader, with no toast.
                            if (jsonObject.getInt("id") != 0) {
                                // The new row is built locally instead of reloading: author data
                                // comes from the local profile, image and audio are the text
                                // "null" so both stay hidden, replies are zero, and the tag is the
                                // question's; other fields keep the model's defaults.
                                Poster_model answer = new Poster_model();
                                answer.setId(jsonObject.getInt("id"));
                                // The stored user id must be integer text, since Integer.parseInt
                                // throws otherwise.
                                answer.setUser_id(Integer.parseInt(databaseHelper.get_user_id()));
                                answer.setUser_name(databaseHelper.get_user_name());
                                answer.setProfile_path(databaseHelper.getProfielImgName());
                                answer.setContent_data(content);
                                answer.setImg_name("null");
                                answer.setAudio_name("null");
                                answer.setDate(date_time);
                                answer.setTag(poster_model.getTag());
                                answer.setComment_count(0);
                                // Inserting at index 0 and scrolling there puts the new answer in
                                // view, and the title count goes up by one; for example, 10 loaded
                                // answers become "Answers (11)".
                                arrayList.add(0, answer);
                                ans_adapter.notifyDataSetChanged();
                                my_recycleview.scrollToPosition(0);
                                show_count();
                                Toast.makeText(My_ans.this, "Answer posted", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(My_ans.this, "error try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        rel_loadview.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures here use AllTable.noInternet_no_close, where the page load uses
                // AllTable.noInternet; the typed text was already cleared and is not restored.
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(My_ans.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(My_ans.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(My_ans.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(My_ans.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(My_ans.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(My_ans.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The author is the locally stored user, the question id comes from poster_model,
                // and content is the URL-encoded text.
                params.put("user_id", databaseHelper.get_user_id());
                params.put("que_id", poster_model.getId() + "");
                params.put("content_data", content);
                params.put("date_time", date_time);
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(insertRequest, "kk");
    }

    /**
     * Counts the rows loaded so far, not the server's total; for example, two full pages show
     * "Answers (10)" even if more exist. With no rows, the no-data placeholder appears.
     */
    private void show_count() {
        txt_answer_title.setText("Answers (" + arrayList.size() + ")");
        if (arrayList.size() == 0) {
            img_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.VISIBLE);
        } else {
            img_nodata.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.GONE);
        }
    }

    private void login() {
        Intent intent = new Intent(My_ans.this, MainActivity.class);
        // MainActivity is started for a result under request code 777, and this screen is not
        // finished, so the question stays behind it.
        startActivityForResult(intent, 777);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The answers, read from arrayList by position. Share goes through My_ans$ANS_adapter$2, which
     * reaches this screen through the declared my_ans field.
     */
    public class ANS_adapter extends RecyclerView.Adapter<ANS_adapter.MyViewHolder> {
        public final My_ans my_ans;

        public ANS_adapter() {
            this.my_ans = My_ans.this;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ans, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each row follows the same display rules as the question header: "User" for a blank
            // name, URL-decoding with a raw fallback, and the "-" test for dates.
            final Poster_model answer = arrayList.get(position);
            if (answer.getUser_name() == null || answer.getUser_name().equals("")) {
                holder.nameText.setText("User");
            } else {
                holder.nameText.setText(answer.getUser_name());
            }
            AllTable.load_img_round(My_ans.this, holder.profileImage, answer.getProfile_path());
            try {
                holder.contentText.setText(URLDecoder.decode(answer.getContent_data(), "UTF-8"));
            } catch (Exception e) {
                holder.contentText.setText(answer.getContent_data());
            }
            if (answer.getDate() != null && answer.getDate().contains("-")) {
                holder.dateText.setText(AllTable.get_date_EST(answer.getDate()));
            } else {
                holder.dateText.setText(answer.getDate());
            }

            // Media URLs use the answer author's folder, not the question author's.
            String userUrl = upload_url(String.valueOf(answer.getUser_id()));
            if (answer.getImg_name().equals("null")) {
                holder.fileImage.setVisibility(View.GONE);
            } else {
                holder.fileImage.setVisibility(View.VISIBLE);
                String image = AppUtils.appendImageName(answer, new StringBuilder().append(userUrl), ".png");
                AllTable.load_img(My_ans.this, holder.fileImage, image,
                        AppUtils.appendImageName(answer, new StringBuilder().append(userUrl), "thumb.png"));
                // Unlike the header image, the full view here opens without a network check.
                holder.fileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AllTable.fullImageDialog(My_ans.this, image);
                    }
                });
            }
            if (answer.getAudio_name().equals("null")) {
                holder.audioLayout.setVisibility(View.GONE);
            } else {
                holder.audioLayout.setVisibility(View.VISIBLE);
                String audiopath = AppUtils.appendAudioName(answer, new StringBuilder().append(userUrl), ".mp3");
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Audio taps share the permission check and the isPlaying guard with the
                        // header clip; the answer's own user id and audio name choose the cache
                        // file.
                        if (checkPermission()) {
                            if (!isPlaying) {
                                init_audio(My_ans.this, audiopath, answer.getUser_id(), answer.getAudio_name());
                            }
                        } else {
                            requestPermission();
                        }
                    }
                });
            }

            holder.commentText.setText("replies (" + answer.getComment_count() + ")");
            holder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(My_ans.this, Comment_screen.class);
                    // The reply screen gets only the answer id, as an int extra named answer_id.
                    intent.putExtra("answer_id", answer.getId());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            // The share listener receives the adapter, the bound position and the holder.
            holder.shareText.setOnClickListener(new My_ans$ANS_adapter$2(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, contentText, dateText, commentText, shareText;
            public ImageView profileImage, fileImage;
            public RelativeLayout audioLayout;

            public MyViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.txt_name);
                profileImage = view.findViewById(R.id.img_profile);
                contentText = view.findViewById(R.id.txt_content_data);
                dateText = view.findViewById(R.id.txt_date);
                fileImage = view.findViewById(R.id.img_file);
                audioLayout = view.findViewById(R.id.rel_audio);
                commentText = view.findViewById(R.id.txt_comment);
                shareText = view.findViewById(R.id.txt_share);
            }
        }
    }

    // Base URL of the files uploaded by the given user
    private String upload_url(String userFolder) {
        // The user id and a trailing slash are appended to a fixed base, so a file name can be
        // added directly; for example, "42" yields the base followed by "42/".
        return "https://app-server.example/igigigigigi/" + userFolder + "/";
    }

    // Whether the given file lies inside the given directory
    private static boolean isInsideDir(File dir, File target) {
        try {
            // Canonical paths resolve "..", "." and symbolic links before the comparison. The
            // trailing separator stops a sibling with a longer name from passing: dir /a/F and
            // target /a/F2/x give "/a/F2/x", which does not start with "/a/F/". A path that cannot
            // be resolved counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Save dialog for the question: the folders saved so far, plus a box for a new folder name
     * (My_ans$1). Picking a folder stores the question there (My_ans$1$1).
     */
    private void Save_dialog(ImageView imageView) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // AppUtils.setupDialog installs the dialog_save layout and returns its R.id.txt_info view,
        // used below as the hint shown when there are no folders.
        TextView text = (TextView) AppUtils.setupDialog(0, dialog.getWindow(), dialog, R.layout.dialog_save, R.id.txt_info);
        LinearLayout line_container = dialog.findViewById(R.id.line_container);
        line_container.removeAllViews();
        EditText edit_box = dialog.findViewById(R.id.edit_box);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        // The folder names are read once; the same list is handed to the submit listener and used
        // for the rows below.
        ArrayList<String> folderarraylist = databaseHelper.get_folder_name_list();
        // One listener instance serves the submit button and, through My_ans$1$1, every folder
        // row, so a new folder and a picked folder go through the same object.
        My_ans$1 addFolder = new My_ans$1(this, text, edit_box, folderarraylist, line_container, imageView, dialog);
        txt_submit.setOnClickListener(addFolder);
        // With no saved folders only the hint shows; otherwise one row per folder.
        if (databaseHelper.getFolder_count() == 0) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
            for (int i = 0; i < folderarraylist.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view_folder = inflater.inflate(R.layout.item_folder, line_container, false);
                TextView txtname = view_folder.findViewById(R.id.txt_name);
                TextView txt_select = view_folder.findViewById(R.id.txt_select);
                txtname.setText(folderarraylist.get(i));
                txt_select.setOnClickListener(new My_ans$1$1(addFolder, txtname));
                line_container.addView(view_folder);
            }
        }
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Bitmap getBitmapFromView(View view, int height, int width) {
        // The parameters take height before width, but Bitmap.createBitmap takes width first.
        // ARGB_8888 uses 4 bytes per pixel, so 1080 by 720 takes about 3.1 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The view's background is painted first, or plain white when it has none, so transparent
        // parts are saved on that backdrop; the view then draws itself from the canvas origin.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as <storage>/<app name>/<folder>/<image name>.png, as My_save reads it.
     */
    private void saveimg(Bitmap bmp, String folder, String filename) {
        // If the folders cannot be made, opening the file below throws FileNotFoundException,
        // which is only logged.
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The folder name comes from the caller, and the folder is created before the name check
        // below.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file.getAbsolutePath() + "/" + filename + ".png");
        // A name that resolves outside the folder, such as one containing "../", is refused and
        // nothing is written.
        if (!isInsideDir(file, file2)) {
            Log.e("GREC", "Invalid file name: " + filename);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file2);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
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
     * Downloads the question's audio to <storage>/<app name>/<user_id>/<audio_name>.mp3 unless it
     * is already there.
     */
    private void download_audio_file(String audiopath) {
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The cache folder is named after the question author's user id, the same layout
        // init_audio reads.
        File dir = new File(directory, String.valueOf(poster_model.getUser_id()));
        // The file name is built by appendAudioName on an empty builder with the ".mp3" suffix.
        File mypath = new File(dir, AppUtils.appendAudioName(poster_model, new StringBuilder(), ".mp3"));
        if (!isInsideDir(dir, mypath)) {
            return;
        }
        // A folder made just now cannot hold the file yet, so the existence check matters only
        // when the folder was already there; an existing file means nothing is downloaded.
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (mypath.exists()) {
            return;
        }
        // The task's constructor shows its progress dialog, so this must run on the main thread;
        // the copy itself then runs in the background.
        new Offline_Download(audiopath, mypath).execute();
    }

    /**
     * Shares one answer: the text of the answer and of the question plus the store link, with the
     * answer's image attached when it has one. The image is fetched off the main thread.
     */
    private void saveBitmap(final String url, final String position, final String answer, final String question) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imgpath = null;
                // url is the text "null" when the answer has no image, and then only text is
                // shared; a failed fetch or an unwritable file also yields a null uri and a
                // text-only share.
                if (!url.equals("null")) {
                    imgpath = getLocalBitmapUri(getBitmapFromURL(url));
                }
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Q: " + question + "\n\n" + "A: " + answer + "\n\n" + "https://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + "\n");
                if (imgpath != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, imgpath);
                }
                // The read grant lets the receiving app open the FileProvider uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser must be started on the main thread, so it is posted back from this
                // worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(Intent.createChooser(intent, "Choose an app"));
                    }
                });
            }
        }).start();
    }

    public Bitmap getBitmapFromURL(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, and network errors also give
            // null, which callers treat as no image.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to <storage>/<app name>/Share and returns its FileProvider uri, or null.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "Share");
            if (!file.exists()) {
                file.mkdirs();
            }
            // A timestamped name gives each share its own file, so a file still being read by an
            // earlier share is not overwritten; the quality value of 90 has no effect for PNG.
            File image = new File(file, "share_answer_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(image);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match a FileProvider declared for the app, and the Share folder
            // must lie within its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException, which is caught below, and null is returned.
            bmpUri = FileProvider.getUriForFile(My_ans.this, "com.welrinia.doubt.app.gk.ielts.vocabulary.maths.provider", image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both write and read must be granted; either one alone returns false.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are requested together under request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * These static helpers forward to the private methods for My_ans$1$1 and
     * My_ans$ANS_adapter$2 / $2$1.
     */
    public static Bitmap callCaptureView(My_ans obj, ImageView imageView, int height, int width) {
        return obj.getBitmapFromView(imageView, height, width);
    }

    public static void callSaveImage(My_ans obj, Bitmap bitmap, String folder, String imgName) {
        obj.saveimg(bitmap, folder, imgName);
    }

    public static void callDownloadAudio(My_ans obj, String url) {
        obj.download_audio_file(url);
    }

    public static String callUserMediaUrl(My_ans obj, String userId) {
        return obj.upload_url(userId);
    }

    public static void callSaveBitmap(My_ans obj, String url, String position, String answer, String question) {
        obj.saveBitmap(url, position, answer, question);
    }

    public static boolean callCheckPermission(My_ans obj) {
        return obj.checkPermission();
    }

    public static void callRequestPermission(My_ans obj) {
        obj.requestPermission();
    }

    /**
     * Downloads one audio file behind a progress dialog, for the offline save.
     */
    public class Offline_Download extends AsyncTask<String, Integer, String> {
        public ProgressDialog uploading;
        public String mypath;
        public File myfile_path;

        /**
         * The progress dialog is shown from the constructor, so the task must be created on the
         * main thread with a live activity; onPostExecute dismisses it on the main thread after
         * the copy.
         */
        public Offline_Download(String mypath, File myfile_path) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            uploading = new ProgressDialog(My_ans.this);
            uploading.setMessage("Audio file Downloading..");
            uploading.setIndeterminate(true);
            uploading.setCancelable(false);
            uploading.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            // The URL and the target come from the fields set in the constructor.
            return download(mypath, myfile_path);
        }

        @Override
        public void onPostExecute(String file_path) {
            super.onPostExecute(file_path);
            uploading.dismiss();
        }
    }

    /**
     * Copies the url into the file; the path is returned whether or not the copy worked.
     */
    private String download(String mypath, File myfile_path) {
        try {
            URL url = new URL(mypath);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());
            // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte clip is
            // written as 1024, 1024 and 452 bytes.
            byte data[] = new byte[1024];
            int read;
            while ((read = input.read(data)) != -1) {
                output.write(data, 0, read);
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
        }
        return myfile_path.getAbsolutePath();
    }

    /**
     * Opens the player dialog for one clip: the copy cached in <storage>/<app name>/<user_id>/ is
     * played, or the clip is downloaded there first.
     */
    private void init_audio(Activity mycontext, String audiopath, int user_id, String audio_name) {
        Dialog dialog = new Dialog(mycontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot dismiss the player dialog; it is closed by the
        // close button wired in Play_Dialog, or below when the file name is rejected.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_play);
        dialog.show();
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        File dir = new File(directory, String.valueOf(user_id));
        // The cache path matches download_audio_file: <app name>/<user_id>/<audio_name>.mp3.
        File mypath = new File(dir, audio_name + ".mp3");
        // A name that resolves outside the user folder dismisses the dialog without playing or
        // downloading.
        if (!isInsideDir(dir, mypath)) {
            dialog.dismiss();
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A cached file plays at once; otherwise it is downloaded first and handed to Play_Dialog
        // when the task ends.
        if (mypath.exists()) {
            Play_Dialog(dialog, mypath.getAbsolutePath());
        } else {
            new DownloadFile(audiopath, mypath, dialog).execute();
        }
    }

    /**
     * Same download as Offline_Download, then the clip is handed to Play_Dialog.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        public String mypath;
        public File myfile_path;
        public ProgressDialog progressDialog;
        public Dialog dialog;

        public DownloadFile(String mypath, File myfile_path, Dialog dialog) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            this.dialog = dialog;
            progressDialog = new ProgressDialog(My_ans.this);
            progressDialog.setMessage("Audio file Downloading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            return download(mypath, myfile_path);
        }

        @Override
        public void onPostExecute(String file_path) {
            super.onPostExecute(file_path);
            progressDialog.dismiss();
            // Play_Dialog receives the path even if the copy failed; in that case prepare() fails
            // and is logged, and the play button stays disabled.
            Play_Dialog(dialog, file_path);
        }
    }

    /**
     * Wires a new MediaPlayer for the file into the dialog's play button, seek bar and counter.
     */
    private void Play_Dialog(Dialog dialog, String mypath) {
        playImage = dialog.findViewById(R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);
        seekBar = dialog.findViewById(R.id.seekbar_1);
        // Play stays unclickable until onPrepared runs, so a clip that fails to prepare cannot be
        // started.
        playImage.setClickable(false);
        if (handler == null) {
            handler = new Handler();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playImage.setClickable(true);
                // The seek bar works in milliseconds, the same unit as getDuration and seekTo.
                seekBar.setMax(mPlayer.getDuration());
                seekBar.setProgress(mPlayer.getCurrentPosition());
                // The duration is split into minutes and seconds for the counter; for example,
                // 125000 ms gives 125 s, passed on as 2 and 5.
                long seconds = mPlayer.getDuration() / 1000;
                counterText.setText(AppUtils.concatLongIntSuffix("   ", seconds / 60, ":", (int) (seconds % 60)));
            }
        });
        try {
            mPlayer.setDataSource(mypath);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the runnable's own setProgress calls arrive with fromUser
                // false and are not fed back into the player.
                if (mPlayer != null && fromUser) {
                    mPlayer.seekTo(progress);
                    long minute = (progress / 1000) / 60;
                    int seconds = (progress / 1000) % 60;
                    counterText.setText(AppUtils.concatLongIntSuffix("   ", minute, ":", seconds));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resetting isPlaying stops the progress runnable and lets other clips open; the
                // player is kept, so the next tap on play starts the clip again from the
                // beginning.
                isPlaying = false;
                playImage.setImageResource(R.drawable.ic_play);
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    mPlayer.start();
                    playImage.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    // Each play tap posts a new runnable; a chain ends when, on its turn, it finds
                    // isPlaying false or mPlayer null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Moves the seek bar and the counter every 100 ms while playing.
                            if (isPlaying && mPlayer != null) {
                                int current = mPlayer.getCurrentPosition();
                                seekBar.setProgress(current);
                                // For example, a position of 75300 ms is 75 s, shown from 1 and
                                // 15.
                                counterText.setText(AppUtils.concatLongIntSuffix("   ", (current / 1000) / 60, ":", (current / 1000) % 60));
                                handler.postDelayed(this, 100);
                            }
                        }
                    });
                } else {
                    stopPlaying(mPlayer, playImage);
                }
            }
        });
        closeImage = dialog.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing first resets isPlaying so other clips can be opened; the player is then
                // released and the field set to null, which also ends any pending progress
                // runnable.
                if (isPlaying) {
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
     * Pauses without releasing, so the next tap resumes from the same spot.
     */
    private void stopPlaying(MediaPlayer mediaPlayer, ImageView playImage) {
        try {
            // pause() throws IllegalStateException in states where pausing is not allowed; the
            // exception is only logged, and the button still switches to play.
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPlaying = false;
        playImage.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification with nothing behind it: back goes to the question feed.
        if ("from_notification".equals(mode) && isTaskRoot()) {
            startActivity(new Intent(My_ans.this, Myque.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling by the page request's tag keeps Volley from delivering responses to a
        // destroyed screen, and releasing the player stops any clip still playing and frees it.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
