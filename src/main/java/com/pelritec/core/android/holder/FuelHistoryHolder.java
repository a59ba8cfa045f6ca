/*
 * Reads one fuel history entry, its date, fuel and distance, from JSON, each 0 when absent.
 */
package com.pelritec.core.android.holder;

import org.json.JSONObject;

public class FuelHistoryHolder extends Holder {
	public FuelHistoryHolder(JSONObject json) {
		super(json);
	}

	public DateTimeHolder getDate() {
		return new DateTimeHolder(_json.optLong("date"));
	}

	public double getFuel() {
		return number("fuel");
	}

	public double getDistance() {
		return number("distance");
	}
}
