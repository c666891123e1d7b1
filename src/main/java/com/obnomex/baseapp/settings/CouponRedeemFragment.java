/*
 * Screen with a code field and a redeem button. A blank code is refused locally, any other trimmed
 * code goes to the purchase manager, and the outcome is shown as an alert.
 */
package com.obnomex.baseapp.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.p4p.core.App;

import de.motorpresse.mountainbike.R;

/**
 * Screen that redeems a coupon code and says how that went.
 */
public class CouponRedeemFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = CouponRedeemFragment.class.getSimpleName();

    private EditText codeInput;

    @Override
    public boolean handleBack() {
        // Back is left to the activity, which pops this screen from the back stack.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_coupon_redeem, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        rootView.findViewById(R.id.coupon_redeem_button).setOnClickListener(this);
        codeInput = rootView.findViewById(R.id.coupon_code);
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only the back and redeem buttons get this listener, so any other id here is the redeem
        // button.
        if (v.getId() == R.id.back_button) {
            getMainActivity().onBackPressed();
            return;
        }
        // Trimming makes a code of only spaces count as empty, so it never reaches redeemCoupon.
        String code = codeInput.getText().toString().trim();
        int message = code.isEmpty() ? R.string.coupon_empty
                : App.get().getPurchaseManager().redeemCoupon(code) ? R.string.coupon_redeemed : R.string.coupon_invalid;
        App.get().getAlertFactory().create(message).show();
    }
}
