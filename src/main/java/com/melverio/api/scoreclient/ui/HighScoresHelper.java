/*
 * Submits a score for a mode to the maker's server, asking for a name first when none is kept.
 * submitHighScore either posts at once on a worker thread, or parks the activity, mode, score and
 * listener in static fields and shows INPUT_NAME_DIALOG. The dialog from createInputNameDialog
 * saves the typed name and calls submitHighScore again with the parked values. The result comes
 * back on the main thread: the listener gets the name on success. On failure, a dialog offers
 * retry, which repeats the whole submission, or close, which gives the listener null.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.melverio.api.promptclient.prompt.FetchPrompt;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.widget.UsernameEdit;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HighScoresHelper {
	/**
	 * The activity's onCreateDialog hands this id to createInputNameDialog.
	 */
	public static final int INPUT_NAME_DIALOG = 1111;

	// The score that waits for a name in the input name dialog.
	private static Activity _waitingActivity;
	private static int _waitingMode;
	private static double _waitingScore;
	private static OnSubmitListener _waitingListener;

	/**
	 * Posts the score to the maker's server off the main thread. A null name means the kept
	 * name; with none, the input name dialog asks for one first.
	 */
	public static void submitHighScore(final Activity activity, String name, final int mode,
			final double score, final OnSubmitListener listener) {
		final ScoreClientManager manager = ScoreClientManagerSingleton.get();
		// An empty string passed as name is not swapped for the kept name; it fails the check
		// below just like a missing name.
		final String username = name != null ? name : manager.getUsername();
		if (TextUtils.isEmpty(username)) {
			_waitingActivity = activity;
			_waitingMode = mode;
			_waitingScore = score;
			_waitingListener = listener;
			// Nothing is posted now; the input name dialog's submit button resumes this
			// submission.
			activity.showDialog(INPUT_NAME_DIALOG);
			return;
		}
		new Thread() {

			@Override
			public void run() {
				// The network call runs on this thread, and the result is handed to the main
				// thread because the listener and the dialog work with views.
				final boolean isPosted = post(activity, manager, username, mode, score);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isPosted) {
							listener.OnSubmit(username);
						} else {
							showFailedDialog(activity, username, mode, score, listener);
						}
					}
				});
			}
		}.start();
	}

	private static boolean post(Activity activity, ScoreClientManager manager, String name,
			int mode, double score) {
		HttpURLConnection connection = null;
		try {
			// Form-encoded body with every value URL-encoded in UTF-8, so a name with spaces or &
			// cannot break the fields. The mode goes as its title and the score as formatScore's
			// text, e.g. 12.345 stays 12.345 with decimals or becomes 12 when rounded.
			String body = "package=" + URLEncoder.encode(activity.getPackageName(), "UTF-8")
					+ "&mode=" + URLEncoder.encode(manager.getModeTitle(mode), "UTF-8")
					+ "&name=" + URLEncoder.encode(name, "UTF-8")
					+ "&score=" + URLEncoder.encode(manager.formatScore(score), "UTF-8");
			connection = (HttpURLConnection) new URL(FetchPrompt.server() + "score").openConnection();
			connection.setConnectTimeout(5000);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only a 200 answer counts as posted; any other code, or an IOException, leads to the
			// failure dialog.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void showFailedDialog(final Activity activity, final String name,
			final int mode, final double score, final OnSubmitListener listener) {
		new AlertDialog.Builder(activity).setMessage(R.string.dialog_submit_failed_message)
				.setPositiveButton(R.string.dialog_btn_retry, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry passes the same non-empty name, so it posts straight away without
						// asking for a name again.
						submitHighScore(activity, name, mode, score, listener);
					}
				})
				.setNegativeButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnSubmit(null);
					}
				}).show();
	}

	/**
	 * The dialog keeps the name given and submits the waiting score; an empty name leaves it open.
	 */
	public static Dialog createInputNameDialog(Activity activity, String name) {
		final Dialog dialog = new Dialog(activity);
		View content = LayoutInflater.from(activity).inflate(R.layout.dialog_input_name, null);
		Theme theme = ScoreClientManagerSingleton.get().getTheme();
		if (theme != null) {
			content.setBackgroundColor(theme.backgroundColor);
		}
		final UsernameEdit edit = content.findViewById(R.id.username_edit);
		edit.showHint(true);
		if (name != null) {
			edit.setText(name);
		}
		content.findViewById(R.id.dialog_submit_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = edit.getText().toString().trim();
				// An empty input is refused and the dialog stays open; a non-empty one becomes the
				// kept name before anything is submitted.
				if (edit.changeUserName(input)) {
					dialog.dismiss();
					// Only a parked submission is resumed; with none, the dialog just saves the
					// name.
					if (_waitingListener != null) {
						submitHighScore(_waitingActivity, input, _waitingMode, _waitingScore,
								_waitingListener);
						// The input is non-empty, so the call above posts rather than parking
						// again. Clearing the listener keeps a later dialog from resubmitting the
						// same score.
						_waitingListener = null;
						_waitingActivity = null;
					}
				}
			}
		});
		dialog.setContentView(content);
		return dialog;
	}
}
