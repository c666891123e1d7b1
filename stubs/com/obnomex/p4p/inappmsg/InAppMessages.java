// Stand-in for the maker's in-app messages: those config.json lists are pending, each a Bundle with title and text.
package com.obnomex.p4p.inappmsg;

import android.os.Bundle;

import org.json.JSONArray;

import java.util.ArrayList;

public class InAppMessages {
  private final ArrayList<Bundle> pending = new ArrayList<>();

  public InAppMessages(JSONArray messages) {
    for (int i = 0; i < messages.length(); i++) {
      Bundle message = new Bundle();
      message.putString("title", messages.optJSONObject(i).optString("title"));
      message.putString("text", messages.optJSONObject(i).optString("text"));
      pending.add(message);
    }
  }

  public ArrayList<Bundle> getPendingMessages() {
    return pending;
  }
}
