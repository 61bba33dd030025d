package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;

public class AllTable {

    // Savedata keys
    public static final String b_url = "b_url";
    public static final String code = "code";
    public static final String notification = "notification";

    // Shared state
    public static String current_uid = "";
    public static String current_group = "";
    public static int value = 0;
    public static int count = 0;
    public static String audio_link = "";
    public static String imgUrl = "";
    /**
     * Post URL-decodes this before showing it when copying. Because it starts as "" rather than
     * null, it passes Post's null check and can give an empty field.
     */
    public static String short_text = "";
    public static String image = "";
    public static String audio = "";

    // Tags whose approved posts may be edited, and the tag a copied question gets
    public static final List<String> tag_jupsc = Arrays.asList("jupsc");
    public static final String tag_jupsc_que = "jupsc";
    public static final String mail_link = "support@example.com";

    // Tables
    public static final String TB_USER_PROFILE = "user_profile_tb";
    public static final String TB_FOLDER = "folder_tb";
    public static final String TB_RECENT = "recent_tb";
    public static final String TB_TEMP = "temp_tb";
    public static final String TB_REQUEST_COUNT = "request_count_tb";
    public static final String TB_CAT = "cat_tb";
    public static final String TB_SUB_CAT = "sub_cat_tb";
    public static final String TB_BASIC = "basic_tb";
    public static final String TB_HARD = "hard_tb";

