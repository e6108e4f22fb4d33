/*
 * A dialog-like screen with three buttons. Rate opens this game's page in the market app. Share
 * sends the text and optional picture passed in the extras "msg" and "file". Cancel only closes.
 * Rating or sharing marks the player in RatePrefs, and every button finishes the screen.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.melverio.api.promptclient.R;
import com.melverio.api.promptclient.util.StringUtil;

import java.io.File;

/**
 * Asks the player to rate the game or share the message "msg" with the picture "file".
 */
public class RateActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rate);
		findViewById(R.id.dialog_rate_btn).setOnClickListener(this);
		findViewById(R.id.dialog_share_btn).setOnClickListener(this);
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_rate_btn) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName())));
			// The mark is set only after the store page has been started, so if startActivity
			// throws, nothing is recorded.
			RatePrefs.setRatedOrShared(this);
		} else if (v.getId() == R.id.dialog_share_btn) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("msg"));
			String file = getIntent().getStringExtra("file");
			// With no file path the share stays plain text; with one, the type becomes image/jpeg
			// and the file goes as a file URI stream.
			if (StringUtil.isNotEmpty(file)) {
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
			}
			startActivity(Intent.createChooser(share, null));
			RatePrefs.setRatedOrShared(this);
		}
		finish();
	}
}
