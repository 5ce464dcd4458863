/*
 * Shared access to the one database. initializeInstance, called at app start, stores the helper;
 * callers then pair each openDatabase with a closeDatabase.
 */
package org.linphone.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out the one shared database. Opens and closes are counted, so paired calls share one
 * connection, which is closed when the last open is closed.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager();
        mDatabaseHelper = helper;
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Two opens in a row: the first gets the writable database and the second reuses it; the
        // first close drops the count to 1 and the handle stays open until the second close.
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
