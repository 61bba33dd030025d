/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications, in-app
 * broadcasts and local database writes. onMessageReceived reads the payload's "mode" value and
 * builds a Poster_model, an Intent and a title from the other keys. It then passes them to one of
 * three notification builders, sends a broadcast to an open chat screen instead, or, for "cat",
 * only stores categories. Each builder wakes the screen if it is off, registers "channel-01" and
 * posts the notification. The shared fields mBuilder, intent, poster_model and stackBuilder are
 * reassigned on every message, so each call only reads values it set itself.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Comment_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_chat_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Group_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.My_ans;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Notification_screen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Registered as a FirebaseMessagingService, so the platform creates it and calls onMessageReceived
 * once per incoming message; the public fields hold working state that each message overwrites.
 */
@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Rebuilt from the target Intent in showNotification and showNotification_request before each
     * PendingIntent is made.
     */
    public TaskStackBuilder stackBuilder;
    /**
     * Holds the builder of the most recent notification; each of the three show methods assigns a
     * new one before calling notify.
     */
    public NotificationCompat.Builder mBuilder = null;
    /**
     * Set only in the image branch of showNotification, when the payload has an "img_url" key.
     */
    public NotificationCompat.BigPictureStyle bigPictureStyle = null;
    /**
     * Assigned only by showNotification_messagest; the other two show methods use a local
     * NotificationManager of the same name that shadows this field.
     */
    public NotificationManager notificationManager;

    /**
     * Fetched at the start of every onMessageReceived, so it is set before any helper that uses it
     * runs.
     */
    public DatabaseHelper databaseHelper;

    /**
     * Replaced with an empty list for each "msg" payload.
     */
    public ArrayList<String> arrayList;

    /**
     * The screen a tapped notification opens; each notifying case assigns it before a show method
     * receives it, and the "msg" and "gp" broadcasts use a local Intent that shadows it.
     */
    public Intent intent;

    /**
     * Built only for "post" and "ans" payloads and put into the target Intent under the key "key".
     */
    public Poster_model poster_model;


    /**
     * Records the sender through insert_temp and then broadcasts the action "G"; the row is
     * written before the broadcast goes out, so any receiver can read it.
     */
    private void send_brocast_home(int user_id) {
        databaseHelper.insert_temp(user_id);
        Intent intent = new Intent();
        intent.setAction("G");
        sendBroadcast(intent);
        Log.d("VVVVV","//"+user_id);
    }
    /**
     * Same order as send_brocast_home, but stores through insert_request_count and broadcasts the
     * action "FOLO".
     */
    private void send_brocast_follw_req(int user_id) {
        databaseHelper.insert_request_count(user_id);
        Intent intent = new Intent();
        intent.setAction("FOLO");
        sendBroadcast(intent);
        Log.d("VVVVV","//"+user_id);
    }
    public MyFirebaseMessagingService() {
    }

    /**
     * Runs for every incoming message, whatever its mode, including "cat" payloads that show
     * nothing.
     */
    private void vibrates() {
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(50); // 50 is time in ms
    }


    /**
     * Downloads and decodes an image in the calling thread, so the notification waits for the
     * fetch; it returns null on an IOException, and BitmapFactory also yields null for bytes it
     * cannot decode.
     */
    public Bitmap getBitmapFromURL(String param_url) {
        try {
            URL url = new URL(param_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the handling by data.get("mode"); through String.valueOf a missing mode becomes
     * "null", which matches no case, so the message only triggers the vibration. Integer.parseInt
     * throws NumberFormatException for any numeric key that is missing or not a number.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // Fetched here rather than in the constructor because the service Context is only usable
        // once the platform has attached it.
        databaseHelper = DatabaseHelper.getInstance(this);
        String content;
        Map<String, String> data;
        vibrates();
        data = remoteMessage.getData();
        Log.d("KKKKKK", data.toString());
		
		switch (String.valueOf(data.get("mode"))){
		
            // A new question: the target screen opens in "from_notification" mode and gets the
            // full Poster_model, whose tag becomes the notification title.
            case "post":
			intent = new Intent(this, My_ans.class);
					
                // The numeric fields go through Integer.parseInt, so "block", "is_good",
                // "aprove_expert", "is_like", "answer", "que_count" and "ans_count" must all be
                // present as integers or the whole message is dropped with an exception.
                poster_model = new Poster_model();
                poster_model.setId(Integer.parseInt(data.get("id")));
                poster_model.setUser_id(Integer.parseInt(data.get("user_id")));
                poster_model.setUser_name(String.valueOf(data.get("user_name")));
                poster_model.setDate(String.valueOf(data.get("date")));
                poster_model.setImg_name(String.valueOf(data.get("img_name")));
                poster_model.setAudio_name(String.valueOf(data.get("audio_name")));
                poster_model.setTag(String.valueOf(data.get("tag")));
                poster_model.setBlock(Integer.parseInt(data.get("block")));
                poster_model.setGood_que(Integer.parseInt(data.get("is_good")));
                poster_model.setAprove_by_admin(Integer.parseInt(data.get("aprove_expert")));
                poster_model.setUpvote(Integer.parseInt(data.get("is_like")));
                poster_model.setProfile_path(String.valueOf(data.get("img_profile")));
                poster_model.setContent_data(String.valueOf(data.get("content_data")));
                poster_model.setAnswer(Integer.parseInt(data.get("answer")));
                poster_model.setQue_count(Integer.parseInt(data.get("que_count")));
                poster_model.setAns_count(Integer.parseInt(data.get("ans_count")));

                intent.putExtra("mode","from_notification");
                intent.putExtra("key",poster_model);


                // When logged in (getLogin() == 1), the notification is skipped if the poster's
                // "user_id" string equals the stored user id; when logged out it is always shown.
                if (databaseHelper.getLogin() == 1) {
                    if (!String.valueOf(data.get("user_id")).equals(databaseHelper.get_user_id())) {
                        showNotification(getApplicationContext(), data, intent, poster_model.getTag());
                    }
                } else {
                    showNotification(getApplicationContext(), data, intent, poster_model.getTag());

                }
                break;


            // Fills the same Poster_model fields as "post", but opens the screen in "from_que"
            // mode and takes its title from the URL-decoded "title" key.
            case "ans":

                intent = new Intent(this, My_ans.class);
				
				poster_model = new Poster_model();
                poster_model.setId(Integer.parseInt(data.get("id")));
                poster_model.setUser_id(Integer.parseInt(data.get("user_id")));
                poster_model.setUser_name(String.valueOf(data.get("user_name")));
                poster_model.setDate(String.valueOf(data.get("date")));
                poster_model.setImg_name(String.valueOf(data.get("img_name")));
                poster_model.setAudio_name(String.valueOf(data.get("audio_name")));
                poster_model.setTag(String.valueOf(data.get("tag")));
                poster_model.setBlock(Integer.parseInt(data.get("block")));
                poster_model.setGood_que(Integer.parseInt(data.get("is_good")));
                poster_model.setAprove_by_admin(Integer.parseInt(data.get("aprove_expert")));
                poster_model.setUpvote(Integer.parseInt(data.get("is_like")));
                poster_model.setProfile_path(String.valueOf(data.get("img_profile")));
                poster_model.setContent_data(String.valueOf(data.get("content_data")));
                poster_model.setAnswer(Integer.parseInt(data.get("answer")));
                poster_model.setQue_count(Integer.parseInt(data.get("que_count")));
                poster_model.setAns_count(Integer.parseInt(data.get("ans_count")));


                intent.putExtra("mode","from_que");
                intent.putExtra("key",poster_model);


                // For example "New%20answer" decodes to "New answer"; the broad catch also keeps
                // the raw title when a malformed escape makes the decoder throw.
                try {
                    content = URLDecoder.decode(String.valueOf(data.get("title")), "UTF-8");
                } catch (Exception e) {
                    content = String.valueOf(data.get("title"));
                }

                // Unlike "post", the sender here is compared through the "user_id_777" key, not
                // "user_id".
                if (databaseHelper.getLogin() == 1) {
                    if (!String.valueOf(data.get("user_id_777")).equals(databaseHelper.get_user_id())) {
                        showNotification(getApplicationContext(), data, intent, content);
                    }
                } else {
                    showNotification(getApplicationContext(), data, intent, content);

                }
                break;
            // Opens Notification_screen; the payload's "message" becomes the title and the fixed
            // phrase becomes the body.
            case "request":

                intent = new Intent(this, Notification_screen.class);

                showNotification_request(getApplicationContext(), data, intent, data.get("message"), "unfollowing you",data.get("img_path"));

                break;
            // Runs send_brocast_follw_req before the notification so the stored request count is
            // updated even if the notification step fails later.
            case "request_receive":
                send_brocast_follw_req(Integer.parseInt(data.get("user_id")));
                intent = new Intent(this, Notification_screen.class);

                showNotification_request(getApplicationContext(), data, intent, data.get("message"), "you have received following request",data.get("img_path"));
                break;
            // Tapping this one opens Myque instead of Notification_screen.
            case "accept":

                intent = new Intent(this, Myque.class);

                showNotification_request(getApplicationContext(), data, intent, data.get("message"), "accepted your following request ", data.get("img_path"));
                break;
            // The "answer_id" extra is parsed to int, so the target screen receives an int extra,
            // not a String.
            case "comment":

                intent = new Intent(this, Comment_screen.class);
                intent.putExtra("answer_id", Integer.parseInt(data.get("answer_id")));

                if (databaseHelper.getLogin() == 1) {
                    if (!String.valueOf(data.get("user_id_777")).equals(databaseHelper.get_user_id())) {
                        showNotification(getApplicationContext(), data, intent, "Comment on your answer");
                    }
                } else {
                    showNotification(getApplicationContext(), data, intent, "Comment on your answer");

                }
                break;

            // A direct message: the three branches depend on AllTable.current_uid, where an empty
            // string means no chat is open, a value equal to the sender means that chat is open,
            // and any other value means a different chat is open.
            case "msg":
                Log.d("KKKKKKKK", "//" + AllTable.current_uid + "///" + data.get("user_id"));
                String user_name;
                String img_path;

                int user_id = Integer.parseInt(data.get("user_id"));
                arrayList = new ArrayList<>();

                try {
                    content = URLDecoder.decode(data.get("content"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    content = data.get("content");
                    e.printStackTrace();
                }

                // The row is stamped with the time on this device, not with the payload's "date".
                Info_model info_model = new Info_model();
                info_model.setDate_time(AllTable.get_current_date_time());

                // Read before insert_user_list below, so it reflects the stored row as it was
                // before this message.
                user_name = databaseHelper.get_user_name_recent(String.valueOf(user_id));
                // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
                // different "f" value takes the else branch and stores an empty name and image
                // path.
                if (Boolean.parseBoolean(data.get("f"))) {
                    info_model.setUser_id(user_id);
                    info_model.setUser_name(data.get("user_name"));
                    info_model.setImg_path(String.valueOf(data.get("img_path")));
                    databaseHelper.insert_user_list(info_model);
                } else {
                    info_model.setUser_id(user_id);
                    info_model.setUser_name("");
                    info_model.setImg_path("");
                    databaseHelper.insert_user_list(info_model);
                }
                databaseHelper.update_info_date_time(info_model);

                // No chat is open: the home broadcast is sent first and then the notification; a
                // stored name is used as title, otherwise the fixed fallback text.
                if (AllTable.current_uid.equals("")) {
                    send_brocast_home(user_id);
                    intent = new Intent(this, Group_screen.class);
                    intent.putExtra("receiver_id", user_id);
                    Log.d("KKKKKKKK", "//" + user_name);

                    // Both inner branches pass img_path through unchanged when it is "", so the
                    // empty and non-empty cases reach showNotification_messagest with the same
                    // value.
                    if (!user_name.equals("")) {
                        img_path = databaseHelper.get_img_path_recent(String.valueOf(user_id));
                        if (img_path.equals("")) {
                            showNotification_messagest(getApplicationContext(), data, intent, user_name, content, user_id, "");
                        } else {
                            showNotification_messagest(getApplicationContext(), data, intent, user_name, content, user_id, img_path);
                        }
                    } else {
                        img_path = databaseHelper.get_img_path_recent(String.valueOf(user_id));
                        if (img_path.equals("")) {
                            showNotification_messagest(getApplicationContext(), data, intent, "New Messgae found", content, user_id, "");
                        } else {
                            showNotification_messagest(getApplicationContext(), data, intent, "New Messgae found", content, user_id, img_path);
                        }

                    }

                } else if (user_id == Integer.parseInt(AllTable.current_uid)) {

                    // The sender's chat is open: nothing is posted to the tray, and the screen
                    // gets a "MSG" broadcast instead.
                    arrayList.add(content);

                    Intent intent = new Intent();
                    intent.setAction("MSG");
                    // The chat decodes what it shows, so it gets the text as sent.
                    intent.putExtra("content", data.get("content"));
                    intent.putExtra("date", String.valueOf(data.get("date")));
                    sendBroadcast(intent);

                } else {
                    // Another chat is open: the notification is posted first and send_brocast_home
                    // runs after it, the reverse of the order in the first branch.
                    intent = new Intent(this, Group_screen.class);
                    intent.putExtra("receiver_id", user_id);
                    Log.d("KKKKKKKK", "//" + user_name);

                    if (!user_name.equals("")) {
                        img_path = databaseHelper.get_img_path_recent(String.valueOf(user_id));
                        if (img_path.equals("")) {
                            showNotification_messagest(getApplicationContext(), data, intent, user_name, content, user_id, "");
                        } else {
                            showNotification_messagest(getApplicationContext(), data, intent, user_name, content, user_id, img_path);
                        }
                    } else {
                        img_path = databaseHelper.get_img_path_recent(String.valueOf(user_id));
                        if (img_path.equals("")) {
                            showNotification_messagest(getApplicationContext(), data, intent, "New Messgae found", content, user_id, "");
                        } else {
                            showNotification_messagest(getApplicationContext(), data, intent, "New Messgae found", content, user_id, img_path);
                        }

                    }
                    send_brocast_home(user_id);


                }

                break;

            // A group message: the sender's own messages are ignored, and the rest are either
            // broadcast to the open group chat or shown with the sender's "u_name" and "img_path".
            case "gp":

                intent = new Intent(this, Group_chat_screen.class);

                int id = Integer.parseInt(data.get("user_id"));
                String i_path = data.get("img_path");
                String name = data.get("u_name");

                try {
                    content = URLDecoder.decode(data.get("content"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    content = data.get("content");
                    e.printStackTrace();
                }

                // Integer.parseInt on the stored user id means a missing or non-numeric id throws
                // here before anything is shown.
                if (id != Integer.parseInt(databaseHelper.get_user_id())) {
                    // Inside this case data.get("mode") is always "gp", so the broadcast is sent
                    // only when AllTable.current_group holds exactly that string.
                    if (String.valueOf(data.get("mode")).equals(AllTable.current_group)) {

                        Intent intent = new Intent();
                        intent.setAction("gp");
                        intent.putExtra("user_id", id);
                        intent.putExtra("u_name", name);
                        intent.putExtra("img_path", i_path);
                        // The chat decodes what it shows, so it gets the text as sent.
                        intent.putExtra("content", data.get("content"));
                        intent.putExtra("date", String.valueOf(data.get("date")));
                        sendBroadcast(intent);

                    } else {
                        // A null "img_path" reaches img_path.equals in showNotification_messagest
                        // and throws there, so the payload needs that key.
                        showNotification_messagest(getApplicationContext(), data, intent, name, content, id, i_path);
                    }
                }

                break;

            // Stores a category and one sub-category and shows nothing; "id" links the two, and
            // "sub_id" is the sub-category's own id.
            case "cat":

                databaseHelper.insert_main_cat(Integer.parseInt(data.get("id")), String.valueOf(data.get("name")));
                Cat_model cat_model = new Cat_model();
                cat_model.setId(Integer.parseInt(data.get("sub_id")));
                cat_model.setCat_id(Integer.parseInt(data.get("id")));
                cat_model.setTitle(data.get("title"));
                cat_model.setValue(data.get("value"));
                databaseHelper.insert_sub_cat(cat_model);
                break;
        }
    }


    /**
     * Posts a notification with a title chosen by the caller and the URL-decoded "message" as
     * body; it shows a big picture when the payload has "img_url" and expanded text otherwise.
     */
    public void showNotification(Context context, Map<String, String> data,
                                 Intent intent, String title) {

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // isInteractive exists only from API 20 (KITKAT_WATCH), so older devices use isScreenOn to
        // learn whether the screen is off.
        boolean screen_status = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isScreenOn() : powerManager.isInteractive());

        if (!screen_status) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MH24_SCREENLOCK");
            // The timed acquire releases each lock after 10000 ms, about 10 seconds, without an
            // explicit release call.
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }


        // The channel must exist on API 26 and later before a notification tied to "channel-01"
        // can be shown; creating it again with the same id does not add a second channel.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        // The cast keeps the low 32 bits of the millisecond clock, e.g. 4294967396 becomes 100, so
        // each call gets a distinct id unless two fall in the same millisecond.
        int notificationId = (int) System.currentTimeMillis();

        String message;

        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK replaces
        // any existing task of that activity, so Back does not return to older screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Using notificationId as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT cannot replace the extras of a notification already showing.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            message = URLDecoder.decode(String.valueOf(data.get("message")), "UTF-8");
        } catch (Exception e) {
            message = String.valueOf(data.get("message"));
        }
        // String.valueOf turns a missing key into the text "null", which is why the next test
        // compares against that string rather than against null.
        String img_url = String.valueOf(data.get("img_url"));


        if (img_url.equals("null")) {

            mBuilder = new NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.ic_questions)
                    .setAutoCancel(true).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setColor(ContextCompat.getColor(this, R.color.green))
                    .setLights(Color.YELLOW, 500, 500)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo))
                    .setContentTitle(title)
                    .setContentText(message);
            mBuilder.setContentIntent(resultPendingIntent);
            notificationManager.notify(notificationId, mBuilder.build());
        } else {
            bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // Html.fromHtml removes markup for the collapsed summary, e.g. "<b>Hi</b>" becomes
            // "Hi", while setContentText below still gets the raw message.
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            img_url = String.valueOf(data.get("img_url"));
            // A failed download gives bigPicture a null bitmap, but the notification is still
            // posted.
            Bitmap bmp = getBitmapFromURL(img_url);
            bigPictureStyle.bigPicture(bmp);
            mBuilder = new NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.ic_questions)
                    .setAutoCancel(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setStyle(bigPictureStyle)
                    .setColor(ContextCompat.getColor(this, R.color.green))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[]{500, 500})
                    .setLights(Color.YELLOW, 500, 500)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo))
                    .setContentTitle(title)
                    .setContentText(message);
            mBuilder.setContentIntent(resultPendingIntent);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Posts a chat notification whose id is the sender's user_id, so a newer message from the same
     * sender replaces the earlier one in the tray instead of stacking.
     */
    public void showNotification_messagest(Context context, Map<String, String> data,
                                                 Intent intent, String user_name, String message, int user_id, String img_path) {

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        boolean screen_status = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isScreenOn() : powerManager.isInteractive());

        if (!screen_status) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MH24_SCREENLOCK");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }


        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // The sender id is used as request code, so with FLAG_UPDATE_CURRENT the newest message's
        // extras replace those of the sender's earlier PendingIntent.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, user_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.ic_holder)
                .setAutoCancel(true).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(this, R.color.green))
                .setLights(Color.YELLOW, 500, 500)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo))
                .setContentTitle(user_name)
                .setContentText(message);

        // The empty path keeps the logo already set on the builder; any other value is treated as
        // a URL and downloaded.
        if (img_path.equals("")) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo));
        } else {
            mBuilder.setLargeIcon(getBitmapFromURL(img_path));
        }


        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(user_id, mBuilder.build());
    }


    /**
     * Posts a follow-request style notification whose title comes from the payload's "message" and
     * whose body is the fixed phrase given by the caller.
     */
    public void showNotification_request(Context context, Map<String, String> data,
                                         Intent intent, String title, String content,String img) {

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        boolean screen_status = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isScreenOn() : powerManager.isInteractive());

        if (!screen_status) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MH24_SCREENLOCK");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        // Derived from the clock in the same way as in showNotification, so each request
        // notification stays separate in the tray.
        int notificationId = (int) System.currentTimeMillis();

        String message;

        // Only renames the parameter: title becomes the content title and content becomes the body
        // and expanded text.
        message = title;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        // The request code is the per-call notificationId, so each notification keeps its own
        // target extras.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.ic_questions)
                .setAutoCancel(true).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(this, R.color.green))
                .setLights(Color.YELLOW, 500, 500)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo))
                .setContentTitle(message)
                .setContentText(content);
        // Replaces the logo set on the builder above with the downloaded "img_path" image; this
        // happens even when the download returns null.
        mBuilder.setLargeIcon(getBitmapFromURL(img));
        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(notificationId, mBuilder.build());
    }




}
