/*
 * Follows the more-games button from GameActivity to MoreActivity and checks that the latter shows
 * an ad banner above a WebView loading the maker's page. A MakerServer serves a temporary folder,
 * and its URL goes into the melverio.server system property before the game starts, so the page
 * URL the client builds points at it. The test then fetches that URL to confirm the server
 * delivers the page.
 */
package com.melverio.api.promptclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.AdView;
import com.hz.game.balloon.GameActivity;
import com.hz.game.balloon.global.AdController;
import com.melverio.api.promptclient.more.MoreActivity;
import com.melverio.api.promptclient.prompt.RecommendPrefs;

import makerserver.MakerServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void moreGamesShowsTheMakersPageUnderTheBanner() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Files.writeString(folder.getRoot().toPath().resolve("more.html"), "<p>More games</p>");
		MakerServer server = new MakerServer(folder.getRoot(), 0);
		System.setProperty("melverio.server", server.url());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Storing version 2 marks the more flag as new, so the click below has a flag to clear.
		RecommendPrefs.setMoreVersion(app, 2);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		game.findViewById(R.id.more_games).performClick();
		assertFalse(RecommendPrefs.isMoreFlagNew(app));
		Intent more = shadowOf(game).getNextStartedActivity();
		MoreActivity screen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		// The activity's layout is the first child of the content frame; its first child wraps the
		// AdView, and its second child is the WebView.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		AdView banner = (AdView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals(AdController.KEYWORDS, banner.request.keywords);
		WebView page = (WebView) root.getChildAt(1);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL is the server's more.html with the app's package as a query parameter.
		assertEquals(server.url() + "more.html?package=com.hz.game.balloon", url);
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("<p>More games</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server.stop();
		// The intent that started MoreActivity carries the AdController as a serializable "ad"
		// extra.
		assertTrue(more.getSerializableExtra("ad") instanceof AdController);
	}
}
