/*
 * Tests GameDrawThread through the game screen and on its own. The first test calls the fake
 * surface's callbacks to check that creating the surface starts a draw thread and destroying it
 * stops it. The second gives the thread a holder that records each canvas it lends. It checks the
 * balloon's size and place at half full, the number of celebration frames once full, that drawing
 * stops while the round is over and resumes after reset, and that an interrupt ends the thread.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.hz.game.balloon.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawThreadTest {

	@Test
	public void balloonViewStartsAndEndsItsDrawThread() throws Exception {
		// Gives every media source a 500 ms duration and no preparation delay, so the game
		// screen's players have media info under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		BalloonView view = Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(R.id.balloonview);
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 100, 200);
		}
		assertTrue(drawing());
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertFalse(drawing());
	}

	private static boolean drawing() {
		// Finds the draw thread by type among all live threads in the process.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GameDrawThread && t.isAlive());
	}

	@Test
	public void drawsTheFillingBalloonThenTheEndThenWaitsForTheNextRound() throws Exception {
		List<Canvas> frames = new CopyOnWriteArrayList<Canvas>();
		FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Each lock hands out a fresh 100 by 200 canvas, so the list size counts every
				// frame drawn.
				Canvas frame = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
				frames.add(frame);
				return frame;
			}
		};
		GameStatus status = new GameStatus();
		status.reset();
		status.start();
		status.add(0.5f);
		GameDrawThread thread = new GameDrawThread(RuntimeEnvironment.getApplication(), holder, status);
		thread.setWidthHeight(100, 200);
		thread.start();
		Thread.sleep(100);
		// half full: radius 50 * (0.1 + 0.9 * 0.5), standing on the bottom
		ShadowCanvas.CirclePaintHistoryEvent balloon = ((ShadowCanvas) Shadow.extract(frames.get(1))).getDrawnCircle(0);
		assertEquals(27.5f, balloon.radius, 0.01f);
		// The centre sits one radius above the bottom edge: 200 - 27.5 = 172.5.
		assertEquals(200 - 27.5f, balloon.centerY, 0.01f);

		// Adding 1 on top of 0.5 is expected to finish the round, which starts the celebration.
		status.add(1f);
		int atEnd = frames.size();
		Thread.sleep(Constants.CELEBRATE_TIME_MS);
		int seen;
		// Polls until no new frame appears over three frame lengths, so the count is taken only
		// after drawing has stopped.
		do {
			seen = frames.size();
			Thread.sleep(Constants.FRAME_LAST_MS * 3);
		} while (frames.size() != seen);
		// one frame a FRAME_LAST_MS for CELEBRATE_TIME_MS (and maybe the filling frame under way), then none
		int celebrated = seen - atEnd;
		int expected = Constants.CELEBRATE_TIME_MS / Constants.FRAME_LAST_MS;
		assertTrue(celebrated == expected || celebrated == expected + 1);
		// Resetting the status is expected to release waitRoundFinished, so new frames must
		// follow.
		status.reset();
		Thread.sleep(100);
		assertTrue(frames.size() > seen);
		thread.interrupt();
		// The interrupt ends the sleep or wait the thread is in, which makes run return; join
		// waits up to a second for that.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}
}
