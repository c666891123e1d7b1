// Stand-in for the maker's app core: the app's configuration values, given by the App subclass.
package com.obnomex.p4p.core;

public abstract class AppConfig {
  public abstract String a();
  public abstract String b();
  public abstract String c();
  public abstract String d();
  public abstract String e();
  public abstract String f();
  public abstract String g();
  public abstract String h();
  public abstract String i();
  public abstract String j();
  public abstract String k();
}
