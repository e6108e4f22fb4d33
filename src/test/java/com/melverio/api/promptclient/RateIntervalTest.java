/*
 * Checks that once the user has rated or shared, PromptUtil.show waits three days after the saved
 * time before starting RateActivity. It also checks that a LEVEL message with an empty mode uses
 * the share_content_level text with only the level filled in.
 */
package com.melverio.api.promptclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hz.game.balloon.CoverActivity;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.prompt.RateActivity;
import com.melverio.api.promptclient.prompt.RatePrefs;
import com.melverio.api.promptclient.util.ShareMsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateIntervalTest {

	@Test
	public void afterRatingThePromptWaitsThreeDaysAndPlainMessageHasNoMode() {
		Application app = RuntimeEnvironment.getApplication();
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		RatePrefs.setRatedOrShared(app);
		// Two days after the saved time is inside the three-day wait, so no activity starts.
		RatePrefs.save(app, System.currentTimeMillis() - 2 * 24 * PromptUtil.HOUR);
		PromptUtil.show(cover, true, ShareMsgType.DEFAULT, null, null, null);
		assertNull(shadowOf(cover).getNextStartedActivity());

		// One second past three days is enough for the prompt to appear.
		RatePrefs.save(app, System.currentTimeMillis() - 3 * 24 * PromptUtil.HOUR - 1000);
		PromptUtil.show(cover, true, ShareMsgType.LEVEL, "4", "", null);
		Intent prompt = shadowOf(cover).getNextStartedActivity();
		assertEquals(RateActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(app.getString(R.string.share_content_level, "4"), prompt.getStringExtra("msg"));
	}
}
