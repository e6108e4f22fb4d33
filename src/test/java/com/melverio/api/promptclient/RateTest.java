/*
 * Walks the rating prompt through its lifecycle. PromptUtil.show first only schedules it, then
 * starts RateActivity once the saved time is a day old. Each of the activity's three buttons is
 * tried on a fresh RateActivity built from the same intent: cancel, rate in the market, and share
 * the picture with the message.
 */
package com.melverio.api.promptclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.hz.game.balloon.CoverActivity;
import com.hz.game.balloon.GameApplication;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.prompt.RateActivity;
import com.melverio.api.promptclient.prompt.RatePrefs;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
	private Application app = RuntimeEnvironment.getApplication();
	private CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();

	/**
	 * Returns the activity that PromptUtil.show started, or null when it started none; the score
	 * goes in with mode "balloon" and the share picture at path.
	 */
	private Intent showRate(String path) {
		PromptUtil.show(cover, true, ShareMsgType.SCORE, "12.345", "balloon", path);
		return shadowOf(cover).getNextStartedActivity();
	}

	@Test
	public void ratePromptWhenDueThenRateShareOrCancel() {
		String path = ShareFileUtil.getShareFileFromAsset(app, GameApplication.SHARE_FILE);
		// the first call makes the prompt due in an hour
		assertNull(showRate(path));
		// The first call saved a time between 23 hours and 23 hours 1 minute back, so with the
		// 24-hour wait the prompt falls due within the hour. Example: saved = now - 23h gives
		// dueIn = 1h.
		long dueIn = RatePrefs.retrive(app) + 24 * PromptUtil.HOUR - System.currentTimeMillis();
		assertTrue(dueIn > 59 * 60 * 1000 && dueIn <= PromptUtil.HOUR);

		// A saved time one second older than 24 hours makes the prompt due.
		RatePrefs.save(app, System.currentTimeMillis() - 24 * PromptUtil.HOUR - 1000);
		Intent prompt = showRate(path);
		assertEquals(RateActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(app.getString(R.string.share_content_score_mode, "12.345", "balloon"), prompt.getStringExtra("msg"));

		RateActivity cancel = Robolectric.buildActivity(RateActivity.class, prompt).setup().get();
		cancel.findViewById(R.id.dialog_cancel_btn).performClick();
		assertTrue(cancel.isFinishing());
		assertNull(shadowOf(cancel).getNextStartedActivity());
		// Cancelling only finishes the activity; it neither opens anything nor marks the app as
		// rated.
		assertFalse(RatePrefs.isRatedOrShared(app));

		RateActivity rate = Robolectric.buildActivity(RateActivity.class, prompt).setup().get();
		rate.findViewById(R.id.dialog_rate_btn).performClick();
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rating opens the market details page for this package and marks the app as rated or
		// shared.
		assertEquals("market://details?id=com.hz.game.balloon", store.getDataString());
		assertTrue(rate.isFinishing());
		assertTrue(RatePrefs.isRatedOrShared(app));

		RateActivity share = Robolectric.buildActivity(RateActivity.class, prompt).setup().get();
		share.findViewById(R.id.dialog_share_btn).performClick();
		// Sharing starts a wrapper intent whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(prompt.getStringExtra("msg"), send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream is a file URI of the copied share picture.
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}
}
