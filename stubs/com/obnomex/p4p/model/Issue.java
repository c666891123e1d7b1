// Stand-in for the maker's issue feed: one issue of a magazine group and its PDF, as issues.json lists it.
package com.obnomex.p4p.model;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {
  private final JSONObject json;

  public Issue(JSONObject json) {
    this.json = json;
  }

  public String getName() {
    return json.optString("name");
  }

  public Date getDate() {
    try {
      return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(json.optString("date"));
    } catch (ParseException e) {
      throw new IllegalStateException(e);
    }
  }

  public Group getGroup() {
    return new Group(json.optString("group"));
  }

  public String getPdf() {
    return json.optString("pdf");
  }

  public static class Group {
    private final String name;

    public Group(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }
}
