/*
 * Stores the running Application in a static field during onCreate, so code without its own
 * Context can reach one. The field is null until onCreate has run.
 */
package com.pelritec.core;

import android.app.Application;
import android.content.Context;

public class CIPApp extends Application {
	private static Context _context;

	public static Context getContext() {
		return _context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_context = this;
	}
}
