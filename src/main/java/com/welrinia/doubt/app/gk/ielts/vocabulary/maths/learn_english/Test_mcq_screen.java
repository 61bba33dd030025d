/*
 * Runs one grammar test over a list of Eng_que rows that is loaded once in onCreate. Three fields
 * hold its state: index (the current question), score (questions whose first tap was right) and
 * answered (whether the current question has been tapped). show_question rebuilds the choice views
 * for index. Each choice's listener updates score and reveals the explanation and Next. Next
 * either advances index or shows rel_result. Restart sets index and score back to zero and shows
 * the first question again without reloading the list.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One grammar test from Grammar_list: the questions of "topic" from the basic table ("mode" 1) or
 * the hard one ("mode" 2). A tapped choice turns green when right, or red with the right one
 * green; the explanation shows, then Next goes on, and the score shows at the end.
 */
public class Test_mcq_screen extends AppCompatActivity {
    public ImageView img_back;
    public TextView txt_title, txt_count, txt_que, txt_explain, txt_next, txt_score, txt_restart, txt_finish, txt_nodata;
    public LinearLayout line_options;
    public RelativeLayout rel_result;
    public DatabaseHelper databaseHelper;
    public ArrayList<Eng_que> arrayList;
    /**
     * Read from the launching Intent, with defaults 1 and 0.
     */
    public int mode, topic;
    /**
     * index is the zero-based position in arrayList. score gains at most one point per question
     * shown, because answered blocks later taps.
     */
    public int index = 0, score = 0;
    /**
     * Cleared by show_question and set by the first tap, so further taps on the same question are
     * ignored.
     */
    public boolean answered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mcq_screen);
        databaseHelper = DatabaseHelper.getInstance(this);
        mode = getIntent().getIntExtra("mode", 1);
        topic = getIntent().getIntExtra("topic", 0);

        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        txt_count = findViewById(R.id.txt_count);
        txt_que = findViewById(R.id.txt_que);
        line_options = findViewById(R.id.line_options);
        txt_explain = findViewById(R.id.txt_explain);
        txt_next = findViewById(R.id.txt_next);
        rel_result = findViewById(R.id.rel_result);
        txt_score = findViewById(R.id.txt_score);
        txt_restart = findViewById(R.id.txt_restart);
        txt_finish = findViewById(R.id.txt_finish);
        txt_nodata = findViewById(R.id.txt_nodata);

        txt_title.setText(getIntent().getStringExtra("title"));
        // Any mode other than 2, including the default 1, loads the basic table.
        if (mode == 2) {
            arrayList = databaseHelper.get_basic_mcq_hard(topic);
        } else {
            arrayList = databaseHelper.get_basic_mcq(topic);
        }

        // With no rows, show_question is never called, because its arrayList.get(index) would
        // fail. Next is hidden as well, so its handler cannot run.
        if (arrayList.size() == 0) {
            txt_nodata.setVisibility(View.VISIBLE);
            txt_next.setVisibility(View.GONE);
        } else {
            show_question();
        }

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next is only visible after a tap, so each step follows an answered question.
                index = index + 1;
                // Example: with 10 questions, Next on question 10 makes index 10, which is not
                // below 10, so the score screen shows instead.
                if (index < arrayList.size()) {
                    show_question();
                } else {
                    // Shows right answers over total, for example 7 / 10.
                    txt_score.setText("Your score\n" + score + " / " + arrayList.size());
                    rel_result.setVisibility(View.VISIBLE);
                }
            }
        });
        txt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list stays loaded; only the position and the score go back to zero.
                index = 0;
                score = 0;
                rel_result.setVisibility(View.GONE);
                // arrayList is non-empty here, because rel_result only appears after Next on a
                // loaded list.
                show_question();
            }
        });
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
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
     * Shows the question at index. Its choices are the "vars" JSON array, and "answer" is the
     * zero-based index of the right one.
     */
    private void show_question() {
        // index is always below arrayList.size() here: onCreate calls this only for a non-empty
        // list, Next only after its bounds check, and Restart only after setting index to 0.
        final Eng_que eng_que = arrayList.get(index);
        answered = false;
        // Example: index 2 of 10 with score 1 reads "Question 3 / 10      Score 1".
        txt_count.setText("Question " + (index + 1) + " / " + arrayList.size() + "      Score " + score);
        txt_que.setText(eng_que.getTask());
        txt_explain.setVisibility(View.GONE);
        // Next stays hidden until a choice is tapped.
        txt_next.setVisibility(View.GONE);
        // The last question's button reads See Score, because Next there leads to rel_result.
        if (index == arrayList.size() - 1) {
            txt_next.setText("See Score");
        } else {
            txt_next.setText("Next");
        }

        ArrayList<String> choices = new ArrayList<>();
        try {
            // If var is not a valid JSON array, the exception is only logged and choices stays
            // empty, so no option views are drawn for this question.
            JSONArray jsonArray = new JSONArray(eng_que.getVar());
            for (int i = 0; i < jsonArray.length(); i++) {
                choices.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Drops the previous question's views before the new ones are added.
        line_options.removeAllViews();
        // Collects this question's option views so that a tap can recolor both the chosen option
        // and the right one.
        final ArrayList<TextView> optionViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < choices.size(); i++) {
            // Final copy of i, so each listener keeps its own choice index.
            final int choice = i;
            // Inflated with attachToRoot false, so that line_options supplies the layout params;
            // addView below attaches it.
            View view = inflater.inflate(R.layout.item_test_mcq, line_options, false);
            TextView txt_option = view.findViewById(R.id.txt_option);
            // Labels follow the index: choice 2 is 'A' + 2, which is 'C'. Beyond 26 choices the
            // labels move past Z.
            txt_option.setText((char) ('A' + i) + ".  " + choices.get(i));
            optionViews.add(txt_option);
            txt_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap on a question counts.
                    if (answered) {
                        return;
                    }
                    answered = true;
                    // answer is compared with the zero-based choice index. Example: with answer 1,
                    // a tap on B (choice 1) scores a point and turns B green.
                    if (choice == eng_que.getAnswer()) {
                        score = score + 1;
                        mark(optionViews.get(choice), "#43A047");
                    } else {
                        mark(optionViews.get(choice), "#E53935");
                        // Guarded because answer may fall outside the drawn choices; in that case
                        // only the wrong tap turns red.
                        if (eng_que.getAnswer() >= 0 && eng_que.getAnswer() < optionViews.size()) {
                            mark(optionViews.get(eng_que.getAnswer()), "#43A047");
                        }
                    }
                    // Redrawn so the count line includes the point just earned.
                    txt_count.setText("Question " + (index + 1) + " / " + arrayList.size() + "      Score " + score);
                    txt_explain.setText("Explanation: " + eng_que.getExplain());
                    txt_explain.setVisibility(View.VISIBLE);
                    txt_next.setVisibility(View.VISIBLE);
                }
            });
            line_options.addView(view);
        }
    }

    /**
     * Fills the option background with the given hex color and makes the text white.
     * Color.parseColor throws on a malformed string, and the callers here pass only fixed #RRGGBB
     * literals.
     */
    private void mark(TextView textView, String color) {
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
}
