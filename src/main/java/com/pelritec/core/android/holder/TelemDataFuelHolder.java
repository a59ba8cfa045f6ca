/*
 * Reads the fuel level: a value of 452 means 45.2 litres, and a missing key gives 0.
 */
package com.pelritec.core.android.holder;

import org.json.JSONObject;

public class TelemDataFuelHolder extends Holder {
	public TelemDataFuelHolder(JSONObject json) {
		super(json);
	}

	/** In tenths of a litre. */
	public int getFuelLevel() {
		return _json.optInt("fuelLevel");
	}
}
