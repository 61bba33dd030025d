/*
 * Gives the app access to a prebuilt SQLite database shipped in the assets. The constructor
 * resolves the app's database path for ielts_database.db; if no file is there it copies
 * databases/ielts_database.db from the assets byte for byte, otherwise it opens the existing file
 * read-write. getInstance keeps one helper built on the application context, and each get_ method
 * reads a whole table through getReadableDatabase and maps every row to a model object. The schema
 * is never created or upgraded here; the tables come only from the copied file.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Basic_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Idiom_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Tsk_model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Ok_db extends SQLiteOpenHelper {
    public static String DB_NAME="ielts_database.db";
    /**
     * Overwritten in the constructor with the path from getDatabasePath, so this literal only
     * holds until then.
     */
    public String DB_PATH = "/data/data/com.welrinia.doubt.app.gk.ielts.vocabulary.maths/databases/";
    public Context mycontext;
    /**
     * Set by opendatabase, which the constructor calls only when the file already existed.
     */
    public SQLiteDatabase myDataBase;
    public static Ok_db sInstance;


    public Ok_db(Context context)throws IOException {
        //passes constructor to sqliteopenhelper

        super(context, DB_NAME, null, 1);
        this.mycontext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
        boolean dbexist = checkdatabase();
        if(dbexist){
            opendatabase();
        }else {
            System.out.println("Database doesn't exist");
            createdatabase();
        }
    }

    /**
     * Calling getReadableDatabase first makes the helper create the databases directory and an
     * empty file, so the FileOutputStream in copydatabase has a directory to write into; the copy
     * then overwrites that file and close releases the helper's handle.
     */
    public void createdatabase() throws IOException{
        boolean dbexist = checkdatabase();
        if(!dbexist)
        {
            this.getReadableDatabase();
            copydatabase();
            close();
        }
    }

    /**
     * Existence of the file is the only test; a file with any content counts as present.
     */
    private boolean checkdatabase() {
        return new File(DB_PATH).exists();
    }

    /**
     * Copies in 1024-byte chunks until read returns no more bytes (-1 at end of stream); an
     * IOException from open, read or write propagates to the caller.
     */
    private void copydatabase() throws IOException {

        InputStream myinput = mycontext.getAssets().open("databases/" + DB_NAME);
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myinput.read(buffer))>0)
        {
            myOutput.write(buffer,0,length);
        }

        myOutput.flush();
        myinput.close();
        myOutput.close();

    }

    public void opendatabase() throws SQLException{
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the directly opened handle if one exists, asks SQLite to free cache memory, then lets
     * the helper close its own database.
     */
    public synchronized void close()
    {
        if (myDataBase != null)
            myDataBase.close();
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    /**
     * Left empty: all tables come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) { }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Synchronized so concurrent first calls build only one helper; the application context is
     * kept so no activity is held. If the constructor throws IOException the error is logged, null
     * is returned and the next call tries again.
     */
    public static synchronized Ok_db getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            try {
                sInstance = new Ok_db(context.getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }


    /**
     * Reads every row of ielts_word; the part_of_speech column is stored in the model's example
     * field. An empty table gives an empty list.
     */
    public ArrayList<Idiom_model> get_ielts_vocab(){
        ArrayList<Idiom_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  ielts_word", null);
        if(cursor.moveToFirst()) {
            do {
                Idiom_model en =new  Idiom_model();
                en.setId(cursor.getInt(cursor.getColumnIndex("id")));
                en.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                en.setDefination(cursor.getString(cursor.getColumnIndex("definition")));
                en.setExample(cursor.getString(cursor.getColumnIndex("part_of_speech")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

    /**
     * Same mapping for phrasalverb, with the examples column in the example field.
     */
    public ArrayList<Idiom_model> get_ielts_ph_verb(){
        ArrayList<Idiom_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  phrasalverb", null);
        if(cursor.moveToFirst()) {
            do {
                Idiom_model en =new  Idiom_model();
                en.setId(cursor.getInt(cursor.getColumnIndex("id")));
                en.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                en.setDefination(cursor.getString(cursor.getColumnIndex("definition")));
                en.setExample(cursor.getString(cursor.getColumnIndex("examples")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

    /**
     * For irregular_verb the past form goes into the definition field and the past participle into
     * the example field; id is not set.
     */
    public ArrayList<Idiom_model> get_ielts_in_verb(){
        ArrayList<Idiom_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  irregular_verb", null);
        if(cursor.moveToFirst()) {
            do {
                Idiom_model en =new  Idiom_model();
                en.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                en.setDefination(cursor.getString(cursor.getColumnIndex("past")));
                en.setExample(cursor.getString(cursor.getColumnIndex("past_participle")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

    /**
     * Same mapping as the phrasal verbs, reading the idioms table.
     */
    public ArrayList<Idiom_model> get_ielts_idiom(){
        ArrayList<Idiom_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  idioms", null);
        if(cursor.moveToFirst()) {
            do {
                Idiom_model en =new  Idiom_model();
                en.setId(cursor.getInt(cursor.getColumnIndex("id")));
                en.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                en.setDefination(cursor.getString(cursor.getColumnIndex("definition")));
                en.setExample(cursor.getString(cursor.getColumnIndex("examples")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

    /**
     * The essay table keys rows by _id, unlike the id column read from the other tables.
     */
    public ArrayList<Basic_model> get_ielts_essay(){
        ArrayList<Basic_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  essay", null);
        if(cursor.moveToFirst()) {
            do {
                Basic_model en =new  Basic_model();
                en.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                en.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                en.setContent(cursor.getString(cursor.getColumnIndex("content")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

    /**
     * Each writing_task1 row carries its image as a string column alongside name, question and
     * solution.
     */
    public ArrayList<Tsk_model> get_ielts_task1(){
        ArrayList<Tsk_model> it =new  ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  writing_task1", null);
        if(cursor.moveToFirst()) {
            do {
                Tsk_model en =new  Tsk_model();
                en.setId(cursor.getInt(cursor.getColumnIndex("id")));
                en.setName(cursor.getString(cursor.getColumnIndex("name")));
                en.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                en.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
                en.setImg(cursor.getString(cursor.getColumnIndex("image")));

                it.add(en);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return it;
    }

}
