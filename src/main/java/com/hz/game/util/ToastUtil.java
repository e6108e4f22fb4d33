/*
 * Short helpers for user messages: toasts of long or short duration from text or a string
 * resource, a scrollable info dialog, and OK/Cancel confirm dialogs. All of them build and show
 * their UI immediately, so they need to run on the UI thread with a context that can show dialogs.
 */
package com.hz.game.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.game.balloon.R;

public class ToastUtil {

	public static final void alertLong(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	public static final void alertShort(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static final void alertLong(Context ctx, int id) {
		Toast.makeText(ctx, id, Toast.LENGTH_LONG).show();
	}

	public static final void alertShort(Context ctx, int id) {
		Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * show info dialog
	 */
	public static final void showInfoDialog(Context ctx, int id) {
		// Resolves the resource id to text and reuses the String version.
		showInfoDialog(ctx, ctx.getString(id));
	}

	/**
	 * show info dialog.
	 */
	public static final void showInfoDialog(Context ctx, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		// The scroll view lets long messages fit inside the dialog.
		ScrollView scroll = new ScrollView(ctx);
		dialog.setTitle(R.string.app_name);
		TextView tv = new TextView(ctx);
		tv.setTextSize(18);
		// Web addresses and email addresses in the message become tappable links.
		tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		tv.setText(message);
		tv.setClickable(false);
		tv.setPadding(10, 0, 10, 0);
		scroll.addView(tv);
		dialog.setView(scroll);
		// Null listener: OK just closes the dialog.
		dialog.setNeutralButton(android.R.string.ok, null);
		dialog.show();
	}

	public static void showConfirmDialog(Context context, String title,
			String message, OnClickListener listener) {
		// Only OK runs the listener; Cancel just closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void showConfirmDialog(Context context, int icon,
			String title, String message, OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

}
