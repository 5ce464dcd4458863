/*
 * Sign-up screen that validates contact details, posts them to the sign-up server as an XML
 * request, and hands the parsed result back to the caller. A pair of switch images toggles whether
 * the extra smat-number section is shown and sent. createAlphaUser reads the fields, checks the
 * network and required values, and starts SignUpTask. The task shows a progress dialog, sends the
 * request off the main thread, and parses the JSON reply with Gson. On success it finishes with
 * RESULT_OK and the server's result and method; otherwise it shows a server error. The request
 * carries empty name and address elements regardless of what those fields hold.
 */
package org.linphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.model.SignUp;
import org.linphone.utils.AppConstants;
import org.linphone.utils.AppUrl;
import org.linphone.utils.InternetErrorDialog;
import org.linphone.utils.Utils;

public class VoIPXRegistrationActivity extends Activity implements
		View.OnClickListener {

	private EditText companyName, firstName, lastName, address1, address2,
			city, state, zip, emailAddress, mobileNumber, smatNumber;
	private ImageView switchNo, switchYes;
	private RelativeLayout alphaYes;
	/**
	 * True while the smat-number section is shown; createAlphaUser uses it to decide whether the
	 * smat number is read and sent.
	 */
	private boolean isSwitchChecked = false;
	private Button signUp;
	/**
	 * Snapshots of the field text taken by createAlphaUser and read later by SignUpTask when it
	 * builds the request.
	 */
	private String smartNumberStr, emailAddressStr, mobileNumberStr;
	public ProgressDialog progressDialog;

	/**
	 * Creates a fresh dialog on each call and stores it in progressDialog, which
	 * dismissProgressDialog later closes; touches outside do not close it.
	 */
	public void displayProgressDialog(String title) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(title);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog.isShowing() && progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		// Keeps the soft keyboard hidden when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initView();

	}

	private void initView() {

		companyName = (EditText) findViewById(R.id.company_name);
		firstName = (EditText) findViewById(R.id.first_name);
		lastName = (EditText) findViewById(R.id.last_name);
		address1 = (EditText) findViewById(R.id.address1);
		address2 = (EditText) findViewById(R.id.address2);
		city = (EditText) findViewById(R.id.city);
		state = (EditText) findViewById(R.id.state);
		zip = (EditText) findViewById(R.id.zip);
		mobileNumber = (EditText) findViewById(R.id.mobile_number);
		emailAddress = (EditText) findViewById(R.id.email_address);
		smatNumber = (EditText) findViewById(R.id.smat_number);
		switchNo = (ImageView) findViewById(R.id.switch_no);
		switchYes = (ImageView) findViewById(R.id.switch_yes);
		alphaYes = (RelativeLayout) findViewById(R.id.alpha_yes);
		signUp = (Button) findViewById(R.id.signup_btn);
		signUp.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		switchNo.setVisibility(View.VISIBLE);
		switchYes.setVisibility(View.GONE);

		switchNo.setOnClickListener(this);
		switchYes.setOnClickListener(this);

		// The keyboard send action on the email field starts sign-up the same way as the sign-up
		// button.
		emailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					createAlphaUser();
					handled = true;
				}
				return handled;
			}
		});
	}

	private void createAlphaUser() {

		boolean isValid = false;

		// Without a network connection nothing is read or validated; an internet error dialog is
		// shown instead.
		if (Utils.isNetworkStatusAvailable(this)) {

			if (isSwitchChecked) {

				smartNumberStr = smatNumber.getText().toString();
				mobileNumberStr = mobileNumber.getText().toString();
				emailAddressStr = emailAddress.getText().toString();

			} else {

				mobileNumberStr = mobileNumber.getText().toString();
				emailAddressStr = emailAddress.getText().toString();
				// With the section hidden the smat number is sent as an empty string, whatever the
				// hidden field holds.
				smartNumberStr = "";

			}

			if (isSwitchChecked) {
				// In this branch the empty-smat-number prompt is shown on its own, while isValid
				// is set by the mobile and email checks that follow, as in the other branch.
				if (smartNumberStr.length() == 0) {
					Toast.makeText(this, "Please enter Smat Number",
							Toast.LENGTH_SHORT).show();

				}

				if (mobileNumberStr.length() == 0) {
					Toast.makeText(this, "Please enter Mobile Number",
							Toast.LENGTH_SHORT).show();
				} else if (emailAddressStr.length() == 0) {
					Toast.makeText(this, "Please enter Email Address",
							Toast.LENGTH_SHORT).show();
				} else {
					isValid = true;
				}
			} else {

				if (mobileNumberStr.length() == 0) {
					Toast.makeText(this, "Please enter Mobile Number",
							Toast.LENGTH_SHORT).show();
				} else if (emailAddressStr.length() == 0) {
					Toast.makeText(this, "Please enter Email Address",
							Toast.LENGTH_SHORT).show();
				} else {
					isValid = true;
				}
			}

			if (isValid) {
				// The task ignores its parameter and reads the values stored in the fields above.
				new SignUpTask().execute("");
			}

		} else {
			new InternetErrorDialog(this, getResources().getString(
					R.string.internet_error)).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The two images act as one toggle: tapping the "no" image shows the section and the "yes"
		// image, and tapping "yes" reverses that.
		case R.id.switch_no:
			alphaYes.setVisibility(View.VISIBLE);
			switchYes.setVisibility(View.VISIBLE);
			switchNo.setVisibility(View.GONE);
			isSwitchChecked = true;
			break;
		case R.id.switch_yes:
			switchYes.setVisibility(View.GONE);
			switchNo.setVisibility(View.VISIBLE);
			alphaYes.setVisibility(View.GONE);
			isSwitchChecked = false;
			break;

		case R.id.signup_btn:
			createAlphaUser();
			break;
		}

	}

	// Escapes user input before it is placed into the XML request body
	private static String escapeXml(String value) {
		// Null input is returned as null; & is replaced first so the entities added afterwards are
		// not escaped again, for example "a<b&c" becomes "a&lt;b&amp;c".
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public class SignUpTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			URL url = null;
			try {
				url = new URL(AppUrl.ALPHA_URL);
			} catch (MalformedURLException e2) {

				e2.printStackTrace();

			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch (IOException e2) {

				e2.printStackTrace();

			}
			try {
				// Reads may wait 10 seconds and connecting 15 seconds before an exception ends the
				// attempt.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				conn.setRequestProperty("Accept",
						"application/text; charset=utf-8");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				// User-entered values pass through escapeXml, while the auth block, command,
				// return type and device fields are inserted from AppConstants as they are.
				String payload = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "\n" + "<request>" + "\n" + "<auth>" + "\n"
						+ "<username>" + AppConstants.LOGIN_USER_NAME
						+ "</username>" + "\n" + "<password>"
						+ AppConstants.LOGIN_PASSWORD + "</password>" + "\n"
						+ "<securekey>" + AppConstants.LOGIN_SECURE_KEY
						+ "</securekey>" + "\n" + "<storeid>"
						+ AppConstants.LOGIN_STORE_ID + "</storeid>" + "\n"
						+ "</auth>" + "\n" + "<command>"
						+ AppConstants.SIGNUP_COMMAND + "</command>" + "\n"
						+ "<returntype>" + AppConstants.LOGIN_RETURN_TYPE
						+ "</returntype>" + "\n"
						+ "<first_name></first_name>" + "\n"
						+ "<last_name></last_name>" + "\n"
						+ "<address_1></address_1>" + "\n"
						+ "<address_2></address_2>" + "\n"
						+ "<city></city>" + "\n" + "<state></state>" + "\n"
						+ "<zip></zip>" + "\n" + "<smat_number>"
						+ escapeXml(smartNumberStr) + "</smat_number>" + "\n"
						+ "<mobile_phone>" + escapeXml(mobileNumberStr)
						+ "</mobile_phone>" + "\n" + "<email_addr>"
						+ escapeXml(emailAddressStr) + "</email_addr>" + "\n"
						+ "<device_token>" + AppConstants.LOGIN_DEVICE_TOKEN
						+ "</device_token>" + "\n" + "<device_os>"
						+ AppConstants.LOGIN_DEVICE_OS + "</device_os>" + "\n"
						+ "</request>";

				OutputStream output = new BufferedOutputStream(
						conn.getOutputStream());
				output.write(payload.getBytes());
				output.flush();

				// Only HTTP 200 yields a body; any other status returns "false : " with the code,
				// for example "false : 500".
				int responseCode = conn.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					StringBuffer sb = new StringBuffer("");
					// Only the first line of the response body is kept and returned.
					String line = in.readLine();
					if (line != null) {
						sb.append(line);
					}
					in.close();
					System.out.println("Result String " + sb.toString());
					return sb.toString();
				} else {
					return "false : " + responseCode;
				}
			} catch (ProtocolException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			} finally {
				// Runs on every exit from the try block, including the returns above, so the
				// connection is released.
				conn.disconnect();
			}

			// Reached only after a protocol or I/O exception was caught; this text is not JSON, so
			// onPostExecute shows a server error.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			// Results of at most two characters produce no message at all; longer ones that are
			// not JSON, such as "false : 500" or "Executed", show the generic server error.
			if (result.length() > 2) {
				if (isJSONValid(result)) {
					Gson gsonObj = new Gson();
					SignUp signUp = gsonObj.fromJson(result,
							SignUp.class);

					// Two reply shapes are handled: a lowercase error field, where "0" means
					// success, and an uppercase ERROR field, whose ERRORTEXT is shown when
					// present.
					if (signUp.getError() != null) {
						if (signUp.getError().equalsIgnoreCase("0")) {
							setResult(RESULT_OK);

							// Prepare data intent
							Intent output = new Intent();
							output.putExtra("result", signUp.getRESULT());
							output.putExtra("method", signUp.getMETHOD());

							// Activity finished ok, return the data
							setResult(RESULT_OK, output);
							finish();
						} else {
							Utils.showServerError(
									VoIPXRegistrationActivity.this,
									getResources().getString(
											R.string.server_error));
						}
					} else if (signUp.getERROR() != null) {
						if (signUp.getERRORTEXT() != null) {
							Utils.showServerError(
									VoIPXRegistrationActivity.this, signUp
											.getERRORTEXT());
						} else {
							Utils.showServerError(
									VoIPXRegistrationActivity.this, getResources()
											.getString(R.string.server_error));
						}
					} else {
						Utils.showServerError(VoIPXRegistrationActivity.this,
								getResources()
										.getString(R.string.server_error));
					}
				} else {
					Utils.showServerError(
							VoIPXRegistrationActivity.this, getResources()
									.getString(R.string.server_error));
				}
			}

		}

		@Override
		protected void onPreExecute() {
			displayProgressDialog(getResources().getString(R.string.loading));
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Accepts text that parses either as a JSON object or, failing that, as a JSON array.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}



	@Override
	public void onBackPressed() {

		// Closing without setResult leaves the caller with the default cancelled result.
		finish();

	}

}
