/*
 * Checks notification 111 through a recording's life. It is posted when recording starts and
 * cancelled when the activity is destroyed or the task is removed. Its buttons and a headset key
 * drive the same start and stop as the app's own button. record() starts a recording with consent
 * granted, and shown() inflates the posted big view so its title can be read and its buttons
 * clicked.
 */
package com.norrito.sanapstoolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSessionLegacyHelper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notes =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private ActivityController<MainActivity> record() {
		ActivityController<MainActivity> controller = AppHost.launch();
		controller.get().findViewById(R.id.startlayout).performClick();
		ConsentStandIn.answer(controller.get(), true);
		AppHost.idle();
		assertNotNull(MainActivity.mRecorder);
		return controller;
	}

	private View shown() {
		// Applies the notification's RemoteViews to a real view tree, so clicking a button in the
		// result fires the broadcast that NotificationPanel.setButtons attached to it.
		return notes.getNotification(111).bigContentView.apply(app, new FrameLayout(app));
	}

	private String title() {
		return ((TextView) shown().findViewById(R.id.textSongName)).getText().toString();
	}

	@Test
	public void recordPostsNotificationUntilClose() {
		ActivityController<MainActivity> controller = record();
		assertEquals("Recording", title());
		controller.pause().stop().destroy();
		assertNull(notes.getNotification(111));
	}

	@Test
	public void taskRemovedCancelsNotification() {
		record();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		service.get().onTaskRemoved(new Intent(app, MainActivity.class));
		assertNull(notes.getNotification(111));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void notificationStopsThenAsksToStart() {
		ActivityController<MainActivity> controller = record();
		MainActivity activity = controller.get();
		// The stop button broadcasts NOTIFY_PLAY to NotificationBroadcast, and idling delivers it.
		// After that the recorder must be gone, the title must read Stop and the overlay must
		// offer Start.
		shown().findViewById(R.id.stop).performClick();
		AppHost.idle();
		assertNull(MainActivity.mRecorder);
		assertEquals("Stop", title());
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
		// After a pause and resume, the finished video must have been inserted into the media
		// store's video table.
		controller.pause().resume();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AppHost.mediaStore.tables.get(0));
		// The record button broadcasts NOTIFY_PAUSE, which must ask for consent again under
		// request code 1, the same code the app's start button uses.
		shown().findViewById(R.id.record).performClick();
		AppHost.idle();
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void headsetHookStopsOnPress() {
		record();
		// A key release alone leaves the recording running; only the press stops it.
		headset(KeyEvent.ACTION_UP);
		assertNotNull(MainActivity.mRecorder);
		headset(KeyEvent.ACTION_DOWN);
		assertNull(MainActivity.mRecorder);
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
	}

	@Test
	public void settingOneRecordsAndHeadsetStopsWithoutNotification() {
		// A notification setting of 1 means recording posts no notification at all, yet the
		// headset key still stops it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("notification", 1).commit();
		record();
		assertTrue(notes.getAllNotifications().isEmpty());
		headset(KeyEvent.ACTION_DOWN);
		assertNull(MainActivity.mRecorder);
		assertEquals("Start", ChatHeadDrawerService.text.getText().toString());
		assertTrue(notes.getAllNotifications().isEmpty());
	}

	/** Plays the system: a headset key goes to the receiver the app registered with AudioManager. */
	private void headset(int action) {
		ComponentName receiver = new ComponentName(app, NotificationBroadcast.class);
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver);
		// Fails unless a media session exists for a broadcast to NotificationBroadcast, that is,
		// unless the app registered that receiver for media buttons.
		assertNotNull(MediaSessionLegacyHelper.getHelper(app)
				.getSession(PendingIntent.getBroadcast(app, 0, button, PendingIntent.FLAG_IMMUTABLE)));
		app.sendBroadcast(button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
		AppHost.idle();
	}
}
