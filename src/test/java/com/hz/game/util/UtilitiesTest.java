/*
 * Exercises the com.hz.game.util helpers under Robolectric: ToastUtil's toasts and dialogs,
 * AndroidUtil's device ids and bookmark icon requests, and FixedsizeHashMap's eviction. For the
 * icon request, a fake bookmark provider registered under the "browser" authority supplies one
 * URL. A shadow makes WebIconDatabase.getInstance return an Icons object that records each URL it
 * is asked for, so the test can follow the path from bookmark query to icon request.
 */
package com.hz.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebIconDatabase;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.game.balloon.CoverActivity;
import com.hz.game.balloon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Test
	public void toastsAndDialogs() {
		CoverActivity activity = Robolectric.buildActivity(CoverActivity.class).setup().get();
		// The resource overload resolves the string id, so the toast shows the resource's value,
		// Help.
		ToastUtil.alertShort(activity, R.string.help);
		assertEquals("Help", ShadowToast.getTextOfLatestToast());
		ToastUtil.alertLong(activity, "long one");
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		ToastUtil.showInfoDialog(activity, R.string.tutorial);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(info).getTitle());
		// The info dialog's custom view is a ScrollView whose first child is the TextView holding
		// the message.
		TextView text = (TextView) ((ScrollView) shadowOf(info).getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.tutorial), text.getText().toString());

		List<Integer> clicks = new ArrayList<Integer>();
		ToastUtil.showConfirmDialog(activity, "T", "M", (dialog, which) -> clicks.add(which));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M", shadowOf(confirm).getMessage());
		// The negative button does not reach the listener: after the click and a looper idle,
		// which delivers dialog clicks, the list is still empty.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(clicks.isEmpty());
		ToastUtil.showConfirmDialog(activity, R.drawable.icon, "T", "M", (dialog, which) -> clicks.add(which));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The icon overload passes the positive click to the listener with which equal to
		// BUTTON_POSITIVE.
		assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
	}

	@Test
	public void deviceIdsOrTheirDefaults() {
		// With no device id set on the shadow TelephonyManager, getIMEI falls back to
		// IMEI_UNKNOWN.
		assertEquals(AndroidUtil.IMEI_UNKNOWN, AndroidUtil.getIMEI(app));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", AndroidUtil.getIMEI(app));
		// In this environment the SD card serial comes back as the SDCARD_ABSENT_NO marker.
		assertEquals(AndroidUtil.SDCARD_ABSENT_NO, AndroidUtil.getSdcardSerialNumber());
	}

	/** The browser's bookmarks, as the provider of content://browser answers them. */
	public static class Bookmarks extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes whatever columns the caller asks for, but each row has one value.
			// MatrixCursor.addRow rejects a row whose length differs from the column count, so the
			// query must name exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "http://127.0.0.1/a" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The browser's icon database, which keeps the pages whose icons are asked for. */
	public static class Icons extends WebIconDatabase {
		/**
		 * Static so the test can read the URLs after AndroidUtil has obtained its own instance
		 * through the shadowed getInstance. Nothing here clears it.
		 */
		static final List<String> requested = new ArrayList<String>();

		@Override
		public void requestIconForPageUrl(String url, IconListener listener) {
			requested.add(url);
		}

		/**
		 * The remaining overrides do nothing, so only single-page icon requests are recorded.
		 */
		public void open(String path) { }
		public void close() { }
		public void removeAllIcons() { }
		public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
		public void retainIconForPageUrl(String url) { }
		public void releaseIconForPageUrl(String url) { }
	}

	@Implements(WebIconDatabase.class)
	public static class ShadowIcons {
		@Implementation
		protected static WebIconDatabase getInstance() {
			// A new Icons is returned on each call, but all of them add to the one static
			// requested list.
			return new Icons();
		}
	}

	@Test
	@Config(shadows = ShadowIcons.class)
	public void bookmarkIconsAreRequested() {
		Robolectric.setupContentProvider(Bookmarks.class, "browser");
		// The content resolver reaches Bookmarks through the "browser" authority. The null
		// argument and the empty listener leave the icon request itself as the only effect to
		// observe.
		AndroidUtil.requestBookmarkIcons(app.getContentResolver(), null, (url, icon) -> { });
		assertEquals(List.of("http://127.0.0.1/a"), Icons.requested);
	}

	@Test
	public void fixedSizeMapDropsTheEldest() {
		FixedsizeHashMap<String, Integer> map = new FixedsizeHashMap<String, Integer>(2);
		map.put("a", 1);
		map.put("b", 2);
		map.put("c", 3);
		// With capacity 2, putting "c" evicts "a", the eldest by insertion, and the remaining keys
		// iterate in insertion order.
		assertEquals(List.of("b", "c"), new ArrayList<String>(map.keySet()));
	}
}
