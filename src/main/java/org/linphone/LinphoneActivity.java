/*
 * Main window of the app. On create it first asks the SIP core for a default proxy config. With
 * none, it starts AssistantActivity and finishes itself, so provisioning always comes before any
 * screen content. Otherwise it shows VoIPXMyInfoFragment and wires the keypad button to a
 * TransferDialogFragment. That dialog reports back through onDialogClick, which transfers the
 * current call to the entered value or places a new call with it.
 */
package org.linphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import org.linphone.VoIPX.VoIPXMyInfoFragment;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneCore;

/**
 * The app's main window: shows My Info, or sends a user with no account to provisioning. Its
 * keypad places a call, or transfers the current one.
 */
public class LinphoneActivity extends Activity implements DialogCallBack {

	private static LinphoneActivity instance;

	public static LinphoneActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Checked before setContentView, so an unprovisioned start never inflates the layout; the
		// return keeps the rest of onCreate from running on an activity that is already finishing.
		if (LinphoneManager.getLcIfManagerNotDestroyedOrNull().getDefaultProxyConfig() == null) {
			startActivity(new Intent(this, AssistantActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_linphone);
		findViewById(R.id.keypad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openKeypad();
			}
		});
		// Only on a fresh start: after a re-creation the fragment manager restores the fragment it
		// already holds, and replacing again would build a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.fragmentContainer, new VoIPXMyInfoFragment())
					.commit();
		}
	}

	public void hideStatusBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	// In transfer mode while a call is in progress, else in call mode.
	private void openKeypad() {
		TransferDialogFragment dialog = new TransferDialogFragment();
		Bundle args = new Bundle();
		// The transfer flag is read once, when the dialog opens, and only sets the dialog's mode;
		// onDialogClick checks the current call again when the number is confirmed.
		args.putBoolean(getString(R.string.is_transfer), LinphoneManager
				.getLcIfManagerNotDestroyedOrNull().getCurrentCall() != null);
		dialog.setArguments(args);
		dialog.setDialogCallBack(this);
		dialog.show(getFragmentManager(), "keypad");
	}

	@Override
	public void onDialogClick(String callData) {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// During a call to 300, entering 205 makes 205 the transfer target and the call stays
		// current; with no call, 205 is dialed as a new call.
		if (lc.getCurrentCall() != null) {
			lc.transferCall(lc.getCurrentCall(), callData);
		} else {
			lc.invite(callData);
		}
	}

	@Override
	public void onDialogCancel() {
	}
}
