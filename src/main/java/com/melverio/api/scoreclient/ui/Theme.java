package com.melverio.api.scoreclient.ui;

/**
 * Colours of the score client's dialog.
 */
public class Theme {
	public final int backgroundColor;
	public final int dividerColor;

	public Theme(int backgroundColor, int dividerColor) {
		this.backgroundColor = backgroundColor;
		this.dividerColor = dividerColor;
	}
}
