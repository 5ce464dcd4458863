/*
 * Robolectric tests of the My Info fragment inside LinphoneActivity. They cover the extension,
 * network type, version and presence it shows, and the presence list. They also cover returning
 * from provisioning, connectivity changes, and VoIPXBaseFragment's progress dialog. The network is
 * faked through the shadow ConnectivityManager before the activity starts.
 */
package org.linphone.VoIPX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneActivity;
import org.linphone.LinphoneActivityTest;
import org.linphone.LinphoneManager;
import org.linphone.R;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.PresenceActivityType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VoIPXMyInfoFragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A negative type removes the active network, which the connectivity receiver reports as None;
     * any other type installs a connected network of that type.
     */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void showsDetailsAndRemembersPickedPresence() {
        LinphoneActivityTest.provision("1001");
        setNetwork(ConnectivityManager.TYPE_WIFI);
        LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
        assertEquals("1001", text(activity, R.id.extension));
        assertEquals("WiFi", text(activity, R.id.internet));
        assertEquals("1.0", text(activity, R.id.version));
        // Before any pick, the presence reads Available.
        assertEquals("Available", text(activity, R.id.status_tv));

        ListView statusLv = (ListView) activity.findViewById(R.id.status_lv);
        // Tapping the status row opens the list, and tapping anywhere else on the layout closes it
        // again.
        activity.findViewById(R.id.statusLayout).performClick();
        assertEquals(View.VISIBLE, statusLv.getVisibility());
        activity.findViewById(R.id.parent_layout).performClick();
        assertEquals(View.GONE, statusLv.getVisibility());

        activity.findViewById(R.id.statusLayout).performClick();
        // Position 1 is Busy: picking it sets the core's presence activity, updates the label and
        // closes the list.
        statusLv.performItemClick(null, 1, 0);
        assertEquals(PresenceActivityType.Busy,
                LinphoneManager.getLcIfManagerNotDestroyedOrNull().getPresenceModel().getActivityType());
        assertEquals("Busy", text(activity, R.id.status_tv));
        assertEquals(View.GONE, statusLv.getVisibility());

        // A second LinphoneActivity also shows Busy, so the pick outlives the fragment that made
        // it.
        assertEquals("Busy", text(Robolectric.setupActivity(LinphoneActivity.class), R.id.status_tv));
    }

    @Test
    public void showsWithoutAnAccount() {
        LinphoneActivityTest.provision("1001");
        Robolectric.setupActivity(LinphoneActivity.class);
        // The default proxy config is cleared only after the first start, because LinphoneActivity
        // would now redirect to provisioning; a plain host activity shows the fragment still
        // renders without an account.
        LinphoneManager.getLcIfManagerNotDestroyedOrNull().setDefaultProxyConfig(null);
        Activity host = Robolectric.setupActivity(Activity.class);
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new VoIPXMyInfoFragment()).commitNow();
        assertEquals("Available", text(host, R.id.status_tv));
    }

    @Test
    public void changedProvisionIsShownOnReturn() {
        LinphoneActivityTest.provision("1001");
        LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
        activity.findViewById(R.id.change_provision).performClick();
        // change_provision starts AssistantActivity for a result, and the recorded request is
        // reused to build the assistant.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AssistantActivity.class.getName(), request.getComponent().getClassName());

        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, request)
                .setup().get();
        ((EditText) assistant.findViewById(R.id.assistant_username)).setText("1002");
        ((EditText) assistant.findViewById(R.id.assistant_domain)).setText("example.org");
        assistant.findViewById(R.id.assistant_save).performClick();
        assertTrue(assistant.isFinishing());
        // RESULT_OK, rather than a new LinphoneActivity, shows that the assistant took the My Info
        // branch of PROVISION_FROM.
        assertEquals(Activity.RESULT_OK, shadowOf(assistant).getResultCode());

        // Delivering the result makes the fragment show the new extension 1002.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("1002", text(activity, R.id.extension));
    }

    @Test
    public void networkTypeFollowsConnectivityChanges() {
        LinphoneActivityTest.provision("1001");
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
        assertEquals("3G/4G", text(activity, R.id.internet));

        setNetwork(-1);
        // The broadcast is sent by hand and the main looper idled, so the receiver runs before the
        // label is checked.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("None", text(activity, R.id.internet));
    }

    @Test
    public void progressDialogShowsAndIsDismissed() {
        LinphoneActivityTest.provision("1001");
        LinphoneActivity activity = Robolectric.setupActivity(LinphoneActivity.class);
        VoIPXBaseFragment fragment = (VoIPXBaseFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragmentContainer);

        // Even an empty message shows a dialog whose first content view is a ProgressBar;
        // dismissProgressDialog then hides that same dialog.
        fragment.displayProgressDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        fragment.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
