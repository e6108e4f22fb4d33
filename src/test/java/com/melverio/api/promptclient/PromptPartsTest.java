/*
 * Tests three prompt-client parts on their own. It covers ShareFileUtil copying the share picture
 * from the assets to external storage, and the RecommendPrefs more flag, which follows a version
 * number. It also covers RecommendData's JSON parsing and validity check, and its round trip
 * through RecommendPrefs.
 */
package com.melverio.api.promptclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.hz.game.balloon.GameApplication;
import com.melverio.api.promptclient.prompt.RecommendData;
import com.melverio.api.promptclient.prompt.RecommendPrefs;
import com.melverio.api.promptclient.util.ShareFileUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PromptPartsTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sharePictureIsCopiedFromTheAssets() throws Exception {
		// a file of another size left at the target is copied over
		File left = new File(Environment.getExternalStorageDirectory(), "melverio/" + app.getPackageName());
		// The copy goes to melverio/<package name> under external storage, so a three-byte file is
		// placed at that path first.
		left.getParentFile().mkdirs();
		Files.write(left.toPath(), new byte[] { 1, 2, 3 });
		String path = ShareFileUtil.getShareFileFromAsset(app, GameApplication.SHARE_FILE);
		try (InputStream asset = app.getAssets().open("share.jpg")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(Paths.get(path)));
		}
		// A second call returns the same path, now that the file matches the asset.
		assertEquals(path, ShareFileUtil.getShareFileFromAsset(app, GameApplication.SHARE_FILE));
	}

	@Test
	public void moreFlagRisesOnlyForAHigherVersion() {
		assertFalse(RecommendPrefs.isMoreFlagNew(app));
		RecommendPrefs.setMoreVersion(app, 1);
		// Version 1 does not count as new, but version 2 does. After setMoreVisited, only a
		// version above 2 marks the flag new again.
		assertFalse(RecommendPrefs.isMoreFlagNew(app));
		RecommendPrefs.setMoreVersion(app, 2);
		assertTrue(RecommendPrefs.isMoreFlagNew(app));
		RecommendPrefs.setMoreVisited(app);
		RecommendPrefs.setMoreVersion(app, 2);
		assertFalse(RecommendPrefs.isMoreFlagNew(app));
		RecommendPrefs.setMoreVersion(app, 3);
		assertTrue(RecommendPrefs.isMoreFlagNew(app));
	}

	@Test
	public void recommendationIsReadFromJsonSavedAndReadBack() throws Exception {
		RecommendData data = RecommendData.parse(new JSONObject("{\"code\":0,\"id\":3,\"icon\":\"i.png\","
				+ "\"title\":\"T\",\"description\":\"D\",\"link\":\"L\",\"es1\":\"e\",\"es2\":null}"));
		assertTrue(data.isValid());
		// A JSON null for es2 becomes a Java null, not the text "null".
		assertNull(data.extraString2);
		RecommendPrefs.save(app, data);
		RecommendData back = RecommendPrefs.retrive(app);
		assertEquals(3, back.id);
		assertEquals("i.png", back.iconUrl);
		assertEquals("D", back.desc);
		assertEquals("e", back.extraString1);
		// lastFetchTime is stored too and read back equal.
		assertEquals(data.lastFetchTime, back.lastFetchTime);
		RecommendPrefs.removeExtra(app);
		assertNull(RecommendPrefs.retrive(app).extraString1);

		// Code 2 gives null. Code 0 with only an id throws JSONException, so the remaining fields
		// are required.
		assertNull(RecommendData.parse(new JSONObject("{\"code\":2}")));
		assertThrows(JSONException.class, () -> RecommendData.parse(new JSONObject("{\"code\":0,\"id\":3}")));
		data.title = "";
		// An empty title alone makes otherwise complete data invalid.
		assertFalse(data.isValid());
	}
}
