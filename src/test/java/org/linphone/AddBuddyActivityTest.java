/*
 * Robolectric tests of AddBuddyActivity. A filled form stores or updates a buddy in the database,
 * subscribes the core to a new buddy's presence, and returns the entered values. Empty fields are
 * refused one at a time with a toast. Each test provisions extension 1001 first, so the SIP domain
 * comes from the saved account.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneFriend;
import org.linphone.database.AddBuddyDBHelper;
import org.linphone.database.Buddy;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBuddyActivityTest {

	private AddBuddyActivity activity;

	@Before
	public void setUp() {
		// Provisioning first supplies the domain that turns the short SIP name 2001 into a full
		// sip: URI.
		LinphoneActivityTest.provision("1001");
		activity = Robolectric.setupActivity(AddBuddyActivity.class);
	}

	private void fill(String first, String last, String sipName) {
		((EditText) activity.findViewById(R.id.firstName)).setText(first);
		((EditText) activity.findViewById(R.id.lastName)).setText(last);
		((EditText) activity.findViewById(R.id.sipName)).setText(sipName);
	}

	@Test
	public void newBuddyIsStoredAndSubscribedOnTheCore() {
		// The first name has spaces around it: the stored name is trimmed, yet the result intent
		// carries the field exactly as typed.
		fill(" Ann ", "Lee", "2001");
		activity.findViewById(R.id.save_buddy).performClick();

		Buddy buddy = AddBuddyDBHelper.getBuddy("sip:2001@example.org");
		assertEquals("Ann", buddy.getFirstName());
		assertEquals("Lee", buddy.getLastName());
		assertEquals("", buddy.getStatus());
		// A new buddy is also added to the core as a friend that subscribes to its presence and
		// accepts incoming subscriptions.
		LinphoneFriend friend = LinphoneActivityTest.core().getFriendList().get(0);
		assertEquals("sip:2001@example.org", friend.getAddress());
		assertTrue(friend.isSubscribesEnabled());
		assertEquals(LinphoneFriend.SubscribePolicy.SPAccept, friend.getIncSubscribePolicy());

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("2001", result.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		assertEquals(" Ann ", result.getStringExtra("firstName"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void knownBuddyKeepsStatusAndGetsNewNames() {
		// A buddy saved beforehand with status Busy checks that an existing row keeps its status
		// while its names are overwritten, and that no friend is added to the core.
		Buddy known = new Buddy();
		known.setSipUri("sip:2001@example.org");
		known.setFirstName("Old");
		known.setLastName("Name");
		known.setStatus("Busy");
		AddBuddyDBHelper.addBuddy(known);

		// The keyboard's send action on the SIP name field saves the form just as the button does.
		fill("Ann", "Lee", "2001");
		((EditText) activity.findViewById(R.id.sipName)).onEditorAction(EditorInfo.IME_ACTION_SEND);

		Buddy buddy = AddBuddyDBHelper.getBuddy("sip:2001@example.org");
		assertEquals("Ann", buddy.getFirstName());
		assertEquals("Busy", buddy.getStatus());
		assertTrue(LinphoneActivityTest.core().getFriendList().isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachEmptyFieldIsReportedAndNothingIsStored() {
		// Fields are checked in the order first name, last name, SIP name, and whitespace counts
		// as empty; each press reports only the first missing field.
		activity.findViewById(R.id.save_buddy).performClick();
		assertEquals("Please enter first name.", ShadowToast.getTextOfLatestToast());
		fill("Ann", " ", "");
		activity.findViewById(R.id.save_buddy).performClick();
		assertEquals("Please enter last name.", ShadowToast.getTextOfLatestToast());
		fill("Ann", "Lee", " ");
		activity.findViewById(R.id.save_buddy).performClick();
		assertEquals("Please enter SIP username.", ShadowToast.getTextOfLatestToast());

		// After three refused saves nothing is stored and the screen is still open.
		assertTrue(AddBuddyDBHelper.getAllBuddies().isEmpty());
		assertFalse(activity.isFinishing());
	}
}
