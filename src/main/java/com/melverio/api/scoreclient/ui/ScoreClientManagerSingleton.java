/*
 * Holds one application-wide ScoreClientManager; get returns null until init has run, and each
 * init replaces the manager.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Application;

/**
 * Holds the one ScoreClientManager of the application.
 */
public class ScoreClientManagerSingleton {
	private static ScoreClientManager _manager;

	public static void init(Application application) {
		_manager = new ScoreClientManager(application);
	}

	public static ScoreClientManager get() {
		return _manager;
	}
}
