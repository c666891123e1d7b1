/*
 * Shows one switch bound to the pushNotificationsEnabled preference, which is on until the user
 * turns it off. Each flip is written at once, and the back button returns through the activity.
 */
package com.obnomex.baseapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

/**
 * Screen with one switch for push notifications, stored in the app's preferences.
 */
public class PushNotificationsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = PushNotificationsFragment.class.getSimpleName();

    @Override
    public boolean handleBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_push_notifications, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        SwitchCompat pushSwitch = rootView.findViewById(R.id.push_switch);
        // The state is set before the listener is attached, so showing the screen writes nothing.
        pushSwitch.setChecked(App.get().getPreferences().getBoolean("pushNotificationsEnabled", true));
        // commit stores each change synchronously, so reopening the screen reads the new value.
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                App.get().getPreferences().edit().putBoolean("pushNotificationsEnabled", isChecked).commit());
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        getMainActivity().onBackPressed();
    }
}
