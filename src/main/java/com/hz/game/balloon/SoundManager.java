/*
 * Plays one bundled sound effect through a single shared MediaPlayer, created on the first
 * getInstance call. playVictory restarts it from the beginning only when the sound-effect
 * preference is on, and endPlay pauses it only while it is playing.
 */
package com.hz.game.balloon;

import android.content.Context;
import android.media.MediaPlayer;

import com.hz.game.balloon.global.CCPrefs;

public class SoundManager {
	
	private static SoundManager INSTANCE;
	
	private MediaPlayer _player;
	private Context _context;

	private SoundManager(Context context) {
		super();
		// The application context is kept so the lasting instance does not hold the caller's own
		// context.
		this._context = context.getApplicationContext();
		_player = MediaPlayer.create(this._context,R.raw.cracker1);
		_player.setVolume(1000, 1000);
	}
	
	public static SoundManager getInstance(Context context){
		
		if(INSTANCE == null){
			synchronized (SoundManager.class) {
				if(INSTANCE == null ){
					
					INSTANCE = new SoundManager(context);
				}
			}
		}
		
		return INSTANCE;
		
	}
	
	public void playVictory(){
		
		if(CCPrefs.isSoundEffectEnabled(_context)){
			
			if(_player!=null){
				_player.seekTo(0);
				_player.start();
				
			}
		}
	}
	
	public void endPlay(){
		if(_player!=null && _player.isPlaying())
		_player.pause();
	}

}
