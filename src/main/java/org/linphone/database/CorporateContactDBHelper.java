/*
 * Stores corporate contacts in the SQLite table corporate_contact, keyed by id, through static
 * methods. Each method opens the shared database via DatabaseManager, runs one operation and
 * closes it before returning. getAllCorporateContacts rebuilds CorporateContact objects by reading
 * columns by position.
 */
package org.linphone.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.linphone.model.CorporateContact;

public class CorporateContactDBHelper {
    public static String TABLE_NAME = "corporate_contact";
    public static String ID = "id";
    /**
     * The constant is named FIRST_NAME but holds the column name display_name, and it stores the
     * contact's display name.
     */
    public static String FIRST_NAME = "display_name";
    public static String CUSTOMER_ID = "customer_id";
    public static String PHONE_NUMBER = "phone_number";
    public static String PHOTO = "photo";

    //Create Table
    public static String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + ID + " text primary key not null,"
            + FIRST_NAME + " text,"
            + CUSTOMER_ID + " text,"
            + PHONE_NUMBER + " text,"
            + PHOTO + " text);";

    //Insert Contact To DB
    public static void addContact(CorporateContact corporateContact) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ID, corporateContact.getId());
        cv.put(CUSTOMER_ID, corporateContact.getCustomer_id());
        cv.put(FIRST_NAME, corporateContact.getDisplay_name());
        cv.put(PHONE_NUMBER, corporateContact.getPhone_number());
        cv.put(PHOTO, corporateContact.getPhoto());
        // Inserting an id that already exists fails on the primary key and returns -1 without
        // throwing, so the stored row is kept; updateRecord changes it.
        db.insert(TABLE_NAME, null, cv);
        DatabaseManager.getInstance().closeDatabase();
    }

    //Delete Table
    public static void deleteTable() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.delete(TABLE_NAME, null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    //Update Record to DB
    public static void updateRecord(CorporateContact corporateContact) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CUSTOMER_ID, corporateContact.getCustomer_id());
        cv.put(FIRST_NAME, corporateContact.getDisplay_name());
        cv.put(PHONE_NUMBER, corporateContact.getPhone_number());
        cv.put(PHOTO, corporateContact.getPhoto());
        // The row is matched by id, and every other column is overwritten with the contact's
        // current values, including nulls.
        db.update(TABLE_NAME, cv, ID + " = ?", new String[]{corporateContact.getId()});
        DatabaseManager.getInstance().closeDatabase();
    }

    //Get All CoCo Contacts
    public static List<CorporateContact> getAllCorporateContacts() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<CorporateContact> corporateContacts = new ArrayList<>();
        String Query = "Select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(Query, null);
        // An empty table yields an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                CorporateContact corporateContact = new CorporateContact();
                corporateContact.setId(cursor.getString(0));
                corporateContact.setDisplay_name(cursor.getString(1));
                corporateContact.setCustomer_id(cursor.getString(2));
                corporateContact.setPhone_number(cursor.getString(3));
                corporateContact.setPhoto(cursor.getString(4));
                corporateContacts.add(corporateContact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return corporateContacts;
    }
}
