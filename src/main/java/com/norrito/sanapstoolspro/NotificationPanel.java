package com.norrito.sanapstoolspro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The recorder's notification (id 111, the id every caller posts under). Its record button
 * broadcasts NOTIFY_PAUSE and its stop button NOTIFY_PLAY to NotificationBroadcast.
 */
public class NotificationPanel {
	public static Notification nBuilder;
	public static NotificationManager nManager;

	public NotificationPanel(Context context) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		setButtons(context, remoteViews);
		nBuilder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.record1)
				.setContent(remoteViews)
				.setOngoing(true)
				.build();
		nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(111, nBuilder);
	}

	/** Wires the buttons of a view on R.layout.notification, as each caller's bigContentView. */
	static void setButtons(Context context, RemoteViews remoteViews) {
		remoteViews.setOnClickPendingIntent(R.id.record, broadcast(context, MainActivity.NOTIFY_PAUSE));
		remoteViews.setOnClickPendingIntent(R.id.stop, broadcast(context, MainActivity.NOTIFY_PLAY));
	}

	private static PendingIntent broadcast(Context context, String action) {
		Intent intent = new Intent(action).setClass(context, NotificationBroadcast.class);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	public void notificationCancel() {
		nManager.cancel(111);
	}
}
