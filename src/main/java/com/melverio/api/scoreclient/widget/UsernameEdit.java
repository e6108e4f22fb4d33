package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

/**
 * Shows the player's kept name, or the input hint while there is none.
 */
public class UsernameEdit extends EditText {
	private static String _inputHint;

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setText(ScoreClientManagerSingleton.get().getUsername());
	}

	public static void setInputHint(String hint) {
		_inputHint = hint;
	}

	public void showHint(boolean show) {
		setHint(show ? _inputHint : null);
	}

	public void saveScore(double score, int mode) {
		ScoreClientManager manager = ScoreClientManagerSingleton.get();
		manager.saveLocalScore(manager.getUsername(), score, mode);
	}

	/**
	 * Keeps and shows the new name; an empty name is refused and false returned.
	 */
	public boolean changeUserName(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		ScoreClientManagerSingleton.get().setUsername(name);
		setText(name);
		return true;
	}
}
