// Stand-in for the maker's event library: posts through the same EventCenter.
package com.obnomex.events;

public class Events {
  public static void post(String eventName, Object eventData) {
    EventCenter.post(eventName, eventData);
  }
}
