/*
 * Settings screen for the active car, stored in that car's own preference file. It seeds the
 * feature switches from the car data before loading the XML. While resumed, it listens for command
 * answers and passes those for this car to a hook that subclasses override. With no active car
 * nothing is loaded and no listener is added.
 */
package com.pelritec.core.android.fragment.preferences;

import android.os.Bundle;

import androidx.preference.*;

import com.cezarius.androidtools.network.SocketClientInterfaces;
import com.pelritec.core.R;
import com.pelritec.core.android.controller.*;
import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.constants.EnumConstants;

import org.json.JSONObject;

public abstract class CarSettingsPreferenceFragment extends PreferenceFragmentCompat {
	protected PreferencesController _preferences;
	protected CarDataHolder _car;

	private OnSetExtraAnswered _onSetExtraAnswered;

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		CarDataController controller = CarDataController.getInstance();
		_car = controller.getActiveCar();
		// With no active car the screen stays empty, and _car stays null for onResume.
		if (_car == null)
			return;

		_preferences = controller.getCarPreferences(_car.getId());
		// Pointing the PreferenceManager at the car file must come before the seeding and before
		// addPreferencesFromResource, so the switches read and write that file (for car 7,
		// "car_7").
		getPreferenceManager().setSharedPreferencesName(_preferences.getName());
		// The switches start from what the server said of the car.
		getPreferenceManager().getSharedPreferences().edit()
				.putBoolean("enableUnlockPref", _car.isEnableUnlock())
				.putBoolean("enableEngineBlockingPref", _car.isEnableEngineBlocking())
				.putBoolean("enableBlinkLightsPref", _car.isEnableBlinkLights())
				.putBoolean("enableUnlockAlertPref", _car.isEnableUnlockAlert())
				.apply();
		addPreferencesFromResource(R.xml.car_settings);

		// Subclasses change this handler by overriding getOnPreferencesClick.
		findPreference("fuelHistoryPref").setOnPreferenceClickListener(getOnPreferencesClick());
	}

	@Override
	public void onResume() {
		super.onResume();

		if (_car != null) {
			// A fresh listener on each resume, bound to the car read when the preferences were
			// created.
			_onSetExtraAnswered = getOnSetExtraAnswered(_car);
			getInterfaces().addOnAnswered(DataServer.ANSWER_EXTRA, _onSetExtraAnswered);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removes the listener added in onResume. With no car it was never added, and the field is
		// null.
		getInterfaces().removeOnAnswered(DataServer.ANSWER_EXTRA, _onSetExtraAnswered);
	}

	public Preference.OnPreferenceClickListener getOnPreferencesClick() {
		return new OnPreferencesClick();
	}

	protected OnSetExtraAnswered getOnSetExtraAnswered(CarDataHolder car) {
		return new OnSetExtraAnswered(car);
	}

	protected void sendExtra(EnumConstants.CMD_ID id, boolean value) {
		CarDataController.getInstance().getDataServer().sendExtra(_car.getId(), id, value);
	}

	private SocketClientInterfaces getInterfaces() {
		return CarDataController.getInstance().getDataServer().getInterfaces();
	}

	public class OnPreferencesClick implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Returning false leaves the click unhandled, so the preference's own click behaviour
			// still runs.
			return false;
		}
	}

	public class OnSetExtraAnswered implements SocketClientInterfaces.OnSocketClientAnswered {
		protected CarDataHolder _car;

		public OnSetExtraAnswered(CarDataHolder car) {
			_car = car;
		}

		@Override
		public void showResults(SocketClientInterfaces.Answer answer) {
			JSONObject json = answer.getJson();
			// Answers for other cars are dropped. The cmd string must be a CMD_ID name, or valueOf
			// throws.
			if (json.optInt("carId") == _car.getId())
				showResults(EnumConstants.CMD_ID.valueOf(json.optString("cmd")), json.optBoolean("value"), answer.getResult());
		}

		/**
		 * Hook for subclasses that receives the command id, the value echoed back and the server
		 * result; the base does nothing.
		 */
		protected void showResults(EnumConstants.CMD_ID id, boolean enabled, int result) {
		}
	}
}
