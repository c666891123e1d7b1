// Stand-in for the maker's in-app messages: those config.json lists are pending.
package com.obnomex.p4p.inappmsg;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppMessages {
  private final ArrayList<Message> pending = new ArrayList<>();

  public InAppMessages(JSONArray messages) {
    for (int i = 0; i < messages.length(); i++) {
      JSONObject message = messages.optJSONObject(i);
      pending.add(new Message(message.optString("title"), message.optString("text")));
    }
  }

  public ArrayList<Message> getPendingMessages() {
    return pending;
  }

  public static class Message implements Parcelable {
    public final String title;
    public final String text;

    public Message(String title, String text) {
      this.title = title;
      this.text = text;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(title);
      dest.writeString(text);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
      @Override
      public Message createFromParcel(Parcel source) {
        return new Message(source.readString(), source.readString());
      }

      @Override
      public Message[] newArray(int size) {
        return new Message[size];
      }
    };
  }
}
