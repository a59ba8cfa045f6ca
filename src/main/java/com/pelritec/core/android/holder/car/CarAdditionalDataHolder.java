/*
 * Reads the odometer from a car's additional data object; an absent object or key gives 0.
 */
package com.pelritec.core.android.holder.car;

import com.pelritec.core.android.holder.Holder;

import org.json.JSONObject;

public class CarAdditionalDataHolder extends Holder {
	public CarAdditionalDataHolder(JSONObject json) {
		super(json);
	}

	/** In metres. */
	public double getOdometer() {
		return number("odometer");
	}
}
