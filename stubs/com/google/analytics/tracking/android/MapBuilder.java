/*
 * Stand-in for the analytics service's hit builder: a map of the fields it is given.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("hitType", "event").set("category", category)
				.set("action", action).set("label", label).set("value", value);
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder().set("hitType", "exception").set("description", description)
				.set("fatal", fatal);
	}

	private MapBuilder set(String name, Object value) {
		if (value != null) {
			fields.put(name, value.toString());
		}
		return this;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(fields);
	}
}
