/*
 * Robolectric tests of sign-up against a local HTTP server that each test starts, with
 * AppUrl.ALPHA_URL pointed at it. A filled form finishes with the server's result and method. A
 * repeated email or a stopped server shows an alert, and missing fields or no network send
 * nothing. Replies arrive asynchronously, so awaitReply polls the main looper.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.stubs.SignUpServer;
import org.linphone.utils.AppUrl;
import org.linphone.utils.InternetErrorDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoIPXRegistrationActivityTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into ALPHA_URL so runs do
		// not clash over a fixed port.
		server = SignUpServer.start(0);
		AppUrl.ALPHA_URL = "http://localhost:" + server.getAddress().getPort() + "/signup";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private VoIPXRegistrationActivity signUp(String mobile, String email) {
		VoIPXRegistrationActivity activity = Robolectric.setupActivity(VoIPXRegistrationActivity.class);
		((EditText) activity.findViewById(R.id.mobile_number)).setText(mobile);
		((EditText) activity.findViewById(R.id.email_address)).setText(email);
		activity.findViewById(R.id.signup_btn).performClick();
		return activity;
	}

	// Runs the main looper until the reply has been handled: the screen closed or a dialog other
	// than the progress dialog shows.
	private void awaitReply(VoIPXRegistrationActivity activity) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds; on timeout it returns quietly and the
		// test's own assertions then fail.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// While the request is pending the progress dialog is the latest dialog, so any other
			// latest dialog means the reply was handled.
			if (activity.isFinishing() || ShadowDialog.getLatestDialog() != activity.progressDialog) {
				return;
			}
			Thread.sleep(25);
		}
	}

	private static String alertMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void filledFormReturnsTheServersResult() throws Exception {
		VoIPXRegistrationActivity activity = signUp("5550100", "ann@example.org");
		awaitReply(activity);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The server's result and method come back as the result and method extras of the
		// finishing intent.
		assertEquals("1001", result.getStringExtra("result"));
		assertEquals("createAlphaUser", result.getStringExtra("method"));
	}

	@Test
	public void serverErrorsAreShown() throws Exception {
		// The first sign-up registers the email, so a second one with a new mobile number is
		// refused with the server's error text and the screen stays open.
		awaitReply(signUp("5550100", "ann@example.org"));
		VoIPXRegistrationActivity again = signUp("5550101", "ann@example.org");
		awaitReply(again);
		assertFalse(again.isFinishing());
		assertEquals("Email address is already signed up", alertMessage());

		// With the server stopped the request fails, and the app's own server_error text is shown
		// instead.
		server.stop(0);
		VoIPXRegistrationActivity unreachable = signUp("5550102", "bob@example.org");
		awaitReply(unreachable);
		assertEquals(unreachable.getString(R.string.server_error), alertMessage());
	}

	@Test
	public void noNetworkAndMissingFieldsSendNothing() {
		// An empty mobile number is caught before any request, so not even the progress dialog
		// appears.
		VoIPXRegistrationActivity activity = signUp("", "ann@example.org");
		assertEquals("Please enter Mobile Number", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network an InternetErrorDialog shows the internet_error text and no
		// progress dialog is ever created.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = signUp("5550100", "ann@example.org");
		assertTrue(ShadowDialog.getLatestDialog() instanceof InternetErrorDialog);
		assertEquals(activity.getString(R.string.internet_error), alertMessage());
		assertNull(activity.progressDialog);
	}
}
