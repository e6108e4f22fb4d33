package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * Puts the game's banner into a layout of the more-games screen; it travels in the screen's intent.
 */
public interface AdInMore extends Serializable {
	void showAdInMore(Activity activity, LinearLayout group);
}
