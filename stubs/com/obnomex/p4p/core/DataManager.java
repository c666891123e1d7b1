// Stand-in for the maker's data and config server: reads what a download leaves in the app's files dir.
package com.obnomex.p4p.core;

import android.content.Context;

import com.obnomex.p4p.inappmsg.InAppMessages;
import com.obnomex.p4p.model.Issues;

import kit.shared.core.model.Shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DataManager {
  private final Context context;

  public DataManager(Context context) {
    this.context = context;
  }

  private String read(String name) {
    File file = new File(context.getFilesDir(), name);
    try {
      return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public Config getConfig() {
    String text = read("config.json");
    try {
      return text == null ? null : new Config(new JSONObject(text));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public Shop getShop() {
    Config config = getConfig();
    return new Shop(config == null ? new JSONArray() : config.json.optJSONArray("products"));
  }

  public Issues getIssues() {
    return new Issues(read("issues.json"));
  }

  public static class Config {
    final JSONObject json;

    Config(JSONObject json) {
      this.json = json;
    }

    public JSONObject getFeedbackEmails() {
      return json.optJSONObject("feedbackEmails");
    }

    public InAppMessages getInAppMessages() {
      JSONArray messages = json.optJSONArray("inAppMessages");
      return messages == null ? null : new InAppMessages(messages);
    }
  }
}
