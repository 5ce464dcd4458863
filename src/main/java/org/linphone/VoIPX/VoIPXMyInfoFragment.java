/*
 * Shows the account's info screen: the extension stored in SessionManager, the app version name,
 * the current network type and a presence picker. onCreateView inflates the layout, then initView
 * finds the views, fills the labels, registers a broadcast receiver and builds the presence list.
 * Picking a presence item sets a PresenceModel on the LinphoneCore, saves the label in
 * SessionManager and collapses the list. The provisioning row opens AssistantActivity for a
 * result, and the extension label is re-read when it returns. The network type lives in the static
 * AppConstants.NETWORK_STATE, so other code sees the same value.
 */
package org.linphone.VoIPX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneActivity;
import org.linphone.LinphoneManager;
import org.linphone.R;
import org.linphone.VoIPX.adapter.SpinnerAdapter;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PresenceActivityType;
import org.linphone.core.PresenceModel;
import org.linphone.utils.AppConstants;
import org.linphone.utils.SessionManager;

public class VoIPXMyInfoFragment extends VoIPXBaseFragment implements View.OnClickListener {
    private View view;
    private SessionManager sessionManager;
    private TextView extension, internet, version, statusTv;
    private ListView statusLv;
    private RelativeLayout statusLayout, parentLayout, changeProvision;
    private List<String> presenceList = new ArrayList<>();
    /**
     * Request code checked in onActivityResult to recognise the return from AssistantActivity.
     */
    private int PROVISION_CODE_REQ = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.voipx_fragment_my_info, container, false);
        initView();
        return view;
    }

    //Initialize Layout
    private void initView() {
        extension = (TextView) view.findViewById(R.id.extension);
        internet = (TextView) view.findViewById(R.id.internet);
        version = (TextView) view.findViewById(R.id.version);
        statusTv = (TextView) view.findViewById(R.id.status_tv);
        statusLv = (ListView) view.findViewById(R.id.status_lv);
        statusLayout = (RelativeLayout) view.findViewById(R.id.statusLayout);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        changeProvision = (RelativeLayout) view.findViewById(R.id.change_provision);
        // Must be created before setTextData, which reads the user name from it.
        sessionManager = new SessionManager(getActivity());
        setTextData();
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        changeProvision.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        //get network state
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(Intent.ACTION_MAIN));
        setNetworkData();
        try {
            setPresenceData();
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }

    private void setTextData() {
        if (String.valueOf(sessionManager.getUserName()) != null) {
            extension.setText(String.valueOf(sessionManager.getUserName()));
        }
    }

    //Set Presence Data to Adapter
    private void setPresenceData() throws LinphoneCoreException {
        // Clearing first keeps the list at three entries if this runs again. The order matters:
        // index 0 is available, 1 busy and 2 away, which is the position mapping used in the item
        // click handler.
        presenceList.clear();
        presenceList.add(getResources().getString(R.string.available));
        presenceList.add(getResources().getString(R.string.busy));
        presenceList.add(getResources().getString(R.string.away));
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), presenceList);
        statusLv.setAdapter(adapter);
        // The list starts hidden. Tapping statusLayout shows it, and tapping the parent layout or
        // picking an item hides it again.
        statusLv.setVisibility(View.GONE);
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLv.setVisibility(View.VISIBLE);
            }
        });
        // Publishing is enabled on the default proxy config so presence set below is sent out;
        // with no account provisioned yet there is none to enable.
        LinphoneProxyConfig proxyConfig = LinphoneManager.getLcIfManagerNotDestroyedOrNull().getDefaultProxyConfig();
        if (proxyConfig != null) {
            proxyConfig.enablePublish(true);
        }
        // The core is fetched once here and captured by the click listener, so every later
        // selection uses this same reference.
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        statusLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PresenceModel model;
                // Position 0 maps to PresenceActivityType.Other, 1 to Busy and any other position
                // to Away. For example, picking busy sends a Busy model with the busy label passed
                // as both text arguments.
                if (position == 0) {
                    model = LinphoneCoreFactory.instance().createPresenceModel(PresenceActivityType.Other, presenceList.get(position), presenceList.get(position), null);
                } else if (position == 1) {
                    model = LinphoneCoreFactory.instance().createPresenceModel(PresenceActivityType.Busy, presenceList.get(position), presenceList.get(position), null);
                } else {
                    model = LinphoneCoreFactory.instance().createPresenceModel(PresenceActivityType.Away, presenceList.get(position), presenceList.get(position), null);
                }
                // On success the presence is set, the label is shown, it is saved so the next
                // screen load can restore it, and the list is collapsed.
                if (model != null) {
                    lc.setPresenceModel(model);
                    statusTv.setText(presenceList.get(position));
                    sessionManager.setAvailableStatus(presenceList.get(position));
                    statusLv.setVisibility(View.GONE);
                }
            }
        });
        // Only the label is restored at startup and no presence model is sent. An empty saved
        // value falls back to the first entry, available.
        if (sessionManager.getAvailableStatus().length() > 0) {
            statusTv.setText(sessionManager.getAvailableStatus());
        } else {
            statusTv.setText(presenceList.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LinphoneActivity.instance().hideStatusBar();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so any exception here is
        // ignored and onDestroy still reaches super.
        try {
            if (networkStateReceiver != null) {
                getActivity().unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it exists before initView registers it.
     */
    private final BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            internet.setText(AppConstants.NETWORK_STATE);
        }
    };

    //Set Network Data to Text
    private void setNetworkData() {
        // With no active network the state becomes "None", with Wi-Fi it becomes "WiFi" and with
        // mobile data "3G/4G". Any other network type leaves the previous static value unchanged,
        // and that value is what gets shown.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                AppConstants.NETWORK_STATE = "WiFi";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                AppConstants.NETWORK_STATE = "3G/4G";
            }
        } else {
            AppConstants.NETWORK_STATE = "None";
        }
        internet.setText(AppConstants.NETWORK_STATE);
    }

    @Override
    public void onClick(View v) {
        // A tap outside the list collapses it. The provisioning row starts the assistant flow.
        switch (v.getId()) {
            case R.id.parent_layout:
                statusLv.setVisibility(View.GONE);
                break;
            case R.id.change_provision:
                // Records in the shared static where the assistant was opened from, before
                // launching it.
                AppConstants.PROVISION_FROM = "my_info";
                startActivityForResult(new Intent(getActivity(), AssistantActivity.class), PROVISION_CODE_REQ);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the extension label is refreshed, whatever the resultCode.
        if (requestCode == PROVISION_CODE_REQ) {
            setTextData();
        }
    }
}
