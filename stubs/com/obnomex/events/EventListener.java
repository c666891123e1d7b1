// Stand-in for the maker's event library: what EventCenter calls with each posted event.
package com.obnomex.events;

public interface EventListener {
  boolean onEvent(String eventName, Object eventData);
}
