/*
 * Persists a single RecommendData, one key per field, plus a version flag for a "more" page, in
 * the app's default shared preferences. save and retrive write and rebuild the entry, and
 * removeExtra clears the two extra strings. setMoreVersion, setMoreVisited and isMoreFlagNew track
 * whether a newer version has been announced but not yet seen. Every method works through one
 * static preferences instance that is created on first use.
 */
package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.melverio.api.promptclient.util.StringUtil;

/**
 * Holds the shared preferences instance, which is used for saving or
 * retrieving the recommendation game data
 */
public class RecommendPrefs {
	private static final String RECOMMEND_ID = "r_id";

	private static final String SHOW_COUNT = "r_show_count";
	private static final String LAST_FETCH_TIME = "r_last_fetch_time";
	private static final String TITLE = "r_title";
	private static final String DESC = "r_desc";
	private static final String ICON_URL = "r_icon_url";
	private static final String LINK = "r_LINK";
	private static final String TARGET = "r_target";
	private static final String R_EXTRADATA1 = "r_extra";
	private static final String R_EXTRADATA2 = "r_extra2";

	private static final String MORE_VERSION = "m_version";
	private static final String MORE_FLAG_NEW = "m_flag_new";

	private static SharedPreferences _recommendPrefs;

	/**
	 * Caches the default preferences of the first context passed, and later contexts reuse that
	 * instance.
	 */
	private static void ensureInit(Context context) {

		if (_recommendPrefs == null) {
			_recommendPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
	}

	public static synchronized void save(Context context, RecommendData data) {
		ensureInit(context);

		Editor editor = _recommendPrefs.edit();
		editor.putInt(RECOMMEND_ID, data.id);
		editor.putLong(LAST_FETCH_TIME, data.lastFetchTime);
		editor.putInt(SHOW_COUNT, data.showCount);
		editor.putString(DESC, data.desc);
		editor.putString(ICON_URL, data.iconUrl);
		editor.putString(LINK, data.link);
		editor.putString(TARGET, data.targetPackage);
		editor.putString(TITLE, data.title);
		// Empty extras are skipped rather than cleared, so a previously stored extra survives a
		// save; removeExtra is the way to drop it.
		if (StringUtil.isNotEmpty(data.extraString1)) {
			editor.putString(R_EXTRADATA1, data.extraString1);
		}
		if (StringUtil.isNotEmpty(data.extraString2)) {
			editor.putString(R_EXTRADATA2, data.extraString2);
		}

		// commit writes synchronously, so the values are stored when save returns.
		editor.commit();
	}

	public static void removeExtra(Context context) {
		ensureInit(context);
		Editor edit = _recommendPrefs.edit();
		edit.remove(R_EXTRADATA1);
		edit.remove(R_EXTRADATA2);
		edit.commit();
	}

	public static synchronized RecommendData retrive(Context context) {
		ensureInit(context);

		RecommendData data = new RecommendData();

		data.id = _recommendPrefs.getInt(RECOMMEND_ID, 0);
		data.showCount = _recommendPrefs.getInt(SHOW_COUNT, 0);
		data.lastFetchTime = _recommendPrefs.getLong(LAST_FETCH_TIME, 0);
		// On the first read no fetch time is stored, so the stored value becomes now minus 10.5
		// hours while the returned object carries the current time.
		if (data.lastFetchTime == 0) {
			Editor editor = _recommendPrefs.edit();
			// stored fetch time: 12 hours back, then 1.5 hours forward
			data.lastFetchTime = System.currentTimeMillis()
					- 43200000L
					+ 5400000L;
			editor.putLong(LAST_FETCH_TIME, data.lastFetchTime);
			editor.commit();
			data.lastFetchTime = System.currentTimeMillis();
		}

		data.title = _recommendPrefs.getString(TITLE, "");
		data.desc = _recommendPrefs.getString(DESC, "");
		data.iconUrl = _recommendPrefs.getString(ICON_URL, "");
		data.link = _recommendPrefs.getString(LINK, "");
		data.targetPackage = _recommendPrefs.getString(TARGET, "");
		// Extras default to null rather than an empty string, which matches save never storing
		// empty extras.
		data.extraString1 = _recommendPrefs.getString(R_EXTRADATA1, null);
		data.extraString2 = _recommendPrefs.getString(R_EXTRADATA2, null);

		return data;
	}

	public synchronized static void setMoreVersion(Context context, int version) {
		ensureInit(context);
		// With no stored version the baseline is 1, so version 2 sets the new flag while 1 or
		// lower does nothing, and an equal version never raises it again.
		final int current = _recommendPrefs.getInt(MORE_VERSION, 1);
		if (version > current) {
			Editor edit = _recommendPrefs.edit();
			edit.putInt(MORE_VERSION, version);
			edit.putBoolean(MORE_FLAG_NEW, true);
			edit.commit();
		}
	}

	public synchronized static void setMoreVisited(Context context) {
		ensureInit(context);

		Editor edit = _recommendPrefs.edit();
		// Clears the flag without touching the stored version, so it stays off until a higher
		// version arrives.
		edit.putBoolean(MORE_FLAG_NEW, false);
		edit.commit();
	}

	public synchronized static boolean isMoreFlagNew(Context context) {
		ensureInit(context);

		return _recommendPrefs.getBoolean(MORE_FLAG_NEW, false);
	}
}
