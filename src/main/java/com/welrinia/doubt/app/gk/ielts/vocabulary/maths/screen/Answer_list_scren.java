/*
 * Shows one user's answers in a scrolling list, loaded from a server in blocks whose offset grows
 * by five, and lets the viewer zoom images, play attached audio, open replies and delete their own
 * answers. init reads the user id and name from the intent, attaches the adapter and scroll
 * listener, and sends the first Apicall. Reaching the bottom of the list advances pagenum and
 * sends Apicall again, and each response appends to arrayList. arrayList, pagenum and isLoading
 * are shared by loading, deleting and binding, while mPlayer, isPlaying and handler are shared by
 * the audio dialog. Audio goes through init_audio, then through a saved copy or DownloadFile, and
 * only then through Play_Dialog, which needs a local file path.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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
 * One activity holds the list, the zoom layer and the audio dialog, so the fields below are read
 * and written from the adapter, the network callbacks and the player listeners alike.
 */
public class Answer_list_scren extends AppCompatActivity {
    public RecyclerView my_recycleview;
    public ImageView img_back,img_nodata;
    public TextView txt_title;
    public ANSWER_adapter answer_adapter;
    public ArrayList<Poster_model> arrayList;
    /**
     * Offset sent as page_num. It starts at 0, goes up 5 for each bottom-of-list load, back down 5
     * when that load fails, and down 1 for each successful delete.
     */
    public int pagenum=0;
    /**
     * True while a further block is being fetched. It also stays true after a block comes back
     * empty, which stops every later bottom-of-list load for the life of the screen.
     */
    public boolean isLoading=false;

    public Savedata savedata;

    public DatabaseHelper databaseHelper;

    public String userId,userName;

