/*
 * Exposes the car's lock, alarm, door, trunk and hood flags, each read straight from its own key
 * of the states object. A missing or non-boolean key reads as false. For an empty object, isLocked
 * is therefore false while every part also reads as not unlocked, so callers must not treat the
 * two as opposites.
 */
package com.pelritec.core.android.holder;

import org.json.JSONObject;

public class TelemDataStatesHolder extends Holder {
	public TelemDataStatesHolder(JSONObject json) {
		super(json);
	}

	public boolean isLocked() { return is("locked"); }
	public boolean isAlarmActivated() { return is("alarmActivated"); }
	public boolean isAlarmOn() { return is("alarmOn"); }
	public boolean isFrontLeftDoorsOpen() { return is("frontLeftDoorsOpen"); }
	public boolean isFrontLeftDoorsUnlocked() { return is("frontLeftDoorsUnlocked"); }
	public boolean isFrontRightDoorsOpen() { return is("frontRightDoorsOpen"); }
	public boolean isFrontRightDoorsUnlocked() { return is("frontRightDoorsUnlocked"); }
	public boolean isRearLeftDoorsOpen() { return is("rearLeftDoorsOpen"); }
	public boolean isRearLeftDoorsUnlocked() { return is("rearLeftDoorsUnlocked"); }
	public boolean isRearRightDoorsOpen() { return is("rearRightDoorsOpen"); }
	public boolean isRearRightDoorsUnlocked() { return is("rearRightDoorsUnlocked"); }
	public boolean isTrunkOpen() { return is("trunkOpen"); }
	public boolean isTrunkUnlocked() { return is("trunkUnlocked"); }
	public boolean isHoodOpen() { return is("hoodOpen"); }
	public boolean isHoodUnlocked() { return is("hoodUnlocked"); }
}
