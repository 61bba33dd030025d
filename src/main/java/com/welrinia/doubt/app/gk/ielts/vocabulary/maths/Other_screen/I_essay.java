/*
 * Shows one of six lists read from Ok_db, chosen by the "mode" extra. onCreate turns the refresh
 * spinner on and posts a Runnable that, 1500 ms later, fills the list field for that mode,
 * attaches the adapter that reads it and turns the spinner off. The five inner adapters read the
 * activity's list fields directly: Essay_adapter uses arrayList_essay, TASK_adapter uses
 * arrayList_tsk, and ID_adapter, InVER_adapter and Vocab_adapter share arrayList_idiom. Essay and
 * task rows open Text_screen or Writing_task with the row's data as extras, while the other rows
 * only display text. onDestroy clears the pending Runnable.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Basic_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Idiom_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Tsk_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Ok_db;

import java.util.ArrayList;

import unnamed.AppUtils;

public class I_essay extends AppCompatActivity {
    /**
     * The expected values are "essay", "task1", "idiom", "phverb", "inverb" and "vocab"; any other
     * string matches no case, so no adapter is set and only the spinner is stopped.
     */
    public String mode;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView img_back;
    public LinearLayoutManager linearLayoutManager;
    public RecyclerView my_recycleview;
    public TextView txt_title;
    public ArrayList<Basic_model> arrayList_essay;
    /**
     * This stays null until the "task1" case runs. That is enough, because TASK_adapter is only
     * created right after this list is assigned.
     */
    public ArrayList<Tsk_model> arrayList_tsk;
    /**
     * Four modes share this list: "idiom" and "phverb" show it through ID_adapter, "inverb"
     * through InVER_adapter and "vocab" through Vocab_adapter.
     */
    public ArrayList<Idiom_model> arrayList_idiom;
    public Ok_db ok_db;
    /**
     * This first holds the launching intent, then is reused for each row's outgoing intent.
     */
    public Intent intent;
    public Essay_adapter essay_adapter;
    /**
     * Kept as a field so onDestroy can cancel the delayed load.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_essay);
        intent = getIntent();
        // The mode is read once here; the posted Runnable switches on this value 1500 ms later.
        mode = intent.getStringExtra("mode");
        // Starts empty so that Essay_adapter's item count is zero rather than failing if read before
        // the load.
        arrayList_essay = new ArrayList<Basic_model>();

        swipeRefreshLayout = findViewById(R.id.swip);
        // The spinner stays on through the 1500 ms delay and is turned off by the posted Runnable.
        swipeRefreshLayout.setRefreshing(true);
        ok_db = Ok_db.getInstance(this);
        txt_title = findViewById(R.id.txt_title);
        img_back = findViewById(R.id.img_back);
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        my_recycleview.setLayoutManager(linearLayoutManager);


        // Load the list for the selected mode after a short delay
        handler = new Handler();
        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so the Ok_db reads and adapter setup run on the UI thread after the 1500 ms
        // delay.
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        switch (mode) {
                            case "essay":
                                txt_title.setText("IELTS Essay");
                                // Only the essay adapter is kept in a field; the other cases hand
                                // a fresh adapter straight to the RecyclerView.
                                arrayList_essay = ok_db.get_ielts_essay();
                                essay_adapter = new Essay_adapter();
                                my_recycleview.setAdapter(essay_adapter);
                                break;
                            case "task1":
                                txt_title.setText("IELTS Writing Task 1");
                                arrayList_tsk = ok_db.get_ielts_task1();
                                // Each case assigns its list before creating the adapter, because
                                // the adapter reads that field as soon as it is asked for its item
                                // count.
                                my_recycleview.setAdapter(new TASK_adapter());
                                break;
                            case "idiom":
                                txt_title.setText("Idioms");
                                arrayList_idiom = new ArrayList<>();
                                arrayList_idiom = ok_db.get_ielts_idiom();
                                my_recycleview.setAdapter(new ID_adapter());
                                break;
                            case "phverb":
                                txt_title.setText("Phrasal VERB");
                                arrayList_idiom = new ArrayList<>();
                                arrayList_idiom = ok_db.get_ielts_ph_verb();
                                my_recycleview.setAdapter(new ID_adapter());
                                break;
                            case "inverb":
                                txt_title.setText("Irregular VERB");
                                arrayList_idiom = new ArrayList<>();
                                arrayList_idiom = ok_db.get_ielts_in_verb();
                                my_recycleview.setAdapter(new InVER_adapter());
                                break;
                            case "vocab":
                                txt_title.setText("Vocabulary");
                                arrayList_idiom = new ArrayList<>();
                                arrayList_idiom = ok_db.get_ielts_vocab();
                                my_recycleview.setAdapter(new Vocab_adapter());
                                break;

                        }
                        // This runs after whichever case matched, or none, so the spinner is
                        // stopped once the Runnable has run.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500);


        // Pulling to refresh only hides the spinner again; it does not reload the list.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so a screen
        // closed within 1500 ms does not run the load against its destroyed views.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * Shows numbered essay titles; tapping a row opens Text_screen with that essay's title and
     * content.
     */
    public class Essay_adapter extends RecyclerView.Adapter<Essay_adapter.MyViewHolder> {
        @Override
        public Essay_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Essay_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_essay, parent, false));

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {



                // Numbers count from 1, so position 0 shows "1" and position 4 shows "5".
                holder.number.setText(AppUtils.newBuilderWith("").append(position + 1).toString());
                holder.title.setText(arrayList_essay.get(position).getTitle());
                // The listener captures the position at bind time. The list is not changed after
                // loading, so that index still points at the same essay when the row is tapped.
                holder.lineTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(I_essay.this, Text_screen.class);
                        intent.putExtra("title", arrayList_essay.get(position).getTitle());
                        intent.putExtra("content", arrayList_essay.get(position).getContent());
                        startActivity(intent);
                    }
                });


        }


        @Override
        public int getItemCount() {
                // Before the load this is the empty list created in onCreate, so the count is 0.
                return arrayList_essay.size();
        }

        /**
         * lineTop is the row's click target; number and title are filled in onBindViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout lineTop;
            public TextView number, title;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txt_title);
                number = view.findViewById(R.id.txt_num);
                lineTop = view.findViewById(R.id.line_top);
            }
        }
    }

    /**
     * Task rows reuse the essay row layout, showing each task's name beside its 1-based number.
     */
    public class TASK_adapter extends RecyclerView.Adapter<TASK_adapter.MyViewHolder> {
        @Override
        public TASK_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TASK_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_essay, parent, false));

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.number.setText(AppUtils.newBuilderWith("").append(position + 1).toString());
            // getName supplies the row title, and the same value goes to Writing_task as "name".
            holder.title.setText(arrayList_tsk.get(position).getName());

            holder.lineTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing_task receives the row position and the task's name, question,
                    // solution and image value as extras.
                    intent = new Intent(I_essay.this, Writing_task.class);
                    intent.putExtra("pos", position);
                    intent.putExtra("name", arrayList_tsk.get(position).getName());
                    intent.putExtra("que", arrayList_tsk.get(position).getQuestion());
                    intent.putExtra("solu", arrayList_tsk.get(position).getSolution());
                    intent.putExtra("img", arrayList_tsk.get(position).getImg());
                    startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount() {
            return arrayList_tsk.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout lineTop;
            public TextView number, title;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txt_title);
                number = view.findViewById(R.id.txt_num);
                lineTop = view.findViewById(R.id.line_top);
            }
        }
    }

    /**
     * Shows the keyword, example and definition of each Idiom_model for the idiom and phrasal verb
     * modes.
     */
    public class ID_adapter extends RecyclerView.Adapter<ID_adapter.MyViewHolder> {
        @Override
        public ID_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ID_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_idiom, parent, false));

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.keyword.setText(arrayList_idiom.get(position).getKeyword());
            holder.example.setText(arrayList_idiom.get(position).getExample());
            holder.definition.setText(arrayList_idiom.get(position).getDefination());

        }


        @Override
        public int getItemCount() {
            return arrayList_idiom.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView keyword, definition, example;

            public MyViewHolder(View view) {
                super(view);
                keyword = view.findViewById(R.id.txt_keyword);
                definition = view.findViewById(R.id.txt_defination);
                example = view.findViewById(R.id.txt_example);

            }
        }
    }

    /**
     * Binds exactly like ID_adapter but inflates item_in_verb, so only the row layout differs for
     * the irregular verb mode.
     */
    public class InVER_adapter extends RecyclerView.Adapter<InVER_adapter.MyViewHolder> {
        @Override
        public InVER_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InVER_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_in_verb, parent, false));

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.keyword.setText(arrayList_idiom.get(position).getKeyword());
            holder.example.setText(arrayList_idiom.get(position).getExample());
            holder.definition.setText(arrayList_idiom.get(position).getDefination());

        }


        @Override
        public int getItemCount() {
            return arrayList_idiom.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView keyword, definition, example;

            public MyViewHolder(View view) {
                super(view);
                keyword = view.findViewById(R.id.txt_keyword);
                definition = view.findViewById(R.id.txt_defination);
                example = view.findViewById(R.id.txt_example);

            }
        }
    }

    /**
     * Used for the vocab mode, with two text views per row instead of three.
     */
    public class Vocab_adapter extends RecyclerView.Adapter<Vocab_adapter.MyViewHolder> {
        @Override
        public Vocab_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vocab_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_vocab, parent, false));

        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The keyword and example share one line, so keyword "K" with example "E" shows "K
            // (E)"; the example gets no text view of its own.
            holder.keyword.setText(arrayList_idiom.get(position).getKeyword()+" ("+arrayList_idiom.get(position).getExample()+")");
            holder.definition.setText(arrayList_idiom.get(position).getDefination());

        }


        @Override
        public int getItemCount() {
            return arrayList_idiom.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView keyword, definition;

            public MyViewHolder(View view) {
                super(view);
                keyword = view.findViewById(R.id.txt_keyword);
                definition = view.findViewById(R.id.txt_defination);


            }
        }
    }

}