    public RelativeLayout img_zoom,rel_zoom,line_bot;
    public TouchImageView touchImageView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Shared by the play button, the close button, the progress ticker and the completion
     * listener. The ticker keeps reposting itself only while this is true.
     */
    public boolean isPlaying = false;
    /**
     * The single player of the open audio dialog. Play_Dialog creates it, and the close button and
     * onDestroy release it.
     */
    public MediaPlayer mPlayer;
    public ImageView playImage,closeImage;
    public TextView counterText;
    public SeekBar seekBar;
    /**
     * Created once on the first Play_Dialog and reused by later dialogs. It carries the 100 ms
     * progress ticker.
     */
    public Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is done in init, so the layout must be set first for its findViewById calls to
        // find the views.
        setContentView(R.layout.activity_answer_list_scren);
        init();
        if(databaseHelper.isAdsFree()==0){
            RelativeLayout rel_bottom=findViewById(R.id.rel_bottom);
        }
    }

    @Override
    public void onDestroy() {
        // The player and its position updates end with the screen.
        if (handler != null) {
            // Passing null drops every pending post, including the self-reposting progress ticker,
            // so it cannot touch the player after it is released below.
            handler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Order matters: the adapter is attached before Apicall, because the response handler calls
     * notifyDataSetChanged on answer_adapter.
     */
    private void init() {
        // user_id is sent with every list request, and user_name only becomes the title.
        userId=getIntent().getStringExtra("user_id");
        userName=getIntent().getStringExtra("user_name");
        img_nodata=findViewById(R.id.img_nodata);
        img_back=findViewById(R.id.img_back);
        txt_title=findViewById(R.id.txt_title);
        line_bot=findViewById(R.id.line_bot);
        swipeRefreshLayout=findViewById(R.id.simpleSwipeRefreshLayout);
        savedata=Savedata.getInstance(this);
        databaseHelper=DatabaseHelper.getInstance(this);
        txt_title.setText(userName);
        my_recycleview=findViewById(R.id.my_recycleview);
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        my_recycleview.setLayoutManager(linearLayoutManager);
        arrayList=new ArrayList<>();
        // The spinner shows from the start and is cleared by the first response or error.
        swipeRefreshLayout.setRefreshing(true);
        // The adapter is only ever created here. It reads arrayList directly, so later additions
        // reach the screen through notifyDataSetChanged.
        if(answer_adapter==null) {
            answer_adapter = new ANSWER_adapter();
            my_recycleview.setAdapter(answer_adapter);
        }
        // Any exception while adding the scroll listener is swallowed, and the first load below
        // still runs.
        try {
            init_recycle();
        }catch (Exception e ){

        }
        // First block, sent with pagenum 0.
        Apicall();

        // A pull only clears the spinner. No request is sent and the list stays as it is.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
        }
    });

        img_zoom=findViewById(R.id.img_zoom);
        rel_zoom=findViewById(R.id.rel_zoom);
        // The back arrow finishes the screen directly and does not pass through onBackPressed, so
        // an open zoom layer does not stop it.
        img_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });

}


    /**
     * Each call moves the offset one block of five, so repeated bottom loads send 5, 10, 15 and so
     * on.
     */
    private void add_page() {
        pagenum += 5;
    }

    private void init_recycle() {
      // The check runs on scroll state changes, not on every scrolled pixel, so a load starts when
      // a scroll settles or begins.
      my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
              try {


                  // A load needs three things: no load in flight, at least 5 items, and the last
                  // item on screen. With 10 items and the last visible index at 9, pagenum moves
                  // from 5 to 10, the footer shows and Apicall is sent. A list of fewer than 5
                  // items never loads more.
                  if (!isLoading) {
                      if (arrayList.size() >= 5) {
                          if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                              //bottom of list!

                              line_bot.setVisibility(View.VISIBLE);
                              add_page();
                              // Set before the call, so further scroll events are ignored until
                              // the response or error clears the flag.
                              isLoading = true;
                              Apicall();

                          }
                      }
                  }
              }catch (Exception e){
                  // Any exception in the check is only logged, and the superclass call below still
                  // runs.
                  Log.e("Error","IndexOutOfBoundsException in RecyclerView happens");
              }
              super.onScrollStateChanged(recyclerView, newState);
          }

          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView,dx,dy);
          }
      });

    }


    private void Apicall() {
        // postRequest is also reassigned by Apicall_delete, so this cancels whatever was last
        // queued under that request's tag before a new list request is built.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        // The endpoint is appended to the base URL kept in Savedata.
        String URL = savedata.getString(AllTable.b_url)  + "/get_que_user_answer";

        postRequest = new StringRequest(com.android.volley.Request.Method.POST, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr",response);

                        try {
                            // The body must be an object whose "data" value is itself a JSON array
                            // or array text. Each element becomes one Poster_model and is appended
                            // after the items already loaded.
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int j=0;j<jsonArray.length();j++){
                                Poster_model poster_model=new Poster_model();
                                poster_model.setId(jsonArray.getJSONObject(j).getInt("id"));
                                poster_model.setCat_id(jsonArray.getJSONObject(j).getInt("cat_id"));
                                poster_model.setUser_id(jsonArray.getJSONObject(j).getInt("user_id"));
                                poster_model.setContent_data(jsonArray.getJSONObject(j).getString("content_data"));
                                poster_model.setImg_name(jsonArray.getJSONObject(j).getString("img_name"));
                                poster_model.setAudio_name(jsonArray.getJSONObject(j).getString("audio_name"));
                                poster_model.setDate(jsonArray.getJSONObject(j).getString("date"));
                                poster_model.setTag(jsonArray.getJSONObject(j).getString("tag"));
                                poster_model.setIs_best_ans(jsonArray.getJSONObject(j).getInt("is_best_ans"));
                                poster_model.setAprove_by_admin(jsonArray.getJSONObject(j).getInt("aprove_by_admin"));
                                // The server key "comment" holds the reply count shown as "replies
                                // (n)".
                                poster_model.setComment_count(jsonArray.getJSONObject(j).getInt("comment"));
                                arrayList.add(poster_model);
                            }
                            // One refresh for the whole block, after every element has been
                            // parsed.
                            answer_adapter.notifyDataSetChanged();

                            // An empty block marks the end. isLoading is set and never cleared, so
                            // the scroll listener sends no more requests. A non-empty block clears
                            // the flag that the scroll listener set.
                            if(jsonArray.length()==0) {
                                isLoading = true;

                                       line_bot.setVisibility(View.GONE);
                            }
                            else {
                                if(isLoading==true) {
                                    isLoading = false;
                                   line_bot.setVisibility(View.GONE);
                                }
                            }


                            // The empty-state image depends on the total list, not on this block,
                            // so an empty later block does not show it.
                            if(arrayList.size()==0){
                                img_nodata.setVisibility(View.VISIBLE);
                            }else {
                                img_nodata.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failed blocks only roll back when a bottom load was in flight. A failed
                        // first load leaves pagenum at 0.
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed page takes its offset back and hides the footer, so the next
                        // scroll to the bottom asks for the same block again.
                        if (isLoading) {
                            isLoading = false;
                            pagenum -= 5;
                            line_bot.setVisibility(View.GONE);
                        }
                        //Request error
                        if (error instanceof TimeoutError) {
                            AllTable.noInternet(Answer_list_scren.this, "Network Very Slow. Try Again!!");
                        } else if (error instanceof NoConnectionError) {
                            AllTable.noInternet(Answer_list_scren.this, "No Network Connected!!");
                        } else if (error instanceof AuthFailureError) {
                            // An auth failure closes every activity in the task, clears the login
                            // through logout, and opens MainActivity fresh.
                            finishAffinity();
                            databaseHelper.logout();
                            startActivity(new Intent(Answer_list_scren.this,MainActivity.class));
                        } else if (error instanceof ServerError) {
                            AllTable.noInternet(Answer_list_scren.this, "Server Error!!");
                        } else if (error instanceof NetworkError) {
                            AllTable.noInternet(Answer_list_scren.this, "No Network Found!!");
                        } else if (error instanceof ParseError) {
                            AllTable.noInternet(Answer_list_scren.this, "Data Parse Error!!");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map params = new HashMap();
                //Adding All values to Params.

                params.put("page_num",""+pagenum);
                params.put("user_id",userId);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // This list request authorizes with the code stored in Savedata, while
                // Apicall_delete uses the token from DatabaseHelper.
                params.put("Authorization1", savedata.getString(AllTable.code));
                return params;
            }
        };
        // Every request from this screen is queued under the tag "kk".
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * position is the adapter position captured when the row was bound. It is used to read the
     * answer id when the request is sent and to remove the row on success.
     */
    private void Apicall_delete(int position) {

        String url = savedata.getString(AllTable.b_url) + "/cancle_ans";

        postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful HTTP response counts as a delete. The body is not read.
                        // The server's list is one shorter, so the next block starts one earlier.
                        arrayList.remove(position);
                        // Example: after the blocks at 0 and 5 are loaded, pagenum is 5. One
                        // delete makes it 4, so the next bottom load asks for offset 9.
                        pagenum--;
                        // A full refresh rebinds every row, so each click listener captures the
                        // new positions after the removal.
                        answer_adapter.notifyDataSetChanged();
                        Toast.makeText(Answer_list_scren.this, "Successfully  Delete", Toast.LENGTH_SHORT).show();
                    }
                },
                new com.android.volley.Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Request error

                              if (error instanceof TimeoutError) {
                            // The same error-type order as the list request applies here, but
                            // failures report through noInternet_no_close. Nothing is rolled back,
                            // because nothing changed before success.
                            AllTable.noInternet_no_close(Answer_list_scren.this, "Network Very Slow. Try Again!!");
                        } else if (error instanceof NoConnectionError) {
                            AllTable.noInternet_no_close(Answer_list_scren.this, "No Network Connected!!");
                        } else if (error instanceof AuthFailureError) {
                            finishAffinity();
                            databaseHelper.logout();
                            startActivity(new Intent(Answer_list_scren.this,MainActivity.class));
                        } else if (error instanceof ServerError) {
                            AllTable.noInternet_no_close(Answer_list_scren.this, "Server Error!!");
                        } else if (error instanceof NetworkError) {
                            AllTable.noInternet_no_close(Answer_list_scren.this, "No Network Found!!");
                        } else if (error instanceof ParseError) {
                            AllTable.noInternet_no_close(Answer_list_scren.this, "Data Parse Error!!");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map params = new HashMap();
                //Adding All values to Params.

                params.put("id",""+arrayList.get(position).getId());
                params.put("user_id",""+databaseHelper.get_user_id());

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The delete request authorizes with the DatabaseHelper token.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }
        };
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Binds arrayList entries to item_answer_info rows. Every optional part has its visibility set
     * in both branches, so a recycled row never keeps the state of the answer it showed before.
     */
    public class ANSWER_adapter extends RecyclerView.Adapter<ANSWER_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_info, parent, false);
            return new MyViewHolder(v);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The font is loaded from assets on every bind.
            holder.contentText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Liber_n.ttf"));

            try {
                // Content arrives URL-encoded and is decoded as UTF-8. If the charset is refused,
                // the raw text is shown instead.
                holder.contentText.setText(URLDecoder.decode(arrayList.get(position).getContent_data(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                holder.contentText.setText(arrayList.get(position).getContent_data());
                e.printStackTrace();
            }

            holder.tagText.setText(arrayList.get(position).getTag());

            // The approve marker shows when aprove_by_admin is 0, and the best-answer marker shows
            // when is_best_ans is 0.
            if (arrayList.get(position).getAprove_by_admin()==0) {
                holder.approveLayout.setVisibility(View.VISIBLE);

            }else {
                holder.approveLayout.setVisibility(View.GONE);

            }
            if (arrayList.get(position).getIs_best_ans()==0) {
                holder.bestAnswerLayout.setVisibility(View.VISIBLE);

            }else {
                holder.bestAnswerLayout.setVisibility(View.GONE);

            }

            // The literal text "null" marks an answer with no audio, and that row gets no audio
            // click listener.
            if (arrayList.get(position).getAudio_name().equals("null")) {
                holder.audioLayout.setVisibility(View.GONE);

            }else {
                // The remote file sits under the author's folder: the base URL from userUrl plus
                // the name built by AppUtils.appendAudioName with the ".mp3" suffix.
                String audioUrl = userUrl(String.valueOf(arrayList.get(position).getUser_id()))+AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3");
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback needs both storage permissions and no audio already playing.
                        // Without the permissions the tap only asks for them and does not start
                        // playback.
                        if (checkPermission()) {
                            if (!isPlaying) {
                                init_audio(Answer_list_scren.this, audioUrl, position);
                            }
                             }else {
                            requestPermission();
                            // Storage permission is needed to save and play the audio file
                        }  }
                });


            }


            if (arrayList.get(position).getImg_name().equals("null")) {
                holder.fileImage.setVisibility(View.GONE);
            } else {
                holder.fileImage.setVisibility(View.VISIBLE);

                // load_img gets both the full ".png" URL and the "thumb.png" URL for the same
                // answer.
                AllTable.load_img(Answer_list_scren.this, holder.fileImage, userUrl(String.valueOf(arrayList.get(position).getUser_id()))+AppUtils.appendImageName(arrayList.get(position), new StringBuilder(), ".png"), userUrl(String.valueOf(arrayList.get(position).getUser_id()))+AppUtils.appendImageName(arrayList.get(position), new StringBuilder(), "thumb.png"));

                holder.fileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap rebuilds the zoom layer with one new TouchImageView that fills
                        // it. It first shows the bitmap already in the row, then loads the full
                        // image over it.
                        rel_zoom.removeAllViews();
                        rel_zoom.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        touchImageView = new TouchImageView(Answer_list_scren.this.getApplicationContext());
                        touchImageView.setLayoutParams(layoutParams);
                        touchImageView.setImageBitmap(((BitmapDrawable) holder.fileImage.getDrawable()).getBitmap());
                        rel_zoom.addView(touchImageView);

                        AllTable.load_img(Answer_list_scren.this,touchImageView, userUrl(String.valueOf(arrayList.get(position).getUser_id())) + AppUtils.appendImageName(arrayList.get(position), new StringBuilder(), ".png"), userUrl(String.valueOf(arrayList.get(position).getUser_id())) + AppUtils.appendImageName(arrayList.get(position), new StringBuilder(), "thumb.png"));
                    }
                });
            }
            holder.dateText.setText(arrayList.get(position).getDate());


            // The delete control only shows on answers whose author id equals the stored login id,
            // which is parsed from text on every bind.
            if (arrayList.get(position).getUser_id()==Integer.parseInt(databaseHelper.get_user_id())){
                holder.deleteLayout.setVisibility(View.VISIBLE);

                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is passed through the confirmation to
                        // Apicall_delete.
                        Delete_sure(position);
                    }
                });
            }
            else {
                holder.deleteLayout.setVisibility(View.GONE);

            }

            holder.commentText.setText( "replies" + " (" + arrayList.get(position).getComment_count() + ")");
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The replies screen receives the answer id as an int extra named "answer_id".
                    Intent intent = new Intent(Answer_list_scren.this, Comment_screen.class);
                    intent.putExtra("answer_id", arrayList.get(position).getId());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so its size is current after each block loads or an answer is
            // removed.
            return arrayList.size();
        }

        /**
         * Holds the row views used by onBindViewHolder. The delete, approve and comment areas are
         * LinearLayouts, while the best-answer and audio areas are RelativeLayouts.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView contentText,tagText,dateText,commentText;
            public ImageView   fileImage ;


            public RelativeLayout bestAnswerLayout,audioLayout;
            public LinearLayout approveLayout,commentLayout,deleteLayout;

            public MyViewHolder(View view) {
                super(view);
                commentLayout=view.findViewById(R.id.line_comment);
                commentText=view.findViewById(R.id.txt_comment);
                deleteLayout=view.findViewById(R.id.line_delete);
                tagText=view.findViewById(R.id.txt_tag);
                approveLayout=view.findViewById(R.id.line_approve);
                ImageView playIcon = view.findViewById(R.id.img_play);
                TextView mTexttView11 = view.findViewById(R.id.txt_yes);


                bestAnswerLayout=  view.findViewById(R.id.txt_best_answer);


                contentText=  view.findViewById(R.id.txt_content_data);
                dateText=  view.findViewById(R.id.txt_date);
                fileImage=  view.findViewById(R.id.img_file);
                audioLayout=  view.findViewById(R.id.rel_audio);


            }
        }
    }

    private boolean checkPermission() {
        // Both write and read storage permissions must be granted. Either one missing returns
        // false.
        int first = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int second = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return first == PackageManager.PERMISSION_GRANTED && second == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are requested together under request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onBackPressed() {

        // While the zoom layer is visible, back only hides it, and a second back leaves the
        // screen.
        if(rel_zoom.getVisibility()==View.VISIBLE){
            img_zoom.removeAllViews();
            rel_zoom.setVisibility(View.GONE);

        }else {
            super.onBackPressed();
        }
    }


    /**
     * Downloads one audio file to local storage. Construction must happen on the UI thread,
     * because it shows a non-cancelable spinner at once. The background copy then runs, and
     * onPostExecute closes the spinner and hands the path to Play_Dialog with the audio dialog.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        public String mypath;
        public ProgressDialog progressDialog;
        public File myfile_path;
        public Dialog dialog;


        public DownloadFile(String mypath, File myfile_path, Dialog dialog) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            this.dialog = dialog;
            progressDialog = new ProgressDialog(Answer_list_scren.this);
            progressDialog.setMessage("Audio file Downloading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        public String doInBackground(String... params) {
            // Runs off the UI thread. The returned path is delivered to onPostExecute.
            return downloadAudio();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The path is passed on even when the copy failed and the file was deleted.
            // Play_Dialog's prepare then fails, closes the dialog and shows "audio file not
            // found".
            Play_Dialog(dialog, result);
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The spinner is indeterminate, so this value changes no visible bar.
            progressDialog.setProgress(values[0]);
        }

        /**
         * Copies the URL to the file in 1024-byte chunks and returns the file path. A copy that
         * fails is deleted, so it is neither played nor kept as a saved copy.
         */
        public String downloadAudio() {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(mypath);
                URLConnection conexion = url.openConnection();
                // The connection is used only for the content length. The bytes are read from a
                // second stream that openStream opens on the same URL.
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(myfile_path.getAbsolutePath());

                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream. Each chunk adds to total before it is written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Close errors during cleanup are ignored, so the partial file is still deleted.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                myfile_path.delete();
            }

            return myfile_path.getAbsolutePath();
        }
    }

    /**
     * Shows a non-cancelable audio dialog first, then makes sure the app-named folder and a
     * subfolder named by the author's user id exist. A newly made subfolder always leads to a
     * download. An existing one is searched for a saved copy first.
     */
    private void init_audio(Activity activity, String audioUrl, int position) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_play);
        dialog.show();
        File Root = Environment.getExternalStorageDirectory();
        String Dir_Name = getString(R.string.app_name);
        File file = new File(Root, Dir_Name);
        if (!file.exists()) {
            file.mkdirs();
        }
        // This is the same app-named folder built just above, joined as text.
        String mypath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        String sub_path = String.valueOf(arrayList.get(position).getUser_id());
        File audiofolder = new File(mypath, sub_path);
        if (!audiofolder.exists()) {
            // A folder that had to be created cannot hold a saved copy, so the download starts
            // without a search.
            audiofolder.mkdirs();

            String fileName = AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3");

            File myfile_path = new File(audiofolder, fileName);
            // DownloadFile ends in Play_Dialog, which binds the player to this dialog.
            new DownloadFile(audioUrl, myfile_path, dialog).execute();

        } else {
            // Play the audio if it is already saved in the user's folder
            File[] Fileslist = audiofolder.listFiles();
            for (int i = 0; i < Fileslist.length; i++) {//Length of the files in the folder
                Log.d("Files", "FileName:" + Fileslist[i].getName() + "////" + arrayList.get(position).getAudio_name().concat(".mp3"));
                // A saved file counts when its name is audio_name + ".mp3".
                if (arrayList.get(position).getAudio_name().concat(".mp3").trim().equals(Fileslist[i].getName().trim())) {
                    // A saved copy is played at once and nothing is downloaded.
                    Play_Dialog(dialog, audiofolder.getAbsolutePath() + "/" + arrayList.get(position).getAudio_name().concat(".mp3"));

                    return;
                }
            }

            // Nothing matched, so the file is fetched into the existing folder.
            String fileName = AppUtils.appendAudioName(arrayList.get(position), new StringBuilder(), ".mp3");

            File myfile_path = new File(audiofolder, fileName);
            new DownloadFile(audioUrl, myfile_path, dialog).execute();

        }

        if(databaseHelper.isAdsFree()==0){
            RelativeLayout rel_adview=dialog.findViewById(R.id.rel_adview);
        }

    }
    /**
     * Binds the dialog's views, creates a new player on the given local path and prepares it
     * synchronously. It then wires the seek bar, the completion handler, play/pause and close to
     * the shared mPlayer and isPlaying.
     */
    private void Play_Dialog(Dialog dialogg, String result) {
        playImage = dialogg.findViewById(R.id.img_play);
        counterText = dialogg.findViewById(R.id.txt_counter);
        seekBar = dialogg.findViewById(R.id.seekbar_1);
        // The play button is made unclickable before the player exists.
        playImage.setClickable(false);
        if (mPlayer != null)
            mPlayer = null;
        if (handler == null) {
            handler = new Handler();
        }
        Log.d("GGGGG", "//" + result);
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(result);
            // prepare() is synchronous. If it fails, the dialog closes, as an unprepared player
            // cannot start.
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            mPlayer.release();
            mPlayer = null;
            dialogg.dismiss();
            Toast.makeText(this, "audio file not found", Toast.LENGTH_SHORT).show();
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playImage.setClickable(true);
                seekBar.setMax(mPlayer.getDuration());
                seekBar.setProgress(mPlayer.getCurrentPosition());
                // Duration is in milliseconds. For example, 125000 gives 125 seconds, passed as
                // minutes 2 and seconds 5.
                long totalSecs = (mPlayer.getDuration() / 1000);
                long minutes = (totalSecs / 60);
                int seconds = (int) (totalSecs % 60);
                counterText.setText(AppUtils.concatLongIntSuffix("   ", minutes, ":", seconds));
            }
        });
             // The seek bar works in milliseconds, because its max is set to the duration.
             seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Example: progress 65000 shows minutes 1 and seconds 5,
                // then moves the player to 65000 ms.
                if (mPlayer != null && fromUser) {
                    long minutes = progress / 1000 / 60;
                    int seconds = progress / 1000 % 60;
                    counterText.setText(AppUtils.concatLongIntSuffix("   ", minutes, ":", seconds));
                    seekBar.setProgress(progress);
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
             // At the end of the audio, isPlaying is cleared so the ticker stops reposting, and
             // the icon goes back to play, ready for the next tap to start again.
             mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                runOnUiThread(new Runnable() {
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
                // The first tap starts the player and a ticker that updates the seek bar and
                // counter, then reposts itself every 100 ms for as long as isPlaying holds.
                if (!isPlaying) {
                     mPlayer.start();
                     playImage.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                int mCurrentPosition = mPlayer.getCurrentPosition();
                                seekBar.setProgress(mCurrentPosition);
                                // Example: a position of 61500 ms gives 61 seconds, shown as
                                // minutes 1 and seconds 1.
                                long totalSec = (mCurrentPosition / 1000);
                                long minutes = (totalSec / 60);
                                int seconds = (int) (totalSec % 60);
                                counterText.setText(AppUtils.concatLongIntSuffix("   ", minutes, ":", seconds));
                                handler.postDelayed(this, 100);
                            }
                        }
                    });

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(this);
                        }
                    });
                    // stopPlaying clears isPlaying, so the ticker's next run does not repost and
                    // the updates end.
                    stopPlaying(mPlayer,  playImage);
                }

            }
        });
        // Closing stops playback if needed, dismisses the dialog, then releases the player and
        // nulls it, so onDestroy does not release it twice.
        closeImage = dialogg.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    isPlaying = false;
                    stopPlaying(mPlayer, playImage);
                }
                dialogg.dismiss();

                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }

            }
        });
    }
    private String userUrl(String user_id){
        // The author's media folder is this base, then the user id, then a slash. For user id 42
        // it ends in "42/".
        return AppUtils.concatTriple("https://media-host.example/igigigigigi/", user_id, "/");
    }

    private void stopPlaying(MediaPlayer mediaPlayer, ImageView playImage) {
        try {
            // Pause errors are only printed, and the icon is reset to play in every case.
            mediaPlayer.pause();
            isPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        playImage.setImageResource(R.drawable.ic_play);

    }

    /**
     * Confirms before any delete request is sent. Yes passes the row position to Apicall_delete,
     * and Cancel only closes the dialog.
     */
    private void Delete_sure(int position) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(Answer_list_scren.this);
        builder.setTitle("BLOCK");
        builder.setMessage("Are You Sure You Want To Delete this ANSWER?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Apicall_delete(position);
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        // Create the AlertDialog object and show it
        builder.create().show();
    }


    /**
     * The last request built by Apicall or Apicall_delete. Apicall reads its tag to cancel it
     * before queuing a new list request.
     */
    public StringRequest postRequest;
}
