package com.melverio.api.promptclient.util;

import android.content.Context;

import com.melverio.api.promptclient.R;

/**
 * The kinds of sharing message, each with its text and the text naming a mode.
 */
public enum ShareMsgType {
	DEFAULT(R.string.share_content, R.string.share_content),
	SCORE(R.string.share_content_score, R.string.share_content_score_mode),
	LEVEL(R.string.share_content_level, R.string.share_content_level_mode);

	private final int _text;
	private final int _modeText;

	private ShareMsgType(int text, int modeText) {
		_text = text;
		_modeText = modeText;
	}

	/**
	 * The mode's text is used when a mode is given.
	 */
	public String format(Context context, String score, String mode) {
		return context.getString(StringUtil.isEmpty(mode) ? _text : _modeText, score, mode);
	}
}
