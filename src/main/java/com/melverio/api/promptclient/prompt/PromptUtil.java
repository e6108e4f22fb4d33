/*
 * Decides when to open a rating screen or a recommendation screen, using stored timestamps and
 * counts plus an in-memory time of the last launch. The six-argument show tries the rating screen
 * first and otherwise falls through to the one-argument show. Both refuse to launch anything
 * within ten minutes of the previous launch.
 */
package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.content.Intent;

import com.melverio.api.promptclient.util.ShareMsgType;

public class PromptUtil {

	public static final long HOUR = 60 * 60 * 1000;

	private static final long RATE_TIP_FIRST_TIME_INTERVAL = 1 * HOUR;
	private static final long RATE_TIP_TIME_INTERVAL = 1 * 24 * HOUR;
	private static final long RATE_TIP_RATED_TIME_INTERVAL = 3 * 24 * HOUR;

	private static final long DLG_GAP = 10 * 60 * 1000;

	private static final int SHOW_MAX_COUNT = 1;

	/**
	 * Shared by both show methods, so the ten-minute gap spans both screens.
	 */
	private static long lastShowDlgTime = 0;
	
  public static final int RECOMMEND_ENTRY_COUNT = 3;

	public static boolean isSuspended(Context context) {
		return FetchPrompt.isSuspended(context);
	}

	public static void show(Context context) {
		FetchPrompt.fetch(context);
		MelverioMarks.MarkMe(context);

		long now = System.currentTimeMillis();
		if (now - lastShowDlgTime < DLG_GAP) {
			return;
		}

		RecommendData data = RecommendPrefs.retrive(context);
		// With a maximum of one, each stored recommendation opens at most once, and the
		// incremented count is saved so later calls see it.
		if (data.showCount < SHOW_MAX_COUNT && data.isValid()) {
			showDialog(context, data);
			lastShowDlgTime = now;
			data.showCount++;
			RecommendPrefs.save(context, data);
		}
	}

	public static void show(Context context, boolean showRate, ShareMsgType type, String score, String mode, String path) {
		long now = System.currentTimeMillis();
		long lastRateTime = RatePrefs.retrive(context);

		if (lastRateTime == 0) {
			// On the first run, backdating by one day minus one hour makes now minus lastRateTime
			// equal 23 hours, so the 24-hour check passes only after one more hour.
			lastRateTime = now - RATE_TIP_TIME_INTERVAL + RATE_TIP_FIRST_TIME_INTERVAL;
			RatePrefs.save(context, lastRateTime);
		}

		if (showRate) {
			long timeInterval = RATE_TIP_TIME_INTERVAL;
			boolean isRated = RatePrefs.isRatedOrShared(context);
			if (isRated) {
				timeInterval = RATE_TIP_RATED_TIME_INTERVAL;
			}
			
			if(now - lastRateTime > timeInterval) {
				if(now - lastShowDlgTime < DLG_GAP) {
					// Returning here also skips the recommendation fallback below.
					return;
				}
				
				Intent intent = new Intent(context, RateActivity.class);
				intent.putExtra("msg", type.format(context, score, mode));
				intent.putExtra("file", path);
				context.startActivity(intent);
				lastShowDlgTime = now;
				RatePrefs.save(context, now);
				return;
			}
		}
		
		show(context);
	}

	private static void showDialog(Context context, RecommendData data) {
		Intent intent = new Intent(context, RecommendActivity.class);
		context.startActivity(intent);
	}

}
