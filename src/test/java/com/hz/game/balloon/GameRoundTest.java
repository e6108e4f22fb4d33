/*
 * Plays whole rounds on the game screen with the microphone and sound from Host. The first launch
 * shows the tutorial. Once a round ends, the button panel appears and the time shown matches the
 * saved all-time best, the daily record and the one local score. The best badge, name field and
 * buttons are then on screen. Play again resets the timer and hides the panel until a second round
 * adds a second score, and menu item 1 opens help. A later launch skips the tutorial, and a round
 * left unfinished starts again on return.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.hz.game.balloon.global.CCPrefs;
import com.hz.game.balloon.global.GlobalSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

	@Test
	public void roundFillsTheBalloonAndKeepsTheScore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set up before the activity is built, so the round can run from the start without input
		// from the test.
		Host.blowingMicAndSound();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		// first launch: the tutorial
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.tutorial_dialog_title), shadowOf(help).getTitle());
		TextView timer = game.findViewById(R.id.timer);

		View panel = game.findViewById(R.id.btn_panel);
		Host.waitFor(() -> panel.getVisibility() == View.VISIBLE);

		String shown = timer.getText().toString();
		// Two digits of seconds and three of milliseconds, e.g. 12345 ms reads 12.345.
		assertTrue(shown, shown.matches("\\d\\d\\.\\d\\d\\d"));
		long time = CCPrefs.getAllTimeHistory(app);
		assertEquals(String.format("%02d.%03d", time / 1000, time % 1000), shown);
		assertEquals(time, GlobalSession.getDailyRecord());
		// The blowing from Host should take more than 3 and less than 60 seconds to finish a
		// round.
		assertTrue(time > 3000 && time < 60000);
		JSONArray scores = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app)
				.getString("s_local_scores_balloon", "[]"));
		assertEquals(1, scores.length());
		// Local scores are stored in seconds under the mode title balloon, so the saved score
		// equals time / 1000.0.
		assertEquals(time / 1000.0, scores.getJSONObject(0).getDouble("score"), 0);
		View badge = game.findViewById(R.id.echo_best_achieve);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.best_record, shadowOf(badge.getBackground()).getCreatedFromResId());
		assertEquals(app.getString(R.string.best_in_game, shown),
				((TextView) game.findViewById(R.id.best)).getText().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.sound).getState());
		Host.assertShown(game, R.id.timer, R.id.best, R.id.echo_best_achieve, R.id.btn_play_again,
				R.id.submit, R.id.more_games, R.id.username_edit, R.id.balloonview);
		assertEquals("Tap to input", ((TextView) game.findViewById(R.id.username_edit)).getHint());

		// play again: a new round from zero
		game.findViewById(R.id.btn_play_again).performClick();
		assertEquals("00.000", timer.getText().toString());
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertEquals(View.GONE, badge.getVisibility());
		Host.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(2, new JSONArray(PreferenceManager.getDefaultSharedPreferences(app)
				.getString("s_local_scores_balloon", "[]")).length());

		// help from the menu
		ShadowAlertDialog.reset();
		game.onOptionsItemSelected(new RoboMenuItem(1));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// Ends this screen, so the next launch builds a fresh activity.
		controller.pause().stop().destroy();

		// the tutorial is not shown on later launches; leaving before the round ends and coming back
		// starts it again
		ShadowAlertDialog.reset();
		// At level 0 the round of this launch does not end before the screen is stopped; raising
		// it to 7000 before returning lets the restarted round reach the panel.
		Host.level = 0;
		ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class).setup().pause().stop();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Host.level = 7000;
		View panelAgain = again.restart().resume().get().findViewById(R.id.btn_panel);
		Host.waitFor(() -> panelAgain.getVisibility() == View.VISIBLE);
	}
}
