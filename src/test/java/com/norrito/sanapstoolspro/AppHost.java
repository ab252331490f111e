// Stand-in for Android's part in running the app's services: Robolectric records startService and
// bindService without running either service, and reports no running service. This runs the
// NotificationService that MainActivity binds and the overlay that it starts, as Android would.
package com.norrito.sanapstoolspro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

final class AppHost {
	static ChatHeadDrawerService overlay;

	private AppHost() {
	}

	/** Starts the app as the launcher does: MainActivity, the service it binds and the overlay. */
	static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationService notificationService = Robolectric.setupService(NotificationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NotificationService.class), notificationService.onBind(null));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ComponentName started = shadowOf(app).getNextStartedService().getComponent();
		overlay = Robolectric.setupService(ChatHeadDrawerService.class);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ChatHeadDrawerService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		return controller;
	}
}
