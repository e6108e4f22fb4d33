/*
 * Runs the game with an AudioRecord whose state is always uninitialized and checks the error path.
 * GameActivity's setup shows a failure dialog, and its positive button starts a bug-report mail to
 * Constants.TS_EMAIL. ErrorHandler.exceptionReport falls back to a toast when no activity can take
 * the mail. The UnavailableMic shadow is installed through @Config, so every AudioRecord created
 * in this test reports STATE_UNINITIALIZED.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;

import com.hz.game.balloon.global.Constants;
import com.hz.game.util.ErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicFailureTest.UnavailableMic.class)
public class MicFailureTest {

	/** A mic that can't start, as without the permission. */
	@Implements(AudioRecord.class)
	public static class UnavailableMic {
		@Implementation
		protected int getState() {
			return AudioRecord.STATE_UNINITIALIZED;
		}
	}

	@Test
	public void micFailureOffersABugReportByMail() {
		Host.blowingMicAndSound();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.start_sound_recorder_failed_title), shadowOf(dialog).getTitle());

		// Dialog button clicks are delivered as a message on the main looper, so the looper is
		// idled before the started activity is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { Constants.TS_EMAIL }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(game.getString(R.string.title_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body carries the mic state that caused the failure, here the name
		// STATE_UNINITIALIZED.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("STATE_UNINITIALIZED"));

		// no app that can send mail
		shadowOf(game.getApplication()).checkActivities(true);
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
		// that no installed activity resolves. exceptionReport turns that failure into the
		// send_email_failed toast.
		ErrorHandler.exceptionReport(game, new IllegalArgumentException());
		assertEquals(game.getString(R.string.send_email_failed), ShadowToast.getTextOfLatestToast());
	}
}
