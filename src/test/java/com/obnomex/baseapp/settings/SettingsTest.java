/*
 * Exercises the settings menu under Robolectric. Every test gets a fresh MainActivity, clicks menu
 * rows into sub-screens, and checks alerts, stored preferences, posted events and the intents the
 * menu starts. withConfig writes a config.json with a feedback address, one product and one in-app
 * message, then reopens the menu.
 */
package com.obnomex.baseapp.settings;

import static com.obnomex.baseapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obnomex.baseapp.MainActivity;
import com.obnomex.baseapp.account.UserAccount;
import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;

import kit.shared.core.service.purchase.Purchase;
import kit.shared.core.service.purchase.Purchase.Type;
import kit.shared.core.service.userid.UserIdManager.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.motorpresse.mountainbike.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * JUnit builds a new instance for each test, so each test starts on its own menu.
   */
  private MainActivity menu = open();

  private static MainActivity open() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private Fragment top() {
    return menu.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  private static String currentId() {
    return App.get().getUserIdManager().getCurrentUserId().id;
  }

  private void withConfig() throws Exception {
    writeFile("config.json", "{\"feedbackEmails\":{\"de\":\"leserservice@publisher.example\"},\"products\":[{\"id\":\"probe\","
        + "\"title\":\"Probeabo\"}],\"inAppMessages\":[{\"title\":\"Neu\",\"text\":\"Heft 5/2026 ist da.\"}]}");
    // The menu is reopened so that the one tested is built after the file exists.
    menu = open();
  }

  @Test
  public void signingInShowsTheEmailAndLogoutAsksFirst() {
    click(menu, R.id.menu_user_login);
    // Clicking login with both fields empty must show the login_fields_empty alert.
    click(menu, R.id.login_button);
    assertEquals(menu.getString(R.string.login_fields_empty), alertMessage());
    type(menu, R.id.login_email, "leser@example.com");
    type(menu, R.id.login_password, "geheim");
    // The sign-in service accepts this pair, so the screen goes back and the login row shows the
    // email and stops taking clicks.
    click(menu, R.id.login_button);
    assertEquals("leser@example.com", text(menu, R.id.menu_user_login));
    assertFalse(menu.findViewById(R.id.menu_user_login).isClickable());

    click(menu, R.id.menu_user_logout);
    // Logout asks first, and only the positive button signs out.
    pressAlertButton(DialogInterface.BUTTON_POSITIVE);
    assertNull(menu.getUserAccount());
    assertEquals(menu.getString(R.string.menu_login_for_abo), text(menu, R.id.menu_user_login));
    assertFalse(menu.findViewById(R.id.menu_user_logout).isShown());
  }

  @Test
  public void pendingMessagesActivateTheRowAndOpenFullScreen() throws Exception {
    assertFalse(menu.findViewById(R.id.menu_last_message_button).isActivated());
    withConfig();
    // One pending message in the config is enough to activate the row.
    assertTrue(menu.findViewById(R.id.menu_last_message_button).isActivated());
    click(menu, R.id.menu_last_message_button);
    DialogFragment popup = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("inappPopup");
    // The popup's first child joins the title and text with a newline.
    assertEquals("Neu\nHeft 5/2026 ist da.", text(popup.requireView(), 0));
    // -1 is MATCH_PARENT, so the popup spans the full width.
    assertEquals(-1, popup.getDialog().getWindow().getAttributes().width);
  }

  @Test
  public void eachSubScreenOpensFromItsRowAndBackReturns() {
    // rows and screens are parallel arrays, and each sub-screen's back button must return to
    // MenuFragment.
    int[] rows = {R.id.menu_coupon_redeem_button, R.id.menu_mobile_data_button, R.id.menu_push_notifications_button,
        R.id.menu_auto_delete_button, R.id.menu_manage_app_id_button};
    Class<?>[] screens = {CouponRedeemFragment.class, MobileDataFragment.class, PushNotificationsFragment.class,
        AutoDeleteFragment.class, AppIdManageFragment.class};
    for (int i = 0; i < rows.length; i++) {
      click(menu, rows[i]);
      assertEquals(screens[i], top().getClass());
      click(menu, R.id.back_button);
      assertTrue(top() instanceof MenuFragment);
    }
  }

  @Test
  public void theCouponServiceRefusesCodes() {
    click(menu, R.id.menu_coupon_redeem_button);
    // Redeeming with an empty field gives coupon_empty, and a typed code is refused by the coupon
    // service in this setup.
    click(menu, R.id.coupon_redeem_button);
    assertEquals(menu.getString(R.string.coupon_empty), alertMessage());
    type(menu, R.id.coupon_code, "MTB-GRATIS");
    click(menu, R.id.coupon_redeem_button);
    assertEquals(menu.getString(R.string.coupon_invalid), alertMessage());
  }

  @Test
  public void thePushSwitchIsStored() {
    click(menu, R.id.menu_push_notifications_button);
    // The switch starts on, so one click turns it off, and reopening the screen must read the
    // stored off state.
    click(menu, R.id.push_switch);
    click(menu, R.id.back_button);
    click(menu, R.id.menu_push_notifications_button);
    assertFalse(((SwitchCompat) menu.findViewById(R.id.push_switch)).isChecked());
  }

  @Test
  public void restoringFindsNothingUnpaidAndReportsPurchasesThatExist() {
    // Without purchases, restoring reports not found; once an ABO purchase is in the store it
    // reports done.
    click(menu, R.id.menu_restore_purchases_button);
    assertEquals(menu.getString(R.string.restore_purchases_not_found), alertMessage());
    App.get().getPurchaseManager().getPurchaseStore().getPurchases().add(new Purchase(Type.ABO, "abo", "abo"));
    click(menu, R.id.menu_restore_purchases_button);
    assertEquals(menu.getString(R.string.restore_purchases_done), alertMessage());
  }

  @Test
  public void feedbackMailCarriesUserDeviceAndPurchases() throws Exception {
    click(menu, R.id.menu_feedback_and_support_button);
    // With no config there is no feedback address, so no mail may start.
    assertNull("no config, no mail", shadowOf(App.get()).getNextStartedActivity());

    withConfig();
    UserAccount.signIn("leser@example.com", "geheim");
    List<Purchase> purchases = App.get().getPurchaseManager().getPurchaseStore().getPurchases();
    purchases.add(new Purchase(Type.CODE, "GUTSCHEIN1", null));
    purchases.add(new Purchase(Type.TRIAL, null, "probe"));
    purchases.add(new Purchase(Type.TRIAL, null, "unbekannt"));
    purchases.add(new Purchase(Type.SINGLE, "heft.5.2026", "heft.5.2026"));
    click(menu, R.id.menu_feedback_and_support_button);

    // The mail goes out wrapped in a chooser, started from the application context.
    Intent mail = shadowOf(App.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("leserservice@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals("Feedback zur MountainBIKE App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The user line must end right after leser, the part of the email before the @.
    assertTrue(body, body.contains("Benutzer: leser\n") && body.contains("App-Version: 1.0.1\n")
        && body.contains("App-ID: " + currentId() + "\n"));
    // The purchases close the body in store order. A code appears as Code plus its value and a
    // trial under its product title from the config. The trial with an unknown product is left
    // out, and a single issue appears by its id.
    assertTrue(body, body.endsWith("Käufe:\nCode: GUTSCHEIN1\nProbeabo: Probeabo\nheft.5.2026\n"));
  }

  @Test
  public void legalPagesOpenInACustomTab() {
    int[] rows = {R.id.menu_agb_button, R.id.menu_data_protection_button, R.id.menu_legal_notice_button};
    String[] pages = {"agb", "datenschutz", "impressum"};
    for (int i = 0; i < rows.length; i++) {
      click(menu, rows[i]);
      Intent intent = shadowOf(App.get()).getNextStartedActivity();
      // Each legal page opens under the same base address with its own path segment.
      assertEquals("https://shop.publisher.example/" + pages[i] + "/", intent.getDataString());
      // The custom tab session extra marks a Custom Tabs launch. The only flag is NEW_TASK, which
      // starting from the application context needs.
      assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
      assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
  }

  @Test
  public void appIdScreenShowsTheIdAndFollowsItsEvents() {
    click(menu, R.id.menu_manage_app_id_button);
    assertEquals(currentId(), text(menu, R.id.current_app_id));
    // The screen follows both events while shown, and each one replaces the displayed id.
    EventCenter.post("evUserIdEstablished", new UserId("ERSTE00001"));
    assertEquals("ERSTE00001", text(menu, R.id.current_app_id));
    EventCenter.post("evUserIdChanged", new UserId("ZWEITE0001"));
    assertEquals("ZWEITE0001", text(menu, R.id.current_app_id));
  }

  @Test
  public void appIdGoesOutByMailOrTheAlertSaysThereIsNoMailApp() {
    click(menu, R.id.menu_manage_app_id_button);
    click(menu, R.id.send_app_id_with_email);
    Intent mail = shadowOf(menu).getNextStartedActivity();
    assertEquals("mailto:", mail.getDataString());
    assertEquals("Meine App-ID lautet: " + currentId(), mail.getStringExtra(Intent.EXTRA_TEXT));
    // With checkActivities on, Robolectric refuses intents that no installed activity handles, so
    // the mail start fails and the alert appears.
    shadowOf(App.get()).checkActivities(true);
    click(menu, R.id.send_app_id_with_email);
    assertEquals(menu.getString(R.string.noEmailAppFound), alertMessage());
  }

  @Test
  public void registeringNeedsAConnectionAndTenCharacters() {
    click(menu, R.id.menu_manage_app_id_button);
    ConnectivityManager connectivity = App.get().getSystemService(ConnectivityManager.class);
    // The active network is saved so that it can be restored after the offline attempt.
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    type(menu, R.id.register_app_id_input, "ANDERE0001");
    // Without a connection, registering must not change the id.
    click(menu, R.id.register_app_id);
    assertNotEquals("ANDERE0001", currentId());
    shadowOf(connectivity).setActiveNetworkInfo(network);
    // Nine characters are one short of the required ten.
    type(menu, R.id.register_app_id_input, "ANDERE001");
    click(menu, R.id.register_app_id);
    assertEquals(menu.getString(R.string.settAppIdEnterIdTooShort), alertMessage());
    type(menu, R.id.register_app_id_input, "ANDERE0001");
    click(menu, R.id.register_app_id);
    assertEquals("ANDERE0001", text(menu, R.id.current_app_id));
    // A successful registration shows the new id and clears the input.
    assertEquals("", text(menu, R.id.register_app_id_input));
  }

  @Test
  public void unregisteringAsksAndGivesAFreshId() {
    click(menu, R.id.menu_manage_app_id_button);
    for (int row : new int[]{R.id.unregister_from_device, R.id.unregister_from_all_devices}) {
      String before = currentId();
      click(menu, row);
      // Both unregister rows ask first, and confirming must replace the id and show the new one.
      pressAlertButton(DialogInterface.BUTTON_POSITIVE);
      assertNotEquals(before, currentId());
      assertEquals(currentId(), text(menu, R.id.current_app_id));
    }
  }

  @Test
  public void autoDeleteSwitchIsStoredAndEnablesTheDayButtons() {
    click(menu, R.id.menu_auto_delete_button);
    // The day buttons stay disabled until the switch turns auto delete on.
    assertFalse(menu.findViewById(R.id.add_day_button).isEnabled());
    click(menu, R.id.auto_delete_switch);
    assertTrue(App.get().getAutoDeleteSettings().isEnabled());
    assertTrue(menu.findViewById(R.id.add_day_button).isEnabled());
    assertTrue(menu.findViewById(R.id.subtract_day_button).isEnabled());
  }

  @Test
  public void daysChangeByOneAndKeepAtLeastOne() {
    click(menu, R.id.menu_auto_delete_button);
    click(menu, R.id.auto_delete_switch);
    click(menu, R.id.add_day_button);
    // The count starts at 7, so one add gives 8. Eight subtractions would reach 0, but the count
    // must stop at 1.
    assertEquals("8", text(menu, R.id.auto_delete_days_count));
    for (int i = 0; i < 8; i++) {
      click(menu, R.id.subtract_day_button);
    }
    assertEquals("1", text(menu, R.id.auto_delete_days_count));
  }

  @Test
  public void mobileDataSwitchFlipsTheStoredPolicyAndRepostsTheStatus() {
    List<Object> statuses = new ArrayList<>();
    EventCenter.subscribe("evNetworkMonitorStatusUpdate", (name, data) -> statuses.add(data));
    click(menu, R.id.menu_mobile_data_button);
    click(menu, R.id.mobile_network_switch);
    // The switch writes the same preference MPNetworkPolicy reads, off by default, and reposts the
    // network monitor's current status as evNetworkMonitorStatusUpdate.
    assertTrue(App.get().getPreferences().getBoolean("MOBILE_NETWORK_DOWNLOAD_ENABLED", false));
    assertTrue(((SwitchCompat) menu.findViewById(R.id.mobile_network_switch)).isChecked());
    assertEquals(App.get().getNetworkMonitor().getStatus(), statuses.get(0));
  }
}
