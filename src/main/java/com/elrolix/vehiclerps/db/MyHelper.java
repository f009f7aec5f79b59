/*
 * Builds the app's local SQLite schema when the database is first created: tables for the saved
 * branches, the vehicle details and the install date, with every column stored as text.
 */
package com.elrolix.vehiclerps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {

    public MyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table vbranch(bid text, bname text)");
        // vdetails has sixteen columns.
        db.execSQL("create table vdetails(ids text, rpsno text, vhlno text, rtecd text, deptime text, depdate text, trhs text,"
                + " trmns text, trtime text, ceta text, lat text, log text, devicedt text, img text, brid text, scandt text)");
        db.execSQL("create table appdt(intalldt text)");
    }

    /**
     * A higher version number passed to the constructor reaches here and leaves the existing
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
