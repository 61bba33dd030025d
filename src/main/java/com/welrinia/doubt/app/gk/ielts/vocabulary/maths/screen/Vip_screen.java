/*
 * Home dashboard screen: a grid of cards that each open another screen, with some cards allowed
 * only while `DatabaseHelper.getLogin()` returns 1 and the rest routing to `login()` instead. Two
 * badges show counts read from the database: unseen messages in `line_box` and follow requests in
 * `line_folo_request`. The badges are refreshed in `onResume` and whenever a broadcast with action
 * "G" or "FOLO" arrives. Both receivers are registered in `onCreate` and released in `onDestroy`.
 * Small dialogs handle first-run policy consent, notification topic settings, exit on back press
 * and a store link. The login label and user name are redrawn when `MainActivity` returns with
 * request and result code 777.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.MainActivity;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Grammar_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Other_screen.Ielts_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Select_type;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import unnamed.AppUtils;

public class Vip_screen extends AppCompatActivity {
    public CardView card_search,card_profile,card_rate,card_share,card_more,card_ielts,card_english,card_quiz,card_setting,card_find_friend,card_change,card_recent_msg,card_save_post,card_game,card_group_chat;
    public CardView card_ask_que;
    /**
     * `intent` is shared by every click handler and overwritten on each tap, so it only ever holds
     * the last launched intent; `shareIntent` is built afresh in `share()`.
     */
    public Intent intent,shareIntent;
    /**
     * Registered in `onCreate` and unregistered in `onDestroy`, which nulls each one after
     * unregistering so a second `onDestroy` pass cannot unregister twice.
     */
    public BroadcastReceiver broadcastReceiver,broadcastReceiver_follo;
    public Savedata savedata;
    public TextView txt_count,txt_logout,txt_name,txt_count_request;
    public LinearLayout line_box,line_folo_request;
    public DatabaseHelper databaseHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_screen);
        // A thread policy with `permitAll` stops StrictMode from flagging disk or network work
        // done on the thread that runs `onCreate`, which here is the main thread where the
        // database reads below happen.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Both singletons must exist before the login check, the badge counts and the policy flag
        // below, all of which read them.
        databaseHelper=DatabaseHelper.getInstance(this);
        savedata=Savedata.getInstance(this);
        set_ads();
        card_rate=findViewById(R.id.card_rate);
        card_share=findViewById(R.id.card_share);
        card_more=findViewById(R.id.card_more);
        card_ielts=findViewById(R.id.card_ielts);
        card_english=findViewById(R.id.card_english);
        card_quiz=findViewById(R.id.card_quiz);
        card_profile=findViewById(R.id.card_profile);
        txt_name=findViewById(R.id.txt_name);
        card_search=findViewById(R.id.card_search);
        card_setting=findViewById(R.id.card_setting);
        card_find_friend=findViewById(R.id.card_find_friend);
        card_save_post=findViewById(R.id.card_save_post);
        card_change=findViewById(R.id.card_change);
        card_recent_msg=findViewById(R.id.card_recent_msg);
        card_game=findViewById(R.id.card_game);
        txt_count_request=findViewById(R.id.txt_count_request);
        card_ask_que=findViewById(R.id.card_ask_que);
        card_group_chat=findViewById(R.id.card_group_chat);
        line_box=findViewById(R.id.line_box);
        txt_count=findViewById(R.id.txt_count);
        line_folo_request=findViewById(R.id.line_folo_request);
        txt_logout=findViewById(R.id.txt_logout);
        // Only a value of 1 counts as logged in; any other value shows the logged-out texts.
        // `onActivityResult` repeats this exact branch after a login attempt.
        if(databaseHelper.getLogin()==1){
            txt_logout.setText("Logout");
            // Concatenating with "" turns the result into a String, so a null user name would
            // display as the text "null".
            txt_name.setText(""+databaseHelper.get_user_name());
        }else {
            txt_name.setText("You are not login !!");
            txt_logout.setText("Login Now");
        }
        card_ielts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, Ielts_screen.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Only the IELTS and grammar cards call `showAds`; most other cards call
                // `showAds_fb`. The quiz, notification, message-box, change and store or share
                // actions show no ad.
                Myapp.getInstance().showAds();
            }
        });
        card_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, Grammar_screen.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Myapp.getInstance().showAds();
            }
        });
        card_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, Select_type.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        line_folo_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, Notification_screen.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        card_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_app_dialog();
            }
        });
        card_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_us();
            }
        });
        card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Resets the shared static `current_uid` to empty every time this screen is created.
        AllTable.current_uid="";

        // A stored 0 means consent was never given; `policy_dialog` writes 1 only when its
        // checkbox is ticked, so the dialog keeps returning on each create until then.
        if(savedata.getInteger("policy")==0){
            policy_dialog();
        }
        // Fills the unseen badge once before the receiver exists; after that the "G" broadcast
        // triggers the recount.
        count_data();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count_data();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to the exact action strings "G" here and "FOLO" below, so
        // senders must use the same strings.
        intentFilter.addAction("G");
        registerReceiver(broadcastReceiver, intentFilter);
        card_find_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(databaseHelper.getLogin()==1){
                    intent=new Intent(Vip_screen.this,Friend_list.class);
                    // The "mode" extra is set to "other" for the friend list opened from this
                    // screen.
                    intent.putExtra("mode","other");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else {
                    login();
                }
            }
        });
        line_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge opens `US_list` without a login check, while `card_recent_msg` opens
                // the same screen only when logged in.
                intent=new Intent(Vip_screen.this,US_list.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        broadcastReceiver_follo = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                init_follow();
            }
        };
        IntentFilter intentFilter_follo = new IntentFilter();
        intentFilter_follo.addAction("FOLO");
        registerReceiver(broadcastReceiver_follo, intentFilter_follo);

        card_save_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, My_save.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Myapp.getInstance().showAds_fb();
            }
        });
        card_ask_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Vip_screen.this,Myque.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Myapp.getInstance().showAds_fb();
            }
        });
        card_group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Vip_screen.this,Group_chat_screen.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Myapp.getInstance().showAds_fb();
            }
        });
        card_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this,Game_screen.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Myapp.getInstance().showAds_fb();
            }
        });
        card_recent_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(databaseHelper.getLogin()==1){
                    intent=new Intent(Vip_screen.this,US_list.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    Myapp.getInstance().showAds_fb();
                }else {
                    login();
                }
            }
        });
        txt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks for 0 while other handlers check for 1, so any login value other
                // than 0 takes the logout branch here.
                if(databaseHelper.getLogin()==0){
                    login();
                }else {
                    log_out();
                }
            }
        });
        card_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(Vip_screen.this, Welcom_screen.class);
                // Request code 761 is sent, but `onActivityResult` only handles 777, so nothing
                // here reacts to what `Welcom_screen` returns.
                startActivityForResult(intent,761);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        card_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting_dialog();
                Myapp.getInstance().showAds_fb();
            }
        });
        card_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs the "ftime" flag set and at least one stored sub-category; either
                // missing sends the user to `Welcom_screen` instead. Example: ftime=1 with an
                // empty sub-category list still opens `Welcom_screen`.
                if(savedata.getInteger("ftime")==0){
                    intent=new Intent(Vip_screen.this,Welcom_screen.class);
                    startActivityForResult(intent,761);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else {
                    if(databaseHelper.get_all_sub_cat().size()==0){
                        intent=new Intent(Vip_screen.this,Welcom_screen.class);
                        startActivityForResult(intent,761);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }else {
                        intent=new Intent(Vip_screen.this,Search_screen.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        Myapp.getInstance().showAds_fb();
                    }
                }
            }
        });
        card_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(databaseHelper.getLogin()==1){
                    Poster_model poster_model=new Poster_model();
                    // `Integer.parseInt` throws `NumberFormatException` if the stored user id is
                    // not a decimal number, which would crash this click.
                    poster_model.setUser_id(Integer.parseInt(databaseHelper.get_user_id()));
                    poster_model.setImg_name(databaseHelper.getProfielImgName());
                    poster_model.setUser_name(databaseHelper.get_user_name());
                    intent=new Intent(Vip_screen.this,My_profile_screen.class);
                    // The model carries only the current user's id, image name and name, passed
                    // under the key "key" to the profile screen.
                    intent.putExtra("key",poster_model);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    Myapp.getInstance().showAds_fb();
                }else {
                    login();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (broadcastReceiver_follo != null) {
            unregisterReceiver(broadcastReceiver_follo);
            broadcastReceiver_follo = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the request badge when the count is 0 and otherwise zero-pads single digits. Examples:
     * 3 shows "03", 12 shows "12", and a negative count such as -1 also passes the ≤9 test and
     * shows "0-1".
     */
    private void init_follow(){
        int folo_count=databaseHelper.get_request_count();
        if(folo_count==0){
            line_folo_request.setVisibility(View.GONE);
        }else {
            line_folo_request.setVisibility(View.VISIBLE);
            if(folo_count<=9){
                txt_count_request.setText("0"+folo_count);
            }else {
                txt_count_request.setText(""+folo_count);
            }
        }
    }
    /**
     * Works like `init_follow` for unseen messages, but also restarts the shake animation each
     * time the count is non-zero. It is called on create, on every "G" broadcast and on every
     * resume.
     */
    private void count_data() {
        int unseen=databaseHelper.get_count_temp_all();
        if(unseen==0){
            line_box.setVisibility(View.GONE);
        }else {
            line_box.setVisibility(View.VISIBLE);
            if(unseen<=9){
                txt_count.setText("0"+unseen);
            }else {
                txt_count.setText(""+unseen);
            }
            animateView(line_box);
        }

    }
    /**
     * Loads `R.anim.shake` fresh on each call using the application context and starts it on the
     * given view.
     */
    public void animateView(final View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null guards skip the refresh if `onCreate` did not finish setting these fields;
        // after a normal `onCreate` they are always set.
        if(line_box!=null&&databaseHelper!=null){
            count_data();
        }
        if(line_folo_request!=null&&databaseHelper!=null){
            init_follow();
        }
    }

    /**
     * Back press routes here. Only the exit text finishes the activity; the rate text opens the
     * store and leaves the dialog showing.
     */
    private void exit_dialog() {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The view returned by `AppUtils.setupDialog` for the given id is used as the rate button.
        // `txt_exit` is then looked up on the dialog itself, so the layout must already be applied
        // to the dialog by that call.
        TextView txt_rate= (TextView) AppUtils.setupDialog(0,dialog.getWindow(),dialog,R.layout.dialog_exit,R.id.txt_rate);
        TextView txt_exit=dialog.findViewById(R.id.txt_exit);
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        txt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_us();
            }
        });
        dialog.show();
    }
    /**
     * In the notification toggle a stored 0 means notifications are on, shown by `ic_on`. Each tap
     * flips the stored value and unsubscribes from, or subscribes to, one Firebase topic per
     * sub-category.
     */
    private void Setting_dialog() {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        final ImageView img_select= (ImageView) AppUtils.setupDialog(0,dialog.getWindow(),dialog,R.layout.dialog_block,R.id.img_select);
        if(savedata.getInteger(AllTable.notification)==0){
            img_select.setImageResource(R.drawable.ic_on);
        }else {
            img_select.setImageResource(R.drawable.ic_off);
        }
        // The sub-category list is read once when the dialog opens, so every toggle in this dialog
        // works on that snapshot.
        final ArrayList<Cat_model>subCategories= databaseHelper.get_all_sub_cat();
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(savedata.getInteger(AllTable.notification)==0){
                    img_select.setImageResource(R.drawable.ic_off);
                    savedata.setInteger(AllTable.notification,1);
                    for(int i=0;i<subCategories.size();i++){
                        // The loop index is copied into a final local because the anonymous
                        // `Runnable` can only capture final or effectively final variables.
                        final int j=i;
                        // The click already runs on the UI thread, so `runOnUiThread` executes
                        // each runnable immediately, in list order.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The topic name is the sub-category value with spaces and commas
                                // stripped, e.g. "Basic Maths, Part 1" becomes "BasicMathsPart1".
                                // Subscribe applies the same transform so both calls name the same
                                // topic.
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(subCategories.get(j).getValue().replace(" ", "").replace(",",""));
                            }
                        });

                    }
                }else {
                    img_select.setImageResource(R.drawable.ic_on);
                    savedata.setInteger(AllTable.notification,0);
                    for(int i=0;i<subCategories.size();i++){
                        final int j=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirebaseMessaging.getInstance().subscribeToTopic(subCategories.get(j).getValue().replace(" ", "").replace(",",""));
                            }
                        });

                    }
                }
            }
        });
        // `img_close` only dismisses; the toggle has already saved its state and changed
        // subscriptions on each tap.
        ImageView img_close=dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Updates both labels directly because logging out does not go through `onActivityResult`.
     */
    private void log_out() {
        databaseHelper.logout();
        txt_name.setText("You are not login !!");
        txt_logout.setText("Login Now");
    }

    /**
     * Opens `MainActivity` with request code 777; the labels refresh in `onActivityResult` only if
     * that screen also sets result code 777.
     */
    private void login() {
        intent=new Intent(this, MainActivity.class);
        startActivityForResult(intent,777);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Myapp.getInstance().showAds_fb();
    }

    private void more_app_dialog() {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        TextView txt_install=(TextView)AppUtils.setupDialog(0,dialog.getWindow(),dialog,R.layout.dialog_more_app,R.id.txt_install);
        txt_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppStore();
            }
        });
        dialog.show();
    }

    private void policy_dialog() {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside touches cannot dismiss it;
        // only submit with the box ticked closes it and stores consent.
        dialog.setCancelable(false);
        final CheckBox checkBox= (CheckBox) AppUtils.setupDialog(0,dialog.getWindow(),dialog,R.layout.dialog_policy,R.id.txt_checked);
        TextView txt_submit=dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    savedata.setInteger("policy",1);
                    dialog.dismiss();
                }else {
                    // An unticked submit shows a toast and leaves the dialog open with nothing
                    // saved.
                    Toast.makeText(Vip_screen.this,"select checke box if you agree with us ",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * The market: scheme is tried first; if no app handles it, `ActivityNotFoundException`
     * triggers the fallback to the store's http details page for this app's own package.
     */
    private void rate_us() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    private void set_ads() {
        RelativeLayout relativeLayout= findViewById(R.id.rel_ads);

    }

    /**
     * Uses the same market-then-web fallback as `rate_us`, but with a fixed package id instead of
     * this app's package.
     */
    private void openAppStore() {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + "com.trinity.livequiz.englishgrammartest")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + "com.trinity.livequiz.englishgrammartest")));
        }
    }

    private void share() {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The second `setType` replaces the first, so the chooser is offered plain text only.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Ask Your Doubts and Question and get answer form another user. & Learn English Grammar and Ielts Prepration!! Download app on the play store!!\n " +
                "https://play.google.com/store/apps/details?id="
                +getPackageName());
        // Request code 11 has no branch in `onActivityResult`, so the share outcome is not acted
        // on.
        startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 11);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 777; a login screen that finishes with
        // any other result leaves the labels unchanged.
        if(requestCode==777&&resultCode==777){
            if(databaseHelper.getLogin()==1){
                txt_logout.setText("Logout");
                txt_name.setText(""+databaseHelper.get_user_name());
            }else {
                txt_name.setText("You are not login !!");
                txt_logout.setText("Login Now");
            }
        }
    }
    @Override
    public void onBackPressed() {
        exit_dialog();
    }

}
