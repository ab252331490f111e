/*
 * Runs real recordings through MainActivity's start button, with preferences for resolution,
 * orientation, start delay and stopping when the screen turns off. Each test launches the app,
 * writes its settings and grants or refuses consent. It then checks the button label, the overlay
 * text, the files in VideoRecorder_Droid, the media store and the virtual display that the
 * ScreenRecorder thread creates. That thread runs on its own, so display() polls for the display
 * and end() stops any recorder still running.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@After
	public void end() throws Exception {
		// MainActivity.mRecorder is static, so a recording left running would carry into the next
		// test; joining for up to 5 seconds gives the thread time to release its encoder, display
		// and muxer.
		ScreenRecorder r = MainActivity.mRecorder;
		if (r != null) {
			r.quit();
			r.join(5000);
		}
	}

	void launch(int resolution, int orientation, int delay, int screenstop) {
		controller = AppHost.launch();
		activity = controller.get();
		// Chosen after the start, as in the settings tab.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("resolution", resolution).putInt("orientation", orientation)
				.putInt("delayv", delay).putInt("screenstop", screenstop).commit();
	}

	void start(boolean granted) {
		activity.findViewById(R.id.startlayout).performClick();
		ConsentStandIn.answer(activity, granted);
		AppHost.idle();
	}

	String button() {
		return ((TextView) activity.findViewById(R.id.starttext)).getText().toString();
	}

	File[] files() {
		File[] f = new File(Environment.getExternalStorageDirectory(), "VideoRecorder_Droid").listFiles();
		// listFiles returns null when the folder was never created, as happens when nothing was
		// recorded.
		return f == null ? new File[0] : f;
	}

	/**
	 * Looks for the display that ScreenRecorder names "ScreenRecorder-display", sleeping 20 ms
	 * between tries. 250 tries wait about 5 seconds, a single try checks just once, and null means
	 * no such display was found.
	 */
	static Point display(int tries) throws InterruptedException {
		DisplayManager dm = (DisplayManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DISPLAY_SERVICE);
		for (int i = 0; i < tries; i++) {
			for (Display d : dm.getDisplays()) {
				if (d.getName().equals("ScreenRecorder-display")) {
					Point p = new Point();
					d.getRealSize(p);
					return p;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void startRecordsPresetInPortrait() throws Exception {
		launch(0, 0, 0, 0);
		start(true);
		assertEquals("Stop Recorder", button());
		assertEquals("Stop", ChatHeadDrawerService.text.getText().toString());
		assertEquals(1, files().length);
		assertTrue(files()[0].getName().matches("\\d{4}(-\\d\\d){5}-(AM|PM)\\.mp4"));
		// Resolution 0 in portrait records at 1080 by 1920.
		assertEquals(new Point(1080, 1920), display(250));
	}

	@Test
	public void delayedStartRecordsLandscapeLater() throws Exception {
		launch(2, 1, 5, 0);
		start(true);
		assertEquals("Screen recorder will record in 5 seconds", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		// At 4.9 seconds the recorder object exists but its thread has not started; the remaining
		// 100 ms reach the 5-second delay.
		assertFalse(MainActivity.mRecorder.isAlive());
		assertEquals("Start Recorder", button());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(MainActivity.mRecorder.isAlive());
		// Orientation 1 makes ScreenRecorder swap the width and height it is given, so the display
		// is 720 wide and 480 high.
		assertEquals(new Point(720, 480), display(250));
	}

	@Test
	public void refusedConsentRecordsNothing() {
		launch(0, 0, 0, 0);
		start(false);
		assertNull(MainActivity.mRecorder);
		assertEquals(0, files().length);
	}

	@Test
	public void buttonStopsAndFinishesFile() throws Exception {
		launch(0, 0, 0, 0);
		start(true);
		ScreenRecorder r = MainActivity.mRecorder;
		assertNotNull(display(250));
		// The back key must not finish the activity while a recording runs.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.startlayout).performClick();
		r.join(5000);
		assertFalse(r.isAlive());
		assertEquals("Restart recorder", button());
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
		// ScreenRecorder releases the virtual display when its loop ends, so a single look must
		// find it gone. The file must also be registered in the media store's video table.
		assertNull(display(1));
		assertEquals(files()[0].getPath(), AppHost.mediaStore.inserted.get(0).getAsString("_data"));
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AppHost.mediaStore.tables.get(0));
	}

	@Test
	public void tapDuringDelayCancelsDelayedStart() {
		launch(0, 0, 5, 0);
		start(true);
		// A second tap during the 5-second delay cancels the pending start, so once the delay has
		// passed no recorder exists.
		activity.findViewById(R.id.startlayout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(MainActivity.mRecorder);
		assertEquals("Restart recorder", button());
	}

	@Test
	public void screenOffStopsWithScreenstop() throws Exception {
		launch(0, 0, 0, 1);
		start(true);
		ScreenRecorder r = MainActivity.mRecorder;
		screenOff();
		r.join(5000);
		assertFalse(r.isAlive());
		assertEquals("Restart recorder", button());
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
		// Exactly one insertion, for the finished file, with the video table as its target.
		assertEquals(1, AppHost.mediaStore.inserted.size());
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AppHost.mediaStore.tables.get(0));
	}

	@Test
	public void screenOffReceiverLastsUntilNextStartOrDestroy() throws Exception {
		launch(0, 0, 0, 1);
		start(true);
		// Stops the first recording, which started with screenstop 1, then starts a second one
		// with screenstop 0. Turning the screen off must leave the second recording running, and
		// once the activity is destroyed no screen-off receiver may remain registered.
		activity.findViewById(R.id.startlayout).performClick();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("screenstop", 0).commit();
		start(true);
		screenOff();
		assertTrue(MainActivity.mRecorder.isAlive());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void screenOffKeepsRecordingWithoutScreenstop() throws Exception {
		launch(0, 0, 0, 0);
		start(true);
		screenOff();
		assertTrue(MainActivity.mRecorder.isAlive());
		assertEquals("Stop Recorder", button());
	}

	void screenOff() {
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.idle();
	}
}
