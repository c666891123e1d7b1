// Stand-in for the maker's issue feed: the issues that issues.json lists.
package com.obnomex.p4p.model;

import org.json.JSONArray;
import org.json.JSONException;

public class Issues {
  private final JSONArray issues;

  public Issues(String json) {
    try {
      issues = new JSONArray(json == null ? "[]" : json);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public Issue getIssue(int id) {
    for (int i = 0; i < issues.length(); i++) {
      if (issues.optJSONObject(i).optInt("id") == id) {
        return new Issue(issues.optJSONObject(i));
      }
    }
    return null;
  }
}
