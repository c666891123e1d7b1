// Stand-in for the maker's app core: the auto delete settings, kept in the app's preferences.
package com.obnomex.p4p.core;

import android.content.SharedPreferences;

public class AutoDeleteSettings {
  private final SharedPreferences preferences;

  public AutoDeleteSettings(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public boolean isEnabled() {
    return preferences.getBoolean("autoDeleteOldIssuesEnabled", false);
  }

  public int getDays() {
    return preferences.getInt("autoDeleteOldIssuesDays", 7);
  }

  public void setDays(int days) {
    preferences.edit().putInt("autoDeleteOldIssuesDays", Math.max(1, days)).commit();
  }
}
