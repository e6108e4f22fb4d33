/*
 * Checks the cover screen's crash handling. When the default uncaught-exception handler installed
 * after setup gets an exception, it starts an e-mail intent whose subject is the bug-report title
 * and whose text holds the exception message. It then passes the same exception on to the handler
 * that was in place before.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionIsMailedThenHandedOn() {
		List<Throwable> handedOn = new ArrayList<Throwable>();
		// Installed before the activity is built, so it is the handler the screen finds and hands
		// the exception on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();

		RuntimeException crash = new RuntimeException("crash in round");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		Intent mail = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(cover.getString(R.string.title_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("crash in round"));
		assertEquals(List.of(crash), handedOn);
	}
}
