/*
 * App-wide constants: feedback address, debug flag and log tag, score key, millisecond timings,
 * and the full-version switch.
 */
package com.hz.game.balloon.global;

public class Constants {
	public static final String TS_EMAIL = "feedback@mail.example";
	public static final boolean DEBUG = true;
	public final static String DEBUG_TAG = "Cola rock Debug";
	public static final String YOUR_SCORE = "score";
	public static final int CELEBRATE_TIME_MS = 4000;
	public static final int FRAME_LAST_MS = 200;
	public static final boolean ISFULLVERSION = false;

}
