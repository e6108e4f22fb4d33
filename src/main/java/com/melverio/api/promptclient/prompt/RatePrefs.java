package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The time of the last rate prompt, and whether the player has rated or shared, in the default
 * shared preferences.
 */
public class RatePrefs {
	private static final String LAST_RATE_TIME = "rate_last_time";
	private static final String RATED_OR_SHARED = "rate_rated_or_shared";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 0 when no time has been saved.
	 */
	public static long retrive(Context context) {
		return prefs(context).getLong(LAST_RATE_TIME, 0);
	}

	public static void save(Context context, long time) {
		prefs(context).edit().putLong(LAST_RATE_TIME, time).commit();
	}

	public static boolean isRatedOrShared(Context context) {
		return prefs(context).getBoolean(RATED_OR_SHARED, false);
	}

	public static void setRatedOrShared(Context context) {
		prefs(context).edit().putBoolean(RATED_OR_SHARED, true).commit();
	}
}
