/*
 * Lists the tests of one level and opens a multiple-choice screen for the chosen test. The level
 * comes from the "mode" extra: mode 1 reads categories with get_basic_task and mode 2 with
 * get_basic_task_hard from the shared DatabaseHelper. If that query returns no rows, a background
 * task parses level1.json or level2.json from the assets, inserts each question through
 * insert_BASIC or insert_HARD, then queries again on the UI thread and reattaches the adapter. The
 * adapter and the loader share the catModels field, which each query replaces with a new list.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppUtils;

public class Grammar_list extends AppCompatActivity {

    public ImageView img_back;
    public TextView txt_title;
    public String title;

    // recycler
    public RecyclerView my_recycleview;
    public CAT_adapter cat_adapter;
    public LinearLayoutManager linearLayoutManager;
    public AdView adView;


    public RelativeLayout rel_loading;

    public DatabaseHelper databaseHelper;
    public ArrayList<Cat_model> catModels;

    /**
     * Selects the level; 1 and 2 are the only values any branch handles, and any other value
     * leaves the list empty.
     */
    public int mode = 1;

    /**
     * Reads catModels from the enclosing activity on every call, so replacing that field and
     * calling setAdapter again is what makes a new query show up.
     */
    public class CAT_adapter extends RecyclerView.Adapter<CAT_adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppUtils.inflateLayout(parent, R.layout.item_test_cat, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The category title holds a zero-based number and is shown one-based, e.g. title "0"
            // appears as "Test 1"; a title that is not an integer makes parseInt throw.
            holder.titleView.setText(AppUtils.newBuilderWith("Test ")
                    .append(Integer.parseInt(catModels.get(position).getTitle()) + 1)
                    .toString());
            // The position is captured when the row is bound; the click sends the level, the shown
            // label and the zero-based topic number to Test_mcq_screen.
            holder.demoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Grammar_list.this, Test_mcq_screen.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("title", holder.titleView.getText().toString());
                    intent.putExtra("topic", Integer.parseInt(catModels.get(position).getTitle()));

                    startActivity(intent);
                    Grammar_list.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

        }

        @Override
        public int getItemCount() {
            return catModels.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public LinearLayout demoLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_title);
                demoLayout = itemView.findViewById(R.id.line_demo);
            }
        }
    }

    /**
     * Runs the JSON import off the UI thread; doInBackground ignores its Bitmap arguments and
     * execute passes none.
     */
    public class Load_questions extends AsyncTask<Bitmap, Bitmap, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading overlay stays visible until showLoadedQuestions hides it after the
            // import.
            rel_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            return loadAndSaveQuestions();
        }

        /**
         * Both branches read every array element with the same six keys; a missing key or a parse
         * failure throws JSONException, which ends the loop and keeps the rows already inserted.
         * The returned empty string is not used by onPostExecute.
         */
        public String loadAndSaveQuestions() {

            if (mode == 1) {
                try {
                    JSONArray jArray = new JSONArray(loadJSONFromAsset());
                    for (int i = 0; i < jArray.length(); i++) {
                        Eng_que eng_que = new Eng_que();
                        eng_que.setId(jArray.getJSONObject(i).getInt("id"));
                        eng_que.setTopic(jArray.getJSONObject(i).getInt("topic"));
                        eng_que.setTask(jArray.getJSONObject(i).getString("task"));
                        eng_que.setVar(jArray.getJSONObject(i).getString("vars"));
                        eng_que.setAnswer(jArray.getJSONObject(i).getInt("answer"));
                        eng_que.setExplain(jArray.getJSONObject(i).getString("explanation"));

                        databaseHelper.insert_BASIC(eng_que);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode == 2) {
                try {
                    JSONArray jArray = new JSONArray(loadJSONFromAsset__2());
                    for (int i = 0; i < jArray.length(); i++) {
                        Eng_que eng_que = new Eng_que();
                        eng_que.setId(jArray.getJSONObject(i).getInt("id"));
                        eng_que.setTopic(jArray.getJSONObject(i).getInt("topic"));
                        eng_que.setTask(jArray.getJSONObject(i).getString("task"));
                        eng_que.setVar(jArray.getJSONObject(i).getString("vars"));
                        eng_que.setAnswer(jArray.getJSONObject(i).getInt("answer"));
                        eng_que.setExplain(jArray.getJSONObject(i).getString("explanation"));

                        databaseHelper.insert_HARD(eng_que);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return "";
        }

        @Override
        public void onPostExecute(String s) {
            // onPostExecute runs on the UI thread, so touching views and the adapter here is
            // allowed.
            showLoadedQuestions();
        }

        /**
         * Hides the overlay, reloads catModels from the table the import filled and reattaches the
         * adapter so the list reflects the new rows.
         */
        public void showLoadedQuestions() {

            rel_loading.setVisibility(View.GONE);

            if (mode == 1) {
                catModels = databaseHelper.get_basic_task();
            } else if (mode == 2) {
                catModels = databaseHelper.get_basic_task_hard();
            }

            my_recycleview.setAdapter(cat_adapter);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads the whole level1.json asset as UTF-8 text, sizing the buffer from available() and
     * filling it with one read; an IOException is logged and gives null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("level1.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same as loadJSONFromAsset but for level2.json, which mode 2 imports.
     */
    public String loadJSONFromAsset__2() {
        String json = null;
        try {

            InputStream is = getAssets().open("level2.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_list);

        rel_loading = findViewById(R.id.rel_loading);

        title = getIntent().getStringExtra("title");
        // Default 1 means an intent without "mode" shows the first level.
        mode = getIntent().getIntExtra("mode", 1);

        // Shared instance from DatabaseHelper.getInstance; both the first query here and the
        // background import use it.
        databaseHelper = DatabaseHelper.getInstance(this);

        RelativeLayout rel_bottom = findViewById(R.id.rel_bottom);

        // The banner is built in code and added to the bottom container rather than declared in
        // the layout.
        adView = new AdView(this);


        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ad_banner));


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("D3BB2BA05C8D822268D7E70F7D895A9F")
                .addTestDevice("F5C4A22BCE80D152FAEE72176C836C43").build();
        adView.loadAd(adRequest);


        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        rel_bottom.addView(adView);

        // Starts empty so getItemCount has a list to size before any query runs.
        catModels = new ArrayList<>();

        img_back = findViewById(R.id.img_back);

        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(title);


        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Grammar_list.this.finish();
            }
        });

        my_recycleview = findViewById(R.id.my_recycleview);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);

        cat_adapter = new CAT_adapter();

        // Attached now with the current list; it is attached again once rows are loaded.
        my_recycleview.setAdapter(cat_adapter);

        if (mode == 1) {
            catModels = databaseHelper.get_basic_task();
        } else if (mode == 2) {
            catModels = databaseHelper.get_basic_task_hard();
        }

        // An empty result means the table for this level has not been filled yet, so the import
        // runs; after an import that stores rows, later launches find them and skip it.
        if (catModels.size() == 0) {
            new Load_questions().execute();
        } else {
            rel_loading.setVisibility(View.GONE);
            my_recycleview.setAdapter(cat_adapter);
        }
    }
}
