/*
 * Shows the current user id and lets the user mail it, register a different id, or unregister it
 * from this device or from all devices. Every action goes through the UserIdManager returned by
 * App.get(). The fragment does not read results back from those calls. Instead, onStart subscribes
 * to "evUserIdChanged" and "evUserIdEstablished", and onEvent refreshes the id field from the
 * event data. Register and both unregister actions do nothing while the network monitor reports no
 * connection.
 */
package com.obnomex.baseapp.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

import kit.shared.core.service.userid.UserIdManager;
import kit.shared.core.ui.dialog.StringResponseAlertDialogWrapper;

public class AppIdManageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Simple class name, returned by getFragmentTag.
     */
    public static final String TAG = AppIdManageFragment.class.getSimpleName();

    private EditText currentAppIdInput;
    private TextView sendAppIdWithEmailButton;
    private TextView registerAppIdButton;
    private EditText registerAppIdInput;
    private TextView unregisterFromDeviceButton;
    private TextView unregisterFromAllDevicesButton;

    /**
     * Returning false reports the back press as not consumed by this fragment.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_app_id_manage, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);

        currentAppIdInput = rootView.findViewById(R.id.current_app_id);
        // Initial value only; later id changes reach this field through onEvent.
        currentAppIdInput.setText(App.get().getUserIdManager().getCurrentUserId().id);

        sendAppIdWithEmailButton = rootView.findViewById(R.id.send_app_id_with_email);
        sendAppIdWithEmailButton.setOnClickListener(this);

        registerAppIdButton = rootView.findViewById(R.id.register_app_id);
        registerAppIdButton.setOnClickListener(this);
        registerAppIdInput = rootView.findViewById(R.id.register_app_id_input);

        unregisterFromDeviceButton = rootView.findViewById(R.id.unregister_from_device);
        unregisterFromDeviceButton.setOnClickListener(this);

        unregisterFromAllDevicesButton = rootView.findViewById(R.id.unregister_from_all_devices);
        unregisterFromAllDevicesButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public boolean onEvent(String eventName, Object eventData) {
        // When isAdded() is false, the event is reported as unhandled and no view is touched.
        if (!isAdded()) {
            return false;
        }

        // Both events must carry a UserIdManager.UserId as data, because the cast below assumes
        // it.
        if (eventName.equals("evUserIdChanged") || eventName.equals("evUserIdEstablished")) {
            final UserIdManager.UserId userId = (UserIdManager.UserId)eventData;
            currentAppIdInput.setText(userId.id);
            // Clears the registration input once an id change arrives, so the entered id does not
            // linger after it took effect.
            registerAppIdInput.setText("");
            return true;
        }

        // Any other event falls through to the base class.
        return super.onEvent(eventName, eventData);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by id because no field holds it; the other buttons are
        // matched by reference to their fields.
        if (v.getId() == R.id.back_button) {
            getMainActivity().onBackPressed();
        } else if (v == sendAppIdWithEmailButton) {
            String emailSubject = getString(R.string.aimf_email_subject, getString(R.string.app_name));
            String emailBody = getString(R.string.aimf_email_body, App.get().getUserIdManager().getCurrentUserId().id);
            // SENDTO with a bare "mailto:" leaves the recipient empty for the user to fill in;
            // subject and body carry the app name and the current id.
            Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO);
            sendEmailIntent.setType("message/rfc822");
            sendEmailIntent.setData(Uri.parse("mailto:"));
            sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            sendEmailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            try {
                getMainActivity().startActivity(sendEmailIntent);
            } catch (ActivityNotFoundException ex) {
                StringResponseAlertDialogWrapper wrapper = App.get().getAlertFactory().create(R.string.noEmailAppFound);
                wrapper.show();
            }
        } else if (v == registerAppIdButton) {
            // Offline taps return silently with no message.
            if (!App.get().getNetworkMonitor().isConnected()) {
                return;
            }
            String enteredAppId = registerAppIdInput.getText().toString();
            // A length check only: "123456789" (9 characters) shows the too-short alert, while a
            // 10-character string is passed on unchanged.
            if (enteredAppId.length() < 10) {
                StringResponseAlertDialogWrapper wrapper = App.get().getAlertFactory().create(R.string.settAppIdEnterIdTooShort);
                wrapper.setButton(getString(R.string.ok), null);
                wrapper.show();
                return;
            }
            // The outcome is not read here; a resulting id change comes back through onEvent.
            App.get().getUserIdManager().register(enteredAppId);
        } else if (v == unregisterFromDeviceButton) {
            if (!App.get().getNetworkMonitor().isConnected()) {
                return;
            }
            // Unregistering only happens after the user confirms with Yes; No just closes the
            // dialog.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getMainActivity());
            dialogBuilder.setMessage(R.string.settAppIdSureUnregisterDevice);
            dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The current id is looked up when Yes is pressed, not when the dialog was
                    // opened.
                    App.get().getUserIdManager().unregisterDevice(App.get().getUserIdManager().getCurrentUserId());
                }
            });
            dialogBuilder.setNegativeButton(R.string.no, null);
            dialogBuilder.create().show();
        } else if (v == unregisterFromAllDevicesButton) {
            if (!App.get().getNetworkMonitor().isConnected()) {
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getMainActivity());
            dialogBuilder.setMessage(R.string.settAppIdSureUnregisterAllDevices);
            dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same confirm-then-act pattern as above, but removes the id from all devices.
                    App.get().getUserIdManager().unregisterAllDevices(App.get().getUserIdManager().getCurrentUserId());
                }
            });
            dialogBuilder.setNegativeButton(R.string.no, null);
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart means events can arrive whenever the fragment is subscribed,
        // which is why onEvent checks isAdded first.
        EventCenter.subscribe("evUserIdChanged", this);
        EventCenter.subscribe("evUserIdEstablished", this);
    }

}
