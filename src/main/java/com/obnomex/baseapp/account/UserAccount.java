/*
 * Keeps the signed-in email in the app's preferences under accountEmail, and each read builds a
 * new UserAccount from it. Signing in or out changes that entry before posting evDocAccessUpdated
 * with the account or null.
 */
package com.obnomex.baseapp.account;

import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;

import kit.shared.core.service.account.AccountService;

/**
 * The signed-in reader, kept in the app's preferences. Signing in and out posts
 * evDocAccessUpdated.
 */
public class UserAccount {

  private static final String EMAIL_KEY = "accountEmail";

  private final String email;

  private UserAccount(String email) {
    this.email = email;
  }

  public static UserAccount getSignedIn() {
    String email = App.get().getPreferences().getString(EMAIL_KEY, null);
    return email == null ? null : new UserAccount(email);
  }

  /**
   * Null when the sign-in service refuses.
   */
  public static UserAccount signIn(String email, String password) {
    if (!AccountService.signIn(email, password)) {
      return null;
    }
    // commit writes synchronously, so listeners of the event already see the new account through
    // getSignedIn.
    App.get().getPreferences().edit().putString(EMAIL_KEY, email).commit();
    UserAccount account = new UserAccount(email);
    EventCenter.post("evDocAccessUpdated", account);
    return account;
  }

  public String getEmail() {
    return email;
  }

  public void logout() {
    App.get().getPreferences().edit().remove(EMAIL_KEY).commit();
    EventCenter.post("evDocAccessUpdated", null);
  }
}
