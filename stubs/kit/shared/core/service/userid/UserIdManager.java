// Stand-in for the maker's app-ID server: IDs are made and kept on this device, each change is posted.
package kit.shared.core.service.userid;

import android.content.SharedPreferences;

import com.obnomex.events.EventCenter;

import java.util.Locale;
import java.util.UUID;

public class UserIdManager {
  private final SharedPreferences preferences;
  private UserId current;

  public UserIdManager(SharedPreferences preferences) {
    this.preferences = preferences;
    String id = preferences.getString("userId", null);
    if (id == null) {
      store(newId(), "evUserIdEstablished");
    } else {
      current = new UserId(id);
    }
  }

  private static String newId() {
    return UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
  }

  private void store(String id, String eventName) {
    preferences.edit().putString("userId", id).commit();
    current = new UserId(id);
    EventCenter.post(eventName, current);
  }

  public UserId getCurrentUserId() {
    return current;
  }

  public void register(String id) {
    store(id, "evUserIdChanged");
  }

  public void unregisterDevice(UserId userId) {
    store(newId(), "evUserIdChanged");
  }

  public void unregisterAllDevices(UserId userId) {
    unregisterDevice(userId);
  }

  public static class UserId {
    public final String id;

    public UserId(String id) {
      this.id = id;
    }
  }
}
