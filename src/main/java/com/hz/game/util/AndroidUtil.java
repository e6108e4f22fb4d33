/*
 * Device and browser helpers: asking the web icon database for bookmark favicons, reading the
 * phone's device id, and reading the SD card's FAT volume id through reflection. Each helper
 * catches its own failures and falls back rather than throwing.
 */
package com.hz.game.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser.BookmarkColumns;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebIconDatabase;
import android.webkit.WebIconDatabase.IconListener;

import com.hz.game.balloon.global.Constants;

import java.lang.reflect.Method;

public class AndroidUtil {
	public static final Uri BOOKMARKS_URI = Uri
			.parse("content://browser/bookmarks");
	public static final String IMEI_UNKNOWN = "unknown";
	public static final int SDCARD_ABSENT_NO = -1;

	public static final void requestBookmarkIcons(ContentResolver cr,
			String sel, IconListener listener) {
		Cursor c = null;
		try {
			// Only the URL column is read; sel filters the bookmark rows and is passed as is.
			c = cr.query(BOOKMARKS_URI, new String[] { BookmarkColumns.URL },
					sel, null, null);
			if (c.moveToFirst()) {
				WebIconDatabase db = WebIconDatabase.getInstance();
				// Each bookmark URL gets its own icon request, and the listener is told as icons
				// arrive.
				do {
					db.requestIconForPageUrl(c.getString(0), listener);
				} while (c.moveToNext());
			}
		} catch (IllegalStateException e) {
			Log.e(Constants.DEBUG_TAG, "requestAllIcons", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static String getIMEI(Context ctx) {
		// Returns "unknown" when there is no telephony id or when any exception, such as a missing
		// permission, occurs.
		String retVal = IMEI_UNKNOWN;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			retVal = telephonyManager.getDeviceId();
			if (retVal == null) {
				retVal = IMEI_UNKNOWN;
			}
		} catch (Exception ex) {
			Log.e(Constants.DEBUG_TAG, "", ex);
		}
		return retVal;
	}

	public static int getSdcardSerialNumber() {
		return getVolumeFatId("/sdcard");
	}

	private static int getVolumeFatId(String mountPoint) {
		int ret = SDCARD_ABSENT_NO;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("android.os.FileUtils");
			@SuppressWarnings("unchecked")
			Method m = clazz.getMethod("getFatVolumeId", String.class);
			// The method is static, so it is invoked with a null target; any lookup or call
			// failure leaves -1.
			ret = (Integer) m.invoke(null, mountPoint);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ret;
	}

}
