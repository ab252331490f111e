// Stand-in for Android's part in running the app's services: Robolectric records startService and
// bindService without running either service, and reports no running service. This runs the
// NotificationService that MainActivity binds and the overlay that it starts, as Android would,
// and plays the media store as a phone at the app's target has it (it takes a file's path in
// _data, which Robolectric's own media provider refuses as Android 10 and later do).
package com.norrito.sanapstoolspro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

final class AppHost {
	static ChatHeadDrawerService overlay;
	static MediaStoreStandIn mediaStore;

	private AppHost() {
	}

	/** Starts the app as the launcher does: MainActivity, the service it binds and the overlay. */
	static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		// A new process: the app's static state as it starts (Robolectric keeps it across tests).
		if (MainActivity.mRecorder != null) {
			MainActivity.mRecorder.quit();
			MainActivity.mRecorder = null;
		}
		MainActivity.recording = Constant.recording = MainActivity.clickcheck = true;
		MainActivity.acheck = false;
		NotificationPanel.nBuilder = null;
		NotificationPanel.nManager = null;
		AllVideo.fileName.clear();
		AllVideoimage.fileName.clear();
		try {
			// FileProvider caches its roots, and Robolectric gives each test new storage.
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Robolectric turns every compat change on; Android leaves MediaProjection's "callback
		// required" change off for the app's target (it applies from target 34).
		Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
				Collections.singleton(269849258L)));
		mediaStore = new MediaStoreStandIn();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
		NotificationService notificationService = Robolectric.setupService(NotificationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NotificationService.class), notificationService.onBind(null));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		overlay = Robolectric.setupService(ChatHeadDrawerService.class);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ChatHeadDrawerService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		return controller;
	}

	/** Runs what the app has posted to the main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps what the app registers with the media store. */
	static final class MediaStoreStandIn extends ContentProvider {
		final List<ContentValues> inserted = new ArrayList<>();
		final List<Uri> tables = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			tables.add(uri);
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The app asks only for rows by path: _data=?
			MatrixCursor rows = new MatrixCursor(new String[] {"_data"});
			for (int i = 0; i < inserted.size(); i++) {
				if (tables.get(i).equals(uri) && inserted.get(i).getAsString("_data").equals(selectionArgs[0])) {
					rows.addRow(new Object[] {selectionArgs[0]});
				}
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
