/*
 * Shows a paged feed of question posts for the category picked in a horizontal tab strip, loaded
 * through Volley POST calls and mixed with ad rows in a RecyclerView. onCreate stores the server
 * base URL and header code first. It then either opens a welcome screen or builds the tabs
 * (init_top) and the feed (init), which loads offset 0; scrolling to the last row raises pagenum
 * by 5 and appends the next page. Each post row has like, share and a menu of copy, edit, report,
 * favourite and save actions. Audio is cached as .mp3 files in external storage and played in a
 * dialog that shares mPlayer, handler and isPlaying.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.CustomTextViewBold;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;

import org.jsoup.Jsoup;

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

public class Myque extends Activity {
    /**
     * Offset sent as page_num. add_page raises it by 5 for each scroll-triggered page, and a
     * refresh or a tab tap resets it to 0, so the third appended page is requested with 15.
     */
    public int pagenum = 0;
    public ImageView img_nodata;
    public RecyclerView my_recycleview, my_recycleview_top;
    public DatabaseHelper databaseHelper;
    /**
     * Posts in server order, plus posts just written here, which are inserted at index 0. The
     * adapter reads this field on every bind, so init can replace the list object without building
     * a new adapter.
     */
    public ArrayList<Poster_model> arrayList;
    public ArrayList<Cat_model> cat_arraylist;
    public Poster_adapter poster_adapter;
    /**
     * Holds the last request built by any of the three API methods. Apicall and onDestroy cancel
     * by its tag, and the favourite and like calls overwrite it as well.
     */
    public StringRequest postRequest;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Paging guard with two meanings. It is true while a scroll-triggered page is in flight, and
     * it also stays true after a page comes back empty, so the scroll listener stops asking until
     * a non-empty reply or a refresh clears it.
     */
    public boolean isLoading = false;
    public Intent intent;
    public RelativeLayout line_bot;
    public Savedata savedata;
    /**
     * One flag per category tab. A true flag makes the next bind of that tab draw it highlighted,
     * and that same bind clears the flag.
     */
    public boolean[] tabSelected;
    /**
     * Category value sent as the tag form field. init sets it to the first category and a tab tap
     * replaces it.
     */
    public String tag = "all";
    public RelativeLayout rel_loadview;
    public FloatingActionButton txt_post;
    public RelativeLayout rel_zoom;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Activity activity;
    public AdView adView;
    public RelativeLayout img_zoom;
    public TouchImageView touchImageView;
    /**
     * mPlayer, handler and isPlaying are shared by Play_Dialog, its listeners, stopPlaying and
     * onDestroy, so only one audio dialog's player is tracked at a time.
     */
    public MediaPlayer mPlayer;
    public ImageView playButton;
    public TextView counterText;
    public SeekBar seekBar;
    public Handler handler;
    public boolean isPlaying = false;
    public ImageView closeButton;
    /**
     * Bottom banner container. It is looked up on the first init_ads call and emptied on every
     * later call.
     */
    public LinearLayout adLayout;

    /**
     * Loads one page of posts for the current tag and pagenum. With reload true the list is
     * cleared inside the response handler, not before sending, so the old rows stay on screen
     * until the new page arrives; with reload false the page is appended. Errors stop the spinner
     * and clear isLoading. An auth failure logs the user out and restarts at MainActivity.
     */
    private void Apicall(final boolean reload) {
        img_nodata.setVisibility(View.GONE);
        if (postRequest != null) {
            // Cancels a queued or running request that carries the same tag, so its response is
            // not delivered after this newer one.
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());

        }
        // The endpoint is the stored base URL plus /get_que. setDefaults in onCreate writes that
        // base URL before init first calls here.
        final String url = savedata.getString(AllTable.b_url).concat("/get_que");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        if (reload)
                            arrayList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString returns the data field as text, and that text is then
                            // parsed again as a JSON array.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Poster_model poster_model = new Poster_model();
                                // Every field uses a strict getter, so one missing key or a
                                // non-numeric count throws JSONException. The catch keeps the rows
                                // added so far but skips the notify, the empty check and the
                                // loading-flag updates below.
                                poster_model.setId(jsonArray.getJSONObject(i).getInt("id"));
                                poster_model.setUser_id(jsonArray.getJSONObject(i).getInt("user_id"));
                                poster_model.setTag(jsonArray.getJSONObject(i).getString("tag"));
                                poster_model.setProfile_path(jsonArray.getJSONObject(i).getString("img_profile"));
                                poster_model.setUser_name(jsonArray.getJSONObject(i).getString("user_name"));
                                poster_model.setContent_data(jsonArray.getJSONObject(i).getString("content_data"));
                                // org.json's getString returns the text null for a JSON null. The
                                // rest of this class treats that text as the marker for a post
                                // with no image or no audio.
                                poster_model.setImg_name(jsonArray.getJSONObject(i).getString("img_name"));
                                poster_model.setAudio_name(jsonArray.getJSONObject(i).getString("audio_name"));
                                poster_model.setDate(jsonArray.getJSONObject(i).getString("date"));
                                poster_model.setAnswer(jsonArray.getJSONObject(i).getInt("answer"));
                                poster_model.setBlock(jsonArray.getJSONObject(i).getInt("block"));
                                poster_model.setAprove_by_admin(jsonArray.getJSONObject(i).getInt("aprove_expert"));
                                poster_model.setGood_que(jsonArray.getJSONObject(i).getInt("is_good"));
                                poster_model.setUpvote(jsonArray.getJSONObject(i).getInt("is_like"));
                                poster_model.setQue_count(jsonArray.getJSONObject(i).getInt("que_count"));
                                poster_model.setAns_count(jsonArray.getJSONObject(i).getInt("ans_count"));
                                arrayList.add(poster_model);
                            }
                            Log.d("DDDDDD", "//" + jsonArray.length());
                            // An empty page leaves isLoading true, so the scroll listener makes no
                            // more requests. For example, if offset 10 returns nothing, only a
                            // refresh or a tab tap, which call Apicall directly, will fetch again.
                            if (jsonArray.length() == 0) {
                                isLoading = true;
                                line_bot.setVisibility(View.GONE);
                            } else {
                                if (reload) {
                                    // Only a reload scrolls back to the top; an appended page
                                    // leaves the scroll position alone.
                                    my_recycleview.smoothScrollToPosition(0);
                                }
                                // Clears the in-flight flag set by the scroll listener and hides
                                // the bottom loading bar it showed.
                                if (isLoading) {
                                    isLoading = false;
                                    line_bot.setVisibility(View.GONE);
                                }
                            }
                            poster_adapter.notifyDataSetChanged();
                            // Runs 200 ms later on the main thread. If the list is still empty, it
                            // shows the no-data image that the start of Apicall hid.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (arrayList.size() == 0) {
                                        img_nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 200);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (isLoading) {
                    isLoading = false;
                    line_bot.setVisibility(View.GONE);
                }
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Myque.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(Myque.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An auth failure clears the whole task, logs out locally and reopens
                    // MainActivity; the other error types only show a message.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Myque.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Myque.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Myque.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Myque.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This header value comes from saved preferences, while the favourite and like
                // calls send the database token under the same header name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization1", savedata.getString(AllTable.code));

                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tag", tag);
                params.put("page_num", pagenum + "");
                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Marks post_id as a favourite of the logged-in user. Any successful reply, whatever its body,
     * hides loadingView, closes the post menu dialog passed in and shows a toast. An error only
     * hides loadingView and leaves the dialog open.
     */
    private void Apicall_add_fav(final Dialog dialog, final RelativeLayout loadingView, final int post_id){
        loadingView.setVisibility(View.VISIBLE);
        final String url = savedata.getString(AllTable.b_url).concat("/insert_post_fav");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingView.setVisibility(View.GONE);
                        Log.d("rrrrrrr", response);
                        dialog.dismiss();
                        Toast.makeText(Myque.this, "successfully add favorite", Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingView.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Myque.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Myque.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Myque.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Myque.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Myque.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Myque.this, "Data Parse Error!!");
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
                params.put("user_id", databaseHelper.get_user_id()+"");
                params.put("post_id", post_id+"");

                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }


    /**
     * Sends a like for the post at list index position and writes the count from the reply into
     * txt_upvote as Like (n). The post id is read from arrayList when Volley builds the request
     * body, not when the user clicks, so it uses whatever post sits at that index at that moment.
     */
    private void Apicall_upvote(final int position, final TextView txt_upvote) {
        rel_loadview.setVisibility(View.VISIBLE);
        final String url = savedata.getString(AllTable.b_url).concat("/up_like");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Any failure in this block, including a reply without a count key, is
                            // swallowed, and the text and the loading view stay as they were.
                            txt_upvote.setText("Like (" + jsonObject.getInt("count") + ")");
                            rel_loadview.setVisibility(View.GONE);
                            Toast.makeText(Myque.this, "liked", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Myque.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Myque.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Myque.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Myque.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Myque.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Myque.this, "Data Parse Error!!");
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
                params.put("id", arrayList.get(position).getId() + "");
                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Feed adapter that places ad rows between posts. View type, row count and post index all
     * follow the same nine-row cycle, so a change to the formula in getItemViewType, getItemCount
     * or onBindViewHolder needs the matching change in the other two.
     */
    public class Poster_adapter extends RecyclerView.Adapter<Poster_adapter.MyViewHolder> {
        public LayoutInflater inflater;
        /**
         * View type ids: 0 marks an ad row and 1 a post row.
         */
        public int adViewType = 0;
        public int posterViewType = 1;

        public Poster_adapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Ad rows get a Google Mobile Ads medium-rectangle view built in code, and post rows
         * inflate item_poster_que. The runnable runs at once, because RecyclerView creates holders
         * on the main thread and runOnUiThread runs inline there.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == adViewType) {
                final com.google.android.gms.ads.AdView gpsView = new com.google.android.gms.ads.AdView(Myque.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gpsView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        gpsView.setAdUnitId(getString(R.string.ad_banner));

                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        gpsView.setLayoutParams(params);
                        // Requests from the two listed test devices are served test ads.
                        AdRequest request = new AdRequest.Builder()
                                .addTestDevice("D3BB2BA05C8D822268D7E70F7D895A9F")
                                .addTestDevice("F5C4A22BCE80D152FAEE72176C836C43")
                                .build();
                        gpsView.loadAd(request);
                    }
                });
                viewHolder = new MyViewHolder(gpsView);
            } else {
                View view = inflater.inflate(R.layout.item_poster_que, viewGroup, false);
                viewHolder = new MyViewHolder(view);
            }
            return (MyViewHolder) viewHolder;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout topLayout;
            public LinearLayout shareLayout, approveLayout, messageLayout;
            public TextView viewAnswerText, nameText, tagText, dateText;
            public ImageView bestImage, moreImage, profileImage, fileImage;
            public RelativeLayout audioLayout;
            public SeeMoreTextView contentText;
            public LinearLayout likeLayout;
            public TextView upvoteText;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The check tests for the com.facebook.ads AdView class imported above. The ad
                // rows built in onCreateViewHolder are Google AdView instances, so they go through
                // these lookups, which find nothing in that view and leave the fields null.
                if (!(itemView instanceof AdView)) {
                    topLayout = itemView.findViewById(R.id.rel_top);
                    LinearLayout mainLayout = itemView.findViewById(R.id.line_main);
                    messageLayout = itemView.findViewById(R.id.line_message);
                    LinearLayout mainLayout1 = itemView.findViewById(R.id.line_main1);
                    shareLayout = itemView.findViewById(R.id.line_shre);
                    likeLayout = itemView.findViewById(R.id.line_like);
                    upvoteText = itemView.findViewById(R.id.txt_like);
                    bestImage = itemView.findViewById(R.id.img_best);
                    profileImage = itemView.findViewById(R.id.img_profile);
                    moreImage = itemView.findViewById(R.id.img_more);
                    ImageView playImage = itemView.findViewById(R.id.img_play);
                    approveLayout = itemView.findViewById(R.id.line_approve);
                    nameText = itemView.findViewById(R.id.txt_name);
                    contentText = itemView.findViewById(R.id.txt_content_data);
                    tagText = itemView.findViewById(R.id.txt_tag);
                    viewAnswerText = itemView.findViewById(R.id.txt_view_anser);
                    dateText = itemView.findViewById(R.id.txt_date);
                    fileImage = itemView.findViewById(R.id.img_file);
                    audioLayout = itemView.findViewById(R.id.rel_audio);

                }
            }
        }

        /**
         * Binds one row. Post rows fill every view from arrayList at index i, for example row 15
         * gives 15 − 18/9 = 13 and row 4 gives 4 − 7/9 = 4. Ad rows only refresh the bottom
         * banner. Each listener captures i and calls arrayList.get(i) when clicked, so after a
         * reload it acts on whatever post is then at i.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
            // the post shown at this row: the ad rows above it take no post
            final int i = position - (position + 3) / 9;
            // Binding already runs on the main thread, so this runnable runs inline rather than
            // being posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getItemViewType(position) == posterViewType) {
                        // Holders are reused, so every toggled view is reset first. Otherwise a
                        // holder last used for an approved or good post would keep showing those
                        // badges.
                        myViewHolder.shareLayout.setVisibility(View.GONE);
                        myViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        myViewHolder.approveLayout.setVisibility(View.GONE);
                        myViewHolder.moreImage.setVisibility(View.VISIBLE);
                        myViewHolder.bestImage.setVisibility(View.GONE);
                        if (arrayList.get(i).getAprove_by_admin() == 1) {
                            myViewHolder.approveLayout.setVisibility(View.VISIBLE);
                        }
                        if (arrayList.get(i).getGood_que() == 1) {
                            myViewHolder.bestImage.setVisibility(View.VISIBLE);
                        } else {
                            myViewHolder.bestImage.setVisibility(View.GONE);
                        }
                        myViewHolder.nameText.setText(arrayList.get(i).getUser_name());

                        // An empty user name is shown as User.
                        if (arrayList.get(i).getUser_name().equals("")) {
                            myViewHolder.nameText.setText("User");
                        } else {
                            myViewHolder.nameText.setText(arrayList.get(i).getUser_name());
                        }

                        Spanned value;
                        // The content is URL-decoded before HTML parsing, so a plus sign becomes a
                        // space. An incomplete escape such as a lone % makes decode throw, and the
                        // raw text is rendered instead.
                        try {
                            value = Html.fromHtml(URLDecoder.decode(arrayList.get(i).getContent_data(), "UTF-8"));
                        } catch (Exception e) {
                            value = Html.fromHtml(arrayList.get(i).getContent_data());
                        }
                        // getAnswer is compared with 1 here but printed as a count in the Show (n)
                        // Answer link below. Joining value into a string gives only its plain
                        // text, so markup from the first Html pass is gone before the second.
                        // Answer 1 wraps that text in bold through AllTable.HtmlText2; any other
                        // value goes through Jsoup and Html again.
                        if (arrayList.get(i).getAnswer() == 1) {
                            myViewHolder.contentText.setText("");
                            Spanned strSpanned = AllTable.HtmlText2("<b>" + value + "</>", Html.FROM_HTML_MODE_COMPACT);
                            myViewHolder.contentText.setText(strSpanned);
                            myViewHolder.contentText.setCursorVisible(false);
                        } else {
                            myViewHolder.contentText.setText("");
                            myViewHolder.contentText.setText(Html.fromHtml(Jsoup.parse(value + "") + ""));
                            myViewHolder.contentText.setCursorVisible(false);
                        }

                        SpannableString tag_span = new SpannableString(arrayList.get(i).getTag());
                        tag_span.setSpan(new UnderlineSpan(), 0, arrayList.get(i).getTag().length(), 0);
                        myViewHolder.tagText.setText(tag_span);
                        // A date that contains a hyphen is shown through AllTable.get_date_EST;
                        // any other date text is shown as it is.
                        if (arrayList.get(i).getDate().contains("-")) {
                            myViewHolder.dateText.setText(AllTable.get_date_EST(arrayList.get(i).getDate()));
                        } else {
                            myViewHolder.dateText.setText(arrayList.get(i).getDate());
                        }
                        // Strips quotes and then backslashes from the stored path, so the text
                        // "a\/b.jpg" with its quotes becomes a/b.jpg before loading.
                        String profileImg = arrayList.get(i).getProfile_path().replace("\"", "");
                        profileImg = profileImg.replace("\\", "");
                        Log.d("PIMG", upload_url(profileImg));
                        AllTable.load_img_round(Myque.this, myViewHolder.profileImage, profileImg);
                        myViewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                profile_dialog(arrayList.get(i));
                            }
                        });
                        myViewHolder.audioLayout.setVisibility(View.GONE);
                        // The text null means the post has no audio. It is what getString gives
                        // for a JSON null and what onActivityResult stores when the post screen
                        // replies 777.
                        if (arrayList.get(i).getAudio_name().equals("null")) {
                            myViewHolder.audioLayout.setVisibility(View.GONE);
                        } else {
                            myViewHolder.audioLayout.setVisibility(View.VISIBLE);
                            myViewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AllTable.audio_link = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getAudio_name());

                                    init_audio(activity, AllTable.audio_link, i);
                                }
                            });
                        }
                        myViewHolder.fileImage.setVisibility(View.GONE);
                        if (arrayList.get(i).getImg_name().equals("null")) {
                            myViewHolder.fileImage.setVisibility(View.GONE);
                        } else {
                            myViewHolder.fileImage.setVisibility(View.VISIBLE);
                            // loadImgRectangle receives both the bare file name and the full media
                            // URL, built as <user_id>/<img_name>.
                            AllTable.loadImgRectangle(Myque.this, myViewHolder.fileImage, arrayList.get(i).getImg_name(), upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getImg_name()));
                        }
                        // Opens the image in the on-page zoom overlay. addView throws while
                        // touchImageView is still attached from an earlier open, so the overlay is
                        // emptied and the view is added again.
                        myViewHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("ZZZZZZ", arrayList.get(i).getImg_name());
                                if (!arrayList.get(i).getImg_name().equals("null")) {
                                    AllTable.imgUrl = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getImg_name());
                                    AllTable.loadImgData(Myque.this, touchImageView, AllTable.imgUrl);
                                    try {
                                        img_zoom.addView(touchImageView);
                                    } catch (Exception ee) {
                                        img_zoom.removeAllViews();
                                        img_zoom.addView(touchImageView);
                                    }
                                    rel_zoom.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Builds the per-post menu on each tap. The visibility rules below run in
                        // sequence and later ones override earlier ones, so read them as a whole.
                        // Edit ends up visible exactly when the post is approved and is a good
                        // question or has a tag in AllTable.tag_jupsc. Copy shows only for an
                        // approved post tagged answer. Copy-question, save-to-folder and edit-love
                        // are hidden in every case.
                        myViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog dialog = new Dialog(Myque.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(true);
                                dialog.setContentView(R.layout.dialog_post_setting);

                                LinearLayout line_fav = dialog.findViewById(R.id.line_fav);
                                LinearLayout line_copy = dialog.findViewById(R.id.line_copy);
                                LinearLayout line_copy_que = dialog.findViewById(R.id.line_copy_que);
                                LinearLayout line_send = dialog.findViewById(R.id.line_send);
                                LinearLayout line_edit_love = dialog.findViewById(R.id.line_edit_love);
                                LinearLayout line_edit = dialog.findViewById(R.id.line_edit);
                                LinearLayout line_star = dialog.findViewById(R.id.line_star);
                                LinearLayout line_report = dialog.findViewById(R.id.line_report);
                                LinearLayout line_share = dialog.findViewById(R.id.line_share);
                                LinearLayout line_save_folder = dialog.findViewById(R.id.line_save_folder);
                                LinearLayout line_show_answer = dialog.findViewById(R.id.line_show_answer);

                                line_save_folder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Save_dialog(myViewHolder.fileImage, i);
                                    }
                                });

                                line_save_folder.setVisibility(View.GONE);

                                // This branch runs when the post's user id, as text, equals
                                // get_user_id(). It hides edit, report, show answer, star and
                                // edit-love.
                                if (String.valueOf(arrayList.get(i).getUser_id()).equals(databaseHelper.get_user_id())) {
                                    line_edit.setVisibility(View.GONE);
                                    line_report.setVisibility(View.GONE);
                                    line_show_answer.setVisibility(View.GONE);
                                    line_star.setVisibility(View.GONE);
                                    line_edit_love.setVisibility(View.GONE);
                                    if (databaseHelper.getType().equals("admin")) {
                                        line_copy.setVisibility(View.GONE);
                                    }

                                } else {
                                    line_copy.setVisibility(View.GONE);
                                    line_edit.setVisibility(View.GONE);
                                    line_edit_love.setVisibility(View.GONE);
                                    if (databaseHelper.getType().equals("admin")) {
                                        line_edit.setVisibility(View.GONE);
                                    }
                                }
                                // For an admin, star shows only while the post's aprove_expert
                                // value is 0, and edit is hidden once the post is approved.
                                if (databaseHelper.getType().equals("admin")) {
                                    if (arrayList.get(i).getAprove_by_admin() == 0) {
                                        line_star.setVisibility(View.VISIBLE);
                                        line_copy.setVisibility(View.VISIBLE);
                                    } else {
                                        line_copy.setVisibility(View.VISIBLE);
                                        line_star.setVisibility(View.GONE);
                                        line_edit.setVisibility(View.GONE);
                                    }
                                }
                                if (arrayList.get(i).getGood_que() == 1) {
                                    line_edit.setVisibility(View.VISIBLE);
                                }
                                if (arrayList.get(i).getAnswer() == 1) {
                                    line_copy_que.setVisibility(View.GONE);
                                    line_copy.setVisibility(View.VISIBLE);
                                }

                                line_copy_que.setVisibility(View.GONE);
                                // This test alone decides line_copy, overwriting every earlier
                                // setting of it. An approved post tagged answer shows copy; an
                                // approved post with any other tag does not.
                                if (arrayList.get(i).getTag().equals("answer") && arrayList.get(i).getAprove_by_admin() == 1)
                                    line_copy.setVisibility(View.VISIBLE);
                                else
                                    line_copy.setVisibility(View.GONE);
                                if (AllTable.tag_jupsc.contains(arrayList.get(i).getTag())) {
                                    line_edit.setVisibility(View.VISIBLE);
                                }
                                // Applied last, so an unapproved post never offers edit, whatever
                                // the two rules above set.
                                if (arrayList.get(i).getAprove_by_admin() == 0) {
                                    line_edit.setVisibility(View.GONE);
                                }
                                TextView txt_fav = dialog.findViewById(R.id.txt_fav);
                                txt_fav.setText("ADD FAVOURITES");
                                // Opens Edit_post with the post's fields and its list index. The
                                // reply comes back to onActivityResult under request code 5.
                                line_edit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Myque.this, Edit_post.class);
                                        intent.putExtra("text", arrayList.get(i).getContent_data());
                                        intent.putExtra("img_name", arrayList.get(i).getImg_name());
                                        intent.putExtra("audio_name", arrayList.get(i).getAudio_name());
                                        intent.putExtra("date", arrayList.get(i).getDate());
                                        intent.putExtra("tag", arrayList.get(i).getTag());
                                        intent.putExtra("position", i);
                                        intent.putExtra("id", arrayList.get(i).getId() + "");
                                        startActivityForResult(intent, 5);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                line_edit_love.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        poster_adapter.notifyDataSetChanged();
                                    }
                                });
                                // The text travels in the static AllTable.short_text field, with
                                // AllTable.image and AllTable.audio set empty. Intent extras keep
                                // the last value put, so mode ends as copy in both branches.
                                line_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        AllTable.short_text = arrayList.get(i).getContent_data();
                                        AllTable.image = "";
                                        AllTable.audio = "";
                                        intent = new Intent(Myque.this, Post.class);
                                        if (AllTable.tag_jupsc.contains(arrayList.get(i).getTag())) {
                                            intent.putExtra("tag", AllTable.tag_jupsc_que);
                                            intent.putExtra("mode", "que");
                                        } else
                                            intent.putExtra("tag", "");
                                        intent.putExtra("mode", "copy");
                                        intent.putExtra("mode1", "copy");
                                        startActivityForResult(intent, 5);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                // Like copy, but it also fills AllTable.image and AllTable.audio
                                // with media URLs built from the user id and file names. The mode
                                // extra is set only for tag_jupsc posts.
                                line_copy_que.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        AllTable.short_text = arrayList.get(i).getContent_data();
                                        AllTable.image = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getImg_name());
                                        AllTable.audio = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getAudio_name());
                                        intent = new Intent(Myque.this, Post.class);
                                        if (AllTable.tag_jupsc.contains(arrayList.get(i).getTag())) {
                                            intent.putExtra("tag", AllTable.tag_jupsc_que);
                                            intent.putExtra("mode", "que");
                                        } else
                                            intent.putExtra("tag", "");
                                        intent.putExtra("mode1", "copy");
                                        startActivityForResult(intent, 5);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                line_copy_que.setVisibility(View.GONE);
                                line_show_answer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Myque.this, My_ans.class);
                                        Log.d("lllllll", arrayList.get(i).getContent_data());
                                        intent.putExtra("mode", "from_que");
                                        intent.putExtra("key", arrayList.get(i));
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        dialog.dismiss();
                                    }
                                });
                                line_star.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // Opens a mail chooser addressed to AllTable.mail_link, with a
                                // fixed subject and the post text as the body.
                                line_send.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                "mailto", AllTable.mail_link, null));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Report errors or bugs");
                                        intent.putExtra(Intent.EXTRA_TEXT, arrayList.get(i).getContent_data() + "\n");
                                        startActivity(Intent.createChooser(intent, "Choose an Email Client"));
                                    }
                                });
                                // Needs both storage permissions. Without them this tap only
                                // requests them under code 501 and shares nothing.
                                line_share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (checkPermission()) {
                                            if (arrayList.get(i).getContent_data().isEmpty()) {
                                                rel_loadview.setVisibility(View.VISIBLE);
                                            }
                                            if (AllTable.isNetworkConnected(Myque.this)) {
                                                // Captures the row's top layout at its current size;
                                                // saveBitmap attaches this image only when the post
                                                // has an image name.
                                                Bitmap bitmap = getBitmapFromView(myViewHolder.topLayout, myViewHolder.topLayout.getHeight(), myViewHolder.topLayout.getWidth());


                                                saveBitmap(bitmap, arrayList.get(i).getImg_name(), i);

                                            } else {
                                                AllTable.noInternet(Myque.this, "No Network Connected!!");
                                            }
                                        } else {
                                            requestPermission();
                                        }
                                    }
                                });
                                line_report.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        intent = new Intent(Myque.this, Report_screen.class);
                                        intent.putExtra("key", arrayList.get(i));
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                line_fav.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the menu dialog so a successful call can close
                                        // it.
                                        Apicall_add_fav(dialog, rel_loadview, arrayList.get(i).getId());
                                    }
                                });
                                dialog.show();
                            }
                        });

                        if (arrayList.get(i).getAprove_by_admin() == 1) {
                            myViewHolder.approveLayout.setVisibility(View.VISIBLE);
                        } else {
                            myViewHolder.approveLayout.setVisibility(View.GONE);
                        }
                        myViewHolder.viewAnswerText.setVisibility(View.GONE);

                        // The Show (n) Answer link is shown on every post row, with n taken from
                        // getAnswer. A tap opens My_ans with the whole post as the key extra.
                        myViewHolder.viewAnswerText.setVisibility(View.VISIBLE);
                        myViewHolder.viewAnswerText.setText(Html.fromHtml("<u><font color=#0000ff>Show</font> <font color=#ff0000>(" + arrayList.get(i).getAnswer() + ") </font><font color=#0000ff>Answer</font></u>"));

                        myViewHolder.viewAnswerText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Myque.this, My_ans.class);
                                intent.putExtra("mode", "from_que");
                                intent.putExtra("key", arrayList.get(i));
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        });
                        // This block runs after the audio and image setup above and overrides it.
                        // Both are hidden for dates this check accepts. Otherwise they keep the
                        // visibility set above (audio only for a post that has audio), and both
                        // click listeners are replaced by versions that require a network.
                        if (AllTable.getPreviousDate(arrayList.get(i).getDate())) {
                            myViewHolder.audioLayout.setVisibility(View.GONE);
                            myViewHolder.fileImage.setVisibility(View.GONE);
                        } else {
                            myViewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AllTable.isNetworkConnected(Myque.this)) {
                                        AllTable.audio_link = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getAudio_name());
                                        init_audio(activity, AllTable.audio_link, i);
                                    } else {
                                        AllTable.noInternet(Myque.this, "no network");
                                    }

                                }
                            });
                            myViewHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AllTable.isNetworkConnected(Myque.this)) {
                                        AllTable.imgUrl = upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getImg_name());

                                        AllTable.fullImageDialog(Myque.this, upload_url(String.valueOf(arrayList.get(i).getUser_id()) + "/" + arrayList.get(i).getImg_name()));

                                    } else {
                                        AllTable.noInternet(Myque.this, "no network");
                                    }
                                }
                            });
                        }
                        // Like calls Apicall_upvote for post i and passes this row's text view, so
                        // the reply updates this row.
                        myViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Apicall_upvote(i, myViewHolder.upvoteText);
                            }
                        });
                        // Same share path as the menu's share entry, but without the permission
                        // check.
                        myViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (arrayList.get(i).getContent_data().isEmpty()) {
                                    rel_loadview.setVisibility(View.VISIBLE);
                                }
                                if (AllTable.isNetworkConnected(Myque.this)) {
                                    Bitmap bitmap = getBitmapFromView(myViewHolder.topLayout, myViewHolder.topLayout.getHeight(), myViewHolder.topLayout.getWidth());


                                    saveBitmap(bitmap, arrayList.get(i).getImg_name(), i);
                                } else {
                                    AllTable.noInternet(Myque.this, "No Network Connected!!");
                                }
                            }
                        });

                        // For posts the date check accepts, the content is replaced by a fixed
                        // blue prompt and made non-focusable. The click listener set here is
                        // replaced by the one set right after this block.
                        if (AllTable.getPreviousDate(arrayList.get(i).getDate())) {
                            myViewHolder.contentText.setText(Html.fromHtml("<font color=#0000ff>अधिक पढ़े</font>"));
                            myViewHolder.contentText.setFocusable(false);
                            myViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (!AllTable.isNetworkConnected(Myque.this)) {
                                        AllTable.noInternet(Myque.this, "no network");
                                    }
                                }
                            });
                        } else {
                            myViewHolder.contentText.setFocusable(true);
                        }
                        myViewHolder.moreImage.setVisibility(View.VISIBLE);

                        // Set on every post row, replacing any earlier listener. Focusability is
                        // the switch: rows made non-focusable above do nothing on click. Other
                        // rows copy the link text that AllTable.http_link returns to the clipboard
                        // and open it in Webview_screen, unless that result is a single space.
                        myViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myViewHolder.contentText.setCursorVisible(false);
                                myViewHolder.contentText.clearFocus();

                                if (myViewHolder.contentText.isFocusable()) {
                                    CharSequence charSequence;
                                    charSequence = AllTable.http_link(myViewHolder.contentText.getText() + "");
                                    if (!charSequence.equals(" ")) {
                                        String text = charSequence.toString();

                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("text", text + "");
                                        clipboard.setPrimaryClip(clip);
                                        Intent i = new Intent(Myque.this, Webview_screen.class);
                                        i.putExtra("link", text);
                                        startActivity(i);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                    }
                                }
                            }
                        });
                    } else {
                        // Binding an ad row increments the shared AllTable.count and rebuilds the
                        // bottom banner, so each such bind, including when the row scrolls back
                        // into view, starts a new banner request.
                        AllTable.count = AllTable.count + 1;
                        init_ads();
                    }
                }
            });
        }

        /**
         * For example, 6 posts give 6 + 8/8 = 7 rows, with the ad at row 5 and post 5 at row 6. 14
         * posts give 14 + 16/8 = 16 rows, with ads at rows 5 and 14.
         */
        @Override
        public int getItemCount() {
            // the posts and an ad row after the fifth post and after every eighth post from there on
            return arrayList.size() + (arrayList.size() + 2) / 8;
        }

        /**
         * For example, rows 5, 14 and 23 are ads, and row 15 maps to post 13 in onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            // an ad row at position 5 and every ninth row after it, between the posts
            if ((position % 9) == 5) {
                return adViewType;
            }
            return posterViewType;
        }
    }

    /**
     * Advances the offset by 5 for each scroll-triggered page; Apicall sends it as page_num.
     */
    private void add_page() {
        pagenum = pagenum + 5;
    }

    /**
     * Shows the save-to-folder dialog for post post_poiton. Folder names come from the database,
     * and save() turns each one into a row. A typed name is only added to the in-memory list, and
     * a folder reaches the database only when one of its rows is chosen. With no folders yet, the
     * info text shows instead of rows.
     */
    private void Save_dialog(final ImageView img_file, final int post_poiton) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);
        TextView txt_msg = dialog.findViewById(R.id.txt_info);
        final LinearLayout line_container = dialog.findViewById(R.id.line_container);
        line_container.removeAllViews();
        EditText inputFolder = dialog.findViewById(R.id.edit_box);

        final TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        ArrayList<String> saved_list = databaseHelper.get_folder_name_list();
        line_container.removeAllViews();
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length counts characters, so abc is refused and abcd accepted. A repeated
                // name is added again and shows as a second row.
                if (inputFolder.getText().length() >= 4) {
                    saved_list.add(inputFolder.getText().toString());
                    line_container.removeAllViews();
                    save(dialog, saved_list, line_container, img_file, post_poiton);

                } else {
                    Toast.makeText(Myque.this, "input 4 charcter above", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (databaseHelper.getFolder_count() == 0) {
            txt_msg.setVisibility(View.VISIBLE);
        } else {
            txt_msg.setVisibility(View.GONE);
            save(dialog, saved_list, line_container, img_file, post_poiton);
        }

        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // An isAdsFree value of 0 means ads are shown; the new banner replaces the activity's
        // adView reference.
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout rel_ads = dialog.findViewById(R.id.rel_ads);
            rel_ads.setVisibility(View.VISIBLE);
            adView = new AdView(this.getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);

            rel_ads.addView(adView);
            adView.loadAd();
        }
        dialog.show();
    }

    /**
     * Shows the dialog_menu layout; its close icon dismisses it.
     */
    private void Menu_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_menu);
        CustomTextViewBold txt_myposter = dialog.findViewById(R.id.txt_myposter);
        txt_myposter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        CustomTextViewBold txt_myanswer = dialog.findViewById(R.id.txt_myanswer);
        txt_myanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        CustomTextViewBold txt_fav_post = dialog.findViewById(R.id.txt_fav_post);
        txt_fav_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Toggles push notifications, where a saved value of 0 means on and shows ic_on. Turning them
     * off stores 1 and unsubscribes from one topic per sub-category; turning them on stores 0 and
     * subscribes again.
     */
    private void Setting_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_block);
        final ImageView selectImage = dialog.findViewById(R.id.img_select);

        if (savedata.getInteger(AllTable.notification) == 0) {
            selectImage.setImageResource(R.drawable.ic_on);
        } else {
            selectImage.setImageResource(R.drawable.ic_off);
        }
        ArrayList<Cat_model> all_sub_cat = databaseHelper.get_all_sub_cat();
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedata.getInteger(AllTable.notification) == 0) {
                    selectImage.setImageResource(R.drawable.ic_off);
                    savedata.setInteger(AllTable.notification, 1);
                    for (int i = 0; i < all_sub_cat.size(); i++) {
                        final int j = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The topic name is the category value with spaces and commas
                                // removed, so "Maths, Science" becomes MathsScience. The same rule
                                // is used when subscribing, so both calls name the same topic.
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(all_sub_cat.get(j).getValue().replace(" ", "").replace(",", ""));


                            }
                        });
                    }
                } else {
                    selectImage.setImageResource(R.drawable.ic_on);
                    savedata.setInteger(AllTable.notification, 0);
                    for (int i = 0; i < all_sub_cat.size(); i++) {
                        final int j = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirebaseMessaging.getInstance().subscribeToTopic(all_sub_cat.get(j).getValue().replace(" ", "").replace(",", ""));


                            }
                        });
                    }
                }
            }
        });
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when both read and write external storage permissions are granted.
     */
    private boolean checkPermission() {
        int res1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int res2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return (res1 == PackageManager.PERMISSION_GRANTED) && (res2 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Prepares the file at audio_path synchronously and wires the dialog's play button, seek bar,
     * counter and close icon to the shared player. A failed prepare releases the player, closes
     * the dialog and shows a toast. The lazily created handler is reused by later dialogs.
     */
    private void Play_Dialog(Dialog dialog, String audio_path) {
        playButton = dialog.findViewById(R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);
        seekBar = dialog.findViewById(R.id.seekbar_1);
        playButton.setClickable(false);
        if (mPlayer != null)
            mPlayer = null;
        if (handler == null)
            handler = new Handler();
        Log.d("GGGGG", "//" + audio_path);

        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(audio_path);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            // a file that cannot be played closes the player
            mPlayer.release();
            mPlayer = null;
            dialog.dismiss();
            Toast.makeText(Myque.this, "Audio file cannot be played", Toast.LENGTH_SHORT).show();
            return;
        }

        Myque.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playButton.setClickable(true);
                seekBar.setMax(mPlayer.getDuration());
                seekBar.setProgress(mPlayer.getCurrentPosition());
                // The seek bar range is the duration in milliseconds, and the counter shows it as
                // m:s without zero padding, so 65000 ms gives 65 s and the text 1:5.
                long seconds = mPlayer.getDuration() / 1000;
                long min = seconds / 60;
                int sec = (int) (seconds % 60);
                counterText.setText("   " + min + ":" + sec);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress call inside fires this listener again with
                // fromUser false, and the 100 ms ticker's updates also arrive with false, so
                // neither one calls seekTo.
                if (mPlayer != null && fromUser) {
                    long min = mPlayer.getCurrentPosition() / 1000 / 60;
                    int sec = mPlayer.getCurrentPosition() / 1000 % 60;
                    counterText.setText("   " + min + ":" + sec);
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
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Myque.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        isPlaying = false;
                    }
                });
                playButton.setImageResource(R.drawable.ic_play);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Starting runs the ticker at once and reposts it every 100 ms while isPlaying is
                // true. Setting isPlaying to false, as stopPlaying and the close icon do, ends the
                // loop at its next run.
                if (isPlaying == false) {
                    mPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    Myque.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                int currentPosition = mPlayer.getCurrentPosition();
                                seekBar.setProgress(currentPosition);
                                long min = currentPosition / 1000 / 60;
                                int sec = currentPosition / 1000 % 60;
                                counterText.setText("   " + min + ":" + sec);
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
                    stopPlaying(mPlayer, playButton);

                }
            }
        });
        closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses if playing, then releases the player. Setting the shared mPlayer to null
                // keeps onDestroy from releasing it a second time.
                if (isPlaying == true) {
                    isPlaying = false;
                    stopPlaying(mPlayer, playButton);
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
     * Builds the feed for the current categories. cat_arraylist must hold at least one entry,
     * because its first value becomes tag. This runs from onCreate and again after a 777 or 761
     * reply. Each call makes a new arrayList and loads offset 0, while the adapter is created only
     * on the first call.
     */
    private void init() {
        tag = cat_arraylist.get(0).getValue();
        img_nodata = findViewById(R.id.img_nodata);
        line_bot = findViewById(R.id.line_bot);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        txt_post = findViewById(R.id.txt_post);
        my_recycleview = findViewById(R.id.my_recycleview);
        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);
        arrayList = new ArrayList<>();
        // The spinner stays on until Apicall's response or error handler turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (poster_adapter == null) {
            poster_adapter = new Poster_adapter();
            my_recycleview.setAdapter(poster_adapter);
        }
        try {
            init_recycle();
        } catch (Exception e) {

        }
        Apicall(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts from offset 0 and clears the end-of-list flag.
                pagenum = 0;
                isLoading = false;
                Apicall(true);
            }
        });

        txt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a login. Otherwise login() opens MainActivity, and its 777 reply
                // runs init again.
                if (databaseHelper.getLogin() == 1) {
                    Intent intent = new Intent(Myque.this, Post.class);
                    intent.putExtra("mode", "que");
                    startActivityForResult(intent, 5);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    login();
                }
            }
        });
        img_zoom = findViewById(R.id.img_zoom);
    }

    /**
     * Returns true when the canonical path of file lies under base. The separator added to the
     * base stops sibling names from matching: with base /x/12, the file /x/123/a.mp3 fails, and a
     * name like ../a.mp3 resolves to /x/a.mp3 and fails too. An IOException while resolving counts
     * as outside.
     */
    private boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // media URL of a path under the server's upload folder
    private String upload_url(String name) {
        // The slash is appended after the name, so 7/clip gives the base followed by 7/clip/.
        return "https://app-server.example/igigigigigi/" + name + "/";
    }

    /**
     * Downloads an audio file in the background for offline saving; download_audio_file uses it.
     * The constructor shows the progress dialog, so the task has to be built on the main thread.
     * onPostExecute only closes that dialog, and the returned path is not used.
     */
    public class Offline_Download extends AsyncTask<String, Integer, String> {
        public String mypath;
        public File myfile_path;
        public ProgressDialog uploading;

        public Offline_Download(String mypath, File myfile_path) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            uploading = new ProgressDialog(Myque.this);
            uploading.setMessage("Audio file Downloading..");
            uploading.setIndeterminate(true);
            uploading.setCancelable(false);
            uploading.show();
        }

        @Override
        public String doInBackground(String... params) {
            return downloadToFile();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            uploading.dismiss();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            uploading.setProgress(progress[0]);
            Log.d("JJJJJJ", "///" + progress[0]);
        }

        public String downloadToFile() {
            int count;
            try {
                URL url = new URL(mypath);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percent is bytes so far over the reported length, so 2048 of 10240 bytes
                    // gives 20. A reported length of 0 makes this long division throw, and the
                    // catch handles that like any other failure. An unknown length arrives as -1
                    // and gives negative values.
                    publishProgress((int) (total * 100 / lenghtOfFile));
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
     * Plays the audio of post i, downloading it first when no cached copy exists. The cache file
     * is <external storage>/<app name>/<user_id>/<audio_name>.mp3. A name that would resolve
     * outside that folder closes the dialog and stops. A new folder always means a download; an
     * existing folder is listed, and a file with the same trimmed name is played directly.
     */
    private void init_audio(Activity activity, String mypath, int i) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_play);
        dialog.show();
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), String.valueOf(arrayList.get(i).getUser_id()));
        if (!isInside(folder, new File(folder, String.format("%s.mp3", arrayList.get(i).getAudio_name())))) {
            dialog.dismiss();
            return;
        }
        if (!folder.exists()) {
            folder.mkdirs();
            String name = String.format("%s.mp3", arrayList.get(i).getAudio_name());
            File file = new File(folder, name);

            new DownloadFile(mypath, file, dialog).execute();
        } else {
            File list[] = folder.listFiles();
            for (int j = 0; j < list.length; j++) {
                Log.d("Files", "FileName:" + list[j].getName() + "////" + String.format("%s.mp3", arrayList.get(i).getAudio_name()));
                if ((String.format("%s.mp3", arrayList.get(i).getAudio_name())).trim().equals((list[j].getName()).trim())) {
                    // Playing from the cache returns here, which also skips the banner code below.
                    // A download reaches the banner while it is still running.
                    Play_Dialog(dialog, folder.getAbsolutePath() + "/" + String.format("%s.mp3", arrayList.get(i).getAudio_name()));

                    return;
                }
            }
            String name = String.format("%s.mp3", arrayList.get(i).getAudio_name());
            File file = new File(folder, String.valueOf(name));

            new DownloadFile(mypath, file, dialog).execute();
        }
        // The banner goes into the audio dialog only when isAdsFree is 0.
        if (databaseHelper.isAdsFree() == 0) {
            RelativeLayout rel_ads = dialog.findViewById(R.id.rel_adview);

            adView = new AdView(this.getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);

            rel_ads.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * Downloads mypath into myfile_path behind a spinner, then hands the file to Play_Dialog
     * inside the same audio dialog. A null result means the download failed and closes the audio
     * dialog with a toast, so a later tap tries the download again.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        public String mypath;
        public File myfile_path;
        public Dialog dialog;
        public ProgressDialog progressDialog;

        public DownloadFile(String mypath, File myfile_path, Dialog dialog) {
            this.mypath = mypath;
            this.myfile_path = myfile_path;
            this.dialog = dialog;
            progressDialog = new ProgressDialog(Myque.this);
            progressDialog.setMessage("Audio file Downloading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            return downloadToFile();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                dialog.dismiss();
                Toast.makeText(Myque.this, "Audio file Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Play_Dialog(dialog, result);
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(progress[0]);
            Log.d("JJJJJJ", "///" + progress[0]);
        }

        public String downloadToFile() {
            int count;
            try {
                URL url = new URL(mypath);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                BufferedInputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(myfile_path.getAbsolutePath());
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress((int) (total * 100 / lenghtOfFile));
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
     * Fetches the audio of post i into the same per-user cache that init_audio uses. The
     * save-to-folder path calls it. It returns without doing anything when the name resolves
     * outside the folder or a file with that name already exists.
     */
    private void download_audio_file(String uRl, int i) {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), String.valueOf(arrayList.get(i).getUser_id()));
        if (!isInside(folder, new File(folder, String.format("%s.mp3", arrayList.get(i).getAudio_name())))) {
            return;
        }
        if (!folder.exists()) {
            folder.mkdirs();
            Log.d("RRRRRR", "first//: " + folder.getAbsolutePath());
            String name = String.format("%s.mp3", arrayList.get(i).getAudio_name());
            File file = new File(folder, name);

            new Offline_Download(uRl, file).execute();
        } else {
            File list[] = folder.listFiles();
            Log.d("RRRRRR", "second - size //: " + list.length);
            for (int j = 0; j < list.length; j++) {
                if ((String.format("%s.mp3", arrayList.get(i).getAudio_name())).trim().equals((list[j].getName()).trim())) {
                    return;
                }
            }
            String name = String.format("%s.mp3", arrayList.get(i).getAudio_name());
            File file = new File(folder, String.valueOf(name));

            new Offline_Download(uRl, file).execute();
        }
    }

    /**
     * Pauses rather than stops, so the same prepared player can resume from its position on the
     * next play tap. An exception from pause, for example on a released player, is only logged,
     * and the icon is set to play either way.
     */
    private void stopPlaying(MediaPlayer mPlayer, ImageView img_play) {
        try {
            mPlayer.pause();
            isPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        img_play.setImageResource(R.drawable.ic_play);
    }

    /**
     * Overwrites the base URL and the header code in preferences on every onCreate, before any
     * request is built; Apicall reads both values back.
     */
    private void setDefaults() {
        savedata.setString(AllTable.b_url, "https://app-server.example/doubt/g17");
        savedata.setString(AllTable.code, "GST");
    }

    /**
     * Asks for both storage permissions with request code 501.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 501);
    }

    /**
     * Exit finishes this activity. Rate opens the store page and leaves the dialog open.
     */
    private void exit_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        TextView txt_rate = dialog.findViewById(R.id.txt_rate);
        TextView txt_exit = dialog.findViewById(R.id.txt_exit);
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        txt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_us();


            }
        });


        dialog.show();
    }

    /**
     * Tries the store app's market scheme first and falls back to the store's web page when no app
     * handles it.
     */
    private void rate_us() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Handles three request codes: 5 from Post or Edit_post, 777 from login and 761 from the
     * welcome screen. For 5, only a reply whose mode extra is the text 5 is used, resultCode is
     * not checked, and a new post built from the extras and the local user goes to the top. For
     * 777 and 761 the resultCode must match; 761 also rereads the categories.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && data != null && "5".equals(data.getStringExtra("mode"))) {
            String img_name = data.getStringExtra("img_name");
            String audio_name = data.getStringExtra("audio_name");
            Poster_model poster_model = new Poster_model();
            poster_model.setUser_id(Integer.parseInt(databaseHelper.get_user_id()+""));
            poster_model.setProfile_path(databaseHelper.getProfielImgName());
            poster_model.setUser_name(databaseHelper.get_user_name());
            poster_model.setDate(data.getStringExtra("date"));
            poster_model.setProfile_path(databaseHelper.getProfielImgName());
            poster_model.setContent_data(data.getStringExtra("content_data"));
            poster_model.setTag(data.getStringExtra("tag"));
            // The id defaults to 1 when the extra is missing.
            poster_model.setId(data.getIntExtra("id", 1));
            // A value of 777 for img_name or audio_name means no file and is stored as the text
            // null, the same marker that server posts use.
            if (img_name.equals("777"))
                poster_model.setImg_name("null");
            else
                poster_model.setImg_name(img_name);
            Log.d("UUUUU", poster_model.getTag());
            if (audio_name.equals("777"))
                poster_model.setAudio_name("null");
            else
                poster_model.setAudio_name(audio_name);
            arrayList.add(0, poster_model);
            // Setting the same adapter again rebinds every row, so the inserted post appears at
            // row 0.
            my_recycleview.setAdapter(poster_adapter);
            img_nodata.setVisibility(View.GONE);
        }
        if (requestCode == 777 && resultCode == 777) {
            init();
        }
        if (requestCode == 761 && resultCode == 761) {
            cat_arraylist = databaseHelper.get_all_sub_cat();
            init_top();
            init();
        }

    }

    /**
     * Blocks until the user accepts. The dialog cannot be cancelled, and submit stores policy 1
     * only when the box is ticked. onCreate shows it again on every start while the value is 0.
     */
    private void policy_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_policy);
        CheckBox txt_check = dialog.findViewById(R.id.txt_checked);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_check.isChecked()) {
                    savedata.setInteger("policy", 1);
                    dialog.dismiss();
                } else {
                    Toast.makeText(Myque.this, "select checke box if you agree with us ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Builds the horizontal category tabs with the first one marked. cat_arraylist must not be
     * empty, since tabSelected[0] is set.
     */
    private void init_top() {
        my_recycleview_top = findViewById(R.id.my_recycleview_top);
        my_recycleview_top.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabSelected = new boolean[cat_arraylist.size()];
        tabSelected[0] = true;
        my_recycleview_top.setAdapter(new Top_adapter());
    }

    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Draws each tab plain, then highlights it if its flag is set and clears the flag in the
         * same bind. A tap sets that tab's flag, switches tag, reloads from offset 0 and rebinds
         * every tab, so only the tapped tab draws highlighted. A later rebind of that same tab,
         * for example after it scrolls away and back, draws it plain.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txt_all.setText(cat_arraylist.get(position).getTitle());
            holder.txt_all.setBackgroundResource(R.drawable.boder_blue);
            holder.txt_all.setTextColor(Color.parseColor("#000000"));
            if (tabSelected[position]) {
                holder.txt_all.setBackgroundResource(R.drawable.gred_sign);
                holder.txt_all.setTextColor(Color.parseColor("#ffffff"));
            }
            tabSelected[position] = false;
            holder.txt_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabSelected[position] = true;
                    tag = cat_arraylist.get(position).getValue();
                    swipeRefreshLayout.setRefreshing(true);
                    pagenum = 0;
                    Apicall(true);
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return cat_arraylist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_all;

            public MyViewHolder(View itemView) {
                super(itemView);
                txt_all = itemView.findViewById(R.id.txt_all);
            }
        }
    }

    /**
     * Destroys only the last banner held in adView, cancels requests by the last request's tag and
     * releases a player that is still held.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Order matters here. Preferences and the database are fetched before the policy check, and
     * setDefaults runs before init so Apicall finds a base URL. The feed is built now only when
     * ftime is set and categories exist. Otherwise the welcome screen opens with code 761, and
     * onActivityResult builds the feed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myque);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        activity = Myque.this;
        rel_loadview = findViewById(R.id.rel_loadview);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(Myque.this);
        AllTable.current_uid = "";
        if (savedata.getInteger("policy") == 0) {
            policy_dialog();
        }
        rel_zoom = findViewById(R.id.rel_zoom);
        setDefaults();
        if (savedata.getInteger("ftime") == 0) {
            intent = new Intent(Myque.this, Welcom_screen.class);
            startActivityForResult(intent, 761);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            cat_arraylist = databaseHelper.get_all_sub_cat();
            if (cat_arraylist.size() == 0) {
                intent = new Intent(Myque.this, Welcom_screen.class);
                startActivityForResult(intent, 761);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                init_top();
                init();

            }
        }

    }

    /**
     * Opens MainActivity with code 777; onActivityResult runs init again when the reply is 777.
     */
    private void login() {
        intent = new Intent(Myque.this, MainActivity.class);
        startActivityForResult(intent, 777);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shares post i's decoded text followed by the store link. The captured bitmap is attached as
     * a JPEG only when the post has an image name. The file goes to <app
     * name>/Share/<img_name>.jpeg and is shared through the app's FileProvider. A name that
     * resolves outside Share, or any write error, drops only the attachment, and the text is still
     * shared.
     */
    private void saveBitmap(Bitmap bitmap, String fileName, int i) {
        String text;

        try {
            text = URLDecoder.decode(arrayList.get(i).getContent_data(), "UTF-8");
        } catch (Exception e) {
            text = arrayList.get(i).getContent_data();
        }

        Uri bmpUri = null;
        if (!fileName.equals("null")) {
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "Share");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filepath = file.getAbsolutePath() + "/" + fileName + ".jpeg";
            File fileimg = new File(filepath);
            if (isInside(file, fileimg)) {
                try {
                    FileOutputStream fout = new FileOutputStream(fileimg);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                    fout.flush();
                    fout.close();

                    bmpUri = FileProvider.getUriForFile(this, "com.welrinia.doubt.app.gk.ielts.vocabulary.maths.provider", fileimg);
                } catch (Exception e) {

                }
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String s = text + "\n \n";
        intent.putExtra(Intent.EXTRA_TEXT, s + " " + "\nhttps://play.google.com/store/apps/details?id=com.welrinia.doubt.app.gk.ielts.vocabulary.maths" + "\n");
        if (bmpUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }
        // Grants the chosen app read access to the attached content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an app"));
        Log.e("ImageSave", "Saveimage");
    }


    /**
     * Adds one row per folder name to line_container; choosing a row stores post i under that
     * folder name in the database.
     */
    private void save(final Dialog dialog, ArrayList<String> folder_names, LinearLayout line_container, final ImageView img_file, final int i) {
        for (int j = 0; j < folder_names.size(); j++) {
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View subLayout = layoutInflater.inflate(R.layout.item_folder, line_container, false);
            TextView txt_name = subLayout.findViewById(R.id.txt_name);
            TextView txt_select = subLayout.findViewById(R.id.txt_select);
            txt_name.setText(folder_names.get(j));
            txt_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Folder_model folder_model = new Folder_model();
                    folder_model.setFolder_name(txt_name.getText().toString());
                    folder_model.setPoster_id(arrayList.get(i).getId());
                    folder_model.setTag(arrayList.get(i).getTag());
                    folder_model.setUser_id(arrayList.get(i).getUser_id());
                    folder_model.setUser_name(arrayList.get(i).getUser_name());
                    folder_model.setContent_data(arrayList.get(i).getContent_data());
                    folder_model.setImg_name(arrayList.get(i).getImg_name());
                    folder_model.setAudio_name(arrayList.get(i).getAudio_name());
                    folder_model.setAnswer(arrayList.get(i).getAnswer());
                    folder_model.setDate_time(arrayList.get(i).getDate());
                    folder_model.setImg_profile_path(arrayList.get(i).getProfile_path());
                    folder_model.setMy_note("");


                    // For a post with an image, the row's image view is saved as a PNG in a
                    // directory named after the chosen folder, and then the post is recorded. For
                    // example, folder Notes with image a1 gives <app name>/Notes/a1.png.
                    if (!arrayList.get(i).getImg_name().equals("null")) {
                        Bitmap bitmap = getBitmapFromView(img_file, img_file.getHeight(), img_file.getWidth());
                        saveimg(bitmap, txt_name.getText().toString(), arrayList.get(i).getImg_name());
                        databaseHelper.insert_folder(folder_model);
                        dialog.dismiss();
                    }
                    if (!arrayList.get(i).getAudio_name().equals("null")) {
                        // The URL here is built from the user id alone and then has the audio name
                        // and ".mp3" appended. Playback instead passes "<user_id>/<audio_name>" to
                        // upload_url.
                        download_audio_file(upload_url(String.valueOf(arrayList.get(i).getUser_id())) + arrayList.get(i).getAudio_name() + ".mp3", i);
                        // a post with an image was stored by the branch above: it is saved once
                        if (arrayList.get(i).getImg_name().equals("null")) {
                            databaseHelper.insert_folder(folder_model);
                        }
                        dialog.dismiss();
                    }
                    // Only a post with neither file reaches this insert; a post with audio only
                    // was inserted by the audio branch.
                    if (arrayList.get(i).getAudio_name().equals("null") && arrayList.get(i).getImg_name().equals("null")) {
                        databaseHelper.insert_folder(folder_model);
                        dialog.dismiss();
                    }
                    Toast.makeText(activity, "Post Saved for Offline..", Toast.LENGTH_SHORT).show();

                }
            });
            line_container.addView(subLayout);
        }
    }

    /**
     * Replaces the bottom banner with a new Audience Network banner. On the first call it only
     * finds the container; on later calls it first removes the old banner. The new banner is added
     * and loaded only when isAdsFree is 0.
     */
    private void init_ads() {
        if (adLayout == null) {
            adLayout = findViewById(R.id.rel_ads);
        } else {
            adLayout.removeAllViews();
        }
        if (databaseHelper.isAdsFree() == 0) {

            adView = new AdView(this.getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            adLayout.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * Adds the paging listener. Its check runs on each change of scroll state, such as a drag
     * starting, settling or stopping, not on every scrolled pixel.
     */
    private void init_recycle() {
        my_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    if (!isLoading) {
                        if (arrayList.size() >= 5) {
                            // Paging starts only when the last visible row is the last row, the
                            // list holds at least 5 items, and no request is in flight. With 12
                            // items and one ad row, the last row has index 12.
                            if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == poster_adapter.getItemCount() - 1) {
                                //End of list
                                line_bot.setVisibility(View.VISIBLE);
                                add_page();
                                isLoading = true;
                                Apicall(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the check is logged under this fixed message, whatever its
                    // actual type.
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * A linear layout manager whose layout pass logs and swallows any exception from
     * onLayoutChildren, so that pass ends early instead of throwing out of the RecyclerView.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs,
                                              int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Install opens one fixed package's store page and falls back to the web page when no store
     * app handles it.
     */
    private void more_app_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_more_app);
        CustomTextViewBold txt_install = dialog.findViewById(R.id.txt_install);
        txt_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.learn.english.grammar.vocab.sentences.gk")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.learn.english.grammar.vocab.sentences.gk")));
                }
            }
        });

        dialog.show();
    }

    /**
     * Back first closes the image zoom overlay and drops touchImageView; only the next press
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rel_zoom.getVisibility() == View.VISIBLE) {
            touchImageView = null;
            img_zoom.removeAllViews();
            rel_zoom.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    /**
     * Draws the view's background, or white when it has none, and then the view itself, into a new
     * ARGB bitmap of width × height. Bitmap.createBitmap throws for a zero size, for example a
     * view that has not been laid out yet.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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
     * Writes the bitmap as <external storage>/<app name>/<f>/<image_name>.png, creating both
     * directories if needed. A name that resolves outside the folder writes nothing. PNG is
     * lossless, so the quality value of 100 has no effect, and write errors are only logged.
     */
    private void saveimg(Bitmap finalBitmap, String f, String image_name) {
        File myDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), f);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fname = file.getAbsolutePath() + "/" + image_name + ".png";
        File file1 = new File(fname);
        if (!isInside(file, file1)) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file1);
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

    /**
     * Shows a poster's name, photo and question and answer counts. The two count rows open that
     * user's question and answer lists. Full profile needs a login: the logged-in user's own id
     * opens My_profile_screen, any other id opens Profile_screen, and without a login it shows a
     * toast and starts login().
     */
    private void profile_dialog(Poster_model poster_model) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_profile);
        LinearLayout line_que = dialog.findViewById(R.id.line_que);
        LinearLayout line_ans = dialog.findViewById(R.id.line_ans);
        ImageView img_profile = dialog.findViewById(R.id.img_profile);
        TextView txt_name = dialog.findViewById(R.id.txt_name);
        TextView txt_que = dialog.findViewById(R.id.txt_que);
        TextView txt_ans = dialog.findViewById(R.id.txt_ans);
        TextView txt_full_profile = dialog.findViewById(R.id.txt_full_profile);
        AllTable.load_img_round(Myque.this, img_profile, poster_model.getProfile_path());
        txt_name.setText(poster_model.getUser_name());
        txt_que.setText(poster_model.getQue_count() + "");
        txt_ans.setText(poster_model.getAns_count() + "");

        line_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Myque.this, Info_screen.class);
                intent.putExtra("user_id", poster_model.getUser_id() + "");
                intent.putExtra("user_name", poster_model.getUser_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        line_ans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Myque.this, Answer_list_scren.class);
                intent.putExtra("user_id", poster_model.getUser_id() + "");
                intent.putExtra("user_name", poster_model.getUser_name());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        txt_full_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (databaseHelper.getLogin() == 1) {
                    if (Integer.parseInt(databaseHelper.get_user_id()+"") == poster_model.getUser_id()) {
                        intent = new Intent(Myque.this, My_profile_screen.class);
                        intent.putExtra("key", poster_model);
                    } else {
                        intent = new Intent(Myque.this, Profile_screen.class);
                        intent.putExtra("key", poster_model);
                    }
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Toast.makeText(activity, "you need login this app", Toast.LENGTH_SHORT).show();
                    login();
                }
            }
        });
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Plays the shake animation on v.
     */
    public void animateView(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
    }
}
