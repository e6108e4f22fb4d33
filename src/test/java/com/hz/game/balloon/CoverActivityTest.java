/*
 * Robolectric test of the cover screen. With no record saved, the record text is hidden and an ad
 * request is made. A tap on start opens GameActivity. After records are saved, pausing and
 * resuming shows them in seconds with three decimals.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;
import com.hz.game.balloon.global.CCPrefs;
import com.hz.game.balloon.global.GlobalSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	@Test
	public void coverShowsTheRecordsAndStartsTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class).setup();
		CoverActivity cover = controller.get();
		TextView record = cover.findViewById(R.id.best_record);
		assertEquals(View.GONE, record.getVisibility());
		assertNotNull(((AdView) cover.findViewById(R.id.ad_area)).request);

		cover.findViewById(R.id.click_to_start).performClick();
		assertEquals(GameActivity.class.getName(),
				shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

		// an all-time best, no daily record under a minute
		CCPrefs.setAllTimeHistory(app, 12345);
		// The record text is read again on resume, so pausing and resuming picks up the newly
		// saved value.
		controller.pause().resume();
		assertEquals(View.VISIBLE, record.getVisibility());
		// 12345 ms is shown as 12.345 seconds.
		assertEquals(app.getString(R.string.best_record, "12.345"), record.getText().toString());
		Host.assertShown(cover, R.id.best_record, R.id.click_to_start);

		GlobalSession.setDailyRecord(app, 23456);
		controller.pause().resume();
		// Once a daily record of 23456 ms is saved too, the two-value string shows both: the
		// all-time 12.345 first, then 23.456.
		assertEquals(app.getString(R.string.best_record_2, "12.345", "23.456"), record.getText().toString());
	}
}
