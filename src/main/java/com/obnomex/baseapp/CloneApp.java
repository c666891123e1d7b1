/*
 * Application class that supplies this app's configuration and brand logos. createAppConfig loads
 * CloneConfig and then returns an AppConfig whose eleven methods, a() to k(), each return a field
 * of CloneConfig.values. Those fields are read on every call, not copied when the object is built.
 * getLogoDrawable turns a short brand code into a drawable resource. getInstance casts App.get()
 * to CloneApp.
 */
package com.obnomex.baseapp;

import android.graphics.drawable.Drawable;

import com.obnomex.baseapp.base.BaseApp;
import com.obnomex.p4p.core.App;
import com.obnomex.p4p.core.AppConfig;

import de.motorpresse.mountainbike.R;

public class CloneApp extends BaseApp {

  /**
   * Throws ClassCastException if the running App instance is not a CloneApp.
   */
  public static CloneApp getInstance() {
    return (CloneApp) App.get();
  }

  @Override
  protected AppConfig createAppConfig() {
    // The config is loaded before the AppConfig is returned, so the getters below can read
    // CloneConfig.values; each getter reads the static field at call time, so a later reassignment
    // of values is seen.
    CloneConfig.load();
    return new AppConfig() {
      @Override
      public String a() {
        return CloneConfig.values.j;
      }

      @Override
      public String b() {
        return CloneConfig.values.d;
      }

      @Override
      public String c() {
        return CloneConfig.values.h;
      }

      @Override
      public String d() {
        return CloneConfig.values.i;
      }

      @Override
      public String e() {
        return CloneConfig.values.g;
      }

      @Override
      public String f() {
        return CloneConfig.values.q;
      }

      @Override
      public String g() {
        return CloneConfig.values.l;
      }

      @Override
      public String h() {
        return CloneConfig.values.k;
      }

      @Override
      public String i() {
        return CloneConfig.values.n;
      }

      @Override
      public String j() {
        return CloneConfig.values.s;
      }

      @Override
      public String k() {
        return CloneConfig.values.f;
      }
    };
  }

  /**
   * Codes must match exactly and case matters: "mb" gives the mountainbike logo, while "MB" or an
   * unknown code gives logo_missing. A null shortName throws NullPointerException in the string
   * switch.
   */
  public Drawable getLogoDrawable(String shortName) {
    switch (shortName) {
      case "adac":
        return getDrawable(R.drawable.logo_adac);
      case "cv":
        return getDrawable(R.drawable.logo_cavallo);
      case "karl":
        return getDrawable(R.drawable.logo_karl);
      case "klt":
        return getDrawable(R.drawable.logo_klettern);
      case "mb":
        return getDrawable(R.drawable.logo_mountainbike);
      case "od":
        return getDrawable(R.drawable.logo_outdoor);
      case "rb":
        return getDrawable(R.drawable.logo_roadbike);
      case "rw":
        return getDrawable(R.drawable.logo_runners_world);
    }
    return getDrawable(R.drawable.logo_missing);
  }
}
