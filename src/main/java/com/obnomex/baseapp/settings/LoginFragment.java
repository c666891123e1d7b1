/*
 * Sign-in screen. The login button passes the trimmed email and the untouched password to
 * UserAccount.signIn, and on success goes back through the activity to the previous screen.
 */
package com.obnomex.baseapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.obnomex.baseapp.account.UserAccount;
import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

/**
 * Sign-in screen for subscribers. After a sign-in it returns to the previous screen.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = LoginFragment.class.getSimpleName();

    private EditText emailInput;
    private EditText passwordInput;

    @Override
    public boolean handleBack() {
        // Returning false lets MainActivity's default back handling pop this screen.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_login, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        rootView.findViewById(R.id.login_button).setOnClickListener(this);
        emailInput = rootView.findViewById(R.id.login_email);
        passwordInput = rootView.findViewById(R.id.login_password);
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The back button and a successful sign-in both leave the same way, through onBackPressed.
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        if (v.getId() == R.id.back_button) {
            getMainActivity().onBackPressed();
        } else if (UserAccount.signIn(emailInput.getText().toString().trim(), passwordInput.getText().toString()) != null) {
            getMainActivity().onBackPressed();
        } else {
            // Every refusal, whether the fields are empty or the service rejects them, shows the
            // login_fields_empty alert.
            App.get().getAlertFactory().create(R.string.login_fields_empty).show();
        }
    }
}
