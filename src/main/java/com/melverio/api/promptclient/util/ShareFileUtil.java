package com.melverio.api.promptclient.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

/**
 * This helper class copies an asset into a file on the external storage, named
 * after the package, so that it can be used as the attachment picture in a
 * sharing message. It also removes all old jpg files in that location.
 * 
 * CAUTION: the vast method is expected to run by the background thread
 */
public class ShareFileUtil {

	/**
	 * This folder is relative to the external storage root and also holds the copied file.
	 */
	private static final String FILE_FOLDER = "melverio/";
	/**
	 * This is set once per process, and cleared when a copy or check fails. While it is set, an
	 * existing target is returned without a size check or a new copy.
	 */
	private static boolean _isChecked = false;

	/**
	 * Every .jpg directly in the folder is deleted. The copied file is named after the package, so
	 * it is kept unless that name ends in .jpg.
	 */
	private static void removeOldJpg() {
		File root = new File(Environment.getExternalStorageDirectory(),
				FILE_FOLDER);
		if (root.exists() && root.isDirectory()) {
			File[] jpgs = root.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return (filename.endsWith(".jpg"));
				}
			});

			// listFiles returns null if the folder cannot be read.
			if (jpgs != null) {
				for (File f : jpgs) {
					f.delete();
				}
			}
		}
	}

	/**
	 * the vast method is expected to run by the background thread
	 * 
	 * @param context
	 * @return the path if success, which unsuccess return a null
	 */
	public static String getShareFileFromAsset(Context context,
			String fileInAsset) {

		// Any IOException, such as a missing asset or unwritable storage, makes this return null, and
		// the next call checks the target again.
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File target = new File(sdcard, FILE_FOLDER
					+ context.getPackageName());

			if (_isChecked && target.exists()) {
				return target.getAbsolutePath();
			}

			// The cleanup runs before the first copy in each process.
			removeOldJpg();
			_isChecked = true;

			AssetManager assetManager = context.getResources().getAssets();

			InputStream inputStream = assetManager.open(fileInAsset);

			if (!target.exists()) {
				File parent = target.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				target.createNewFile();

				byte[] buffer = new byte[4096];
				int n = 0;

				BufferedInputStream bin = new BufferedInputStream(inputStream,
						8 * 1024);
				BufferedOutputStream bout = new BufferedOutputStream(
						new FileOutputStream(target), 8 * 1024);

				try {
					while ((n = bin.read(buffer)) != -1) {
						bout.write(buffer, 0, n);
					}
					bout.flush();
				} finally {
					// Closing bin also closes the asset stream it wraps.
					closeQuietly(bin);
					closeQuietly(bout);
				}
			} else {
				// We just check the input and the target if reach the
				// same size.
				int inputSize = inputStream.available();
				closeQuietly(inputStream);
				FileInputStream targetStream = new FileInputStream(target);
				int targetSize = targetStream.available();
				closeQuietly(targetStream);

				// On a size mismatch the file is deleted and copied again.
				if (inputSize != targetSize) {
					return target.delete() ? getShareFileFromAsset(context, fileInAsset) : null;
				} else {
					return target.getAbsolutePath();
				}
			}
			return target.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			_isChecked = false;
			return null;
		}
	}

	/**
	 * Close failures are ignored.
	 */
	private static void closeQuietly(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}
}
