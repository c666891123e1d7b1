/*
 * Single-switch screen that controls whether downloads may use the mobile network. A tap flips the
 * value currently reported by MPNetworkPolicy and stores it under
 * "MOBILE_NETWORK_DOWNLOAD_ENABLED". It then posts the network monitor status as an event and sets
 * the switch from the policy again.
 */
package com.obnomex.baseapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.baseapp.policy.MPNetworkPolicy;
import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

public class MobileDataFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MobileDataFragment.class.getSimpleName();

    private SwitchCompat mobileNetworkSwitch;

    @Override
    public boolean handleBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag_mobile_data, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        mobileNetworkSwitch = rootView.findViewById(R.id.mobile_network_switch);
        // A click listener rather than a checked-change listener, so the setChecked call below
        // does not trigger a write; only user taps do.
        mobileNetworkSwitch.setOnClickListener(this);
        mobileNetworkSwitch.setChecked(MPNetworkPolicy.isMobileDownloadEnabled());
        return  rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.back_button) {
            getMainActivity().onBackPressed();
        } else if (v == mobileNetworkSwitch) {
            // The new value comes from the stored policy, not the switch state: stored false
            // becomes true.
            final boolean enable = !MPNetworkPolicy.isMobileDownloadEnabled();

            App.get().getPreferences().edit()
                    .putBoolean("MOBILE_NETWORK_DOWNLOAD_ENABLED", enable)
                    .commit();

            // Subscribers to this event receive the current network status right after the setting
            // changes.
            EventCenter.post("evNetworkMonitorStatusUpdate", App.get().getNetworkMonitor().getStatus());
            // Re-reading the policy makes the switch show the value that was actually stored.
            mobileNetworkSwitch.setChecked(MPNetworkPolicy.isMobileDownloadEnabled());
        }
    }
}
