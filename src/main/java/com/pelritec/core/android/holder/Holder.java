/*
 * Base of the JSON-backed holders. Subclasses read keys through the protected helpers, which never
 * throw for a missing or mistyped value and return false, 0 or an empty array instead.
 */
package com.pelritec.core.android.holder;

import org.json.*;

import java.util.*;

public class Holder {
	protected final JSONObject _json;

	public Holder(JSONObject json) {
		// A null object becomes empty, so every subclass getter gives its default instead of
		// failing.
		_json = (json == null ? new JSONObject() : json);
	}

	public interface Create<T> {
		T create(JSONObject json);
	}

	/** One holder for each object of the array; none without the array. */
	public static <T> List<T> list(JSONArray array, Create<T> create) {
		List<T> list = new ArrayList<>();
		// An element that is not an object reaches create as null, and the Holder constructor
		// turns that into an empty holder.
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(create.create(array.optJSONObject(i)));
		return list;
	}

	protected boolean is(String key) {
		return _json.optBoolean(key);
	}

	protected double number(String key) {
		return _json.optDouble(key, 0);
	}

	protected void set(String key, boolean value) {
		try {
			_json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected double[] numbers(String key) {
		JSONArray array = _json.optJSONArray(key);
		double[] values = new double[array == null ? 0 : array.length()];
		// Elements that are not numbers become NaN, unlike number(), which gives 0.
		for (int i = 0; i < values.length; i++)
			values[i] = array.optDouble(i);
		return values;
	}
}
