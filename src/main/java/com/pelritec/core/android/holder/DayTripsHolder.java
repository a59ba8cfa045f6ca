/*
 * Reads one day's totals and its trips from JSON. Missing keys give 0, and a missing trips array
 * gives an empty list, with each element wrapped as a TripHolder.
 */
package com.pelritec.core.android.holder;

import org.json.*;

import java.util.*;

public class DayTripsHolder extends Holder {
	public DayTripsHolder(JSONObject json) {
		super(json);
	}

	public DateTimeHolder getDate() { return new DateTimeHolder(_json.optLong("date")); }
	public long getDuration() { return _json.optLong("duration"); }
	public double getDistance() { return number("distance"); }
	public double getFuelUsed() { return number("fuelUsed"); }

	public List<TripHolder> getTrips() {
		return list(_json.optJSONArray("trips"), TripHolder::new);
	}
}
