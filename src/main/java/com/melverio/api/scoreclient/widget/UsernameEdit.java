package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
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
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setText(ScoreClientManagerSingleton.get().getUsername());
	}

	// A name typed into the field becomes the player's name once the typing ends.
	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		if (actionCode == EditorInfo.IME_ACTION_DONE) {
			changeUserName(getText().toString().trim());
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			changeUserName(getText().toString().trim());
		}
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
