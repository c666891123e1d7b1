// Stand-in for the maker's app core: the Application that holds the services and the current activity.
package com.obnomex.p4p.core;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obnomex.p4p.gui.dialog.AlertFactory;

import kit.shared.core.service.purchase.PurchaseManager;
import kit.shared.core.service.userid.UserIdManager;

public abstract class App extends Application {
  private static App instance;
  private AppConfig appConfig;
  private AppCompatActivity currentActivity;
  private UserIdManager userIdManager;
  private final AlertFactory alertFactory = new AlertFactory();
  private final PurchaseManager purchaseManager = new PurchaseManager();

  public static App get() {
    return instance;
  }

  protected abstract AppConfig createAppConfig();

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    appConfig = createAppConfig();
    userIdManager = new UserIdManager(getPreferences());
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        currentActivity = (AppCompatActivity) activity;
      }

      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
      @Override public void onActivityStarted(Activity activity) {}
      @Override public void onActivityPaused(Activity activity) {}
      @Override public void onActivityStopped(Activity activity) {}
      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
      @Override public void onActivityDestroyed(Activity activity) {}
    });
  }

  public AppConfig getAppConfig() {
    return appConfig;
  }

  public AppCompatActivity getCurrentActivity() {
    return currentActivity;
  }

  public SharedPreferences getPreferences() {
    return getSharedPreferences("app", MODE_PRIVATE);
  }

  public UserIdManager getUserIdManager() {
    return userIdManager;
  }

  public AlertFactory getAlertFactory() {
    return alertFactory;
  }

  public AlertFactory getDialogs() {
    return alertFactory;
  }

  public NetworkMonitor getNetworkMonitor() {
    return new NetworkMonitor(this);
  }

  public AutoDeleteSettings getAutoDeleteSettings() {
    return new AutoDeleteSettings(getPreferences());
  }

  public DataManager getDataManager() {
    return new DataManager(this);
  }

  public DataManager getData() {
    return getDataManager();
  }

  public PurchaseManager getPurchaseManager() {
    return purchaseManager;
  }

  public AppInfo getAppInfo() {
    return new AppInfo(this);
  }
}
