/*
 * Shows the user's saved content in two panes inside one screen. The first pane lists the folder
 * names from DatabaseHelper as inflated rows. Picking a folder sets tag, loads that folder's
 * entries into saved_posts, prepares the storage directory and attaches Data_adapter in the second
 * pane. Each row can show an image from external storage, play its audio in a dialog, open My_ans
 * with the entry copied into a Poster_model, and store a note. The dialog and the rows share
 * mPlayer, mHandler and isPlaying, so only one player is driven at a time. Back steps from the
 * second pane to the first before it closes the screen.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.AppUtils;

public class My_save extends AppCompatActivity {

    public LinearLayout line_container;
    public ImageView img_back,img_nodata,playButton,closeButton;
    public AdView adView;
    public TextView counterText,txt_header;
    public SeekBar seekBar;
    public MediaPlayer mPlayer;
    /**
     * Shared by the player dialog and the row audio taps: while true, the progress ticker keeps
     * reposting itself and tapping a row's audio opens no new dialog.
     */
    public boolean isPlaying=false;
    public DatabaseHelper databaseHelper;
    public Handler mHandler;
    /**
     * Folder names in database order; the row index in line_container matches the index here.
     */
    public ArrayList<String>folder_name;
    /**
     * Selected folder name; second_set reads it to query entries and to name the image directory.
     */
    public String tag="";
    public RelativeLayout rel_bottom,rel_first,rel_second;
    /**
     * Entries of the selected folder; must be filled before Data_adapter is attached, because
     * getItemCount and every bind read it directly.
     */
    public ArrayList<Folder_model>saved_posts;
    /**
     * tagDir first holds the folder's image directory, but an audio tap reassigns it to a per-user
     * directory.
     */
    public File externalDir,tagDir;
    /**
     * Absolute image directory with a trailing slash, so a file name can be appended directly when
     * building image URIs.
     */
    public String path;
    public RecyclerView my_recycleview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save);
        // Obtained before f_init, which queries the folder list through it.
        databaseHelper=DatabaseHelper.getInstance(this);

        rel_bottom=findViewById(R.id.rel_bottom);
        rel_first=findViewById(R.id.rel_first);
        rel_second=findViewById(R.id.rel_second);

        img_back=findViewById(R.id.img_back);
        txt_header=findViewById(R.id.txt_header);

        f_init();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pane logic as onBackPressed: close only from the folder list, otherwise
                // return to it and restore the header.
                if(rel_first.getVisibility()==View.VISIBLE){
                    finish();
                }
                else {
                    rel_first.setVisibility(View.VISIBLE);
                    rel_second.setVisibility(View.GONE);
                    txt_header.setText("select Folder");
                }
            }
        });


        // The banner is built with the application context, added under the content in rel_bottom,
        // and destroyed in onDestroy.
        adView = new AdView(getApplicationContext(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
        rel_bottom.addView(adView);
        adView.loadAd();
    }

    private void f_init() {
        line_container=findViewById(R.id.line_container);
        img_nodata=findViewById(R.id.img_nodata);

        folder_name=databaseHelper.get_folder_name_list();

        // With no saved folders only the no-data image shows and no rows are inflated.
        if(folder_name.size()==0){
            img_nodata.setVisibility(View.VISIBLE);
        }
        else {
            img_nodata.setVisibility(View.GONE);
            for (int i=0;i<folder_name.size();i++){
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with attachToRoot false so the row takes line_container's layout
                // params, then attached explicitly by addView below.
                View convertView = mInflater.inflate(R.layout.item_folder, line_container, false);
                TextView txt_name = convertView.findViewById(R.id.txt_name);
                TextView txt_select = convertView.findViewById(R.id.txt_select);
                txt_name.setText(folder_name.get(i));
                // Final copy of the loop index so each row's listener reads its own folder name.
                final int index=i;
                txt_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tag=folder_name.get(index);
                        // An empty folder name is ignored and the panes stay as they are.
                        if(!tag.equals("")){
                            rel_first.setVisibility(View.GONE);
                            rel_second.setVisibility(View.VISIBLE);
                            // second_init has an empty body; all loading happens in second_set.
                            second_init();
                            second_set();
                        }
                    }
                });
                line_container.addView(convertView);
            }
        }
    }

    // Builds the remote folder URL for the given name.
    private String upload_url(String name) {
        return AppUtils.concatTriple("https://files.example/igigigigigi/", name, "/");
    }

    private void second_init(){

    }

    /**
     * Runs on every folder selection, so each pick reloads the entries and attaches a fresh
     * adapter and layout manager.
     */
    private void second_set(){
        saved_posts=databaseHelper.get_folder_img_name(tag);
        txt_header.setText(tag);
        // Both directories are created when missing; the mkdirs result is not checked. For tag
        // "Maths" the path becomes "<external storage>/<app name>/Maths/".
        externalDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        tagDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), tag);
        if (!tagDir.exists()) {
            tagDir.mkdirs();
        }
        path = tagDir.getAbsolutePath() + "/";

        my_recycleview=findViewById(R.id.my_recycleview);
        my_recycleview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        my_recycleview.setAdapter(new Data_adapter());
    }

    @Override
    public void onBackPressed() {
        // Back from the entries pane returns to the folder list instead of finishing the activity.
        if(rel_first.getVisibility()==View.VISIBLE){
            super.onBackPressed();
        }
        else {
            rel_first.setVisibility(View.VISIBLE);
            rel_second.setVisibility(View.GONE);
            txt_header.setText("select Folder");
        }
    }

    /**
     * Builds a non-cancelable dialog that plays one audio file, with a play/pause toggle, a seek
     * bar in milliseconds and a minutes:seconds counter; only its close button dismisses it.
     */
    private void Play_Dialog(final String path) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // setupDialog returns the play button view from the dialog layout, hence the cast to
        // ImageView.
        playButton = (ImageView) AppUtils.setupDialog(0, dialog.getWindow(), dialog, R.layout.dialog_audio_play, R.id.img_play);
        counterText = dialog.findViewById(R.id.txt_counter);

        seekBar = dialog.findViewById(R.id.seekbar_1);
        // Disabled until the prepared listener enables it.
        playButton.setClickable(false);
        if (mPlayer != null) {
            mPlayer = null;

        }
        // One handler is created lazily and reused by every dialog to schedule the progress
        // ticker.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // prepare() runs synchronously before the prepared listener is set, so the listener may
        // not fire and the play button can stay unclickable. A file that cannot be read opens no
        // dialog, as an unprepared player cannot start.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            mPlayer.release();
            mPlayer = null;
            Toast.makeText(this, "audio file not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("GGGGG","//"+path);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playButton.setClickable(true);
                // The seek bar spans the duration in milliseconds. For 125000 ms the counter shows
                // 125 s as min 2, sec 5.
                seekBar.setMax(mp.getDuration());
                seekBar.setProgress(mp.getCurrentPosition());
                long duration = mp.getDuration() / 1000;
                long min = duration / 60;
                int sec = (int) (duration % 60);
                counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean byUser) {
                // Only user drags seek the player; the ticker's setProgress calls arrive with
                // byUser false, so they cause no seek.
                if (mPlayer != null && byUser) {
                    // Milliseconds to minutes and seconds: progress 61500 gives 61 s, so min 1 and
                    // sec 1.
                    long min = progress / 1000 / 60;
                    int sec = (progress / 1000) % 60;
                    counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));
                    bar.setProgress(progress);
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
        // At the end of playback isPlaying goes false, which stops the ticker at its next run, and
        // the icon returns to play.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(this);
                        isPlaying = false;
                    }
                });

                playButton.setImageResource(R.drawable.ic_play);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Toggles between start and pause based on the shared isPlaying flag.
                if (!isPlaying) {
                    mPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                    isPlaying = true;
                    // Called from a click, so the runnable runs at once on the UI thread and then
                    // reposts itself through mHandler every 100 ms while isPlaying is true.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                int currentDuration = mPlayer.getCurrentPosition();
                                seekBar.setProgress(currentDuration);
                                // For currentDuration 75300 ms: sec 75, min 1, then sec 15.
                                int sec = (currentDuration / 1000);
                                long min = sec / 60;
                                sec = sec % 60;
                                counterText.setText(AppUtils.concatLongIntSuffix("   ", min, ":", sec));
                                mHandler.postDelayed(this, 100);

                            }
                        }
                    });

                } else {
                    // Pausing sets isPlaying false, so the ticker's next run skips its repost and
                    // the updates stop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(this);
                        }
                    });
                    try {
                        mPlayer.pause();
                        isPlaying = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    playButton.setImageResource(R.drawable.ic_play);
                }
            }
        });
        closeButton = dialog.findViewById(R.id.img_close);
        // Close pauses if needed, dismisses, then releases the player and clears mPlayer so the
        // next dialog builds its own.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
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
        dialog.show();
    }
    /**
     * Pauses the given player, clears isPlaying and resets the icon; an exception from pause is
     * printed and the icon is still reset.
     */
    private void stopPlaying(MediaPlayer mPlayer, ImageView playButton) {
        try {
            mPlayer.pause();
            isPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        playButton.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onDestroy() {
        // The player, its ticker and the banner are released before the superclass tears the
        // activity down.
        if (mHandler != null) {
            // A null token removes every pending callback, including a ticker that is still
            // reposting itself.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Lists the saved entries of the selected folder from saved_posts, which must be loaded before
     * this adapter is attached.
     */
    public class Data_adapter extends RecyclerView.Adapter<Data_adapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_save, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.tagText.setText(saved_posts.get(position).getTag());
            // For answer "B" the line reads "(B) ANSWER".
            holder.answerText.setText(AppUtils.newBuilderWith("(").append(saved_posts.get(position).getAnswer()).append(") ANSWER").toString());
            try {
                // Content is stored URL-encoded; for example "a+b%3D2" decodes to "a b=2". If
                // decoding throws, the raw text is shown.
                holder.contentText.setText(URLDecoder.decode(saved_posts.get(position).getContent_data(), "UTF-8"));
            } catch (Exception e) {
                holder.contentText.setText(saved_posts.get(position).getContent_data());
            }
            // The asset font is loaded again on each bind.
            holder.contentText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Liber_n.ttf"));

            // The literal text "null" marks an entry without an image, and the image view is
            // hidden.
            if (saved_posts.get(position).getImg_name().equals("null")) {
                holder.fileImage.setVisibility(View.GONE);
            } else {
                holder.fileImage.setVisibility(View.VISIBLE);
                AllTable.load_img(My_save.this, holder.fileImage, AppUtils.newBuilderWith("file://").append(path).append(saved_posts.get(position).getImg_name()).append(".png").toString());

                holder.fileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            // The literal text "null" also marks an entry without audio, hiding its audio row.
            if (saved_posts.get(position).getAudio_name().equals("null")) {
                holder.audioLayout.setVisibility(View.GONE);
            } else {
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping while audio is playing does nothing, so no second dialog stacks
                        // on the first.
                        if (!isPlaying) {
                            // Audio lives in a directory named after the entry's user id, not the
                            // folder tag; user id 7 and audio "a3" give "<external storage>/<app
                            // name>/7/a3.mp3".
                            tagDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), String.valueOf(saved_posts.get(position).getUser_id()));
                            String soundPath = tagDir.getAbsolutePath() + "/" + saved_posts.get(position).getAudio_name() + ".mp3";

                            Play_Dialog(soundPath);
                        }
                    }
                });
            }

            holder.messageLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the saved entry's fields into a Poster_model passed as the "key"
                    // extra, with mode "from_que", to My_ans.
                    Poster_model add_poster_model = new Poster_model();
                    add_poster_model.setId(saved_posts.get(position).getPoster_id());
                    add_poster_model.setUser_id(saved_posts.get(position).getUser_id());
                    add_poster_model.setUser_name(saved_posts.get(position).getUser_name());
                    add_poster_model.setDate(saved_posts.get(position).getDate_time());
                    add_poster_model.setTag(saved_posts.get(position).getTag());
                    add_poster_model.setContent_data(saved_posts.get(position).getContent_data());
                    add_poster_model.setImg_name(saved_posts.get(position).getImg_name());
                    add_poster_model.setAudio_name(saved_posts.get(position).getAudio_name());
                    add_poster_model.setAnswer(saved_posts.get(position).getAnswer());
                    add_poster_model.setProfile_path(saved_posts.get(position).getImg_profile_path());
                    Intent al_intent=new Intent(My_save.this,My_ans.class);
                    al_intent.putExtra("mode","from_que");
                    al_intent.putExtra("key",add_poster_model);
                    startActivity(al_intent);
                    // Applies a fade in place of the default activity transition.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            });

            // A row without a saved note shows an empty field, also in a recycled holder.
            if(!saved_posts.get(position).getMy_note().equals("")){
                holder.noteInput.setText(saved_posts.get(position).getMy_note());
            }
            else {
                holder.noteInput.setText("");
            }

            holder.saveLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty note is not saved; a toast asks for text instead.
                    if(holder.noteInput.getText().toString().equals("")){
                        Toast.makeText(My_save.this, "please write any note", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Focus is cleared and the keyboard hidden before saving, so the typed
                        // text is final when it is read.
                        holder.noteInput.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(holder.noteInput.getWindowToken(), 0);
                        // Saved under the poster id, and in saved_posts, so the row keeps the note
                        // when it is shown again.
                        databaseHelper.update_note(saved_posts.get(position).getPoster_id(),holder.noteInput.getText().toString());
                        saved_posts.get(position).setMy_note(holder.noteInput.getText().toString());
                        Toast.makeText(My_save.this, "successfully saved note", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts saved_posts directly, so the adapter must not be attached before second_set
            // fills it.
            return saved_posts.size();
        }

        /**
         * Caches each row's views once, so binds don't call findViewById again when rows are
         * recycled.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public EditText noteInput;
            public LinearLayout saveLine,messageLine;
            public TextView tagText, answerText, contentText;
            public ImageView fileImage;
            public RelativeLayout audioLayout;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                saveLine = itemView.findViewById(R.id.line_save);
                answerText = itemView.findViewById(R.id.txt_view_anser);
                messageLine = itemView.findViewById(R.id.line_message);
                tagText = itemView.findViewById(R.id.txt_tag);
                contentText = itemView.findViewById(R.id.txt_content_data);
                audioLayout = itemView.findViewById(R.id.rel_audio);
                fileImage = itemView.findViewById(R.id.img_file);
                noteInput = itemView.findViewById(R.id.editText);
            }
        }
    }
}
