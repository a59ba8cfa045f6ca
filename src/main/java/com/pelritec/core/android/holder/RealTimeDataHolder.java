/*
 * Splits a live data message into the car id, the door and alarm states, and the fuel.
 */
package com.pelritec.core.android.holder;

import org.json.JSONObject;

public class RealTimeDataHolder extends Holder {
	public RealTimeDataHolder(JSONObject json) {
		super(json);
	}

	public int getCarId() {
		return _json.optInt("carId");
	}

	public TelemDataStatesHolder getStates() {
		return new TelemDataStatesHolder(_json.optJSONObject("states"));
	}

	public TelemDataFuelHolder getFuel() {
		JSONObject fuel = _json.optJSONObject("fuel");
		// Unlike getStates, which always returns a holder, this gives null when the message has no
		// fuel object, so a missing reading is not mistaken for a level of 0.
		return fuel == null ? null : new TelemDataFuelHolder(fuel);
	}
}
