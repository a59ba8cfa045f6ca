/*
 * Holds one car's settings as JSON and keeps its fuel history beside them. The setters write into
 * the same object the getters read, so a change is seen by the next getter and by everyone sharing
 * this holder. The fuel history lives only in this field and never comes from the JSON.
 */
package com.pelritec.core.android.holder.car;

import com.pelritec.core.android.holder.*;

import org.json.JSONObject;

import java.util.*;

/** Fuel capacity in litres. */
public class CarDataHolder extends Holder {
	/**
	 * Starts empty, so a car whose history was never set lists nothing.
	 */
	private List<FuelHistoryHolder> _fuelHistory = new ArrayList<>();

	public CarDataHolder(JSONObject json) {
		super(json);
	}

	public int getId() { return _json.optInt("id"); }
	public String getName() { return _json.optString("name"); }
	public double getFuelCapacity() { return number("fuelCapacity"); }
	public boolean isEngineBlocked() { return is("engineBlocked"); }
	public void setEngineBlocked(boolean engineBlocked) { set("engineBlocked", engineBlocked); }
	public boolean isEnableUnlock() { return is("enableUnlock"); }
	public void setEnableUnlock(boolean enable) { set("enableUnlock", enable); }
	public boolean isEnableEngineBlocking() { return is("enableEngineBlocking"); }
	public void setEnableEngineBlocking(boolean enable) { set("enableEngineBlocking", enable); }
	public boolean isEnableBlinkLights() { return is("enableBlinkLights"); }
	public void setEnableBlinkLights(boolean enable) { set("enableBlinkLights", enable); }
	public boolean isEnableUnlockAlert() { return is("enableUnlockAlert"); }
	public void setEnableUnlockAlert(boolean enable) { set("enableUnlockAlert", enable); }

	public CarAdditionalDataHolder getCarAdditionalData() {
		return new CarAdditionalDataHolder(_json.optJSONObject("additionalData"));
	}

	public List<FuelHistoryHolder> getFuelHistory() {
		return _fuelHistory;
	}

	public void setFuelHistory(List<FuelHistoryHolder> fuelHistory) {
		// Stores the given list itself, so later changes to it show through getFuelHistory.
		_fuelHistory = fuelHistory;
	}
}
