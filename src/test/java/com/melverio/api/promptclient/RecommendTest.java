/*
 * Drives the recommendation flow against a local MakerServer. Once the last fetch is old enough,
 * PromptUtil.show(cover) fetches recommend.json in the background and stores it through
 * RecommendPrefs. A later call starts RecommendActivity, which shows the text, loads the icon from
 * the server's games folder, and offers download or cancel. Later stages refetch the same
 * recommendation, then a new one, and finally a code 1 answer that suspends prompting;
 * Host.waitFor polls the stored state because the fetches finish on other threads.
 */
package com.melverio.api.promptclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.game.balloon.CoverActivity;
import com.hz.game.balloon.Host;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.prompt.RecommendActivity;
import com.melverio.api.promptclient.prompt.RecommendData;
import com.melverio.api.promptclient.prompt.RecommendPrefs;

import makerserver.MakerServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MakerServer server;
	private Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		// Runs after each test whatever its outcome, so the server is stopped even when an
		// assertion fails.
		server.stop();
	}

	/** The server answers json from now on, and the last fetch was twelve hours ago. */
	private long serveWhenDue(String json) throws Exception {
		Files.writeString(new File(folder.getRoot(), "recommend.json").toPath(), json);
		// The stored record is saved back whole, so only its fetch time changes.
		RecommendData last = RecommendPrefs.retrive(app);
		last.lastFetchTime = System.currentTimeMillis() - 12 * PromptUtil.HOUR - 1000;
		RecommendPrefs.save(app, last);
		return last.lastFetchTime;
	}

	@Test
	public void dueRecommendationIsFetchedThenShownOnce() throws Exception {
		new File(folder.getRoot(), "games").mkdir();
		// The icon file sits under games/, which is where the client looks up the recommendation's
		// icon name.
		Files.copy(Paths.get("src/main/res/drawable/icon.png"), folder.getRoot().toPath().resolve("games/seven.png"));
		server = new MakerServer(folder.getRoot(), 0);
		System.setProperty("melverio.server", server.url());
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();

		// a fresh install does not fetch at once
		String seven = "{\"code\":0,\"id\":7,\"icon\":\"seven.png\",\"title\":\"Seven\","
				+ "\"description\":\"A game of sevens\",\"link\":\"http://127.0.0.1/seven\",\"es1\":\"x\"}";
		Files.writeString(new File(folder.getRoot(), "recommend.json").toPath(), seven);
		PromptUtil.show(cover);
		// A fixed half-second pause gives any background fetch time to finish before the check
		// that nothing was stored. An id of 0 is what retrive gives before any save.
		Thread.sleep(500);
		assertEquals(0, RecommendPrefs.retrive(app).id);

		serveWhenDue(seven);
		PromptUtil.show(cover);
		// The due call starts a fetch but opens nothing at once.
		assertNull(shadowOf(cover).getNextStartedActivity());
		Host.waitFor(() -> RecommendPrefs.retrive(app).id == 7);
		// A successful fetch also leaves a mark file, named after the package, under melverio on
		// external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "melverio/com.hz.game.balloon.mark").exists());

		PromptUtil.show(cover);
		Intent shown = shadowOf(cover).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), shown.getComponent().getClassName());
		RecommendActivity dialog = Robolectric.buildActivity(RecommendActivity.class, shown).setup().get();
		assertEquals("Seven", ((TextView) dialog.findViewById(R.id.r_dlg_title)).getText().toString());
		assertEquals("A game of sevens", ((TextView) dialog.findViewById(R.id.r_dlg_desc)).getText().toString());
		ImageView icon = dialog.findViewById(R.id.r_dlg_icon);
		// the layout's icon until the server's arrives
		Host.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon);
		dialog.findViewById(R.id.r_dlg_download).performClick();
		Intent download = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/seven", download.getDataString());
		assertTrue(dialog.isFinishing());
		// A second activity is built from the same intent because the first one has finished.
		RecommendActivity another = Robolectric.buildActivity(RecommendActivity.class, shown).setup().get();
		another.findViewById(R.id.r_dlg_cancel).performClick();
		assertTrue(another.isFinishing());
		assertNull(shadowOf(another).getNextStartedActivity());

		// fetched again, the same recommendation keeps its show count
		long old = serveWhenDue(Files.readString(new File(folder.getRoot(), "recommend.json").toPath()));
		PromptUtil.show(cover);
		Host.waitFor(() -> RecommendPrefs.retrive(app).lastFetchTime > old);
		// The count of 1 comes from the single RecommendActivity start above.
		assertEquals(1, RecommendPrefs.retrive(app).showCount);
		assertEquals("x", RecommendPrefs.retrive(app).extraString1);

		// a new one starts from zero without the last one's extras; the ten-minute gap holds it back
		serveWhenDue("{\"code\":0,\"id\":8,\"icon\":\"seven.png\",\"title\":\"Eight\","
				+ "\"description\":\"More\",\"link\":\"http://127.0.0.1/eight\"}");
		PromptUtil.show(cover);
		Host.waitFor(() -> RecommendPrefs.retrive(app).id == 8);
		assertEquals(0, RecommendPrefs.retrive(app).showCount);
		assertNull(RecommendPrefs.retrive(app).extraString1);
		PromptUtil.show(cover);
		// Nothing starts even though a recommendation is stored.
		assertNull(shadowOf(cover).getNextStartedActivity());

		// suspended: the server has no recommendation
		assertFalse(PromptUtil.isSuspended(app));
		serveWhenDue("{\"code\":1}");
		PromptUtil.show(cover);
		Host.waitFor(() -> PromptUtil.isSuspended(app));
		// Suspension keeps the last stored recommendation, id 8.
		assertEquals(8, RecommendPrefs.retrive(app).id);
	}
}
