/*
 * Configures the score client once at process start, before any activity uses it. It sets a single
 * mode title, the local list size, sort order and score type, a blue-background theme with white
 * dividers, and the hint text of the username field.
 */
package com.hz.game.balloon;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;
import com.melverio.api.scoreclient.widget.UsernameEdit;

/**
 * Callback to init global resource for the application
 * 
 */
public class GameApplication extends Application {
	
	public static final String[] _modeTitles = {
			"balloon"
	};
	public static final String SHARE_FILE = "share.jpg";
	
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreClientManagerSingleton.init(this);
		ScoreClientManager manager = ScoreClientManagerSingleton.get();
		manager.setModes(_modeTitles);
		manager.setLocalScoreListSize(15);
		manager.setScoreSortOrder(0);
		manager.setScoreType(1);
		
		int backgroundColor = Color.rgb(0x5b, 0xc0, 0xfb);
		int dividerColor = Color.rgb(0xff, 0xff, 0xff);
		Theme theme = new Theme(backgroundColor, dividerColor);
		manager.setTheme(theme);
		
		UsernameEdit.setInputHint("Tap to input");
	}
}
