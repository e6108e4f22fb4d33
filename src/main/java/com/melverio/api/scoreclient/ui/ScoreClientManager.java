package com.melverio.api.scoreclient.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The score client's settings, and the player's name and local score lists, kept in the
 * application's default shared preferences.
 */
public class ScoreClientManager {
	private static final String USERNAME = "s_username";
	private static final String LOCAL_SCORES = "s_local_scores_";

	private Application _application;
	private String[] _modes;
	private int _localScoreListSize;
	/**
	 * 0 puts lower scores first, any other value higher scores first.
	 */
	private int _scoreSortOrder;
	/**
	 * 1 writes scores with decimals, any other value as whole numbers.
	 */
	private int _scoreType;
	private Theme _theme;

	ScoreClientManager(Application application) {
		_application = application;
	}

	public void setModes(String[] modes) {
		_modes = modes;
	}

	public void setLocalScoreListSize(int size) {
		_localScoreListSize = size;
	}

	public void setScoreSortOrder(int order) {
		_scoreSortOrder = order;
	}

	public void setScoreType(int type) {
		_scoreType = type;
	}

	public void setTheme(Theme theme) {
		_theme = theme;
	}

	public Theme getTheme() {
		return _theme;
	}

	public String getModeTitle(int mode) {
		return _modes[mode];
	}

	public String formatScore(double score) {
		return _scoreType == 1 ? String.format(Locale.US, "%.3f", score) : String.valueOf(Math.round(score));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(_application);
	}

	public String getUsername() {
		return prefs().getString(USERNAME, "");
	}

	public void setUsername(String name) {
		prefs().edit().putString(USERNAME, name).commit();
	}

	/**
	 * Adds the score to the local list of the mode, a JSON array of {name, score} kept in sort
	 * order and cut to the list size. Equal scores keep the earlier one first.
	 */
	public void saveLocalScore(String name, double score, int mode) {
		String key = LOCAL_SCORES + getModeTitle(mode);
		try {
			JSONArray saved = new JSONArray(prefs().getString(key, "[]"));
			List<JSONObject> scores = new ArrayList<JSONObject>();
			for (int i = 0; i < saved.length(); i++) {
				scores.add(saved.getJSONObject(i));
			}
			scores.add(new JSONObject().put("name", name).put("score", formatScore(score)));
			Collections.sort(scores, new Comparator<JSONObject>() {

				@Override
				public int compare(JSONObject a, JSONObject b) {
					int order = Double.compare(a.optDouble("score"), b.optDouble("score"));
					return _scoreSortOrder == 0 ? order : -order;
				}
			});
			JSONArray kept = new JSONArray();
			for (int i = 0; i < scores.size() && i < _localScoreListSize; i++) {
				kept.put(scores.get(i));
			}
			prefs().edit().putString(key, kept.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
