/*
 * Sends the user from three tiles to the test screens. The two grammar tiles start Grammar_list
 * directly with a mode number and a title. The quiz tile goes through open_quiz, which first sends
 * the user to pick sub-categories or to log in when needed, using request codes 761 and 777.
 * onActivityResult then calls open_quiz again, so its checks run once more before Quiz_list opens.
 * Every handler reuses the single intent field.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Quiz_list;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Welcom_screen;

/**
 * Chooser for the tests: the basic and hard grammar tests (Grammar_list mode 1 and 2, local) and
 * the live quizzes (Quiz_list, from the server).
 */
public class Select_type extends AppCompatActivity {
    public ImageView img_back;
    public LinearLayout line_basic, line_hard, line_quiz;
    /**
     * Shared singleton helper; its sub-category list and login flag decide where open_quiz goes.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Reused by every click. Each handler builds a new Intent before starting it, so extras never
     * carry over from an earlier click.
     */
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        databaseHelper = DatabaseHelper.getInstance(this);

        img_back = findViewById(R.id.img_back);
        line_basic = findViewById(R.id.line_basic);
        line_hard = findViewById(R.id.line_hard);
        line_quiz = findViewById(R.id.line_quiz);

        line_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Select_type.this, Grammar_list.class);
                // Grammar_list gets mode 1 here and mode 2 from the hard tile. Test_mcq_screen
                // reads mode 2 as the hard table and any other value as the basic one.
                intent.putExtra("mode", 1);
                intent.putExtra("title", "Basic Test");
                startActivity(intent);
                // Replaces the default transition with a fade. It only takes effect when called
                // right after startActivity.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        line_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Select_type.this, Grammar_list.class);
                intent.putExtra("mode", 2);
                intent.putExtra("title", "Hard Test");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        line_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_quiz();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Quiz_list lists the quizzes of the joined sub-categories and sends the user's token, so a
     * user with no sub-category joined picks them first (Welcom_screen, request 761) and a
     * logged-out user logs in first (MainActivity, request 777).
     */
    private void open_quiz() {
        // The sub-category check comes first, so a logged-out user with no sub-categories goes to
        // Welcom_screen before the login screen.
        if (databaseHelper.get_all_sub_cat().size() == 0) {
            intent = new Intent(Select_type.this, Welcom_screen.class);
            // Started for a result so that onActivityResult can retry open_quiz when Welcom_screen
            // returns result code 761.
            startActivityForResult(intent, 761);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (databaseHelper.getLogin() != 1) {
            // Only a login value of exactly 1 counts as logged in; any other value lands here.
            intent = new Intent(Select_type.this, MainActivity.class);
            // Result code 777 from MainActivity makes onActivityResult retry open_quiz.
            startActivityForResult(intent, 777);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            intent = new Intent(Select_type.this, Quiz_list.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the sub-categories are picked, or after a login, the quizzes open.
        if ((requestCode == 761 && resultCode == 761) || (requestCode == 777 && resultCode == 777)) {
            // Checked again because the picker can return without storing any sub-category, and
            // then nothing opens and the user stays here. Example: Welcom_screen returns 761 with
            // two sub-categories stored and login 0, so open_quiz starts MainActivity for 777;
            // when that returns 777 with login 1, Quiz_list opens.
            if (databaseHelper.get_all_sub_cat().size() != 0) {
                open_quiz();
            }
        }
    }
}
