/*
 * Shows one writing task: the title, question and model answer come as strings in the launching
 * intent's extras, and the picture comes from a raw resource picked by the intent's integer
 * position. onCreate reads the extras, calls change to open the matching raw stream into the
 * shared imageIS field, decodes that stream into the image view and then closes it. The back arrow
 * finishes the activity. The order matters: change must fill imageIS before the decode, and the
 * close must come after the decode, because the bitmap is read from the open stream.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

import java.io.IOException;
import java.io.InputStream;

public class Writing_task extends AppCompatActivity {
    public ImageView img_back;
    /**
     * Zero-based index of the task from the "pos" extra; it defaults to 0, so an intent without
     * that extra shows the first task.
     */
    public int pos = 0;

    public ImageView img_name;
    public Intent intent;
    public TextView txt_title, txt_question, txt_model;

    /**
     * Stream shared between change, which opens it, and onCreate, which decodes and closes it; it
     * holds only the stream change opened last.
     */
    public InputStream imageIS;

    /**
     * Maps a zero-based position to its one-based raw resource and opens it, e.g. pos 5 opens
     * task_6 and pos 43 opens task_44. A position outside 0 to 43 matches no case and leaves
     * imageIS unchanged, which on a fresh activity means null. Each call opens a new stream, and
     * onCreate closes it after decoding.
     */
    private void change(int pos) {
        switch (pos) {
            case 0:
                imageIS = getResources().openRawResource(R.raw.task_1);
                break;

            case 1:
                imageIS = getResources().openRawResource(R.raw.task_2);
                break;
            case 2:
                imageIS = getResources().openRawResource(R.raw.task_3);
                break;
            case 3:
                imageIS = getResources().openRawResource(R.raw.task_4);
                break;
            case 4:
                imageIS = getResources().openRawResource(R.raw.task_5);
                break;

            case 5:
                imageIS = getResources().openRawResource(R.raw.task_6);
                break;
            case 6:
                imageIS = getResources().openRawResource(R.raw.task_7);
                break;
            case 7:
                imageIS = getResources().openRawResource(R.raw.task_8);
                break;
            case 8:
                imageIS = getResources().openRawResource(R.raw.task_9);
                break;
            case 9:
                imageIS = getResources().openRawResource(R.raw.task_10);
                break;

            case 10:
                imageIS = getResources().openRawResource(R.raw.task_11);
                break;
            case 11:
                imageIS = getResources().openRawResource(R.raw.task_12);
                break;
            case 12:
                imageIS = getResources().openRawResource(R.raw.task_13);
                break;
            case 13:
                imageIS = getResources().openRawResource(R.raw.task_14);
                break;
            case 14:
                imageIS = getResources().openRawResource(R.raw.task_15);
                break;

            case 15:
                imageIS = getResources().openRawResource(R.raw.task_16);
                break;
            case 16:
                imageIS = getResources().openRawResource(R.raw.task_17);
                break;

            case 17:
                imageIS = getResources().openRawResource(R.raw.task_18);
                break;
            case 18:
                imageIS = getResources().openRawResource(R.raw.task_19);
                break;

            case 19:
                imageIS = getResources().openRawResource(R.raw.task_20);
                break;

            case 20:
                imageIS = getResources().openRawResource(R.raw.task_21);
                break;
            case 21:
                imageIS = getResources().openRawResource(R.raw.task_22);
                break;
            case 22:
                imageIS = getResources().openRawResource(R.raw.task_23);
                break;

            case 23:
                imageIS = getResources().openRawResource(R.raw.task_24);
                break;

            case 24:
                imageIS = getResources().openRawResource(R.raw.task_25);
                break;
            case 25:
                imageIS = getResources().openRawResource(R.raw.task_26);
                break;
            case 26:
                imageIS = getResources().openRawResource(R.raw.task_27);
                break;
            case 27:
                imageIS = getResources().openRawResource(R.raw.task_28);
                break;
            case 28:
                imageIS = getResources().openRawResource(R.raw.task_29);
                break;

            case 29:
                imageIS = getResources().openRawResource(R.raw.task_30);
                break;
            case 30:
                imageIS = getResources().openRawResource(R.raw.task_31);
                break;
            case 31:
                imageIS = getResources().openRawResource(R.raw.task_32);
                break;

            case 32:
                imageIS = getResources().openRawResource(R.raw.task_33);
                break;
            case 33:
                imageIS = getResources().openRawResource(R.raw.task_34);
                break;
            case 34:
                imageIS = getResources().openRawResource(R.raw.task_35);
                break;
            case 35:
                imageIS = getResources().openRawResource(R.raw.task_36);
                break;
            case 36:
                imageIS = getResources().openRawResource(R.raw.task_37);
                break;

            case 37:
                imageIS = getResources().openRawResource(R.raw.task_38);
                break;
            case 38:
                imageIS = getResources().openRawResource(R.raw.task_39);
                break;
            case 39:
                imageIS = getResources().openRawResource(R.raw.task_40);
                break;
            case 40:
                imageIS = getResources().openRawResource(R.raw.task_41);
                break;
            case 41:
                imageIS = getResources().openRawResource(R.raw.task_42);
                break;
            case 42:
                imageIS = getResources().openRawResource(R.raw.task_43);
                break;
            case 43:
                imageIS = getResources().openRawResource(R.raw.task_44);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they find no
        // views.
        setContentView(R.layout.activity_writing_task);
        // Kept in a field; the three string extras and the position below are all read from this
        // one intent.
        intent = getIntent();

        img_name = findViewById(R.id.img_name);


        txt_title = findViewById(R.id.txt_title);
        txt_question = findViewById(R.id.txt_question);
        txt_model = findViewById(R.id.txt_model);

        // The keys "name", "que" and "solu" must match the ones the launching screen puts; a key
        // that was not put gives a null string.
        txt_title.setText(intent.getStringExtra("name"));
        txt_question.setText(intent.getStringExtra("que"));
        txt_model.setText(intent.getStringExtra("solu"));

        pos = intent.getIntExtra("pos", 0);
        // Opens the image stream for this position into imageIS so the next line has something to
        // decode.
        change(pos);
        // The bitmap is decoded fully here, so the stream is no longer needed once this returns.
        img_name.setImageBitmap(BitmapFactory.decodeStream(imageIS));
        // The null check covers a position with no matching case, where change opened nothing; a
        // failing close is only logged.
        if (imageIS != null) {
            try {
                imageIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        img_back = findViewById(R.id.img_back);
        // The back arrow just ends this activity, returning to whichever screen started it.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Writing_task.this.finish();
            }
        });


    }
}
