package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * Puts the game's banner into a layout of the score client's screens.
 */
public interface AdInScore extends Serializable {
	void showAdInScore(Activity activity, LinearLayout group);
}
