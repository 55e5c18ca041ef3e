package com.ximalaya.ting.android.trace.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database trace events wait in while no sink can write them out ("xm_trace.db"). It holds
 * one table, {@link #table}. One instance per process, opened on the application context.
 */
public class TraceDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "xm_trace.db";
    private static final int DB_VERSION = 1;

    private static volatile TraceDatabase instance;

    public final TraceTable table;

    private TraceDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        table = new TraceTable(this, "trace_event");
    }

    /**
     * The process-wide instance; the first call must pass a context.
     */
    public static TraceDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceDatabase.class) {
                if (instance == null) {
                    if (context == null) {
                        throw new IllegalStateException("TraceDatabase needs a context first");
                    }
                    instance = new TraceDatabase(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        table.create(db);
    }

    /**
     * Waiting events are only a buffer: a new schema starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        table.drop(db);
        table.create(db);
    }
}
