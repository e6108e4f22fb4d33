/*
 * Tests UsernameEdit's player-name handling and its local high-score list, which is kept as a JSON
 * array in the default shared preferences under s_local_scores_balloon.
 */
package com.melverio.api.scoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.melverio.api.scoreclient.widget.UsernameEdit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreClientTest {

	@Test
	public void playerNameShowsOrTheHintAndChanges() {
		Application app = RuntimeEnvironment.getApplication();
		UsernameEdit edit = new UsernameEdit(app, null);
		edit.showHint(true);
		assertEquals("", edit.getText().toString());
		assertEquals("Tap to input", edit.getHint().toString());

		// An empty name is refused and leaves the text as it was.
		assertFalse(edit.changeUserName(""));
		assertEquals("", edit.getText().toString());
		assertTrue(edit.changeUserName("Bob"));
		assertEquals("Bob", edit.getText().toString());
		// A new UsernameEdit shows the name, so changeUserName stores it beyond the view.
		assertEquals("Bob", new UsernameEdit(app, null).getText().toString());
	}

	@Test
	public void localListKeepsTheFifteenBestTimesInOrder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsernameEdit edit = new UsernameEdit(app, null);
		edit.changeUserName("Ann");
		for (int time : new int[] { 7, 19, 1, 12, 20, 3, 15, 9, 2, 17, 5, 11, 14, 8, 18, 4, 13, 6, 16, 10 }) {
			edit.saveScore(time, 0);
		}
		edit.changeUserName("Cy");
		edit.saveScore(3, 0);

		JSONArray list = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app)
				.getString("s_local_scores_balloon", "[]"));
		// Twenty-one times are saved: Ann's 1 to 20 and Cy's 3. Only the fifteen lowest remain (1,
		// 2, 3, 3, then 4 to 14), sorted ascending.
		assertEquals(15, list.length());
		// Scores are stored as text with three decimals.
		assertEquals("1.000", list.getJSONObject(0).getString("score"));
		// equal times: the earlier one first
		assertEquals("Ann", list.getJSONObject(2).getString("name"));
		assertEquals("Cy", list.getJSONObject(3).getString("name"));
		assertEquals("14.000", list.getJSONObject(14).getString("score"));
	}
}
