/*
 * Stores buddies in the SQLite table add_buddy, keyed by SIP URI, through static methods. Each
 * method opens the shared database via DatabaseManager, runs one insert, update, delete or query,
 * and then closes it again, so every open is paired with a close within the same call. Reads map
 * columns by position, so they depend on the column order in CREATE_TABLE.
 */
package org.linphone.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AddBuddyDBHelper {
    public static String TABLE_NAME = "add_buddy";
    public static String SIP_URI = "sipuri";
    public static String FIRST_NAME = "firstname";
    public static String LAST_NAME = "lastname";
    public static String STATUS = "status";

    //Create Table
    public static String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + SIP_URI + " text primary key not null,"
            + FIRST_NAME + " text,"
            + LAST_NAME + " text,"
            + STATUS + " text);";

    //Insert Buddy to DB
    public static void addBuddy(Buddy buddy) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SIP_URI, buddy.getSipUri());
        cv.put(FIRST_NAME, buddy.getFirstName());
        cv.put(LAST_NAME, buddy.getLastName());
        cv.put(STATUS, buddy.getStatus());
        // If the SIP URI is already present, the primary key makes insert fail and return -1
        // without throwing, leaving the existing row untouched; updateBuddy changes an existing
        // row.
        db.insert(TABLE_NAME, null, cv);
        DatabaseManager.getInstance().closeDatabase();
    }

    //Delete Table
    public static void deleteTable() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.delete(TABLE_NAME, null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    //Update Buddy to DB
    public static void updateBuddy(Buddy buddy) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FIRST_NAME, buddy.getFirstName());
        cv.put(LAST_NAME, buddy.getLastName());
        cv.put(STATUS, buddy.getStatus());
        // The row is matched by SIP URI and the key itself is not changed. If no row matches,
        // nothing is updated.
        db.update(TABLE_NAME, cv, SIP_URI + " = ?", new String[]{buddy.getSipUri()});
        DatabaseManager.getInstance().closeDatabase();
    }

    //Check Buddy is added or not
    public static boolean checkBuddyIsAdded(String sipUri) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        boolean result = false;
        String Query = "Select * from " + TABLE_NAME + " where " + SIP_URI + " =?";
        Cursor cursor = db.rawQuery(Query, new String[]{sipUri});
        // No matching rows returns false and any match returns true. Both branches close the
        // cursor and the database before returning.
        if (cursor.getCount() <= 0) {
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } else {
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            result = true;
        }
        return result;
    }

    //Get Buddy
    public static Buddy getBuddy(String sipUri) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A new Buddy is returned even when no row matches, with its fields left as Buddy's
        // defaults, so use checkBuddyIsAdded to tell absence apart. Because the URI is the primary
        // key, the loop runs at most once.
        Buddy buddy = new Buddy();
        String Query = "Select * from " + TABLE_NAME + " where " + SIP_URI + " =?";
        Cursor cursor = db.rawQuery(Query, new String[]{sipUri});
        if (cursor.moveToFirst()) {
            do {
                buddy.setSipUri(cursor.getString(0));
                buddy.setFirstName(cursor.getString(1));
                buddy.setLastName(cursor.getString(2));
                buddy.setStatus(cursor.getString(3));

            } while (cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return buddy;
    }

    //Delete Account from DB
    public static void deleteAccount(String sipUri) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes the single buddy row with this SIP URI, if there is one.
        db.delete(TABLE_NAME, SIP_URI + " = ?", new String[]{sipUri});
        DatabaseManager.getInstance().closeDatabase();
    }

    //Get All Buddies
    public static List<String> getAllBuddies() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<String> buddies = new ArrayList<>();
        String Query = "Select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.moveToFirst()) {
            do {
                // Only column 0, the SIP URI, is collected. An empty table gives an empty list.
                buddies.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return buddies;
    }
}
