/*
 * Keeps at most one full wake lock in a static field shared by all callers; acquire releases any
 * earlier lock before taking a new one, and release clears the field.
 */
package com.travel.agency;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		if (wakeLock != null) wakeLock.release();
		@SuppressWarnings("deprecation")
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// The flags turn the screen on when acquired and keep it on briefly after release.
		wakeLock = pm.newWakeLock(
			PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE,
			"WakeLock"
		);
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) wakeLock.release();
		wakeLock = null;
	}
}
