/*
 * Drives the exercise tab and the workout tab as a user would and checks what their rows show.
 * Each test starts the app through AppHost, switches tabs, clicks rows or bar buttons and reads
 * the views back. For downloads, serve writes video files into a temporary folder and starts a
 * MediaServer on it, which points the JVM's HTTP proxy settings at itself. Tests share state
 * through static App fields such as App.db, App.level and App.downloading, and through the app's
 * exercisesToDownload queue. Some tests stop and start the app again to check what is saved in
 * preferences.
 */
package net.p4p.absru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ListTabsTest extends AppHost {
	/**
	 * Stays null in tests that never call serve, which is why stopServer checks it.
	 */
	private MediaServer server;

	/**
	 * Each id gets a 64 KiB file of zero bytes at dwl_exe_db/cat_5/id_<id>/ru_l.mp4; for example,
	 * serve("12") creates only id_12, so a request for any other id gets a 404.
	 */
	private void serve(String... exerciseIds) throws Exception {
		File root = Files.createTempDirectory("media").toFile();
		for (String id : exerciseIds) {
			File video = new File(root, "dwl_exe_db/cat_5/id_" + id + "/ru_l.mp4");
			// The nested folders must exist before the stream opens, or FileOutputStream throws.
			video.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(video);
			out.write(new byte[64 * 1024]);
			out.close();
		}
		// The server has to be started before any download, because start is what sets the proxy
		// properties that the app's requests use.
		server = new MediaServer(root);
		server.start();
	}

	/**
	 * Stopping the server also clears the proxy properties, so a later test does not send requests
	 * to a closed port.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Row for list position (the header is position 0). */
	private static View row(ListActivity tab, int position) {
		// Builds a new row view with a null convertView on each call, so tests call this again
		// after changing a model instead of reading an older view.
		return tab.getListView().getAdapter().getView(position, null, tab.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ExerciseModel model(String localName) {
		// Returns the model held by the static App.db; tests change its fields directly and the
		// next row they build shows the change.
		return App.db.getExerciseByLocalFileName(localName);
	}

	private static void click(ListActivity tab, int id) {
		// Searches only inside the list view, where the edit and cancel buttons are found in these
		// tests.
		tab.getListView().findViewById(id).performClick();
	}

	/** Starts the app, selects the rows of the exercise tab in edit mode and downloads them. */
	private Tab2Activity download(int... positions) {
		// Positions are list positions, so 1 is the first exercise. The method returns without
		// waiting; callers idle or poll until the download finishes.
		start();
		Tab2Activity tab2 = tab(1);
		// Edit mode is switched on first, so a row click selects the row instead of opening its
		// video.
		click(tab2, R.id.modify_button);
		for (int position : positions) {
			row(tab2, position).performClick();
		}
		tab2.findViewById(R.id.tab2_download_button).performClick();
		return tab2;
	}

	@Test
	public void exerciseListShowsTheChosenLevelWithItsVideoStatus() {
		start();
		Tab2Activity tab2 = tab(1);
		// The extra one is the header at position 0.
		assertEquals(App.db.level1Exercises.size() + 1, tab2.getListView().getAdapter().getCount());
		View row = row(tab2, 1);
		// Row 1 belongs to ex_id_12.mp4, the model that the rest of this test changes.
		assertEquals("Exercise 12", text(row, R.id.exercise_title_label));
		assertEquals("online | 4.1 Mb", text(row, R.id.video_status_label));
		assertEquals(View.GONE, row.findViewById(R.id.check_image).getVisibility());

		// Status "pending" is shown as "pending download", "downloading" hides the label and shows
		// the progress bar, and "device" is shown as "on device".
		model("ex_id_12.mp4").videoStatus = "pending";
		assertEquals("pending download | 4.1 Mb", text(row(tab2, 1), R.id.video_status_label));
		model("ex_id_12.mp4").videoStatus = "downloading";
		assertEquals(View.VISIBLE, row(tab2, 1).findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, row(tab2, 1).findViewById(R.id.video_status_label).getVisibility());
		model("ex_id_12.mp4").videoStatus = "device";
		assertEquals("on device | 4.1 Mb", text(row(tab2, 1), R.id.video_status_label));
	}

	@Test
	public void workoutListShowsBothVersionsAndAskForAPlayer() {
		start();
		// The statics are set before tab 3 is first shown, so its list is built for level 3; 3
		// rows means the header plus a video-and-audio row and an audio-only row.
		App.level3Purchased = true;
		App.level = 3;
		ListActivity tab3 = tab(2);
		assertEquals(3, tab3.getListView().getAdapter().getCount());
		assertEquals("Video and audio", text(row(tab3, 1), R.id.workout_equipment_label));
		View audio = row(tab3, 2);
		assertEquals("Audio only", text(audio, R.id.workout_equipment_label));
		assertEquals("online | 17.2 Mb", text(audio, R.id.workout_video_status_label));

		// Robolectric resolves no activity for the player intent, so the app shows its error
		// dialog.
		audio.performClick();
		AlertDialog error = latestDialog();
		assertTrue(error.isShowing());
		assertEquals("No player for online media is installed.",
				shadowOf(error).getMessage().toString());
	}

	@Test
	public void tappingARowOpensTheOnlineVideoOrTheOneOnTheDevice() throws Exception {
		start();
		Tab2Activity tab2 = tab(1);
		row(tab2, 1).performClick();
		// A tab's startActivity is recorded on the host activity, which is why the intent is read
		// from main.
		Intent online = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals(model("ex_id_12.mp4").eYouTubeURL, online.getDataString());

		File local = model("ex_id_12.mp4").file;
		// An empty file at the model's local path makes the row count as on device, so the second
		// click asks for a local player and gets a different error.
		new FileOutputStream(local).close();
		row(tab2, 1).performClick();
		assertEquals("No video player is installed.", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void editModeSelectsAllDeselectsAllAndCancels() {
		start();
		Tab2Activity tab2 = tab(1);
		// The selection bar stays hidden until edit mode is entered.
		View bar = tab2.findViewById(R.id.tab2_select_download_remove_bar);
		click(tab2, R.id.modify_button);
		assertEquals(View.VISIBLE, bar.getVisibility());
		Button selectAll = (Button) tab2.findViewById(R.id.tab2_select_button);
		// Select all checks every row, including row 4, and turns the button into "Deselect all";
		// a second press unchecks them.
		selectAll.performClick();
		assertEquals("Deselect all", selectAll.getText().toString());
		ImageView check = (ImageView) row(tab2, 4).findViewById(R.id.check_image);
		assertEquals(R.drawable.checked, shadowOf(check.getDrawable()).getCreatedFromResId());
		selectAll.performClick();
		check = (ImageView) row(tab2, 4).findViewById(R.id.check_image);
		assertEquals(R.drawable.unchecked, shadowOf(check.getDrawable()).getCreatedFromResId());

		// Cancel leaves edit mode: it hides the bar, resets the button label and shows the modify
		// button again.
		click(tab2, R.id.cancel_button);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("Select all", selectAll.getText().toString());
		assertEquals(View.VISIBLE, tab2.getListView().findViewById(R.id.modify_button).getVisibility());
	}

	@Test
	public void selectedVideosDownloadInQueueOrderAndCanBeRemoved() throws Exception {
		serve("12", "1");
		// Positions 1 and 2 are ex_id_12.mp4 and ex_id_1.mp4, the two ids that serve created.
		Tab2Activity tab2 = download(1, 2);
		final ExerciseModel first = model("ex_id_12.mp4"), second = model("ex_id_1.mp4");
		// the worker thread may already have put the small first file on the device;
		// the second waits for the main looper either way
		assertTrue(first.videoStatus, first.videoStatus.matches("downloading|device"));
		assertEquals("pending", second.videoStatus);

		// The download runs on a worker thread and steps on the main looper, so the test polls for
		// at most about 500 rounds of 10 ms.
		idleUntil(() -> "device".equals(second.videoStatus));
		assertTrue(first.file.getPath().endsWith("AbsRU/ex_id_12.mp4"));
		assertEquals(64 * 1024, first.file.length());
		assertEquals(64 * 1024, second.file.length());
		// a GET with output enabled is sent as a POST on Android
		assertFalse(first.c.getDoOutput());
		assertEquals("on device | 4.1 Mb", text(row(tab2, 1), R.id.video_status_label));

		// Removing a downloaded video deletes its file and sets its status back to online.
		click(tab2, R.id.modify_button);
		row(tab2, 1).performClick();
		tab2.findViewById(R.id.tab2_remove_button).performClick();
		assertFalse(first.file.exists());
		assertEquals("online", first.videoStatus);
		assertEquals("online | 4.1 Mb", text(row(tab2, 1), R.id.video_status_label));
	}

	@Test
	public void removingAQueuedVideoTakesItOffTheQueue() throws Exception {
		serve("12", "1");
		Tab2Activity tab2 = download(1, 2);
		click(tab2, R.id.modify_button);
		// The second video is still queued when it is removed, so it must leave the queue and
		// never reach the device.
		row(tab2, 2).performClick();
		tab2.findViewById(R.id.tab2_remove_button).performClick();
		assertFalse(app().exercisesToDownload.contains("ex_id_1.mp4"));
		assertEquals("online", model("ex_id_1.mp4").videoStatus);
		idleUntil(() -> app().exercisesToDownload.isEmpty() && !App.downloading);
		assertFalse(model("ex_id_1.mp4").file.exists());
	}

	@Test
	public void aVideoTheServerLacksEndsInTheDownloadErrorDialog() throws Exception {
		// Position 3 is ex_id_15.mp4, which serve did not create, so the server answers 404.
		serve("12");
		download(3);
		final ExerciseModel missing = model("ex_id_15.mp4");
		idleUntil(() -> app().exercisesToDownload.isEmpty() && !App.downloading);
		assertEquals("The video was not found on the server.", shadowOf(latestDialog()).getMessage().toString());
		assertEquals("online", missing.videoStatus);
		assertFalse(missing.file.exists());
	}

	@Test
	public void aQueuedVideoThatFinishedAfterLeavingDoesNotBlockLaterDownloads() throws Exception {
		serve("12", "1");
		download(1);
		idleUntil(() -> app().exercisesToDownload.isEmpty() && !App.downloading);
		// The preference written next is read when the app starts again.
		stop();
		// as a process left while downloading and ended afterwards leaves it
		main.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("exercisesToDownload", "ex_id_12.mp4").commit();
		// download calls start again, so this run loads the stale queue entry for a video that is
		// already finished, and ex_id_1.mp4 must still reach the device.
		download(2);
		idleUntil(() -> "device".equals(model("ex_id_1.mp4").videoStatus));
	}

	@Test
	public void doNotShowAgainIsRemembered() {
		start();
		tab(1);
		AlertDialog downloadAlert = latestDialog();
		assertEquals("Videos", shadowOf(downloadAlert).getTitle().toString());
		// The negative button is the one that turns the alert off, and the choice is written to
		// preferences.
		downloadAlert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("disableExerciseDownloadAlert", false));
		stop();
		// Resetting the static means the next start can only learn the setting from preferences.
		App.disableExerciseDownloadAlert = false;
		start();
		tab(2);
		// no alert was shown anew
		assertSame(downloadAlert, latestDialog());
	}

	@Test
	public void aSavedQueueResumesAtTheNextStartAndAnEmptiedOneStaysEmpty() throws Exception {
		serve("12", "1");
		start();
		// The queue is filled directly; stopping the app saves it and the next start resumes it.
		app().exercisesToDownload.add("ex_id_12.mp4");
		app().exercisesToDownload.add("ex_id_1.mp4");
		stop();
		start();
		idleUntil(() -> app().exercisesToDownload.isEmpty() && !App.downloading);
		assertTrue(model("ex_id_12.mp4").file.exists() && model("ex_id_1.mp4").file.exists());
		stop();
		// a finished video that is removed later is not fetched again
		model("ex_id_12.mp4").removeLocalVideo();
		start();
		idleUntil(() -> app().exercisesToDownload.isEmpty() && !App.downloading);
		assertFalse(model("ex_id_12.mp4").file.exists());
	}
}
