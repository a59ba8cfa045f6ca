/*
 * Sends each click action string to the Android debug log under a fixed tag.
 */
package com.pelritec.core;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service: click actions go to Logcat. */
public class Answers {
	public static void logClickAction(Context context, String action) {
		Log.d("Answers", action);
	}
}
