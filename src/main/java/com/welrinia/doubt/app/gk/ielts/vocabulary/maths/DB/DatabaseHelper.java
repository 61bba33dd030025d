/*
 * Keeps the app's local SQLite store: one user profile (coin balance, tokens, flags, language), a
 * list of recently contacted users, saved folder posts, main and sub categories, basic and hard
 * question banks, and two tables whose row counts act as tallies. Callers get one shared helper
 * from getInstance, which opens the database file lazily and builds every table from AllTable's
 * statements on first use or after any version change. Readers build SQL with AppUtils, walk a
 * Cursor into model objects or a single value, and close the cursor. Most single-value readers
 * keep the last row's value and return an empty string or zero when no row matches. Inserts wrap
 * one insert in a transaction and then close the connection, while updates and deletes run
 * directly on the helper's cached connection.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Cat_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Folder_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english.Eng_que;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;

import java.util.ArrayList;

import unnamed.AppUtils;

/**
 * Subclass of SQLiteOpenHelper, so the database file is opened or created only when
 * getReadableDatabase or getWritableDatabase is first called, and DATABASE_VERSION decides whether
 * onCreate or onUpgrade runs at that moment.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "grammerX.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table on the next open, which
     * discards the stored profile, folders, recent users and downloaded questions.
     */
    public static final int DATABASE_VERSION = 26;
    /**
     * Holds the helper built by the first getInstance call; every later call returns it, whatever
     * Context is passed.
     */
    public static DatabaseHelper sInstance;

    /**
     * Synchronized so two threads cannot both see null and build two helpers; the application
     * context is stored instead of the caller's, so a short-lived Activity is not kept reachable
     * by the singleton.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Public, so code can also build extra helpers on the same file; each such helper keeps its
     * own connection, separate from the one held by sInstance.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file has no schema yet, or when onUpgrade calls it after dropping tables;
     * it executes the nine CREATE statements from AllTable in a fixed order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AllTable.user_profile_tb);
        db.execSQL(AllTable.folder_tb);
        db.execSQL(AllTable.recent_tb);
        db.execSQL(AllTable.temp_tb);
        db.execSQL(AllTable.request_count_tb);
        db.execSQL(AllTable.cat_tb);
        db.execSQL(AllTable.sub_cat_tb);
        db.execSQL(AllTable.basic_tb);
        db.execSQL(AllTable.hard_tb);
    }

    /**
     * Drops the same nine tables that onCreate builds and then rebuilds them empty, so any version
     * change, for example 25 to 26, keeps no rows at all, including the coin balance.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            sqLiteDatabase.execSQL(AppUtils.newBuilderWith("DROP TABLE IF EXISTS ").append(AllTable.TB_USER_PROFILE).toString());
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_BASIC);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_HARD);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_FOLDER);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_RECENT);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_TEMP);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_REQUEST_COUNT);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_CAT);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AllTable.TB_SUB_CAT);
            // Must follow the drops so later queries find every table again; without it the helper
            // would keep working on a database with no tables.
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Computes the new balance in Java from getpoint and writes it with an UPDATE that has no
     * WHERE clause, so every profile row gets the same coin value. Example: coin 40, Addpoint(15)
     * builds SET coin = 55 and returns 55. It inherits getpoint's failure when no profile row
     * exists.
     */
    public int Addpoint(int point) {
        int p = getpoint() + point;
        StringBuilder updateQuery = AppUtils.newBuilderWith("UPDATE ")
                .append(AllTable.TB_USER_PROFILE)
                .append(" SET coin = ")
                .append(p);
        SQLiteDatabase db = getWritableDatabase();
        // The UPDATE is sent through rawQuery, so it only executes when moveToFirst steps the
        // cursor; that call must stay. An UPDATE yields no result rows, so the loop body is
        // skipped and p keeps the value computed above.
        Cursor c = db.rawQuery(updateQuery.toString(), null);
        if (c.moveToFirst()) {
            do {
                p = Integer.parseInt(c.getString(c.getColumnIndex("coin")));
            } while (c.moveToNext());
        }
        c.close();
        return p;
    }

    /**
     * Same flow as Addpoint with subtraction and no lower bound: coin 10, Minuspoint(25) stores
     * -15 and returns -15.
     */
    public int Minuspoint(int point) {
        int p = getpoint() - point;
        StringBuilder updateQuery = AppUtils.newBuilderWith("UPDATE ")
                .append(AllTable.TB_USER_PROFILE)
                .append(" SET coin = ")
                .append(p);
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(updateQuery.toString(), null);
        if (c.moveToFirst()) {
            do {
                p = Integer.parseInt(c.getString(c.getColumnIndex("coin")));
            } while (c.moveToNext());
        }
        c.close();
        return p;
    }

    /**
     * Removes every request_count row for that user_id, then closes the connection; the next
     * getWritableDatabase call reopens it.
     */
    public void delete_request_count(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AllTable.TB_REQUEST_COUNT, "user_id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Removes every temp row for that user_id but leaves the connection open.
     */
    public void delete_temp(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AllTable.TB_TEMP, "user_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Counts all saved folder posts across all folders; the table name is written literally here,
     * so it has to stay equal to the name AllTable uses.
     */
    public int getFolder_count() {
        int i = 0;
        SQLiteDatabase db = getWritableDatabase();
        String countQuery = "SELECT * FROM  folder_tb";
        Cursor cursor = db.rawQuery(countQuery, null);
        i = cursor.getCount();
        cursor.close();
        return i;
    }

    /**
     * Returns the number of profile rows; a nonzero result means a profile has been stored, and
     * logout brings it back to 0.
     */
    public int getLogin() {
        int i = 0;
        SQLiteDatabase db = getWritableDatabase();
        String countQuery = "SELECT * FROM  user_profile_tb";
        Cursor cursor = db.rawQuery(countQuery, null);
        i = cursor.getCount();
        cursor.close();
        return i;
    }

    /**
     * Keeps the img_path of the last profile row; with no row it returns the empty string, and a
     * NULL column gives null.
     */
    public String getProfielImgName() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select img_path from ")
                .append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("img_path"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Same last-row pattern as getProfielImgName, for the token column.
     */
    public String getToken() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select token from ")
                .append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("token"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Same last-row pattern, for the type column; an empty profile table yields the empty string.
     */
    public String getType() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select type from ")
                .append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("type"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Lists the sub-category rows whose is_my flag is 1, which update_sub_Cat sets by title; rows
     * with any other value are left out.
     */
    public ArrayList<Cat_model> get_all_sub_cat() {
        ArrayList<Cat_model> data1 = new ArrayList<Cat_model>();
        StringBuilder select = AppUtils.newBuilderWith("select * from ")
                .append(AllTable.TB_SUB_CAT)
                .append(" WHERE is_my= 1");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select.toString(), null);
        if (c.moveToFirst()) {
            do {
                Cat_model catModel = new Cat_model();
                catModel.setId(c.getInt((c.getColumnIndex("id"))));
                catModel.setCat_id(c.getInt((c.getColumnIndex("cat_id"))));
                catModel.setIs_my(c.getInt((c.getColumnIndex("is_my"))));
                catModel.setTitle(c.getString((c.getColumnIndex("title"))));
                catModel.setValue(c.getString((c.getColumnIndex("value"))));
                data1.add(catModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * Loads the questions of one topic from the basic table; the int is bound as a string
     * argument, the vars column goes into setVar, and topic is not copied into the models. An
     * unknown topic gives an empty list.
     */
    public ArrayList<Eng_que> get_basic_mcq(int id) {
        ArrayList<Eng_que> data1 = new ArrayList<Eng_que>();
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select * from "), AllTable.TB_BASIC, " WHERE topic = ?");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                Eng_que queModel = new Eng_que();
                queModel.setId(c.getInt((c.getColumnIndex("id"))));
                queModel.setTask(c.getString((c.getColumnIndex("task"))));
                queModel.setAnswer(c.getInt((c.getColumnIndex("answer"))));
                queModel.setExplain(c.getString((c.getColumnIndex("explain"))));
                queModel.setVar(c.getString((c.getColumnIndex("vars"))));
                data1.add(queModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * Same mapping as get_basic_mcq, but reads the hard table, so both banks share one model type
     * and one column layout.
     */
    public ArrayList<Eng_que> get_basic_mcq_hard(int id) {
        ArrayList<Eng_que> data1 = new ArrayList<Eng_que>();
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select * from "), AllTable.TB_HARD, " WHERE topic = ?");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                Eng_que queModel = new Eng_que();
                queModel.setId(c.getInt((c.getColumnIndex("id"))));
                queModel.setTask(c.getString((c.getColumnIndex("task"))));
                queModel.setAnswer(c.getInt((c.getColumnIndex("answer"))));
                queModel.setExplain(c.getString((c.getColumnIndex("explain"))));
                queModel.setVar(c.getString((c.getColumnIndex("vars"))));
                data1.add(queModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * GROUP BY topic returns one row per distinct topic; id is a bare column, so SQLite takes it
     * from one row of each group without fixing which. The topic value is stored in the model's
     * title.
     */
    public ArrayList<Cat_model> get_basic_task() {
        ArrayList<Cat_model> data1 = new ArrayList<Cat_model>();
        StringBuilder select = AppUtils.newBuilderWith("select * from ")
                .append(AllTable.TB_BASIC)
                .append(" GROUP BY topic");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select.toString(), null);
        if (c.moveToFirst()) {
            do {
                Cat_model catModel = new Cat_model();
                catModel.setId(c.getInt((c.getColumnIndex("id"))));
                catModel.setTitle(c.getString((c.getColumnIndex("topic"))));
                data1.add(catModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * Same topic listing as get_basic_task, over the hard table.
     */
    public ArrayList<Cat_model> get_basic_task_hard() {
        ArrayList<Cat_model> data1 = new ArrayList<Cat_model>();
        StringBuilder select = AppUtils.newBuilderWith("select * from ")
                .append(AllTable.TB_HARD)
                .append(" GROUP BY topic");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select.toString(), null);
        if (c.moveToFirst()) {
            do {
                Cat_model catModel = new Cat_model();
                catModel.setId(c.getInt((c.getColumnIndex("id"))));
                catModel.setTitle(c.getString((c.getColumnIndex("topic"))));
                data1.add(catModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }
    /**
     * Counts temp rows for one user by stepping through the cursor, which gives the same number as
     * getCount. Example: insert_temp(7) twice, then get_count_temp("7") returns 2 until
     * delete_temp(7) removes both rows.
     */
    public int get_count_temp(String id) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select * from "), AllTable.TB_TEMP, " WHERE user_id= ?");
        Cursor c = db.rawQuery(select, new String[]{id});
        if (c.moveToFirst()) {
            do {
                count += 1;
            } while (c.moveToNext());
        }
        c.close();
        return count;
    }

    /**
     * Counts every temp row regardless of user_id.
     */
    public int get_count_temp_all() {
        int i = 0;
        SQLiteDatabase db = getReadableDatabase();
        String countQuery = AppUtils.newBuilderWith("select * from ")
                .append(AllTable.TB_TEMP)
                .toString();
        Cursor cursor = db.rawQuery(countQuery, null);
        i = cursor.getCount();
        cursor.close();
        return i;
    }

    /**
     * Returns the posts saved under one folder name, newest id first; folder_name itself is not
     * copied into the models, because the caller already knows it.
     */
    public ArrayList<Folder_model> get_folder_img_name(String folder_name) {
        ArrayList<Folder_model> data1 = new ArrayList<Folder_model>();
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select * from "), AllTable.TB_FOLDER, " WHERE folder_name= ? ORDER BY id DESC");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{folder_name});
        if (c.moveToFirst()) {
            do {
                Folder_model folderModel = new Folder_model();
                folderModel.setId(c.getInt((c.getColumnIndex("id"))));
                folderModel.setPoster_id(c.getInt((c.getColumnIndex("poster_id"))));
                folderModel.setUser_id(c.getInt((c.getColumnIndex("user_id"))));
                folderModel.setAnswer(c.getInt((c.getColumnIndex("answer"))));
                folderModel.setUser_name(c.getString((c.getColumnIndex("user_name"))));
                folderModel.setTag(c.getString((c.getColumnIndex("tag"))));
                folderModel.setContent_data(c.getString((c.getColumnIndex("content_data"))));
                folderModel.setMy_note(c.getString((c.getColumnIndex("my_note"))));
                folderModel.setImg_name(c.getString((c.getColumnIndex("img_name"))));
                folderModel.setImg_profile_path(c.getString((c.getColumnIndex("img_profile_path"))));
                folderModel.setAudio_name(c.getString((c.getColumnIndex("audio_name"))));
                data1.add(folderModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * GROUP BY folder_name makes each name appear once, however many posts share it, so the list
     * matches the folders that get_folder_img_name can open.
     */
    public ArrayList<String> get_folder_name_list() {
        ArrayList<String> list = new ArrayList<>();
        String folder_name_value;
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select folder_name from ")
                .append(AllTable.TB_FOLDER)
                .append(" GROUP BY folder_name");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                folder_name_value = (c.getString((c.getColumnIndex("folder_name"))));
                list.add(folder_name_value);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Last profile row's gender as an int; 0 when the profile table is empty.
     */
    public int get_gender() {
        int gender = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder selectQuery = AppUtils.newBuilderWith("select gender from ").append(AllTable.TB_USER_PROFILE);
        Cursor cursor = db.rawQuery(selectQuery.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                gender = (cursor.getInt((cursor.getColumnIndex("gender"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return gender;
    }

    /**
     * Looks up a recent user by user_id; if several recent rows share the id, the last one read
     * wins, and no match returns the empty string.
     */
    public String get_img_path_recent(String user_id) {
        String path = "";
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select img_path from "), AllTable.TB_RECENT, " WHERE user_id = ?");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{user_id});
        if (c.moveToFirst()) {
            do {
                path = (c.getString((c.getColumnIndex("img_path"))));
            } while (c.moveToNext());
        }
        c.close();
        return path;
    }

    /**
     * Maps each main category row to a Cat_model, putting cat_name into title and leaving the
     * sub-category fields unset.
     */
    public ArrayList<Cat_model> get_main_cat() {
        ArrayList<Cat_model> data1 = new ArrayList<Cat_model>();
        StringBuilder select = AppUtils.newBuilderWith("select * from ").append(AllTable.TB_CAT);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select.toString(), null);
        if (c.moveToFirst()) {
            do {
                Cat_model catModel = new Cat_model();
                catModel.setId(c.getInt((c.getColumnIndex("id"))));
                catModel.setTitle(c.getString((c.getColumnIndex("cat_name"))));
                data1.add(catModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    public String get_native_lan() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select native_lan from ").append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("native_lan"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * The number of rows is the tally: each insert_request_count call adds one row, and
     * delete_request_count removes all rows for one user.
     */
    public int get_request_count() {
        int i = 0;
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select * from ").append(AllTable.TB_REQUEST_COUNT);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(stringBuilder.toString(), null);
        i = cursor.getCount();
        cursor.close();
        return i;
    }

    /**
     * Returns every sub-category under one main category, whatever its is_my flag, unlike
     * get_all_sub_cat.
     */
    public ArrayList<Cat_model> get_sub_cat(int cat_id) {
        ArrayList<Cat_model> data1 = new ArrayList<Cat_model>();
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select * from "), AllTable.TB_SUB_CAT, " WHERE cat_id= ?");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{String.valueOf(cat_id)});
        if (c.moveToFirst()) {
            do {
                Cat_model catModel = new Cat_model();
                catModel.setId(c.getInt((c.getColumnIndex("id"))));
                catModel.setCat_id(c.getInt((c.getColumnIndex("cat_id"))));
                catModel.setIs_my(c.getInt((c.getColumnIndex("is_my"))));
                catModel.setTitle(c.getString((c.getColumnIndex("title"))));
                catModel.setValue(c.getString((c.getColumnIndex("value"))));
                data1.add(catModel);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * Reads user_id as an int and returns it as text, so 123 becomes "123" and an empty profile
     * table gives "0" rather than an empty string.
     */
    public String get_user_id() {
        int label = 0;
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select user_id from ").append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getInt((c.getColumnIndex("user_id"))));
            } while (c.moveToNext());
        }
        c.close();
        return String.valueOf(label);
    }
    /**
     * Lists recent users by date_time descending; the order follows SQLite's comparison of the
     * stored values, so text timestamps come out newest first only if their format sorts the same
     * way as time.
     */
    public ArrayList<Info_model> get_user_list() {
        ArrayList<Info_model> data1 = new ArrayList<Info_model>();
        StringBuilder select = AppUtils.newBuilderWith("select * from ")
                .append(AllTable.TB_RECENT)
                .append(" ORDER BY date_time DESC");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select.toString(), null);
        if (c.moveToFirst()) {
            do {
                Info_model info_model = new Info_model();
                info_model.setUser_id(c.getInt((c.getColumnIndex("user_id"))));
                info_model.setUser_name(c.getString((c.getColumnIndex("user_name"))));
                info_model.setDate_time(c.getString((c.getColumnIndex("date_time"))));
                info_model.setFire_token(c.getString((c.getColumnIndex("fire_token"))));
                info_model.setImg_path(c.getString((c.getColumnIndex("img_path"))));
                data1.add(info_model);
            } while (c.moveToNext());
        }
        c.close();
        return data1;
    }

    /**
     * Last profile row's user_name, or the empty string without a profile.
     */
    public String get_user_name() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select user_name from ").append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("user_name"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Name of a recent user by id; the last matching row wins and no match gives the empty string.
     */
    public String get_user_name_recent(String id) {
        String label = "";
        String select = AppUtils.appendTwoStrings(AppUtils.newBuilderWith("select user_name from "), AllTable.TB_RECENT, " WHERE user_id= ?");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(select, new String[]{id});
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("user_name"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Last profile row's email_id, or the empty string without a profile.
     */
    public String getemail() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select email_id from ").append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("email_id"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Last profile row's fire_token; up_fire is the method that changes it.
     */
    public String getfiretoken() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select fire_token from ")
                .append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("fire_token"))));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * The coin value is read as a string and parsed. With no profile row label stays empty and
     * Integer.parseInt throws NumberFormatException, as it also does for a NULL coin, so Addpoint
     * and Minuspoint need a stored profile first.
     */
    public int getpoint() {
        String label = "";
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select coin from ").append(AllTable.TB_USER_PROFILE);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = (c.getString((c.getColumnIndex("coin"))));
            } while (c.moveToNext());
        }
        c.close();
        return Integer.parseInt(label);
    }

    /**
     * Adds a profile row inside a transaction. db.insert reports failures such as constraint
     * violations by returning -1 instead of throwing, so true only means no exception was raised,
     * not that a row was added.
     */
    public boolean insertUser_info_gmail(Info_model usersModel) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", usersModel.getUser_id());
            values.put("user_name", usersModel.getUser_name());
            values.put("gender", usersModel.getGender());
            values.put("email_id", usersModel.getEmail_id());
            values.put("mobile_num", usersModel.getMobile_no());
            values.put("token", usersModel.getToken());
            values.put("fire_token", usersModel.getFire_token());
            values.put("point", usersModel.getPoint());
            values.put("adfree", usersModel.getAdfree());
            values.put("pre1", usersModel.getPre1());
            values.put("thanks", usersModel.getThanks());
            values.put("date_time", usersModel.getDate_time());
            values.put("native_lan", usersModel.getNative_lan());
            values.put("img_path", usersModel.getImg_path());
            db.insert(AllTable.TB_USER_PROFILE, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
            // The finally block still runs after this return; because setTransactionSuccessful was
            // not reached, endTransaction rolls the insert back.
            return false;

        } finally {

            // Ending the transaction has to come before closing the connection; a later
            // getWritableDatabase call on the helper opens it again.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Stores a question in the basic table with the id taken from the model; an exception is only
     * logged, so the caller gets no sign that the row is missing.
     */
    public void insert_BASIC(Eng_que datamodel1) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", datamodel1.getId());
            values.put("topic", datamodel1.getTopic());
            values.put("task", datamodel1.getTask());
            values.put("vars", datamodel1.getVar());
            values.put("answer", datamodel1.getAnswer());
            values.put("explain", datamodel1.getExplain());
            db.insert(AllTable.TB_BASIC, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same as insert_BASIC, targeting the hard table that get_basic_mcq_hard and
     * get_basic_task_hard read.
     */
    public void insert_HARD(Eng_que datamodel1) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", datamodel1.getId());
            values.put("topic", datamodel1.getTopic());
            values.put("task", datamodel1.getTask());
            values.put("vars", datamodel1.getVar());
            values.put("answer", datamodel1.getAnswer());
            values.put("explain", datamodel1.getExplain());
            db.insert(AllTable.TB_HARD, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Saves one post under folder_name, the key that get_folder_img_name filters on and
     * get_folder_name_list groups by; the id column is not supplied here.
     */
    public void insert_folder(Folder_model folderModel) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("folder_name", folderModel.getFolder_name());
            values.put("poster_id", folderModel.getPoster_id());
            values.put("my_note", folderModel.getMy_note());
            values.put("user_id", folderModel.getUser_id());
            values.put("answer", folderModel.getAnswer());
            values.put("user_name", folderModel.getUser_name());
            values.put("tag", folderModel.getTag());
            values.put("img_profile_path", folderModel.getImg_profile_path());
            values.put("img_name", folderModel.getImg_name());
            values.put("audio_name", folderModel.getAudio_name());
            values.put("content_data", folderModel.getContent_data());
            db.insert(AllTable.TB_FOLDER, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts one main category with a caller-chosen id, which get_main_cat returns and
     * get_sub_cat can use as cat_id.
     */
    public void insert_main_cat(int id, String name) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("cat_name", name);
            db.insert(AllTable.TB_CAT, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Adds one tally row; the name value "t" is fixed, and the readers of this table only count
     * rows.
     */
    public void insert_request_count(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", id);
            values.put("name", "t");
            db.insert(AllTable.TB_REQUEST_COUNT, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores a sub-category under cat_id; is_my is not written here, so rows appear in
     * get_all_sub_cat only after update_sub_Cat sets the flag to 1.
     */
    public void insert_sub_cat(Cat_model subModel) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", subModel.getId());
            values.put("cat_id", subModel.getCat_id());
            values.put("title", subModel.getTitle());
            values.put("value", subModel.getValue());
            db.insert(AllTable.TB_SUB_CAT, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Adds one temp tally row for the user, counted by get_count_temp and get_count_temp_all.
     */
    public void insert_temp(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", id);
            values.put("name", "t");
            db.insert(AllTable.TB_TEMP, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Appends a recent-user row with the given date_time; no existing row is updated here, so
     * callers that want one row per user use update_info or update_info_date_time instead.
     */
    public void insert_user_list(Info_model datamodel1) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", datamodel1.getUser_id());
            values.put("user_name", datamodel1.getUser_name());
            values.put("date_time", datamodel1.getDate_time());
            values.put("img_path", datamodel1.getImg_path());
            values.put("fire_token", datamodel1.getFire_token());
            db.insert(AllTable.TB_RECENT, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts a recent-user row and then, in finally, calls update_info so every recent row with
     * that user_id carries the same name, image, time and token.
     */
    public void insert_user_list_screen(Info_model datamodel1) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", datamodel1.getUser_id());
            values.put("user_name", datamodel1.getUser_name());
            values.put("img_path", datamodel1.getImg_path());
            values.put("date_time", datamodel1.getDate_time());
            values.put("fire_token", datamodel1.getFire_token());
            db.insert(AllTable.TB_RECENT, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("insert", "Error while trying to add post to database");
        } finally {
            // update_info gets the same cached connection while the transaction is still open, so
            // its update joins it: on success both changes commit together, and if the insert
            // threw, endTransaction rolls both back.
            update_info(datamodel1);
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the adfree flag of the last profile row, which update_ads sets to 1; 0 when no
     * profile exists.
     */
    public int isAdsFree() {
        SQLiteDatabase db = this.getReadableDatabase();
        int label = 0;
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select adfree from ").append(AllTable.TB_USER_PROFILE);
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = c.getInt(c.getColumnIndex("adfree"));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Last profile row's pre2 value as an int, or 0 when the profile table is empty.
     */
    public int is_pre2() {
        SQLiteDatabase db = this.getReadableDatabase();
        int label = 0;
        StringBuilder stringBuilder = AppUtils.newBuilderWith("select pre2 from ").append(AllTable.TB_USER_PROFILE);
        Cursor c = db.rawQuery(stringBuilder.toString(), null);
        if (c.moveToFirst()) {
            do {
                label = c.getInt(c.getColumnIndex("pre2"));
            } while (c.moveToNext());
        }
        c.close();
        return label;
    }

    /**
     * Deletes every profile row but leaves recent users, folders, categories and questions in
     * place; afterwards getLogin returns 0 and getpoint throws.
     */
    public void logout() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AllTable.TB_USER_PROFILE, null, null);
    }

    /**
     * Replaces fire_token on every profile row with that user_id; a non-matching id changes
     * nothing and reports nothing.
     */
    public void up_fire(int id, String token) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("fire_token", token);
        db.update(AllTable.TB_USER_PROFILE, initialValues, "user_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Sets adfree to 1 for the matching profile row; no method in this class sets it back to 0.
     */
    public void update_ads(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("adfree", 1);
        db.update(AllTable.TB_USER_PROFILE, initialValues, "user_id = ?", new String[]{id});
    }

    /**
     * Overwrites name, image, time and token on every recent row with that user_id; the Log line
     * runs whether or not a row matched.
     */
    public void update_info(Info_model history) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("user_name", history.getUser_name());
        initialValues.put("img_path", history.getImg_path());
        initialValues.put("date_time", history.getDate_time());
        initialValues.put("fire_token", history.getFire_token());
        db.update(AllTable.TB_RECENT, initialValues, "user_id = ?", new String[]{String.valueOf(history.getUser_id())});
        Log.d("TTTTTT", "++++");
    }

    /**
     * Changes only date_time, which moves that user within the get_user_list ordering.
     */
    public void update_info_date_time(Info_model history) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("date_time", history.getDate_time());
        db.update(AllTable.TB_RECENT, initialValues, "user_id = ?", new String[]{String.valueOf(history.getUser_id())});
        Log.d("TTTTTT", "++++");
    }

    /**
     * Updates my_note on every folder row with that poster_id, so a post saved in several folders
     * gets the same note everywhere; it returns true even when no row matched.
     */
    public boolean update_note(int id, String note) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("my_note", note);
        database.update(AllTable.TB_FOLDER, contentValues, "poster_id = ?", new String[]{String.valueOf(id)});
        return true;
    }

    /**
     * Sets the pre1 flag to 1 for the matching profile row.
     */
    public void update_pre1(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("pre1", 1);
        db.update(AllTable.TB_USER_PROFILE, initialValues, "user_id = ?", new String[]{id});
    }

    /**
     * Sets is_my to n on every sub-category row with that title; a value of 1 makes them show up
     * in get_all_sub_cat.
     */
    public void update_sub_Cat(String title, int n) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("is_my", n);
        db.update(AllTable.TB_SUB_CAT, initialValues, "title = ?", new String[]{String.valueOf(title)});
    }

    /**
     * Renames the matching profile row; like update_note it returns true whether or not any row
     * changed.
     */
    public boolean update_username(String id, String username) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name", username);
        database.update(AllTable.TB_USER_PROFILE, contentValues, "user_id = ?", new String[]{String.valueOf(id)});
        return true;
    }
}
