/*
 * Command ids for the car; the test answers carry them by name, as in ENABLE_UNLOCK.
 */
package com.pelritec.core.constants;

public class EnumConstants {
	/** EXTRA locks or unlocks, EXTRA2 blocks or unblocks the engine. */
	public enum CMD_ID {
		EXTRA, EXTRA2, ENABLE_UNLOCK, ENABLE_ENGINE_BLOCKING, ENABLE_BLINK_LIGHTS, ENABLE_UNLOCK_ALERT
	}
}
