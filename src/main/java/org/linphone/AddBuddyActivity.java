/*
 * Screen that collects a first name, last name and SIP username, turns them into a stored contact,
 * and returns the entered values to the caller. The save path runs from the save button or the
 * keyboard send action through saveBuddy. saveBuddy validates the three fields and builds a SIP
 * URI with the domain held by SessionManager. It then either inserts a new buddy, also registering
 * a presence-subscribed friend with the Linphone core, or updates an existing one while keeping
 * its stored status. On success the values go back with RESULT_OK and the screen closes.
 */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneFriend;
import org.linphone.database.AddBuddyDBHelper;
import org.linphone.database.Buddy;
import org.linphone.utils.SessionManager;

public class AddBuddyActivity extends Activity implements View.OnClickListener {

	private EditText firstName;
	private EditText lastName;
	private EditText sipUserName;
	private SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voipx_activity_add_buddy);

		getActionBar().hide();

		firstName = (EditText) findViewById(R.id.firstName);
		lastName = (EditText) findViewById(R.id.lastName);
		sipUserName = (EditText) findViewById(R.id.sipName);
		findViewById(R.id.save_buddy).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		sessionManager = new SessionManager(this);

		// The keyboard's send action on the last field saves directly, like the save button but
		// without hiding the keyboard first.
		sipUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					saveBuddy();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.back:
			hideKeyBoard();
			finish();
			break;

		case R.id.save_buddy:
			hideKeyBoard();
			saveBuddy();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard only when some view holds focus, since the window token is taken
	 * from that view.
	 */
	private void hideKeyBoard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Creates a friend for the URI, enables subscriptions and accepts incoming subscription
	 * requests inside one edit/done pair, then adds it to the core; a core exception is only
	 * logged and the friend is still returned.
	 */
	public LinphoneFriend newFriend(String sUri) {
		LinphoneFriend lf = LinphoneCoreFactory.instance()
				.createLinphoneFriend(sUri);
		if (lf != null) {
			lf.edit();
			lf.enableSubscribes(true);
			lf.setIncSubscribePolicy(LinphoneFriend.SubscribePolicy.SPAccept);
			lf.done();
			try {
				LinphoneManager.getLcIfManagerNotDestroyedOrNull()
						.addFriend(lf);
			} catch (LinphoneCoreException e) {
				Log.d("Linphone Exveption", "" + e.toString());
			}
		}
		return lf;
	}

	private void saveBuddy() {
		// Fields are checked in the order first name, last name, SIP username, each after
		// trimming, so only the first missing one is reported and nothing is saved.
		if (firstName.getText().toString().trim().length() == 0) {

			Toast.makeText(this, "Please enter first name.", Toast.LENGTH_LONG)
					.show();

		} else if (firstName.getText().toString().trim().length() > 0
				&& lastName.getText().toString().trim().length() == 0) {

			Toast.makeText(this, "Please enter last name.", Toast.LENGTH_LONG)
					.show();

		} else if (firstName.getText().length() > 0
				&& lastName.getText().length() > 0
				&& sipUserName.getText().toString().trim().length() == 0) {

			Toast.makeText(this, "Please enter SIP username.",
					Toast.LENGTH_LONG).show();

		} else {

			// For username " alice " the trimmed value gives "sip:alice@" followed by the session
			// domain; this URI is the key used to look the buddy up.
			String sipUri = "sip:" + sipUserName.getText().toString().trim()
					+ "@" + sessionManager.getDomain();
			Buddy buddy = new Buddy();
			buddy.setFirstName(firstName.getText().toString().trim());
			buddy.setLastName(lastName.getText().toString().trim());
			buddy.setSipUri(sipUri);

			// A new URI starts with an empty status and gets a core friend; an existing one is
			// only updated in the database, carrying over its stored status so the update keeps
			// it.
			if (!AddBuddyDBHelper.checkBuddyIsAdded(sipUri)) {

				buddy.setStatus("");
				newFriend(sipUri);

				AddBuddyDBHelper.addBuddy(buddy);

			} else {

				Buddy details = AddBuddyDBHelper.getBuddy(sipUri);
				buddy.setStatus(details.getStatus());
				AddBuddyDBHelper.updateBuddy(buddy);
			}

			sendPositiveResult();
		}
	}

	private void sendPositiveResult() {
		Intent resultValue = new Intent();
		Intent it = getIntent();

		if (it != null) {
			Bundle b = it.getExtras();
			if (b != null) resultValue.putExtras(b);
		}

		// Extras from the starting intent are copied first so the caller gets them back; the SIP
		// username is sent as typed, untrimmed, under the phone-number key.
		resultValue.putExtra(Intent.EXTRA_PHONE_NUMBER,
				sipUserName.getText().toString());
		resultValue.putExtra("firstName", firstName.getText().toString());
		resultValue.putExtra("lastName", lastName.getText().toString());
		setResult(Activity.RESULT_OK, resultValue);
		finish();
	}
}
