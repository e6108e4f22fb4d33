package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {
	/**
	 * Called on the main thread with the name the score was submitted under, or null when the
	 * player closed the submission.
	 */
	void OnSubmit(String username);
}
