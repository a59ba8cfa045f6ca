/*
 * Extends the shared car settings screen with a fuel history list and four checkboxes that switch
 * car features on or off. When a preferences controller exists, onCreatePreferences looks up the
 * five preferences and routes every checkbox click to one listener. That listener reads the flag
 * back from preferences, stores it on the car held by the base class and sends it as an extra
 * command. The reply comes back through OnSetExtraAnswered, which sets the matching checkbox to
 * the reported state. IDs and keys this class does not handle go on to the base class.
 */
package com.pelritec.core.carinphone.android.fragment.preferences;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.pelritec.core.android.controller.preferences.PreferencesController;
import com.pelritec.core.android.holder.car.CarDataHolder;
import com.pelritec.core.constants.EnumConstants;

/**
 * This Fragment shows list of Car Settings to change
 */
public class CarSettingsPreferenceFragment extends com.pelritec.core.android.fragment.preferences.CarSettingsPreferenceFragment {
    private ListPreference _fuelHistory;
    private CheckBoxPreference _enableUnlock;
    private CheckBoxPreference _enableEngineBlocking;
    private CheckBoxPreference _enableBlinkLights;
    private CheckBoxPreference _enableUnlockAlert;


    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        super.onCreatePreferences(bundle, rootKey);

        // With no preferences controller, nothing is looked up or wired, so every preference field
        // here stays null.
        if(_preferences != null) {
            _fuelHistory = findPreference("fuelHistoryPref");
            setupFuelHistoryPref(_preferences);

            // The four checkbox keys must exist in the hierarchy, because the found objects are
            // used below without a null check.
            _enableUnlock = findPreference("enableUnlockPref");

            _enableEngineBlocking = findPreference("enableEngineBlockingPref");

            _enableBlinkLights = findPreference("enableBlinkLightsPref");

            _enableUnlockAlert = findPreference("enableUnlockAlertPref");

            // All four checkboxes share one listener, which tells them apart by key.
            _enableUnlock.setOnPreferenceClickListener(_onPreferencesClick);
            _enableEngineBlocking.setOnPreferenceClickListener(_onPreferencesClick);
            _enableBlinkLights.setOnPreferenceClickListener(_onPreferencesClick);
            _enableUnlockAlert.setOnPreferenceClickListener(_onPreferencesClick);
        }
    }

    /**
     * Returns this screen's reply handler in place of the base one, so replies to the four toggle
     * commands reach these checkboxes.
     */
    @Override
    protected OnSetExtraAnswered getOnSetExtraAnswered(CarDataHolder carDataHolder) {
        return new OnSetExtraAnswered(carDataHolder);
    }

    private class OnSetExtraAnswered extends com.pelritec.core.android.fragment.preferences.CarSettingsPreferenceFragment.OnSetExtraAnswered {
        OnSetExtraAnswered(CarDataHolder holder) {
            super(holder);
        }

        /**
         * Dispatches a command reply by ID; for example, ENABLE_UNLOCK with enabled true and
         * result 0 stores true on the car and ticks the unlock box, while any ID not listed goes
         * to the base handler.
         */
        @Override
        protected void showResults(EnumConstants.CMD_ID id, boolean enabled, int result) {
            switch (id) {
                case ENABLE_UNLOCK:
                    setEnableUnlock(enabled, result);
                    break;
                case ENABLE_ENGINE_BLOCKING:
                    setEnableEngineBlocking(enabled, result);
                    break;
                case ENABLE_BLINK_LIGHTS:
                    setEnableBlinkLights(enabled, result);
                    break;
                case ENABLE_UNLOCK_ALERT:
                    setEnableUnlockAlert(enabled, result);
                    break;
                default:
                    super.showResults(id, enabled,result);
            }
        }

        /**
         * A zero result records the flag on the car, and any other result leaves the car as it
         * was; the checkbox follows the reported state either way, so with enabled false and
         * result 1 the box is unticked while the car keeps its earlier value.
         */
        private void setEnableUnlock(boolean enabled, int result) {
            if (result == 0) {
                _car.setEnableUnlock(enabled);
            }
            _enableUnlock.setChecked(enabled);
        }

        /**
         * Same rule as setEnableUnlock, applied to engine blocking.
         */
        private void setEnableEngineBlocking(boolean enabled, int result) {
            if (result == 0) {
                _car.setEnableEngineBlocking(enabled);
            }
            _enableEngineBlocking.setChecked(enabled);
        }

        /**
         * Same rule as setEnableUnlock, applied to blinking lights.
         */
        private void setEnableBlinkLights(boolean enabled, int result) {
            if (result == 0) {
                _car.setEnableBlinkLights(enabled);
            }
            _enableBlinkLights.setChecked(enabled);
        }

        /**
         * Same rule as setEnableUnlock, applied to the unlock alert.
         */
        private void setEnableUnlockAlert(boolean enabled, int result) {
            if (result == 0) {
                _car.setEnableUnlockAlert(enabled);
            }
            _enableUnlockAlert.setChecked(enabled);
        }
    }

    /**
     * Reads the stored choice, passing DAYS_90 as the second argument, and shows the matching
     * entry label as the summary; a value that matches no entry makes getEntry return null, which
     * clears the summary.
     */
    private void setupFuelHistoryPref(PreferencesController preferences) {
        String value = preferences.getEditorValue("fuelHistoryPref", "DAYS_90");
        _fuelHistory.setValue(value);
        _fuelHistory.setSummary(_fuelHistory.getEntry());
    }

    /**
     * Each checkbox case sets the car field before sending the command, so the car already shows
     * the choice before any reply arrives.
     */
    private Preference.OnPreferenceClickListener _onPreferencesClick = new OnPreferencesClick() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            switch (preference.getKey()) {
                case "fuelHistoryPref":
                    setupFuelHistoryPref(_preferences);
                    return true;

                case "enableUnlockPref":
                    boolean enableUnlock = _preferences.isEnableUnlock();
                    _car.setEnableUnlock(enableUnlock);
                    sendExtra(EnumConstants.CMD_ID.ENABLE_UNLOCK, enableUnlock);
                    return true;

                case "enableEngineBlockingPref":
                    boolean enableEngineBlocking = _preferences.isEnableEngineBlocking();
                    _car.setEnableEngineBlocking(enableEngineBlocking);
                    sendExtra(EnumConstants.CMD_ID.ENABLE_ENGINE_BLOCKING, enableEngineBlocking);
                    return true;

                case "enableBlinkLightsPref":
                    boolean enableBlinkLights = _preferences.isEnableBlinkLights();
                    _car.setEnableBlinkLights(enableBlinkLights);
                    sendExtra(EnumConstants.CMD_ID.ENABLE_BLINK_LIGHTS, enableBlinkLights);
                    return true;

                case "enableUnlockAlertPref":
                    boolean enableUnlockAlert = _preferences.isEnableUnlockAlert();
                    _car.setEnableUnlockAlert(enableUnlockAlert);
                    sendExtra(EnumConstants.CMD_ID.ENABLE_UNLOCK_ALERT, enableUnlockAlert);
                    return true;

            }

            // Keys not listed above are passed to the base listener.
            return super.onPreferenceClick(preference);
        }
    };

    /**
     * Hands out this listener instead of the base one, so callers of this accessor get the key
     * dispatch above.
     */
    @Override
    public Preference.OnPreferenceClickListener getOnPreferencesClick() {
        return _onPreferencesClick;
    }

}
