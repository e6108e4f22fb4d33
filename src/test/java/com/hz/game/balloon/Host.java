package com.hz.game.balloon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * What the host lacks: a mic that hears a steady loud blow (silence while level is 0), media info for the victory sound,
 * and a wait that runs the main looper while background threads work.
 */
public class Host {

	/** The last media player made: the victory sound. */
	public static MediaPlayer sound;
	public static volatile short level = 7000;

	public static void blowingMicAndSound() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, level);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays out the screen, then fails unless each view has a width and a height inside the window. */
	public static void assertShown(Activity activity, int... ids) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : ids) {
			Rect rect = new Rect();
			assertTrue(activity.getResources().getResourceEntryName(id),
					activity.findViewById(id).getGlobalVisibleRect(rect) && !rect.isEmpty());
		}
	}
}