    /**
     * Each string is a complete CREATE TABLE statement. Columns with a DEFAULT, such as point and
     * coin at 0 or type at '', take that value when an insert omits them.
     */
    public static final String user_profile_tb = "CREATE TABLE " + TB_USER_PROFILE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, user_name TEXT, gender INTEGER DEFAULT 0, "
            + "email_id TEXT, mobile_num TEXT, token TEXT, fire_token TEXT, point INTEGER DEFAULT 0, "
            + "coin INTEGER DEFAULT 0, adfree INTEGER DEFAULT 0, pre1 INTEGER DEFAULT 0, pre2 INTEGER DEFAULT 0, "
            + "thanks INTEGER DEFAULT 0, date_time TEXT, native_lan TEXT, img_path TEXT, type TEXT DEFAULT '')";
    public static final String folder_tb = "CREATE TABLE " + TB_FOLDER + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name TEXT, poster_id INTEGER, my_note TEXT, "
            + "user_id INTEGER, answer INTEGER, user_name TEXT, tag TEXT, img_profile_path TEXT, "
            + "img_name TEXT, audio_name TEXT, content_data TEXT)";
    // One row per chat partner: the insert that runs on every message fails on the unique
    // user_id and the update that follows refreshes the row.
    public static final String recent_tb = "CREATE TABLE " + TB_RECENT + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER UNIQUE, user_name TEXT, "
            + "date_time TEXT, img_path TEXT, fire_token TEXT)";
    public static final String temp_tb = "CREATE TABLE " + TB_TEMP + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, name TEXT)";
    public static final String request_count_tb = "CREATE TABLE " + TB_REQUEST_COUNT + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, name TEXT)";
    public static final String cat_tb = "CREATE TABLE " + TB_CAT + " ("
            + "id INTEGER PRIMARY KEY, cat_name TEXT)";
    public static final String sub_cat_tb = "CREATE TABLE " + TB_SUB_CAT + " ("
            + "id INTEGER PRIMARY KEY, cat_id INTEGER, title TEXT, value TEXT, is_my INTEGER DEFAULT 0)";
    /**
     * basic_tb and hard_tb share one column layout, so rows from either can be read with the same
     * column names.
     */
    public static final String basic_tb = "CREATE TABLE " + TB_BASIC + " ("
            + "id INTEGER PRIMARY KEY, topic INTEGER, task TEXT, vars TEXT, answer INTEGER, explain TEXT)";
    public static final String hard_tb = "CREATE TABLE " + TB_HARD + " ("
            + "id INTEGER PRIMARY KEY, topic INTEGER, task TEXT, vars TEXT, answer INTEGER, explain TEXT)";

    private static final String TAG = "AllTable";
    /**
     * Every format built from these patterns uses Locale.US, so digits, month names and AM/PM do
     * not follow the device language.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    // --- dialogs ---

    public static void noInternet(Activity activity, String message) {
        // The cancelable variant: back, an outside tap or OK closes only the dialog, and the
        // screen stays open.
        showMessage(activity, message, true);
    }

    // Same message dialog, but back and outside taps do not close it: only its button does, and it
    // leaves the screen.
    public static void noInternet_no_close(Activity activity, String message) {
        showMessage(activity, message, false);
    }

    private static void showMessage(final Activity activity, String message, boolean cancelable) {
        // A null or finishing activity gets no dialog, because showing one on a window that is
        // going away can throw.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(cancelable ? "OK" : "Close", cancelable ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Opens a full-screen black dialog with a zoomable image filling it and a Close label at the
     * top end; back also closes it because it is cancelable. The dialog is shown before the image
     * request, so it stays empty until the bitmap arrives, and stays empty if the load fails.
     */
    public static void fullImageDialog(Activity activity, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        TouchImageView imageView = new TouchImageView(activity);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        // Converts 16dp to pixels: at density 2.0 this is 32 px. The cast truncates, so 16 × 1.33
        // = 21.28 becomes 21.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.show();
        loadImgData(activity, imageView, url);
    }

    // --- images (Volley ImageRequest through Myapp's queue; local file:// paths are decoded directly) ---

    // The last URL asked for each view, so a late reply for a recycled row does not overwrite a
    // newer picture. Touched only on the main thread.
    private static final Map<ImageView, Target> targets = new WeakHashMap<>();

    /**
     * Identity matters here, not the url. Each load creates a new Target, so two loads of the same
     * url into one view still tell their replies apart. fullShown stops a late thumbnail from
     * replacing the full picture.
     */
    private static final class Target {
        final String url;
        boolean fullShown;

        Target(String url) {
            this.url = url;
        }
    }

    /**
     * Called only with a decoded bitmap. Failures are logged in fetch and never reach the
     * callback, so the view keeps whatever it showed before.
     */
    private interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    // Shows the thumbnail first, then the full picture when it arrives.
    public static void load_img(Context context, final ImageView imageView, String url, String thumbUrl) {
        // A null view, or a url that is empty, blank or the literal "null", does nothing. The
        // view's previous Target then stays current, so an earlier pending load for it can still
        // land.
        if (imageView == null || isEmptyUrl(url)) {
            return;
        }
        final Target target = new Target(url);
        // Registering the new Target makes every earlier pending reply for this view stale.
        targets.put(imageView, target);
        if (!isEmptyUrl(thumbUrl)) {
            fetch(thumbUrl, new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    // The thumbnail is applied only while this load is still current and the full
                    // picture has not yet arrived, since the two requests can finish in either
                    // order.
                    if (targets.get(imageView) == target && !target.fullShown) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        fetch(url, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // The full picture wins whenever it arrives, as long as no newer load for this
                // view has started.
                if (targets.get(imageView) == target) {
                    target.fullShown = true;
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public static void load_img(Context context, ImageView imageView, String url) {
        load_img(context, imageView, url, null);
    }

    /**
     * Works like load_img without a thumbnail, but cuts the bitmap to a circle before setting it.
     * It shares the same Target map, so a newer square load on the same view also wins over it.
     */
    public static void load_img_round(Context context, final ImageView imageView, String url) {
        if (imageView == null || isEmptyUrl(url)) {
            return;
        }
        final Target target = new Target(url);
        targets.put(imageView, target);
        fetch(url, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (targets.get(imageView) == target) {
                    imageView.setImageBitmap(toRound(bitmap));
                }
            }
        });
    }

    /**
     * Delegates to load_img with no thumbnail, so it gets the same staleness check.
     */
    public static void loadImgRectangle(Context context, ImageView imageView, String imgName, String url) {
        load_img(context, imageView, url, null);
    }

    public static void loadImgData(Context context, TouchImageView imageView, String url) {
        load_img(context, imageView, url, null);
    }

    private static boolean isEmptyUrl(String url) {
        // Whitespace-only strings and the exact text "null" count as empty; " null" with a leading
        // space does not, because that comparison is made before trimming.
        return url == null || url.trim().isEmpty() || url.equals("null");
    }

    private static void fetch(final String url, final BitmapCallback callback) {
        if (url.startsWith("file://")) {
            Bitmap bitmap = decodeLocalFile(url.substring("file://".length()));
            if (bitmap != null) {
                callback.onBitmap(bitmap);
            } else {
                Log.d(TAG, "no image at " + url);
            }
            return;
        }
        // A maximum width and height of 0 mean Volley decodes at full size. ARGB_8888 takes 4
        // bytes per pixel, so a 1000×1000 image holds about 4 MB.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callback.onBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "image not loaded: " + url);
            }
        });
        // Queued on Myapp's shared queue under the tag "img".
        Myapp.getInstance().addToRequestQueue(request, "img");
    }

    // Reads the whole file and decodes the bytes (decodeFile needs file-descriptor access that
    // the JVM host does not give).
    private static Bitmap decodeLocalFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file length at this moment. If the file shrinks before it
        // is read, readFully throws EOFException, an IOException, and null is returned.
        // decodeByteArray also returns null for bytes that are not an image, and fetch then only
        // logs.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // Centre square of the bitmap, cut to a circle.
    private static Bitmap toRound(Bitmap source) {
        // Example: for a 300×200 source, size is 200. The shader is shifted by -50 in x and 0 in
        // y, so the middle 200×200 is drawn as a circle of radius 100 centred at (100, 100).
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    // --- dates ---

    public static String get_current_date_time() {
        // Minute precision, matching the DATE_TIME pattern that parseDate also accepts.
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    public static String get_current_date_time_second() {
        return new SimpleDateFormat(DATE_TIME_SECOND, Locale.US).format(new Date());
    }

    // A stored date ("yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd") as shown to the user, e.g.
    // "05 Mar 2024, 02:30 PM"; anything else is returned unchanged.
    public static String get_date_EST(String date) {
        // Null or unparseable input comes back as it was given, so the caller can always show the
        // result.
        Date parsed = parseDate(date);
        if (parsed == null) {
            return date;
        }
        // DATE is 10 characters long. A trimmed value longer than that had a time part, so the
        // time is shown; exactly 10 characters means date only.
        String pattern = date.trim().length() > DATE.length() ? "dd MMM yyyy, hh:mm a" : "dd MMM yyyy";
        return new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    // True when today is still before the post's date (a post dated ahead of this device's clock).
    public static boolean getPreviousDate(String date) {
        Date parsed = parseDate(date);
        // A null or unparseable date gives false.
        return parsed != null && new Date().before(parsed);
    }

    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        // parse(String) does not need to consume the whole text, so a shorter pattern would accept
        // a longer string and silently drop its seconds or its time. Trying the longest pattern
        // first keeps them. With lenient parsing off, values such as month 13 are rejected instead
        // of rolled over.
        for (String pattern : new String[]{DATE_TIME_SECOND, DATE_TIME, DATE}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(date.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    // --- text and network ---

    public static Spanned HtmlText2(String html, int flags) {
        // From API 24 the flags are passed to fromHtml; older versions use the one-argument form
        // and ignore them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, flags);
        }
        return Html.fromHtml(html);
    }

    // The first web link in the text, or " " when there is none.
    public static CharSequence http_link(String text) {
        // Null or link-free text gives a single space, never an empty string.
        if (text != null) {
            // find() returns the earliest match anywhere in the text, so only the first link is
            // returned.
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return " ";
    }

    public static boolean isNetworkConnected(Context context) {
        // No connectivity service or no active network counts as offline. A network that is still
        // connecting also counts as offline, since isConnected is false then.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
