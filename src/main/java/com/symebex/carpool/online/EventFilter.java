/*
 * Drops events that are older than the newest one already seen for the same event type and
 * publisher account. A single shared instance keeps a map from each type and account pair to the
 * latest publish time it has let through, and each kept event updates that map.
 */
package com.symebex.carpool.online;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤旧event
 */
public class EventFilter {
	/**
	 * Composite map key; equals and hashCode both use eventType and id, and a null id is handled.
	 */
	private static class KeyModel {
		private int eventType;
		private String id = "";

		public KeyModel(int eventType, String id) {
			this.eventType = eventType;
			this.id = id;
		}

		@Override
		public int hashCode() {
			// For eventType 2 and an id whose hash is h, the result is 2 + 32h, and int overflow
			// only wraps the value.
			return id == null ? eventType : eventType + (id.hashCode() * 32);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (!(obj instanceof KeyModel))
				return false;

			KeyModel o = (KeyModel) obj;

			if (this.eventType != o.eventType)
				return false;

			return id == null ? id == o.id : id.equals(o.id);
		}
	}

	private Map<KeyModel, Long> timeFilter = new HashMap<>();

	/**
	 * Holder class: the JVM creates the instance when getInstance first touches Instance.
	 */
	private static class Instance {
		private static EventFilter instance = new EventFilter();
	}

	private EventFilter() {
	}

	public static EventFilter getInstance() {
		return Instance.instance;
	}

	public List<Event> filterOlderEvent(List<Event> eventList) {
		// Null or empty input returns null, not an empty list.
		if (eventList == null || eventList.isEmpty()) {
			return null;
		}

		List<Event> newEventList = new ArrayList<>();
		for (Event event : eventList) {
			KeyModel key = new KeyModel(event.getEventType(), event.getPublisherAccount());
			long eventTime = event.getPublishTime();
			if (timeFilter.containsKey(key)) {
				long lastEventTime = timeFilter.get(key);
				// The comparison is strict, so an event with the same publish time as the stored
				// one is kept again. Within one list, an event is dropped if an earlier entry for
				// the same key had a later time.
				if (eventTime < lastEventTime) {
					continue;
				}
			}

			timeFilter.put(key, eventTime);
			newEventList.add(event);
		}
		return newEventList;
	}
}
