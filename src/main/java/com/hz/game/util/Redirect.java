package com.hz.game.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class Redirect {

	/**
	 * A click on the view with viewId starts the activity of the given class.
	 */
	public static void clickBtnToStart(final Activity activity, int viewId,
			final Class<?> target) {
		activity.findViewById(viewId).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, target));
			}
		});
	}
}
