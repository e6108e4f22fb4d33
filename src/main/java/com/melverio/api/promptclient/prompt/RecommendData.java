/*
 * Holds one recommended game entry, built from a JSON response by parse or field by field when
 * read back from preferences, and checked with isValid before use.
 */
package com.melverio.api.promptclient.prompt;

import com.melverio.api.promptclient.util.StringUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataStruct, which holds the recommendation game data
 */

public class RecommendData {
	public int id;
	public String iconUrl;
	public String title;
	public String desc;
	public String link;
	public long lastFetchTime;
	public int showCount;
	public String targetPackage;
	public String extraString1;
	public String extraString2;

	public RecommendData() {

	}

	/**
	 * Stamps the fetch time with the current clock and starts the show count at zero.
	 */
	public RecommendData(int id, String icon, String title, String desc,
			String link) {
		this.id = id;
		this.iconUrl = icon;
		this.title = title;
		this.desc = desc;
		this.link = link;
		this.lastFetchTime = System.currentTimeMillis();
		this.showCount = 0;
	}

	/**
	 * Only the four display strings are checked; id and targetPackage may be unset.
	 */
	public boolean isValid() {
		return !StringUtil.isEmpty(title) && !StringUtil.isEmpty(desc)
				&& !StringUtil.isEmpty(link) && !StringUtil.isEmpty(iconUrl);
	}

	public static RecommendData parse(JSONObject json) throws IOException,
			JSONException {
		RecommendData result = null;
		int code = json.getInt("code");
		// Any code other than 0 yields null, and a missing required key throws JSONException.
		if (code == 0) {
			int id = json.getInt("id");
			String icon = json.getString("icon");
			String title = json.getString("title");
			String desc = json.getString("description");
			String link = json.getString("link");
			result = new RecommendData(id, icon, title, desc, link);

			// isNull is true for an absent key or a JSON null, so es1 and es2 are optional.
			if (!json.isNull("es1")) {
				result.extraString1 = json.getString("es1");
			}
			if (!json.isNull("es2")) {
				result.extraString2 = json.getString("es2");
			}
		}

		return result;
	}
}
