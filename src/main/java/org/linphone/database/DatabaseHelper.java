/*
 * SQLiteOpenHelper for softphone.db at version 1. onCreate runs only when the file does not exist
 * yet and runs the add_buddy and corporate_contact CREATE_TABLE statements in order. onUpgrade
 * does nothing, so raising DATABASE_VERSION alone would leave existing tables as they are.
 */
package org.linphone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the app's database with the add_buddy and corporate_contact tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "softphone.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AddBuddyDBHelper.CREATE_TABLE);
        db.execSQL(CorporateContactDBHelper.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
