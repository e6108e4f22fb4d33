/*
 * Reads and writes the game's persisted settings in the app's default shared preferences: the
 * sound-effect switch, the daily best with the day it belongs to, the all-time best, a stored
 * serial number and a first-launch flag. Every accessor first calls ensureInit, so callers need no
 * setup step, and every setter writes through commit(), which saves synchronously before
 * returning.
 */
package com.hz.game.balloon.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class CCPrefs {
	private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
	private static final String DATE_TODAY = "date_today";
	private static final String DAILY_RECORD = "daily_record";
	private static final String ALLTIME_RECORD = "alltime_record";
	private static final String SERIAL_NUMBER = "serial_number";
	private static final String HAS_LAUNCHED = "has_launched";
	/**
	 * Returned by both record getters when nothing has been stored yet.
	 */
	public static final long WORST_RECORD = 60000;
	/**
	 * Cached on the first call from any method and reused afterwards, so the Context passed on
	 * that first call decides which preferences are used.
	 */
	private static SharedPreferences _preferences = null;

	private static void ensureInit(Context context) {
		if (_preferences == null) {
			_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public static boolean isSoundEffectEnabled(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(SOUND_EFFECT_ENABLED, true);
	}

	public static void enableSoundEffect(Context context, boolean value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putBoolean(SOUND_EFFECT_ENABLED, value);
		editor.commit();
	}

	public static String getToday(Context context) {
		ensureInit(context);
		return _preferences.getString(DATE_TODAY, "");
	}

	public static long getDailyHistory(Context context) {
		ensureInit(context);
		return _preferences.getLong(DAILY_RECORD, WORST_RECORD);
	}

	/**
	 * Record and day are written in one commit, so GlobalSession can rely on the stored record
	 * belonging to the stored day.
	 */
	public static void setDailyHistory(Context context, long record, String today) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putLong(DAILY_RECORD, record);
		editor.putString(DATE_TODAY, today);
		editor.commit();
	}

	public static long getAllTimeHistory(Context context) {
		ensureInit(context);
		return _preferences.getLong(ALLTIME_RECORD, WORST_RECORD);
	}

	public static void setAllTimeHistory(Context context, long record) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putLong(ALLTIME_RECORD, record);
		editor.commit();
	}

	public static String getSN(Context context) {
		ensureInit(context);
		// Null until saveSN has stored a value.
		return _preferences.getString(SERIAL_NUMBER, null);

	}

	public static void saveSN(Context context, String value) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(SERIAL_NUMBER, value);
		editor.commit();
	}

	public static boolean isFirstLaunch(Context context) {
		ensureInit(context);
		// True until markLaunched has run once; nothing here clears the flag.
		return !_preferences.getBoolean(HAS_LAUNCHED, false);
	}

	public static void markLaunched(Context context) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putBoolean(HAS_LAUNCHED, true);
		editor.commit();
	}

}
