/*
 * Wraps one private SharedPreferences file: string settings read with caller-supplied defaults,
 * and on/off flags that read false when absent.
 */
package com.pelritec.core.android.controller.preferences;

import android.content.*;

public class PreferencesController {
	private String _name;
	private SharedPreferences _preferences;

	public PreferencesController(Context context, String name) {
		_name = name;
		// The same name is handed to PreferenceManager in CarSettingsPreferenceFragment, so both
		// edit one file.
		_preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getName() {
		return _name;
	}

	public String getEditorValue(String key, String defaultValue) {
		return _preferences.getString(key, defaultValue);
	}

	public boolean isEnableUnlock() { return is("enableUnlockPref"); }
	public boolean isEnableEngineBlocking() { return is("enableEngineBlockingPref"); }
	public boolean isEnableBlinkLights() { return is("enableBlinkLightsPref"); }
	public boolean isEnableUnlockAlert() { return is("enableUnlockAlertPref"); }
	public boolean isFuelMoreInfo() { return is("fuelMoreInfoPref"); }
	public boolean isDemo() { return is("demoPref"); }

	private boolean is(String key) {
		return _preferences.getBoolean(key, false);
	}
}
