/*
 * Robolectric tests of the main window: the first-run route through provisioning, landing on My
 * Info with a saved account, and the keypad dialog in call and transfer mode. provision and core
 * are shared with the other test classes.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.utils.AppConstants;
import org.linphone.utils.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinphoneActivityTest {

	/** Saves an account as provisioning does, so the app starts on My Info. */
	public static void provision(String userName) {
		// Uses the application context, so every activity the test starts sees the same
		// preferences and the same core.
		Context context = RuntimeEnvironment.getApplication();
		new SessionManager(context).setUserName(userName);
		new SessionManager(context).setDomain("example.org");
		// Called directly because LinphoneManager loads the account on its own only at
		// construction and after provisioning.
		LinphoneManager.loadAccount(context);
	}

	static LinphoneCore core() {
		return LinphoneManager.getLcIfManagerNotDestroyedOrNull();
	}

	@Test
	public void firstTimeUserIsProvisionedThenLandsOnMainWindow() {
		// Cleared so that AssistantActivity takes the first-run branch and starts LinphoneActivity
		// instead of returning a result.
		AppConstants.PROVISION_FROM = "";
		LinphoneActivity launcher = Robolectric.setupActivity(LinphoneActivity.class);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(AssistantActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		// The assistant is built from the intent that the launcher started, as the framework would
		// build it.
		AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, next)
				.setup().get();
		((EditText) assistant.findViewById(R.id.assistant_username)).setText("1001");
		((EditText) assistant.findViewById(R.id.assistant_domain)).setText(" example.org ");
		assistant.findViewById(R.id.assistant_save).performClick();

		// The domain was typed with surrounding spaces, and the identity shows they were trimmed.
		assertEquals("sip:1001@example.org", core().getDefaultProxyConfig().getIdentity());
		assertEquals(LinphoneActivity.class.getName(),
				shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
		assertTrue(assistant.isFinishing());
	}

	@Test
	public void provisionedUserLandsOnMyInfo() {
		provision("1001");
		LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("1001", ((TextView) activity.findViewById(R.id.extension)).getText().toString());
	}

	/**
	 * executePendingTransactions makes the dialog's view available at once, so its keys can be
	 * found through the tag keypad.
	 */
	private DialogFragment openKeypad(LinphoneActivity activity) {
		activity.findViewById(R.id.keypad).performClick();
		activity.getFragmentManager().executePendingTransactions();
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag("keypad");
	}

	private void press(DialogFragment keypad, int... keys) {
		for (int key : keys) {
			keypad.getView().findViewById(key).performClick();
		}
	}

	@Test
	public void keypadEditsTheNumberAndCallPlacesACall() {
		provision("1001");
		LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
		DialogFragment keypad = openKeypad(activity);
		EditText number = (EditText) keypad.getView().findViewById(R.id.number);
		assertEquals("Call", ((Button) keypad.getView().findViewById(R.id.call)).getText().toString());

		// Traced: 1, 2 and 3 give 123 and backspace drops it to 12; then clear empties the field,
		// backspace on the empty field leaves it empty, and 4 and 0 give 40.
		press(keypad, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_backspace);
		assertEquals("12", number.getText().toString());
		press(keypad, R.id.t9_key_clear, R.id.t9_key_backspace, R.id.t9_key_4, R.id.t9_key_0);
		assertEquals("40", number.getText().toString());
		press(keypad, R.id.call);

		// Call with 40 places a call whose remote address is 40 and closes the dialog.
		assertEquals("40", core().getCurrentCall().getRemoteAddress());
		assertFalse(keypad.getDialog() != null && keypad.getDialog().isShowing());
	}

	@Test
	public void keypadTransfersTheCurrentCall() {
		provision("1001");
		// Placing a call before the activity opens puts the keypad in transfer mode, which the
		// button's Transfer label shows.
		LinphoneCall call = core().invite("300");
		LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
		DialogFragment keypad = openKeypad(activity);
		assertEquals("Transfer", ((Button) keypad.getView().findViewById(R.id.call)).getText().toString());

		press(keypad, R.id.t9_key_2, R.id.t9_key_0, R.id.t9_key_5, R.id.call);

		// The existing call gets the transfer target 205 and is still the current call.
		assertEquals("205", call.getTransferTarget());
		assertEquals(call, core().getCurrentCall());
	}

	@Test
	public void keypadReportsAnEmptyNumberAndCancelCloses() {
		provision("1001");
		LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
		DialogFragment keypad = openKeypad(activity);

		// With no number the keypad shows a toast, places no call and stays open; cancel then
		// closes it.
		press(keypad, R.id.call);
		assertEquals(activity.getString(R.string.please_enter_extension), ShadowToast.getTextOfLatestToast());
		assertNull(core().getCurrentCall());
		assertTrue(keypad.getDialog().isShowing());

		press(keypad, R.id.cancel);
		assertFalse(keypad.getDialog() != null && keypad.getDialog().isShowing());
	}
}
