package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MelverioMarks {
	private static boolean _isMarked = false;

	/**
	 * Leaves a file named after this game's package in the maker's folder melverio/ on the
	 * external storage, once per process.
	 */
	public static void MarkMe(Context context) {
		if (_isMarked) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "melverio/");
		folder.mkdirs();
		try {
			new File(folder, context.getPackageName() + ".mark").createNewFile();
			_isMarked = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
