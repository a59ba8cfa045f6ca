/*
 * Turns timestamps and second counts into display strings. Dates use the dateFormatPref pattern,
 * which is read on every call so a change applies at once; times are always 24-hour hours and
 * minutes.
 */
package com.pelritec.core.android.helper;

import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.holder.DateTimeHolder;

import java.text.SimpleDateFormat;
import java.util.*;

public class DateTimeHelper {
	private PreferencesController _preferences;

	public DateTimeHelper(PreferencesController preferences) {
		_preferences = preferences;
	}

	public String getDateString(DateTimeHolder date) {
		return format(_preferences.getEditorValue("dateFormatPref", "dd.MM.yyyy"), date);
	}

	public String getTimeString(DateTimeHolder time) {
		return format("HH:mm", time);
	}

	/**
	 * Leftover seconds are dropped: 7500 gives 2:05 (7500 / 3600 = 2, 7500 / 60 % 60 = 5), and 59
	 * gives 0:00.
	 */
	public String getDurationString(long seconds) {
		return String.format(Locale.getDefault(), "%d:%02d", seconds / 3600, seconds / 60 % 60);
	}

	private String format(String pattern, DateTimeHolder dateTime) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(dateTime.getTimestamp()));
	}
}
