package com.dranonix.analyselibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind {@link TDContentProvider}: one file per app, named after its package, holding
 * the events table. Rows carry an auto-numbered _id, the event data and the time they were stored.
 */
public class EventsDbHelper extends SQLiteOpenHelper {
    static final int VERSION = 1;
    public static final String DATA = "data";
    public static final String CREATED_AT = "created_at";

    public EventsDbHelper(Context context, String packageName) {
        super(context, packageName + ".events.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DbTables.Table.EVENTS.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATA + " TEXT, " + CREATED_AT + " INTEGER NOT NULL DEFAULT (CAST(strftime('%s','now') AS INTEGER) * 1000))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DbTables.Table.EVENTS.getName());
        onCreate(db);
    }
}
