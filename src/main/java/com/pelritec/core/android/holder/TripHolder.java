/*
 * Gives one trip's times, totals and sampled series from its JSON object. Each series getter
 * builds a new array on every call, empty when the key is missing. Missing timestamps give holders
 * of 0, and missing totals give 0.
 */
package com.pelritec.core.android.holder;

import org.json.JSONObject;

/** Duration in seconds, distance in metres, fuel in litres. */
public class TripHolder extends Holder {
	public TripHolder(JSONObject json) {
		super(json);
	}

	public DateTimeHolder getStartTime() { return new DateTimeHolder(_json.optLong("startTime")); }
	public DateTimeHolder getEndTime() { return new DateTimeHolder(_json.optLong("endTime")); }
	public long getDuration() { return _json.optLong("duration"); }
	public double getDistance() { return number("distance"); }
	public double getFuelUsed() { return number("fuelUsed"); }
	public double getFuelConsumption() { return number("fuelConsumption"); }
	public double[] getLatitudes() { return numbers("latitudes"); }
	public double[] getLongitudes() { return numbers("longitudes"); }
	public double[] getSpeed() { return numbers("speed"); }
	public double[] getFuel() { return numbers("fuel"); }
}
