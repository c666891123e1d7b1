package com.obnomex.baseapp.settings;

import static com.obnomex.baseapp.TestSupport.alertMessage;
import static com.obnomex.baseapp.TestSupport.click;
import static com.obnomex.baseapp.TestSupport.pressAlertButton;
import static com.obnomex.baseapp.TestSupport.text;
import static com.obnomex.baseapp.TestSupport.type;
import static com.obnomex.baseapp.TestSupport.writeFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obnomex.baseapp.MainActivity;
import com.obnomex.baseapp.account.UserAccount;
import com.obnomex.p4p.core.App;

import kit.shared.core.service.purchase.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import de.motorpresse.mountainbike.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

  private static final String CONFIG = "{\"feedbackEmails\":{\"de\":\"leserservice@publisher.example\"},"
      + "\"products\":[{\"id\":\"abo.probe\",\"title\":\"Probeabo 3 Monate\"}],"
      + "\"inAppMessages\":[{\"title\":\"Neu\",\"text\":\"Die Ausgabe 5/2026 ist da.\"}]}";

  private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private Fragment top() {
    return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  private void reopenMenu() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void signingInShowsTheEmailAndLogoutAsksFirst() {
    click(activity, R.id.menu_user_login);
    assertTrue(top() instanceof LoginFragment);
    click(activity, R.id.login_button);
    assertEquals(activity.getString(R.string.login_fields_empty), alertMessage());

    type(activity, R.id.login_email, "leser@example.com");
    type(activity, R.id.login_password, "geheim");
    click(activity, R.id.login_button);
    assertTrue(top() instanceof MenuFragment);
    assertEquals("leser@example.com", text(activity, R.id.menu_user_login));
    assertFalse(activity.findViewById(R.id.menu_user_login).isClickable());

    click(activity, R.id.menu_user_logout);
    assertEquals(activity.getString(R.string.logout_confirmation), alertMessage());
    pressAlertButton(DialogInterface.BUTTON_POSITIVE);
    assertNull(activity.getUserAccount());
    assertEquals(activity.getString(R.string.menu_login_for_abo), text(activity, R.id.menu_user_login));
    assertEquals(View.GONE, activity.findViewById(R.id.menu_user_logout).getVisibility());
  }

  @Test
  public void pendingMessagesActivateTheRowAndOpenFullScreen() throws Exception {
    assertFalse(activity.findViewById(R.id.menu_last_message_button).isActivated());
    writeFile("config.json", CONFIG);
    reopenMenu();
    assertTrue(activity.findViewById(R.id.menu_last_message_button).isActivated());

    click(activity, R.id.menu_last_message_button);
    DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("inappPopup");
    assertEquals("Neu\nDie Ausgabe 5/2026 ist da.", ((TextView) popup.requireView().findViewById(android.R.id.message)).getText().toString());
    assertEquals(-1, popup.getDialog().getWindow().getAttributes().width);
    popup.requireView().findViewById(android.R.id.closeButton).performClick();
    assertFalse(popup.getDialog() != null && popup.getDialog().isShowing());
  }

  @Test
  public void eachSubScreenOpensFromItsRowAndBackReturns() {
    int[] rows = {R.id.menu_coupon_redeem_button, R.id.menu_mobile_data_button, R.id.menu_push_notifications_button,
        R.id.menu_auto_delete_button, R.id.menu_manage_app_id_button};
    Class<?>[] screens = {CouponRedeemFragment.class, MobileDataFragment.class, PushNotificationsFragment.class,
        AutoDeleteFragment.class, AppIdManageFragment.class};
    for (int i = 0; i < rows.length; i++) {
      click(activity, rows[i]);
      assertEquals(screens[i], top().getClass());
      click(activity, R.id.back_button);
      assertTrue(top() instanceof MenuFragment);
    }
  }

  @Test
  public void theCouponServiceRefusesCodes() {
    click(activity, R.id.menu_coupon_redeem_button);
    click(activity, R.id.coupon_redeem_button);
    assertEquals(activity.getString(R.string.coupon_empty), alertMessage());
    type(activity, R.id.coupon_code, "MTB-2026-GRATIS");
    click(activity, R.id.coupon_redeem_button);
    assertEquals(activity.getString(R.string.coupon_invalid), alertMessage());
  }

  @Test
  public void thePushSwitchIsStored() {
    click(activity, R.id.menu_push_notifications_button);
    click(activity, R.id.push_switch);
    assertFalse(App.get().getPreferences().getBoolean("pushNotificationsEnabled", true));
    click(activity, R.id.back_button);
    click(activity, R.id.menu_push_notifications_button);
    assertFalse(((SwitchCompat) activity.findViewById(R.id.push_switch)).isChecked());
  }

  @Test
  public void restoringFindsNothingUnpaidAndReportsPurchasesThatExist() {
    click(activity, R.id.menu_restore_purchases_button);
    assertEquals(activity.getString(R.string.restore_purchases_not_found), alertMessage());
    App.get().getPurchaseManager().getPurchaseStore().getPurchases().add(new Purchase(Purchase.Type.ABO, "abo.jahr", "abo.jahr"));
    click(activity, R.id.menu_restore_purchases_button);
    assertEquals(activity.getString(R.string.restore_purchases_done), alertMessage());
  }

  @Test
  public void feedbackMailCarriesUserDeviceAndPurchases() throws Exception {
    Application app = App.get();
    click(activity, R.id.menu_feedback_and_support_button);
    assertNull("no config, no mail", shadowOf(app).getNextStartedActivity());

    writeFile("config.json", CONFIG);
    reopenMenu();
    UserAccount.signIn("leser@example.com", "geheim");
    List<Purchase> purchases = App.get().getPurchaseManager().getPurchaseStore().getPurchases();
    purchases.add(new Purchase(Purchase.Type.CODE, "GUTSCHEIN1", null));
    purchases.add(new Purchase(Purchase.Type.TRIAL, null, "abo.probe"));
    purchases.add(new Purchase(Purchase.Type.TRIAL, null, "abo.unbekannt"));
    purchases.add(new Purchase(Purchase.Type.SINGLE, "heft.5.2026", "heft.5.2026"));
    click(activity, R.id.menu_feedback_and_support_button);

    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[]{"leserservice@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Feedback zur MountainBIKE App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    String id = App.get().getUserIdManager().getCurrentUserId().id;
    assertTrue(body, body.contains("Benutzer: leser\n") && body.contains("App-Version: 1.0.1\n")
        && body.contains("Betriebssystem: android ") && body.contains("App-ID: " + id + "\n"));
    assertTrue(body, body.endsWith("Käufe:\nCode: GUTSCHEIN1\nProbeabo: Probeabo 3 Monate\nheft.5.2026\n"));
  }

  @Test
  public void legalPagesOpenInACustomTab() {
    int[] rows = {R.id.menu_agb_button, R.id.menu_data_protection_button, R.id.menu_legal_notice_button};
    String[] urls = {"https://shop.publisher.example/agb/", "https://shop.publisher.example/datenschutz/",
        "https://shop.publisher.example/impressum/"};
    ShadowApplication app = shadowOf(App.get());
    for (int i = 0; i < rows.length; i++) {
      click(activity, rows[i]);
      Intent intent = app.getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(urls[i], intent.getDataString());
      assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
      assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
  }
}
