/*
 * Shows AdMob banner ads. The two interface callbacks each build a new banner view, add it
 * centered horizontally to the given layout and load it, while the public loadAd(Activity) fills a
 * banner that the activity's layout already holds. Both routes end in the private loadAd(AdView),
 * which makes the view visible and sends a live, non-test request carrying the shared keyword set.
 */
package com.hz.game.balloon.global;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.AdInMore;
import com.melverio.api.scoreclient.AdInScore;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.hz.game.balloon.R;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInScore, AdInMore {
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final long serialVersionUID = 1L;
	/**
	 * Keywords sent with every ad request; filled once by the static block below.
	 */
	public static final Set<String> KEYWORDS = new HashSet<String>();
	static {
		KEYWORDS.add("kid,child");
	}

	public static final AdController INSTANCE = new AdController();

	public void showAdInMore(Activity activity, LinearLayout group) {
		showAdInLayout(activity, group);
	}

	public void showAdInScore(Activity activity, LinearLayout group) {
		showAdInLayout(activity, group);
	}

	/**
	 * Each call adds another banner to the group, so calling it twice on one layout shows two
	 * banners.
	 */
	private void showAdInLayout(Activity activity, LinearLayout group) {
		AdView adv = new AdView(activity, AdSize.BANNER, AD_UNIT_ID);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		group.setGravity(Gravity.CENTER_HORIZONTAL);
		group.addView(adv, lp);
		loadAd(adv);
	}

	public static void loadAd(Activity activity) {
		// The activity layout must hold an AdView with id ad_area, or this fails.
		AdView adv = activity.findViewById(R.id.ad_area);
		loadAd(adv);
	}

	private static void loadAd(AdView adv) {
		adv.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(false);
		adRequest.setKeywords(KEYWORDS);
		adv.loadAd(adRequest);
	}
}
