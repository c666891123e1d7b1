/*
 * Settings screen for automatic deletion of old issues. A switch turns the feature on or off, and
 * plus/minus buttons change the day count kept in App's auto-delete settings. The switch writes
 * the boolean preference "autoDeleteOldIssuesEnabled" and enables or disables both day buttons to
 * match. After each day change, the shown count is read back from the settings. When
 * openedImmediately is set, both back paths close all fragments instead of stepping back once.
 */
package com.obnomex.baseapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

public class AutoDeleteFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = AutoDeleteFragment.class.getSimpleName();

    private TextView addDayButton;
    private TextView subtractDayButton;
    private SwitchCompat autoDeleteSwitch;
    private TextView daysCountView;

    @Override
    public boolean handleBack() {
        // With openedImmediately true, back closes every fragment and reports the press as
        // handled; otherwise false leaves it unhandled.
        if (openedImmediately) {
            getMainActivity().closeAllFragments();
            return true;
        }

        return false;
    }

    private void updateDaysCount() {
        // Displays the value read back from the settings rather than a local counter, so whatever
        // setDays stored is what appears.
        daysCountView.setText(String.valueOf(App.get().getAutoDeleteSettings().getDays()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_auto_delete, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);

        boolean autoDeleteEnabled = App.get().getAutoDeleteSettings().isEnabled();

        addDayButton = rootView.findViewById(R.id.add_day_button);
        addDayButton.setEnabled(autoDeleteEnabled);
        addDayButton.setOnClickListener(this);

        subtractDayButton = rootView.findViewById(R.id.subtract_day_button);
        subtractDayButton.setEnabled(autoDeleteEnabled);
        subtractDayButton.setOnClickListener(this);

        autoDeleteSwitch = rootView.findViewById(R.id.auto_delete_switch);
        // The listener is attached before setChecked. If this call changes the switch state,
        // onCheckedChanged runs and rewrites the stored value and the button states.
        autoDeleteSwitch.setOnCheckedChangeListener(this);
        autoDeleteSwitch.setChecked(autoDeleteEnabled);

        daysCountView = rootView.findViewById(R.id.auto_delete_days_count);
        updateDaysCount();

        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == autoDeleteSwitch) {
            autoDeleteSwitch.setChecked(isChecked);
            // commit() writes the preference synchronously before the buttons are updated.
            App.get().getPreferences().edit().putBoolean("autoDeleteOldIssuesEnabled", isChecked).commit();
            addDayButton.setEnabled(isChecked);
            subtractDayButton.setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            if (openedImmediately) {
                getMainActivity().closeAllFragments();
            } else {
                getMainActivity().onBackPressed();
            }
        } else if (v == addDayButton) {
            // Read-modify-write through the settings: stored 7 becomes setDays(8), then the view
            // re-reads it.
            App.get().getAutoDeleteSettings().setDays(App.get().getAutoDeleteSettings().getDays() + 1);
            updateDaysCount();
        } else if (v == subtractDayButton) {
            // Mirror of the add case: stored 7 becomes setDays(6).
            App.get().getAutoDeleteSettings().setDays(App.get().getAutoDeleteSettings().getDays() - 1);
            updateDaysCount();
        }
    }
}
