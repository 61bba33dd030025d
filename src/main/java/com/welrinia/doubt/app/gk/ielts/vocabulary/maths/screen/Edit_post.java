/*
 * Lets a logged-in user change the text of an existing post and send it to the server. onCreate
 * reads the post's fields from the Intent, URL-decodes the text into the editor and wires Submit.
 * Submit checks the login and that the text is not blank, shows the loading view and calls
 * Apicall. Apicall URL-encodes the text and posts id and content_data to the update_que endpoint,
 * with the stored token in a header. On a success flag it returns every post field to the caller
 * and finishes. On an error it hides the loading view and either shows a message or, on an auth
 * failure, logs the user out.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Edits the text of one post (extras from Myque: text, img_name, audio_name, date, tag, position,
 * id). The result has mode "edit", so Myque's request-5 handler, which adds a row only for mode
 * "5", does not add the post a second time.
 */
public class Edit_post extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_tag, txt_submit;
    public EditText edit_text;
    public RelativeLayout rel_loadview;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    /**
     * Post fields copied from the launching Intent. All except the text are handed back unchanged
     * in the result.
     */
    public String id, img_name, audio_name, date, tag;
    /**
     * Row position in the caller's list, 0 when the extra is absent; it is only passed back.
     */
    public int position;
    /**
     * Replaced on each submit by Apicall.
     */
    public StringRequest postRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        id = getIntent().getStringExtra("id");
        img_name = getIntent().getStringExtra("img_name");
        audio_name = getIntent().getStringExtra("audio_name");
        date = getIntent().getStringExtra("date");
        tag = getIntent().getStringExtra("tag");
        position = getIntent().getIntExtra("position", 0);

        img_back = findViewById(R.id.img_back);
        txt_tag = findViewById(R.id.txt_tag);
        edit_text = findViewById(R.id.edit_text);
        txt_submit = findViewById(R.id.txt_submit);
        rel_loadview = findViewById(R.id.rel_loadview);

        txt_tag.setText(tag);
        // The post text arrives URL-encoded, as the server stores it.
        String text = getIntent().getStringExtra("text");
        try {
            // Any failure, such as a malformed % sequence or a missing extra, falls back to
            // showing the raw string.
            edit_text.setText(URLDecoder.decode(text, "UTF-8"));
        } catch (Exception e) {
            edit_text.setText(text);
        }

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a login value of exactly 1 passes. Otherwise the login screen opens for
                // request 777 and nothing is sent.
                if (databaseHelper.getLogin() != 1) {
                    // The server checks the user's token, so a logged-out user logs in first.
                    Toast.makeText(Edit_post.this, "you need login this app", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Edit_post.this, MainActivity.class), 777);
                } else if (edit_text.getText().toString().trim().equals("")) {
                    // Blank or whitespace-only text is refused before any request, but accepted
                    // text is sent untrimmed.
                    Toast.makeText(Edit_post.this, "please write your question", Toast.LENGTH_SHORT).show();
                } else {
                    // Drops focus and hides the keyboard so the loading overlay is clear while the
                    // request runs.
                    edit_text.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                    // The overlay stays up until a response or an error hides it.
                    rel_loadview.setVisibility(View.VISIBLE);
                    Apicall(edit_text.getText().toString());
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

    private void Apicall(String text) {
        String encoded;
        try {
            // Form-encodes with UTF-8: a space becomes '+' and reserved characters become %XX, so
            // "a b?" becomes "a+b%3F".
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback is not expected to run.
            encoded = text;
        }
        // Final copy for the anonymous request and listener. The caller gets back the same encoded
        // string that was sent.
        final String content_data = encoded;
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/update_que");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        // Hidden before parsing so the overlay clears whatever the body holds.
                        rel_loadview.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The key is spelled sucess. If it is missing, a JSONException is
                            // thrown and only logged, so the screen stays open with no message.
                            if (jsonObject.getBoolean("sucess")) {
                                Toast.makeText(Edit_post.this, "successfully update", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("mode", "edit");
                                // position is returned as received so that the caller can match
                                // the result to its row.
                                intent.putExtra("position", position);
                                // The result carries id as an int, parsed from the same string
                                // that was sent as the id parameter.
                                intent.putExtra("id", Integer.parseInt(id));
                                intent.putExtra("content_data", content_data);
                                intent.putExtra("img_name", img_name);
                                intent.putExtra("audio_name", audio_name);
                                intent.putExtra("date", date);
                                intent.putExtra("tag", tag);
                                // RESULT_OK and this data reach the caller's onActivityResult only
                                // if the caller started this screen for a result.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(Edit_post.this, "error try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // An error of any other type matches no branch, so only the overlay is hidden.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Edit_post.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it must be
                    // tested first to get its own message.
                    AllTable.noInternet_no_close(Edit_post.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // On an auth failure the task's activities are closed, the local login is
                    // cleared and a login screen is started.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Edit_post.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Edit_post.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Edit_post.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Edit_post.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The stored token is sent in the Authorization1 header with this request.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley form-encodes these params again when it builds the POST body, so the text
                // is URL-encoded a second time in transit.
                params.put("id", id);
                params.put("content_data", content_data);
                return params;
            }
        };
        // Added to the shared queue from Myapp. Volley delivers responses on the main thread by
        // default, which is why the listeners update views directly.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
}
