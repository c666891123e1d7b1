// Stand-in for the maker's event library: listeners subscribe to a name and get what is posted under it.
package com.obnomex.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EventCenter {
  private static final Map<String, Set<EventListener>> listeners = new HashMap<>();

  public static void subscribe(String eventName, EventListener listener) {
    listeners.computeIfAbsent(eventName, name -> new LinkedHashSet<>()).add(listener);
  }

  public static void unsubscribe(EventListener listener) {
    for (Set<EventListener> set : listeners.values()) {
      set.remove(listener);
    }
  }

  public static void post(String eventName, Object eventData) {
    Set<EventListener> set = listeners.get(eventName);
    if (set != null) {
      for (EventListener listener : new ArrayList<>(set)) {
        listener.onEvent(eventName, eventData);
      }
    }
  }
}
