package com.obnomex.baseapp.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obnomex.baseapp.MainActivity;
import com.obnomex.events.EventCenter;
import com.obnomex.events.EventListener;

/**
 * Screen shown by MainActivity. It gets the events it subscribes to while started, and
 * openedImmediately comes from the argument "fragmentOpenedImmediate".
 */
public abstract class BaseFragment extends Fragment implements EventListener {

  protected boolean openedImmediately;

  /**
   * True when the fragment handled back itself.
   */
  public abstract boolean handleBack();

  public abstract String getFragmentTag();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    openedImmediately = getArguments() != null && getArguments().getBoolean("fragmentOpenedImmediate");
  }

  @Override
  public void onStop() {
    super.onStop();
    EventCenter.unsubscribe(this);
  }

  @Override
  public boolean onEvent(String eventName, Object eventData) {
    return false;
  }

  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

  // Only the hidden debug row calls this; what it opened isn't known, so it does nothing.
  protected void openDebugMode() {
  }
}
