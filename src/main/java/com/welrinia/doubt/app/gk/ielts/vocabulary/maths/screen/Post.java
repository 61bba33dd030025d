/*
 * Collects a question's text and a tag, sends them to the server, and returns the new post to the
 * screen that started this one. onCreate builds the spinner entries from the intent's tag and the
 * stored sub-categories, optionally fills in the text from AllTable.short_text, and connects the
 * submit button to Apicall. Apicall URL-encodes the text once. That same encoded string is both
 * sent and put in the result intent, together with the tag and the date-time captured at submit.
 * Network failures open AllTable's dialogs, and an auth failure logs the user out and restarts at
 * MainActivity.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Asks a new question: its text and one of the joined sub-categories as its tag. "mode1" "copy"
 * starts from the text Myque left in AllTable.short_text, and a non-empty "tag" extra is offered
 * first. The result carries what Myque's onActivityResult (request 5) reads.
 */
public class Post extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_title, txt_submit;
    public EditText edit_text;
    public Spinner spinner_tag;
    public RelativeLayout rel_loadview;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    /**
     * These extras are read once in onCreate; mode1 equal to "copy" turns on the pre-fill further
     * down.
     */
    public String mode, mode1;
    /**
     * Parallel lists: titles[i] is what the spinner shows and values[i] is the tag sent for it.
     * The spinner position therefore indexes values directly, so both lists must always grow
     * together.
     */
    public ArrayList<String> titles, values;
    /**
     * Holds the request most recently built by Apicall; it is reassigned on each submit.
     */
    public StringRequest postRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        mode = getIntent().getStringExtra("mode");
        mode1 = getIntent().getStringExtra("mode1");

        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        edit_text = findViewById(R.id.edit_text);
        spinner_tag = findViewById(R.id.spinner_tag);
        txt_submit = findViewById(R.id.txt_submit);
        rel_loadview = findViewById(R.id.rel_loadview);

        titles = new ArrayList<>();
        values = new ArrayList<>();
        // The tag passed by the copy actions comes first, so it is the one picked by default.
        String tag = getIntent().getStringExtra("tag");
        ArrayList<Cat_model> sub_cat = databaseHelper.get_all_sub_cat();
        if (tag != null && !tag.equals("")) {
            titles.add(tag);
            values.add(tag);
        }
        for (int i = 0; i < sub_cat.size(); i++) {
            // Skips any sub-category whose value is already listed, so the intent's tag is never
            // listed twice and duplicate values keep only their first title. Example: for the
            // extra "jupsc" and a sub-category whose value is "jupsc", one entry remains, titled
            // with the raw tag.
            if (!values.contains(sub_cat.get(i).getValue())) {
                titles.add(sub_cat.get(i).getTitle());
                values.add(sub_cat.get(i).getValue());
            }
        }
        // The adapter shows titles only. With no tag and no sub-categories the spinner is empty,
        // and the submit check on values.size() catches that.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_tag.setAdapter(adapter);

        // Pre-fill needs both conditions: mode1 must be "copy" and the shared text must be
        // non-null. Otherwise the title and the text keep their layout defaults.
        if ("copy".equals(mode1) && AllTable.short_text != null) {
            txt_title.setText("Copy Question");
            // The shared text is decoded as form-encoded, so "a+b%3F" shows as "a b?". If decoding
            // throws, for example on a "%" not followed by two hex digits, the raw text is shown
            // instead.
            try {
                edit_text.setText(URLDecoder.decode(AllTable.short_text, "UTF-8"));
            } catch (Exception e) {
                edit_text.setText(AllTable.short_text);
            }
        }

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text is rejected before any request, but the text
                // actually sent is the untrimmed original.
                if (edit_text.getText().toString().trim().equals("")) {
                    Toast.makeText(Post.this, "please write your question", Toast.LENGTH_SHORT).show();
                } else if (values.size() == 0) {
                    Toast.makeText(Post.this, "please select category", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden and the loading overlay shown before the request
                    // starts. Only the response or error callback hides the overlay again.
                    edit_text.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                    rel_loadview.setVisibility(View.VISIBLE);
                    // The date-time is taken once, as "yyyy-MM-dd HH:mm", so the value sent to the
                    // server and the value returned in the result are identical.
                    Apicall(edit_text.getText().toString(), values.get(spinner_tag.getSelectedItemPosition()), AllTable.get_current_date_time());
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the question. On a returned id other than 0 the screen closes with the new post for
     * Myque; "777" marks that it has no image and no audio.
     */
    private void Apicall(String text, final String tag, final String date_time) {
        String encoded;
        try {
            // Form encoding turns spaces into "+", so "2+2 = ?" becomes "2%2B2+%3D+%3F". UTF-8 is
            // always available on Java, so the raw-text fallback is not expected to run.
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = text;
        }
        // A final copy so the listener and getParams, both anonymous classes, can read it.
        final String content_data = encoded;
        // The URL is built by AppUtils.appendSavedString from savedata, the b_url key and the path
        // "/insert_que".
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/insert_que");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        rel_loadview.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when "id" is missing or not a number. That
                            // JSONException is only printed, so the screen stays open with the
                            // overlay already hidden and no toast.
                            int id = jsonObject.getInt("id");
                            // An id of 0 shows an error toast and leaves the text in place, so the
                            // user can submit again.
                            if (id != 0) {
                                Toast.makeText(Post.this, "Question posted", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("mode", "5");
                                intent.putExtra("img_name", "777");
                                intent.putExtra("audio_name", "777");
                                intent.putExtra("date", date_time);
                                intent.putExtra("content_data", content_data);
                                intent.putExtra("tag", tag);
                                intent.putExtra("id", id);
                                // The result is set before finish so the caller receives it with
                                // RESULT_OK.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(Post.this, "error try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get its own message. Error types that match
                // none of these branches only hide the overlay.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Post.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(Post.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Finishes every activity in the task, clears the local login, and then starts
                    // MainActivity on its own.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Post.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Post.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Post.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Post.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getHeaders when it performs the request, so the token is read at
                // send time, not at build time.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                // Volley form-encodes these params into the body. The server therefore decodes
                // content_data once and receives the URL-encoded text, the same form returned in
                // the result.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", databaseHelper.get_user_id());
                params.put("tag", tag);
                params.put("content_data", content_data);
                params.put("date_time", date_time);
                return params;
            }
        };
        // Queued on Myapp's shared queue under the tag "kk". Volley delivers both listeners on the
        // main thread, which lets them touch views directly.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
}
