package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.preference.PreferenceManager;

import com.melverio.api.promptclient.util.IOUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the recommendation from the maker's server at most once in FETCH_INTERVAL.
 */
public class FetchPrompt {
	private static final long FETCH_INTERVAL = 12 * PromptUtil.HOUR;
	private static final String SUSPENDED = "r_suspended";

	/**
	 * The maker's server; the system property melverio.server points it elsewhere, such as at
	 * the stand-in on this machine.
	 */
	public static String server() {
		return System.getProperty("melverio.server", "http://static.games.example/");
	}

	/**
	 * Fetches off the main thread when the last fetch is older than FETCH_INTERVAL. A failed
	 * fetch changes nothing that is kept.
	 */
	public static void fetch(Context context) {
		final Context appContext = context.getApplicationContext();
		if (System.currentTimeMillis() - RecommendPrefs.retrive(appContext).lastFetchTime < FETCH_INTERVAL) {
			return;
		}
		new Thread() {

			@Override
			public void run() {
				fetchInThread(appContext);
			}
		}.start();
	}

	private static void fetchInThread(Context context) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(server() + "recommend.json?package=" + context.getPackageName());
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			inputStream = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			RecommendData data = RecommendData.parse(new JSONObject(out.toString("UTF-8")));

			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean(SUSPENDED, data == null).commit();
			// Read after the answer, so a show count saved meanwhile is kept.
			RecommendData last = RecommendPrefs.retrive(context);
			if (data == null) {
				last.lastFetchTime = System.currentTimeMillis();
				data = last;
			} else if (data.id == last.id) {
				data.showCount = last.showCount;
			} else {
				RecommendPrefs.removeExtra(context);
			}
			RecommendPrefs.save(context, data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IOUtil.closeQuiet(inputStream);
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Whether the server's last answer said there is no recommendation.
	 */
	public static boolean isSuspended(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SUSPENDED, false);
	}
}
