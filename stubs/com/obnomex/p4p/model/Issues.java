// Stand-in for the maker's issue feed: the issues that issues.json lists.
package com.obnomex.p4p.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Issues {
  private final String json;

  public Issues(String json) {
    this.json = json;
  }

  public Issue getIssue(int id) {
    try {
      JSONArray issues = new JSONArray(json == null ? "[]" : json);
      for (int i = 0; i < issues.length(); i++) {
        JSONObject issue = issues.getJSONObject(i);
        if (issue.getInt("id") == id) {
          return new Issue(id, issue.getString("name"), new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(issue.getString("date")),
              new Issue.Group(issue.getString("group")), issue.getString("pdf"));
        }
      }
      return null;
    } catch (JSONException | ParseException e) {
      throw new IllegalStateException(e);
    }
  }
}
