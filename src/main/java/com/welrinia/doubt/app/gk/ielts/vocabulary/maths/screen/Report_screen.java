/*
 * Reports the post passed in as "key": its decoded text is shown, a reason is built from the
 * checked radio button and the typed note, and the reason is sent with the post id and user id. A
 * submit needs a logged-in user and a non-empty reason. Otherwise a toast explains and nothing is
 * sent, and a logged-out user is sent to MainActivity. Apicall keeps the overlay up until the
 * server replies. A true "sucess" flag closes the screen, while failures open AllTable's dialogs
 * or, on an auth failure, log the user out.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Reports one post (the "key" extra) with a reason: one of the choices, an optional note, or both.
 */
public class Report_screen extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_content_data, txt_submit;
    public RadioGroup radio_reason;
    public EditText edit_text;
    public RelativeLayout rel_loadview;
    /**
     * Read from the "key" extra in onCreate. Its content fills the text view and its id is sent
     * with the report.
     */
    public Poster_model poster_model;
    public DatabaseHelper databaseHelper;
    public Savedata savedata;
    public StringRequest postRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_screen);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        poster_model = (Poster_model) getIntent().getSerializableExtra("key");

        img_back = findViewById(R.id.img_back);
        txt_content_data = findViewById(R.id.txt_content_data);
        radio_reason = findViewById(R.id.radio_reason);
        edit_text = findViewById(R.id.edit_text);
        txt_submit = findViewById(R.id.txt_submit);
        rel_loadview = findViewById(R.id.rel_loadview);

        try {
            // Decoding falls back to the raw content if it throws, for example on a malformed "%"
            // escape or null content, because both are caught as Exception.
            txt_content_data.setText(URLDecoder.decode(poster_model.getContent_data(), "UTF-8"));
        } catch (Exception e) {
            txt_content_data.setText(poster_model.getContent_data());
        }

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = "";
                // RadioGroup returns -1 when nothing is checked, which leaves reason empty.
                // Otherwise the checked button's label becomes the reason.
                if (radio_reason.getCheckedRadioButtonId() != -1) {
                    reason = ((RadioButton) findViewById(radio_reason.getCheckedRadioButtonId())).getText().toString();
                }
                String note = edit_text.getText().toString().trim();
                if (!note.equals("")) {
                    // Combining: choice "Spam" with note "repeat" gives "Spam: repeat", the note
                    // alone gives "repeat", and the choice alone gives "Spam". Neither gives "",
                    // which is rejected below.
                    reason = reason.equals("") ? note : reason + ": " + note;
                }
                // Login is checked before the reason, so a logged-out user is sent to log in even
                // when a reason is filled in.
                if (databaseHelper.getLogin() != 1) {
                    // The server checks the user's token, so a logged-out user logs in first.
                    Toast.makeText(Report_screen.this, "you need login this app", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Report_screen.this, MainActivity.class), 777);
                } else if (reason.equals("")) {
                    Toast.makeText(Report_screen.this, "please select a reason", Toast.LENGTH_SHORT).show();
                } else {
                    // The overlay stays visible until one of Apicall's callbacks hides it.
                    rel_loadview.setVisibility(View.VISIBLE);
                    Apicall(reason);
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

    private void Apicall(final String reason) {
        // The URL is built from the saved b_url value plus "/report_que", the same way as in the
        // other screens.
        String url = AppUtils.appendSavedString(savedata, AllTable.b_url, new StringBuilder(), "/report_que");
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rrrrrrr", response);
                        rel_loadview.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The flag is looked up under the key spelled "sucess". A missing or
                            // non-boolean value throws JSONException, which is only printed,
                            // leaving the screen open with no toast.
                            if (jsonObject.getBoolean("sucess")) {
                                Toast.makeText(Report_screen.this, "Thank you, the post is reported", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Report_screen.this, "error try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // NoConnectionError extends NetworkError in Volley, so the order of these checks
                // decides which message appears. Unlisted error types only hide the overlay.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet_no_close(Report_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet_no_close(Report_screen.this, "No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // Closes the whole task, clears the local login and starts MainActivity on its
                    // own.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Report_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet_no_close(Report_screen.this, "Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet_no_close(Report_screen.this, "No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet_no_close(Report_screen.this, "Data Parse Error!!");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the stored token in the "Authorization1" header, read when Volley performs
                // the request.
                params.put("Authorization1", databaseHelper.getToken());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The numeric id becomes a string by concatenation, so 42 is sent as "42".
                params.put("id", poster_model.getId() + "");
                params.put("user_id", databaseHelper.get_user_id());
                params.put("reason", reason);
                return params;
            }
        };
        // Volley delivers the callbacks on the main thread, which lets them change views directly.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
}
