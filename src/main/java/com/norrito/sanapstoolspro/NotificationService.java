package com.norrito.sanapstoolspro;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the notification from outliving the app: when the app's task is removed it cancels
 * notification 111 and stops itself.
 */
public class NotificationService extends Service {
	public static class KillBinder extends Binder {
		public final Service service;

		public KillBinder(Service service) {
			this.service = service;
		}
	}

	private final IBinder mBinder = new KillBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(111);
		stopSelf();
	}
}
