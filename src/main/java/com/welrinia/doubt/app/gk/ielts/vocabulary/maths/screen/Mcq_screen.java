/*
 * Runs a multiple-choice quiz screen: it loads the questions for the quiz passed in the launching
 * intent, shows one question per ViewPager page with numbered tabs, keeps a running score as
 * options are tapped, and posts the final score back to the server. Apicall fills the shared
 * arrayList and, after the first successful parse, installs the CustomPagerAdapter. Each page is
 * built by SET_MCQ. A tap records the choice on the model and calls notifyDataSetChanged, which
 * rebuilds every page so the choice is shown as colours and the page is locked. Apicall_submit
 * sends score and arrayList.size() and reveals the result panel when the server replies.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Mcq_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Quiz_mode;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Activity holding the quiz state. Both network methods reuse the postRequest field, so starting
 * one cancels whatever the previous request was tagged with.
 */
public class Mcq_screen extends AppCompatActivity {
    /**
     * Count of correct first answers. It only grows, through add_score, and its value is sent as
     * text by Apicall_submit.
     */
    public int score=0;
    public TextView txt_display;
    public TextView txt_exit;
    public RelativeLayout rel_winer;
    public TabLayout tablayout;
    public ViewPager my_viewpager;
    public CustomPagerAdapter customPagerAdapter;
    public TextView txt_submit;
    public TextView txt_score;
    /**
     * Questions from the last successful parse, in server order. The adapter's page count and
     * every page position index into this list.
     */
    public ArrayList<Mcq_model>arrayList;
    public Savedata savedata;
    public DatabaseHelper databaseHelper;
    /**
     * Quiz chosen by the caller. Its id is sent with both requests, and its submitted flag decides
     * whether the submit button gets a listener.
     */
    public Quiz_mode quiz_model;
    public RelativeLayout rel_loadview;
    /**
     * Last request built by either network method, kept so the next call can cancel it by tag.
     */
    public StringRequest postRequest;
    @Override
    public void onBackPressed() {
        // While the result panel is showing, back is refused with a toast, so the screen can only
        // be left through the Exit button.
        if (rel_winer.getVisibility()==View.VISIBLE){
            Toast.makeText(this, "Click Exit button", Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_screen);
        savedata=Savedata.getInstance(this);
        databaseHelper=DatabaseHelper.getInstance(this);
        txt_display=findViewById(R.id.txt_display);
        txt_exit=findViewById(R.id.txt_exit);
        rel_winer=findViewById(R.id.rel_winer);
        txt_submit=findViewById(R.id.txt_submit);
        txt_score=findViewById(R.id.txt_score);
        rel_loadview=findViewById(R.id.rel_loadview);
        tablayout=findViewById(R.id.tablayout);
        my_viewpager=findViewById(R.id.my_viewpager);
        tablayout.setupWithViewPager(my_viewpager);
        arrayList=new ArrayList<>();
        // Read before Apicall, because that method and its getParams need quiz_model for the quiz
        // id.
        quiz_model=(Quiz_mode)getIntent().getSerializableExtra("key");
        // Starts loading questions before the submit button is set up. The response arrives later
        // on the main thread, so the page list is still empty at this point.
        Apicall();
        // A quiz already submitted only gets the changed label and no click listener, so tapping
        // it does nothing. Back and Exit still work either way.
        if (quiz_model.isSubmited()){
            txt_submit.setText("You already attend quiz");
        }else {
            txt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Apicall_submit();
                }
            });
        }
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        // Asks the app-wide Myapp instance to show an ad each time this screen is destroyed,
        // before the superclass teardown runs.
        Myapp.getInstance().showAds();
        super.onDestroy();
    }

    /**
     * Pager adapter with one freshly inflated page per question. It never caches views; every
     * page's content comes from SET_MCQ reading arrayList.
     */
    public class CustomPagerAdapter extends PagerAdapter {


        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            return arrayList.size();
        }
        /**
         * Tabs are numbered from one, so position 0 is labelled "1".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // ... build and return page title
            return String.valueOf(position+1);
        }


        /**
         * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
         * same object as the {@link View} added to the {@link ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        /**
         * Returning POSITION_NONE makes ViewPager destroy and re-instantiate every live page on
         * notifyDataSetChanged. That is how a tap, which only changes the model, gets redrawn with
         * its colours and locked options.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_mcq, container, false);

            // Passes the model's option count along with the new view, so only that many option
            // rows are filled in.
            SET_MCQ(arrayList.get(position).getOp_length(),itemView,position);

            container.addView(itemView);

            return itemView;
        }

        /**
         * Remove a page for the given position.  The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(ViewGroup, int)}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Binds one question page. It sets the question text and resets all five options to black on
     * transparent. It then colours the chosen option, fills the option rows for op_length, and
     * wires taps. If an answer is already chosen, it locks the page and highlights the correct
     * option. Example: ans "C" and selected "A" gives A red with white text, C accent-coloured,
     * and no option clickable.
     */
    private void SET_MCQ(int op_length, View view,int pos){

        LinearLayout line_A=view.findViewById(R.id.line_A);
        LinearLayout line_B=view.findViewById(R.id.line_B);
        LinearLayout line_C=view.findViewById(R.id.line_C);
        LinearLayout line_D=view.findViewById(R.id.line_D);
        LinearLayout line_E=view.findViewById(R.id.line_E);

        final TextView txt_que=view.findViewById(R.id.txt_que);

        final TextView txt_A=view.findViewById(R.id.txt_A);
        final TextView txt_B=view.findViewById(R.id.txt_B);
        final TextView txt_C=view.findViewById(R.id.txt_C);
        final TextView txt_D=view.findViewById(R.id.txt_D);
        final TextView txt_E=view.findViewById(R.id.txt_E);

        txt_que.setText(arrayList.get(pos).getQue());

        //NOT SELECTED
        txt_A.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        txt_B.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        txt_C.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        txt_D.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        txt_E.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        // Baseline for every option before any highlighting, so only the options handled by the
        // switches below end up coloured.
        txt_A.setBackgroundColor(Color.TRANSPARENT);
        txt_B.setBackgroundColor(Color.TRANSPARENT);
        txt_C.setBackgroundColor(Color.TRANSPARENT);
        txt_D.setBackgroundColor(Color.TRANSPARENT);
        txt_E.setBackgroundColor(Color.TRANSPARENT);

        //SELECTED

        switch (arrayList.get(pos).getSelected()){
            // Colours the option the user picked: accent if it equals the answer, red otherwise,
            // with white text in both cases. An empty selection matches no case, so nothing is
            // highlighted.
            case "A":
                txt_A.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (arrayList.get(pos).getAns().equals("A")){
                    AppUtils.setColorFromResource(this,R.color.colorAccent,txt_A);
                }else {
                    AppUtils.setColorFromResource(this,R.color.red,txt_A);
                }
                break;
            case "B":
                txt_B.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (arrayList.get(pos).getAns().equals("B")){
                    AppUtils.setColorFromResource(this,R.color.colorAccent,txt_B);
                }else {
                    AppUtils.setColorFromResource(this,R.color.red,txt_B);
                }
                break;
            case "C":
                txt_C.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (arrayList.get(pos).getAns().equals("C")){
                    AppUtils.setColorFromResource(this,R.color.colorAccent,txt_C);
                }else {
                    AppUtils.setColorFromResource(this,R.color.red,txt_C);
                }
                break;
            case "D":
                txt_D.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (arrayList.get(pos).getAns().equals("D")){
                    AppUtils.setColorFromResource(this,R.color.colorAccent,txt_D);
                }else {
                    AppUtils.setColorFromResource(this,R.color.red,txt_D);
                }
                break;
            case "E":
                txt_E.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (arrayList.get(pos).getAns().equals("E")){
                    AppUtils.setColorFromResource(this,R.color.colorAccent,txt_E);
                }else {
                    AppUtils.setColorFromResource(this,R.color.red,txt_E);
                }
                break;
        }

        // Only the rows for the first op_length options are made visible and given text. For
        // example, 3 shows A, B and C. Rows D and E keep whatever visibility the layout gives
        // them. A count outside 2 to 5 changes no row.
        switch (op_length){
            case 2:
              line_A.setVisibility(View.VISIBLE);
              line_B.setVisibility(View.VISIBLE);
                txt_A.setText(arrayList.get(pos).getA());
                txt_B.setText(arrayList.get(pos).getB());
                break;

            case 3:
                line_A.setVisibility(View.VISIBLE);
                line_B.setVisibility(View.VISIBLE);
                line_C.setVisibility(View.VISIBLE);

                txt_A.setText(arrayList.get(pos).getA());
                txt_B.setText(arrayList.get(pos).getB());
                txt_C.setText(arrayList.get(pos).getC());

                break;

            case 4:
                line_A.setVisibility(View.VISIBLE);
                line_B.setVisibility(View.VISIBLE);
                line_C.setVisibility(View.VISIBLE);
                line_D.setVisibility(View.VISIBLE);

                txt_A.setText(arrayList.get(pos).getA());
                txt_B.setText(arrayList.get(pos).getB());
                txt_C.setText(arrayList.get(pos).getC());
                txt_D.setText(arrayList.get(pos).getD());

                break;
            case 5:
                line_A.setVisibility(View.VISIBLE);
                line_B.setVisibility(View.VISIBLE);
                line_C.setVisibility(View.VISIBLE);
                line_D.setVisibility(View.VISIBLE);
                line_E.setVisibility(View.VISIBLE);

                txt_A.setText(arrayList.get(pos).getA());
                txt_B.setText(arrayList.get(pos).getB());
                txt_C.setText(arrayList.get(pos).getC());
                txt_D.setText(arrayList.get(pos).getD());
                txt_E.setText(arrayList.get(pos).getE());

                break;
        }
        // Each tap adds a point only when its letter equals the answer, then stores the letter and
        // redraws all pages. The check that follows disables the options after that redraw, so a
        // question can score at most once.
        txt_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getAns().equals("A")){
                    add_score();
                }
                arrayList.get(pos).setSelected("A");
                customPagerAdapter.notifyDataSetChanged();
            }
        });
        txt_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getAns().equals("B")){
                    add_score();
                }
                arrayList.get(pos).setSelected("B");
                customPagerAdapter.notifyDataSetChanged();
            }
        });
        txt_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getAns().equals("C")){
                    add_score();
                }
                arrayList.get(pos).setSelected("C");
                customPagerAdapter.notifyDataSetChanged();
            }
        });
        txt_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getAns().equals("D")){
                    add_score();
                }
                arrayList.get(pos).setSelected("D");
                customPagerAdapter.notifyDataSetChanged();
            }
        });
        txt_E.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(pos).getAns().equals("E")){
                    add_score();
                }
                arrayList.get(pos).setSelected("E");
                customPagerAdapter.notifyDataSetChanged();
            }
        });

        // Clickability is turned off after the listeners are set, because setting a click listener
        // makes a view clickable again. Reversing the order would leave answered options tappable.
        if (!arrayList.get(pos).getSelected().equals("")){
            txt_A.setClickable(false);
            txt_B.setClickable(false);
            txt_C.setClickable(false);
            txt_D.setClickable(false);
            txt_E.setClickable(false);
            // Switches on the answer itself, so the inner equality check always matches and the
            // correct option is always painted with colorAccent. A wrong pick therefore shows red
            // next to the accent-coloured correct option.
            switch (arrayList.get(pos).getAns()){
                case "A":
                    txt_A.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    if (arrayList.get(pos).getAns().equals("A")){
                        AppUtils.setColorFromResource(this,R.color.colorAccent,txt_A);
                    }else {
                        AppUtils.setColorFromResource(this,R.color.red,txt_A);
                    }
                    break;
                case "B":
                    txt_B.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    if (arrayList.get(pos).getAns().equals("B")){
                        AppUtils.setColorFromResource(this,R.color.colorAccent,txt_B);
                    }else {
                        AppUtils.setColorFromResource(this,R.color.red,txt_B);
                    }
                    break;
                case "C":
                    txt_C.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    if (arrayList.get(pos).getAns().equals("C")){
                        AppUtils.setColorFromResource(this,R.color.colorAccent,txt_C);
                    }else {
                        AppUtils.setColorFromResource(this,R.color.red,txt_C);
                    }
                    break;
                case "D":
                    txt_D.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    if (arrayList.get(pos).getAns().equals("D")){
                        AppUtils.setColorFromResource(this,R.color.colorAccent,txt_D);
                    }else {
                        AppUtils.setColorFromResource(this,R.color.red,txt_D);
                    }
                    break;
                case "E":
                    txt_E.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    if (arrayList.get(pos).getAns().equals("E")){
                        AppUtils.setColorFromResource(this,R.color.colorAccent,txt_E);
                    }else {
                        AppUtils.setColorFromResource(this,R.color.red,txt_E);
                    }
                    break;
            }
        }

    }

    /**
     * Updates the label in the same "score / total" form used elsewhere. For example, a third
     * correct tap out of 10 questions shows "3 / 10".
     */
    private void add_score(){
        score++;
        txt_score.setText(score+" / "+arrayList.size());
    }

    /**
     * Posts the result for this quiz and user. Only a successful reply shows the result panel. A
     * failure just hides the loader, and the button stays available for another try.
     */
    private void Apicall_submit() {
        rel_loadview.setVisibility(View.VISIBLE);

        // Cancels queued requests carrying the previous request's tag, whichever of the two
        // methods created it, before replacing the field.
        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }

        // The base URL comes from Savedata under the AllTable.b_url key. Both endpoints are paths
        // appended to it.
        final String url =  savedata.getString(AllTable.b_url)+"/insert_quiz_answer";

        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("rrrrrrr", response);
                // The response body is only logged, never parsed. Any successful reply counts as a
                // submission and shows the score, such as "7 / 10 Score".
                txt_display.setText(score+" / "+arrayList.size()+" Score");
                rel_winer.setVisibility(View.VISIBLE);
                rel_loadview.setVisibility(View.GONE);
                Toast.makeText(Mcq_screen.this, "You Successfully Submited Quiz.", Toast.LENGTH_SHORT).show();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // NoConnectionError must be tested before NetworkError because Volley makes it a
                // subclass. Placed later, it would show the generic "No Network Found" message. An
                // error matching no branch only hides the loader.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Mcq_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Mcq_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    // An authentication failure clears this task's activities and logs the user
                    // out through DatabaseHelper. It then starts MainActivity.
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Mcq_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Mcq_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Mcq_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Mcq_screen.this,"Data Parse Error!!");
                }
            }
        };


        // Anonymous StringRequest supplying the token header and form parameters. Volley calls
        // getParams when it builds the body, so score is read at send time, not when the button is
        // pressed.
        postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                // Token from DatabaseHelper, sent under this exact header name.
                header.put("Authorization1", databaseHelper.getToken());

                return header;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // Score goes as display text like "7 / 10" rather than a number. date_time comes
                // from AllTable at send time.
                params.put("quiz_id", quiz_model.getId()+"");
                params.put("user_id", databaseHelper.get_user_id()+"");
                params.put("score", score+" / "+arrayList.size());
                params.put("date_time", AllTable.get_current_date_time());
                return params;
            }
        };

        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }

    /**
     * Fetches the questions for quiz_model by POST and parses them into arrayList. Error handling
     * is the same as for submission, including logout on an authentication failure.
     */
    private void Apicall() {
        rel_loadview.setVisibility(View.VISIBLE);

        if (postRequest != null) {
            Myapp.getInstance().getRequestQueue().cancelAll(postRequest.getTag());
        }

        final String url =  savedata.getString(AllTable.b_url)+"/get_mcq";

        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("rrrrrrr", response);
                // Cleared before parsing. If a later question lacks any key, the JSONException
                // leaves only the questions parsed before it in the list.
                arrayList.clear();
                try {
                    JSONObject object=new JSONObject(response);
                    // Expects a top-level "data" field holding the question array. Each entry must
                    // have "que", "ans", "op_length" and all of "A" to "E" even when fewer options
                    // are shown, or getString/getInt throws.
                    JSONArray array=new JSONArray(object.getString("data"));
                    for (int i=0;i<array.length();i++){
                        Mcq_model model=new Mcq_model();
                        // Ids are the one-based list positions, not values from the server.
                        model.setId(i+1);
                        model.setQue(array.getJSONObject(i).getString("que"));
                        model.setAns(array.getJSONObject(i).getString("ans"));
                        model.setOp_length(array.getJSONObject(i).getInt("op_length"));
                        model.setA(array.getJSONObject(i).getString("A"));
                        model.setB(array.getJSONObject(i).getString("B"));
                        model.setC(array.getJSONObject(i).getString("C"));
                        model.setD(array.getJSONObject(i).getString("D"));
                        model.setE(array.getJSONObject(i).getString("E"));
                        arrayList.add(model);
                    }
                    // Shows "0 / N" on the first load, since score starts at zero.
                    txt_score.setText(score+" / "+arrayList.size());

                    // The adapter is created and attached only once, and only after a successful
                    // parse, so on a parse failure the pager has no pages.
                    if (customPagerAdapter==null){
                        customPagerAdapter=new CustomPagerAdapter();
                        my_viewpager.setAdapter(customPagerAdapter);
                    }
                    rel_loadview.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rel_loadview.setVisibility(View.GONE);
                    AllTable.noInternet(Mcq_screen.this,"Data Parse Error!!");
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                rel_loadview.setVisibility(View.GONE);
                // Same error ordering as in Apicall_submit: NoConnectionError is checked before
                // its NetworkError parent.
                if (error instanceof TimeoutError) {
                    AllTable.noInternet(Mcq_screen.this, "Network Very Slow. Try Again!!");
                } else if (error instanceof NoConnectionError) {
                    AllTable.noInternet(Mcq_screen.this,"No Network Connected!!");
                } else if (error instanceof AuthFailureError) {
                    finishAffinity();
                    databaseHelper.logout();
                    startActivity(new Intent(Mcq_screen.this, MainActivity.class));
                } else if (error instanceof ServerError) {
                    AllTable.noInternet(Mcq_screen.this,"Server Error!!");
                } else if (error instanceof NetworkError) {
                    AllTable.noInternet(Mcq_screen.this,"No Network Found!!");
                } else if (error instanceof ParseError) {
                    AllTable.noInternet(Mcq_screen.this,"Data Parse Error!!");
                }
            }
        };


        // Same header as submission. The only form parameter is the quiz id, read when Volley
        // builds the body.
        postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Authorization1", databaseHelper.getToken());

                return header;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("quiz_id", quiz_model.getId()+"");
                return params;
            }
        };

        // Added under the same "kk" tag as submission, through Myapp's shared queue.
        Myapp.getInstance().addToRequestQueue(postRequest, "kk");
    }
}
