// Stand-in for the HeadsUp library's com.mingle.headsUp.HeadsUpManager (served by no registry): posts
// each HeadsUp as a high-priority Android notification through NotificationManager, on its own
// notification channel from API 26 on, and cancels them all again.
package com.mingle.headsUp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts heads-up messages as ordinary system notifications. One shared instance, built from the
 * first caller's application context, creates its high-importance channel once, and each notify
 * call builds a fresh notification from the HeadsUp's fields.
 */
public class HeadsUpManager {

	private static final String CHANNEL_ID = "headsUp";
	private static final String CHANNEL_NAME = "预警通知";

	private static HeadsUpManager instance;

	private final Context context;
	private final NotificationManager notificationManager;

	private HeadsUpManager(Context context) {
		this.context = context.getApplicationContext();
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
		}
	}

	public static synchronized HeadsUpManager getInstant(Context context) {
		if (instance == null) {
			instance = new HeadsUpManager(context);
		}
		return instance;
	}

	public void notify(int id, HeadsUp headsUp) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(headsUp.contentTitle)
				.setContentText(headsUp.contentText)
				.setSmallIcon(headsUp.smallIcon)
				.setDefaults(headsUp.defaults)
				.setPriority(Notification.PRIORITY_HIGH)
				.setWhen(System.currentTimeMillis());
		notificationManager.notify(id, builder.build());
	}

	public void cancelAll() {
		notificationManager.cancelAll();
	}
}
