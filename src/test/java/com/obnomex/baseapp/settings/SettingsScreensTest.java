package com.obnomex.baseapp.settings;

import static com.obnomex.baseapp.TestSupport.alertMessage;
import static com.obnomex.baseapp.TestSupport.click;
import static com.obnomex.baseapp.TestSupport.pressAlertButton;
import static com.obnomex.baseapp.TestSupport.text;
import static com.obnomex.baseapp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.SwitchCompat;

import com.obnomex.baseapp.MainActivity;
import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;
import com.obnomex.p4p.core.NetworkMonitor;

import kit.shared.core.service.userid.UserIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.motorpresse.mountainbike.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private String currentId() {
    return App.get().getUserIdManager().getCurrentUserId().id;
  }

  @Test
  public void appIdScreenShowsTheIdAndFollowsItsEvents() {
    click(activity, R.id.menu_manage_app_id_button);
    assertEquals(currentId(), text(activity, R.id.current_app_id));
    EventCenter.post("evUserIdEstablished", new UserIdManager.UserId("ESTABLISHED1"));
    assertEquals("ESTABLISHED1", text(activity, R.id.current_app_id));
    EventCenter.post("evUserIdChanged", new UserIdManager.UserId("CHANGED0001"));
    assertEquals("CHANGED0001", text(activity, R.id.current_app_id));
  }

  @Test
  public void appIdGoesOutByMailOrTheAlertSaysThereIsNoMailApp() {
    click(activity, R.id.menu_manage_app_id_button);
    click(activity, R.id.send_app_id_with_email);
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertEquals("Meine App-ID lautet: " + currentId(), mail.getStringExtra(Intent.EXTRA_TEXT));

    shadowOf(App.get()).checkActivities(true);
    click(activity, R.id.send_app_id_with_email);
    assertEquals(activity.getString(R.string.noEmailAppFound), alertMessage());
  }

  @Test
  public void registeringNeedsAConnectionAndTenCharacters() {
    click(activity, R.id.menu_manage_app_id_button);
    String before = currentId();
    ConnectivityManager connectivity = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    type(activity, R.id.register_app_id_input, "ANDERE0001");
    click(activity, R.id.register_app_id);
    assertEquals(before, currentId());

    shadowOf(connectivity).setActiveNetworkInfo(network);
    type(activity, R.id.register_app_id_input, "ANDERE001");
    click(activity, R.id.register_app_id);
    assertEquals(activity.getString(R.string.settAppIdEnterIdTooShort), alertMessage());
    assertEquals(before, currentId());

    type(activity, R.id.register_app_id_input, "ANDERE0001");
    click(activity, R.id.register_app_id);
    assertEquals("ANDERE0001", text(activity, R.id.current_app_id));
    assertEquals("", text(activity, R.id.register_app_id_input));
  }

  @Test
  public void unregisteringAsksAndGivesAFreshId() {
    click(activity, R.id.menu_manage_app_id_button);
    for (int row : new int[]{R.id.unregister_from_device, R.id.unregister_from_all_devices}) {
      String before = currentId();
      click(activity, row);
      pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(before, currentId());
      click(activity, row);
      pressAlertButton(DialogInterface.BUTTON_POSITIVE);
      assertNotEquals(before, currentId());
      assertEquals(currentId(), text(activity, R.id.current_app_id));
    }
  }

  @Test
  public void autoDeleteSwitchIsStoredAndEnablesTheDayButtons() {
    click(activity, R.id.menu_auto_delete_button);
    assertFalse(activity.findViewById(R.id.add_day_button).isEnabled());
    click(activity, R.id.auto_delete_switch);
    assertTrue(App.get().getAutoDeleteSettings().isEnabled());
    assertTrue(activity.findViewById(R.id.add_day_button).isEnabled());
    assertTrue(activity.findViewById(R.id.subtract_day_button).isEnabled());
  }

  @Test
  public void daysChangeByOneAndKeepAtLeastOne() {
    click(activity, R.id.menu_auto_delete_button);
    click(activity, R.id.auto_delete_switch);
    click(activity, R.id.add_day_button);
    assertEquals("8", text(activity, R.id.auto_delete_days_count));
    for (int i = 0; i < 8; i++) {
      click(activity, R.id.subtract_day_button);
    }
    assertEquals("1", text(activity, R.id.auto_delete_days_count));
    assertEquals(1, App.get().getAutoDeleteSettings().getDays());
  }

  @Test
  public void mobileDataSwitchFlipsTheStoredPolicyAndRepostsTheStatus() {
    List<Object> statuses = new ArrayList<>();
    EventCenter.subscribe("evNetworkMonitorStatusUpdate", (name, data) -> statuses.add(data));
    click(activity, R.id.menu_mobile_data_button);
    SwitchCompat mobileSwitch = activity.findViewById(R.id.mobile_network_switch);
    assertFalse(mobileSwitch.isChecked());
    click(activity, R.id.mobile_network_switch);
    assertTrue(App.get().getPreferences().getBoolean("MOBILE_NETWORK_DOWNLOAD_ENABLED", false));
    assertTrue(mobileSwitch.isChecked());
    assertEquals(NetworkMonitor.Status.MOBILE, statuses.get(0));
    click(activity, R.id.mobile_network_switch);
    assertFalse(mobileSwitch.isChecked());
  }
}
