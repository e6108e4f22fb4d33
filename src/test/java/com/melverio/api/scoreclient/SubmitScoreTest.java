/*
 * Tests score submission from GameActivity against a local MakerServer, which appends each POST
 * body as one line to the file "score" in a temporary folder. The first game starts with the
 * server stopped, so its post fails; the server is then restarted on the same port and the failure
 * dialog's positive button retries. The next two games check that a name typed into the game
 * screen's field is kept when editing ends or focus leaves, and that the negative button gives up
 * without posting. The server field is shared with stopServer, which runs after the test.
 */
package com.melverio.api.scoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.hz.game.balloon.GameActivity;
import com.hz.game.balloon.Host;
import com.hz.game.balloon.R;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.widget.UsernameEdit;

import makerserver.MakerServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SubmitScoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Reassigned during the test, so stopServer stops whichever instance was created last.
	 */
	private MakerServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls until a newer alert dialog than the one given appears, then checks that it shows the
	 * submit-failed message; null waits for the first such dialog.
	 */
	private AlertDialog waitForFailedDialog(AlertDialog before) throws Exception {
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(failed.getContext().getString(R.string.dialog_submit_failed_message),
				shadowOf(failed).getMessage());
		return failed;
	}

	@Test
	public void submitAsksForANameAndPostsTheScoreOnceTheServerAnswers() throws Exception {
		// the stand-in is down at first
		server = new MakerServer(folder.getRoot(), 0);
		// Port 0 lets the system choose a free port, which is kept so the restarted server can
		// bind the same address the app was given.
		int port = URI.create(server.url()).getPort();
		// Set before the server stops, so the app is pointed at an address where nothing answers.
		System.setProperty("melverio.server", server.url());
		server.stop();
		Host.blowingMicAndSound();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		String time = ((TextView) game.findViewById(R.id.timer)).getText().toString();

		game.findViewById(R.id.submit).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		UsernameEdit nameField = nameDialog.findViewById(R.id.username_edit);
		assertEquals("Tap to input", nameField.getHint());
		View submit = nameDialog.findViewById(R.id.dialog_submit_btn);
		// the theme that GameApplication set
		assertEquals(Color.rgb(0x5b, 0xc0, 0xfb), ((ColorDrawable) ((View) submit.getParent()).getBackground()).getColor());
		// With the name still empty, this click leaves the dialog open.
		submit.performClick();
		assertTrue(nameDialog.isShowing());
		nameField.setText("Ann");
		submit.performClick();
		assertFalse(nameDialog.isShowing());

		AlertDialog failed = waitForFailedDialog(null);
		// Restarted before the retry click so that the retried post reaches it.
		server = new MakerServer(folder.getRoot(), port);
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File posts = new File(folder.getRoot(), "score");
		Host.waitFor(() -> game.isFinishing());
		// The timer text is formatted to three decimals in Locale.US, so a timer showing 12.5 is
		// expected as score=12.500.
		assertEquals("package=com.hz.game.balloon&mode=balloon&name=Ann&score="
				+ String.format(Locale.US, "%.3f", Double.parseDouble(time)),
				Files.readString(posts.toPath()).trim());
		assertEquals("Ann", ((UsernameEdit) game.findViewById(R.id.username_edit)).getText().toString());

		// a name typed into the game screen's field is kept when the typing ends, and posted
		GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
		UsernameEdit field = next.findViewById(R.id.username_edit);
		field.setText("Max");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		next.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> next.isFinishing());
		// The latest dialog is still the earlier failure, so this post raised no new one.
		assertEquals(failed, ShadowDialog.getLatestDialog());
		// Line two of the file holds the second successful post.
		assertTrue(Files.readAllLines(posts.toPath()).get(1).contains("&name=Max&"));

		// down again: close gives up and closes the game screen
		server.stop();
		GameActivity last = Robolectric.buildActivity(GameActivity.class).setup().get();
		field = last.findViewById(R.id.username_edit);
		assertTrue(field.requestFocus());
		field.setText("Eve");
		field.clearFocus();
		assertEquals("Eve", ScoreClientManagerSingleton.get().getUsername());
		last.findViewById(R.id.submit).performClick();
		// Passing the earlier dialog makes the wait last until this failure shows its own dialog.
		waitForFailedDialog(failed).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> last.isFinishing());
		// Still two lines, so giving up posted nothing.
		assertEquals(2, Files.readAllLines(posts.toPath()).size());
	}
}
