/*
 * Reports crashes through FeedbackUtil. Once registered as the default uncaught-exception handler,
 * it turns the stack trace into text and sends it with the bug-report title. It then passes the
 * crash on to whichever handler was installed before.
 */
package com.hz.game.util;

import android.content.Context;

import com.hz.game.balloon.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

public class ErrorHandler implements UncaughtExceptionHandler {
	private volatile static boolean _isRegistered = false;

	public synchronized static void register(Context context) {
		if (!_isRegistered) {
			_isRegistered = true;
			// The constructor runs before the setter, so it captures the previous default handler
			// rather than itself.
			Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(context));
		}
	}

	private Context _context;
	private String _bugreportTitle;
	private Thread.UncaughtExceptionHandler _original;

	private ErrorHandler(Context context) {
		_context = context;
		_bugreportTitle = context.getString(R.string.title_bug_report);
		_original = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ex.printStackTrace(new PrintStream(baos));
		FeedbackUtil.feedback(_context, _bugreportTitle, baos.toString());
		if (_original != null) {
			_original.uncaughtException(thread, ex);
		}
	}

	/**
	 * Same report for caught exceptions, without passing anything on to another handler.
	 */
	public static void exceptionReport(Context context, Throwable ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ex.printStackTrace(new PrintStream(baos));
		String bugreportTitle = context.getString(R.string.title_bug_report);

		FeedbackUtil.feedback(context, bugreportTitle, baos.toString());
	}
}
