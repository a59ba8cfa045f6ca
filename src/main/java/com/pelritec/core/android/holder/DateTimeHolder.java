/*
 * Wraps one millisecond timestamp without checks, so any long, negatives included, is kept as
 * given.
 */
package com.pelritec.core.android.holder;

/** A point in time in milliseconds; 0 or less means none. */
public class DateTimeHolder {
	private long _timestamp;

	public DateTimeHolder(long timestamp) {
		_timestamp = timestamp;
	}

	public long getTimestamp() {
		return _timestamp;
	}
}
