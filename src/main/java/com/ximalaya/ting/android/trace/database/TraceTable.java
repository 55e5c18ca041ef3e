package com.ximalaya.ting.android.trace.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The table of waiting trace events: _id (row id) and content (the event's full log line).
 */
public class TraceTable {

    public final String tableName;
    private final SQLiteOpenHelper helper;

    TraceTable(SQLiteOpenHelper helper, String tableName) {
        this.helper = helper;
        this.tableName = tableName;
    }

    /**
     * The writable database the table lives in (opened, and the table created, on first use).
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
    }

    void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
}
