/*
 * Runs the app's static database helpers against real SQLite under Robolectric. Two tests cover
 * the buddy table, which is keyed by SIP URI: duplicate inserts, update, listing, deleting one row
 * and emptying the table. One test checks that corporate contacts keep every column and update by
 * id. The last test checks that DatabaseManager counts opens and shares one connection until the
 * closes match the opens.
 */
package org.linphone.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.model.CorporateContact;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * The last name is always Lee, so buddies built here differ only in URI, first name and
     * status.
     */
    private static Buddy buddy(String sipUri, String firstName, String status) {
        Buddy buddy = new Buddy();
        buddy.setSipUri(sipUri);
        buddy.setFirstName(firstName);
        buddy.setLastName("Lee");
        buddy.setStatus(status);
        return buddy;
    }

    @Test
    public void buddyIsAddedCheckedUpdatedAndRead() {
        assertFalse(AddBuddyDBHelper.checkBuddyIsAdded("sip:1@x"));
        AddBuddyDBHelper.addBuddy(buddy("sip:1@x", "Ann", ""));
        // The same URI is added a second time, and the assertions that follow show Ann survives,
        // so addBuddy does not overwrite an existing row.
        AddBuddyDBHelper.addBuddy(buddy("sip:1@x", "Duplicate", ""));
        assertTrue(AddBuddyDBHelper.checkBuddyIsAdded("sip:1@x"));
        assertEquals("Ann", AddBuddyDBHelper.getBuddy("sip:1@x").getFirstName());

        // The last name is passed as Lee again, so the later check does not show that update keeps
        // fields it was not sent.
        AddBuddyDBHelper.updateBuddy(buddy("sip:1@x", "Bob", "Away"));
        Buddy stored = AddBuddyDBHelper.getBuddy("sip:1@x");
        assertEquals("Bob", stored.getFirstName());
        assertEquals("Lee", stored.getLastName());
        assertEquals("Away", stored.getStatus());
        // An unknown URI yields a Buddy whose URI is null rather than a null result, so callers
        // must test the URI.
        assertNull(AddBuddyDBHelper.getBuddy("sip:2@x").getSipUri());
    }

    @Test
    public void buddiesAreListedAndDeleted() {
        AddBuddyDBHelper.addBuddy(buddy("sip:1@x", "Ann", ""));
        AddBuddyDBHelper.addBuddy(buddy("sip:2@x", "Bob", ""));
        AddBuddyDBHelper.addBuddy(buddy("sip:3@x", "Cy", ""));
        // The listing holds URIs only, in the order they were inserted.
        assertEquals(Arrays.asList("sip:1@x", "sip:2@x", "sip:3@x"), AddBuddyDBHelper.getAllBuddies());

        AddBuddyDBHelper.deleteAccount("sip:2@x");
        assertEquals(Arrays.asList("sip:1@x", "sip:3@x"), AddBuddyDBHelper.getAllBuddies());
        AddBuddyDBHelper.deleteTable();
        assertTrue(AddBuddyDBHelper.getAllBuddies().isEmpty());
    }

    /**
     * Every field is built from the id, so id 2 gives c2, 5552 and p2, and a crossed column shows
     * up as a wrong value.
     */
    private static CorporateContact contact(String id, String displayName) {
        CorporateContact contact = new CorporateContact();
        contact.setId(id);
        contact.setCustomer_id("c" + id);
        contact.setDisplay_name(displayName);
        contact.setPhone_number("555" + id);
        contact.setPhoto("p" + id);
        return contact;
    }

    @Test
    public void corporateContactsAreAddedUpdatedListedAndDeleted() {
        CorporateContactDBHelper.addContact(contact("1", "Ann"));
        CorporateContactDBHelper.addContact(contact("2", "Bob"));
        CorporateContactDBHelper.updateRecord(contact("2", "Robert"));

        List<CorporateContact> contacts = CorporateContactDBHelper.getAllCorporateContacts();
        assertEquals(2, contacts.size());
        CorporateContact second = contacts.get(1);
        assertEquals("2", second.getId());
        assertEquals("c2", second.getCustomer_id());
        assertEquals("Robert", second.getDisplay_name());
        assertEquals("5552", second.getPhone_number());
        assertEquals("p2", second.getPhoto());

        CorporateContactDBHelper.deleteTable();
        assertTrue(CorporateContactDBHelper.getAllCorporateContacts().isEmpty());
    }

    @Test
    public void pairedOpensShareOneConnectionUntilTheLastClose() {
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase outer = manager.openDatabase();
        // A second open while one is held returns the same object; the first close leaves it open,
        // and only the matching second close shuts it.
        assertSame(outer, manager.openDatabase());
        manager.closeDatabase();
        assertTrue(outer.isOpen());
        manager.closeDatabase();
        assertFalse(outer.isOpen());
    }
}
