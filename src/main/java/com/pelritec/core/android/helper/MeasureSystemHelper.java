/*
 * Converts stored metric quantities into the system chosen by measureSystemPref and supplies
 * matching unit labels from resources. The system is read once, in the constructor, so a
 * preference change only reaches helpers created afterwards; without the preference it is METRIC.
 */
package com.pelritec.core.android.helper;

import android.content.Context;

import com.pelritec.core.R;
import com.pelritec.core.android.controller.preferences.PreferencesController;

public class MeasureSystemHelper {
	public enum MEASURE_SYSTEM {
		METRIC, IMPERIAL
	}

	private static final double LITRES_PER_GALLON = 4.54609;
	private static final double KILOMETRES_PER_MILE = 1.609344;

	private Context _context;
	private MEASURE_SYSTEM _measureSystem;

	public MeasureSystemHelper(Context context, PreferencesController preferences) {
		_context = context;
		// valueOf throws IllegalArgumentException when the stored text is not the name of an enum
		// constant.
		_measureSystem = MEASURE_SYSTEM.valueOf(preferences.getEditorValue("measureSystemPref", MEASURE_SYSTEM.METRIC.name()));
	}

	public MEASURE_SYSTEM getMeasureSystem() {
		return _measureSystem;
	}

	public String getVolumeUnit() {
		return _context.getString(isImperial() ? R.string.unit_gallon : R.string.unit_litre);
	}

	public String getDistanceUnit() {
		return _context.getString(isImperial() ? R.string.unit_mile : R.string.unit_km);
	}

	public String getConsumptionUnit() {
		return _context.getString(isImperial() ? R.string.unit_consumption_imperial : R.string.unit_consumption_metric);
	}

	public double getVolume(double litres) {
		return isImperial() ? litres / LITRES_PER_GALLON : litres;
	}

	/**
	 * Metric gives metres; imperial gives metres / 1.609344, so the caller's division by 1000
	 * yields miles: 1609.344 becomes 1000, then 1.
	 */
	public double getDistance(double metres) {
		return isImperial() ? metres / KILOMETRES_PER_MILE : metres;
	}

	public String getDistanceString(double metres) {
		return _context.getString(R.string.template_distance, getDistance(metres) / 1000, getDistanceUnit());
	}

	private boolean isImperial() {
		return _measureSystem == MEASURE_SYSTEM.IMPERIAL;
	}
}
