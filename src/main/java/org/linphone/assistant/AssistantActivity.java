/*
 * Provisioning screen. Save stores the trimmed extension and domain in SessionManager, then calls
 * LinphoneManager.loadAccount so the core picks them up at once. AppConstants.PROVISION_FROM
 * decides the exit: when opened from My Info it returns RESULT_OK to the caller. Otherwise it
 * starts LinphoneActivity, which now finds a default proxy config and stays open.
 */
package org.linphone.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.linphone.LinphoneActivity;
import org.linphone.LinphoneManager;
import org.linphone.R;
import org.linphone.utils.AppConstants;
import org.linphone.utils.SessionManager;

/**
 * Provisioning: saves the extension (user name) and SIP domain and sets the account on the core,
 * then returns to My Info when opened from there, or goes on to the main window.
 */
public class AssistantActivity extends Activity implements View.OnClickListener {

	private EditText userName;
	private EditText domain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant);

		userName = (EditText) findViewById(R.id.assistant_username);
		domain = (EditText) findViewById(R.id.assistant_domain);
		findViewById(R.id.assistant_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		SessionManager sessionManager = new SessionManager(this);
		// Trimmed, so a domain typed with surrounding spaces still forms a valid identity.
		sessionManager.setUserName(userName.getText().toString().trim());
		sessionManager.setDomain(domain.getText().toString().trim());
		// Must come after both setters: loadAccount reads the values back from SharedPreferences,
		// which apply has already updated in memory.
		LinphoneManager.loadAccount(this);

		if ("my_info".equals(AppConstants.PROVISION_FROM)) {
			setResult(RESULT_OK);
		} else {
			startActivity(new Intent(this, LinphoneActivity.class));
		}
		finish();
	}
}
