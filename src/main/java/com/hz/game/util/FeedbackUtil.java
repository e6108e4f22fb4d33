/*
 * Opens the player's mail app with an e-mail to Constants.TS_EMAIL carrying the given subject and
 * body, and falls back to a long toast when no app can take it.
 */
package com.hz.game.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.hz.game.balloon.R;
import com.hz.game.balloon.global.Constants;

public class FeedbackUtil {

	/**
	 * Sends an e-mail to Constants.TS_EMAIL; where no app can send it, a toast says so.
	 */
	public static void feedback(Context context, String title, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the handlers offered to e-mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Constants.TS_EMAIL });
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// NEW_TASK lets a context that is not an activity, such as the application, start the mail
		// app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.alertLong(context, R.string.send_email_failed);
		}
	}
}
