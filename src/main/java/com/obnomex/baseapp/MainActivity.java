/*
 * Hosts the app's screens as fragments in the content view. MenuFragment is added once as the
 * base, and showFragment stacks each further BaseFragment on the back stack under its tag. A back
 * press goes to the top fragment's handleBack first, and only then to the default handling, which
 * pops the stack or closes the activity.
 */
package com.obnomex.baseapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obnomex.baseapp.account.UserAccount;
import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.baseapp.settings.MenuFragment;

/**
 * Launcher that shows MenuFragment first and each further screen on the back stack. Back asks the
 * top screen first.
 */
public class MainActivity extends AppCompatActivity {

  public static boolean animationsDisabled;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After a recreation the fragment manager restores the menu itself, and adding it again would
    // stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment(), MenuFragment.TAG).commit();
    }
  }

  public void showFragment(BaseFragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, fragment.getFragmentTag())
        .addToBackStack(fragment.getFragmentTag()).commit();
  }

  public void closeAllFragments() {
    // Popping inclusively with a null name empties the whole back stack, leaving only the menu,
    // which was added without a back stack entry.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public void onBackPressed() {
    Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (!(top instanceof BaseFragment) || !((BaseFragment) top).handleBack()) {
      super.onBackPressed();
    }
  }

  /**
   * Null when nobody is signed in.
   */
  public UserAccount getUserAccount() {
    return UserAccount.getSignedIn();
  }
}
