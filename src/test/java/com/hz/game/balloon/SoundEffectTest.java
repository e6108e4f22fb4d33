/*
 * Checks that SoundManager.playVictory follows the sound-effect preference: with effects off the
 * victory player is not started, and with them on it is.
 */
package com.hz.game.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.hz.game.balloon.global.CCPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {

	@Test
	public void soundEffectOffPlaysNoVictory() {
		Application app = RuntimeEnvironment.getApplication();
		Host.blowingMicAndSound();
		SoundManager sounds = SoundManager.getInstance(app);
		CCPrefs.enableSoundEffect(app, false);
		sounds.playVictory();
		// Host.sound holds the most recently created MediaPlayer, recorded by the create listener
		// that blowingMicAndSound installs.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.sound).getState());

		CCPrefs.enableSoundEffect(app, true);
		sounds.playVictory();
		// The same SoundManager instance is reused across the preference change, so the preference
		// takes effect at play time, not when getInstance ran.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.sound).getState());
	}
}
