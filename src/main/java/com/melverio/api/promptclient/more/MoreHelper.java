/*
 * Opens the more-games screen after recording the visit in RecommendPrefs, handing it the banner
 * supplier through the intent.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.content.Intent;

import com.melverio.api.promptclient.prompt.RecommendPrefs;

public class MoreHelper {

	public static void showMoreGames(Activity activity, AdInMore ad) {
		RecommendPrefs.setMoreVisited(activity);
		Intent intent = new Intent(activity, MoreActivity.class);
		intent.putExtra(MoreActivity.AD, ad);
		activity.startActivity(intent);
	}
}
