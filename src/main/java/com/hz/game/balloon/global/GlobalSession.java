/*
 * Caches today's best record in memory, loaded once at startup and saved through CCPrefs with a
 * day stamp.
 */
package com.hz.game.balloon.global;

import android.app.Activity;
import android.content.Context;

import com.hz.game.util.ErrorHandler;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlobalSession {
	private static AtomicBoolean _isInit = new AtomicBoolean(false);
	private static long _dailyRecord = CCPrefs.WORST_RECORD;

	public synchronized static void init(Activity activity) {
		// getAndSet lets the body run only on the first call per process; later calls do nothing.
		if (!_isInit.getAndSet(true)) {
			ErrorHandler.register(activity);
			loadTodayRecord(activity);
		}
	}

	private static void loadTodayRecord(Context context) {
		Calendar today = Calendar.getInstance();
		// Year digits followed directly by day-of-year digits, e.g. day 45 appends "45"; this must
		// match the string setDailyRecord stores.
		String todayStr = "" + today.get(Calendar.YEAR)
				+ today.get(Calendar.DAY_OF_YEAR);
		// A record stamped with another day is ignored, so _dailyRecord keeps its WORST_RECORD
		// default.
		if (todayStr.equals(CCPrefs.getToday(context))) {
			_dailyRecord = CCPrefs.getDailyHistory(context);
		}
	}

	public static long getDailyRecord() {
		return _dailyRecord;
	}

	public static void setDailyRecord(Context context, long dailyRecord) {
		Calendar today = Calendar.getInstance();
		String todayStr = "" + today.get(Calendar.YEAR)
				+ today.get(Calendar.DAY_OF_YEAR);
		CCPrefs.setDailyHistory(context, dailyRecord, todayStr);

		_dailyRecord = dailyRecord;
	}

	public static boolean isFullVersion() {
		return Constants.ISFULLVERSION;
	}

}
