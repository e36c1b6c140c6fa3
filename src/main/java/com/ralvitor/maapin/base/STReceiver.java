/*
 * Drives repeating push polling. Each run records the current app version. An alarm delivery shows
 * the message stored by the previous poll; a boot or null intent with no saved key instead seeds
 * the last-push time to thirty days back. Every run then requests new push data, and both the
 * success and error callbacks schedule an alarm that re-broadcasts to this receiver, so polling
 * continues.
 */
package com.ralvitor.maapin.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvitor.application.MPApplication;
import com.ralvitor.db.Store;
import com.ralvitor.http.HttpTaskFactory;
import com.ralvitor.http.IHttpTask;
import com.ralvitor.http.info.PushInfo;
import com.ralvitor.logic.IDataCallback;
import com.ralvitor.logic.PushLogic;
import com.ralvitor.logic.SingleTaskHttp;
import com.ralvitor.maapin.IntentExtras;
import com.ralvitor.maapin.R;
import com.ralvitor.maapin.message.PushMessageAct;
import com.ralvitor.util.TimeStringUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class STReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"NULL".equals("tgdsh")) {
			PushLogic.saveCurrentVersion();
			// Alarm intents carry no action and take this branch; Launcher passes null and the
			// boot broadcast carries ACTION_BOOT_COMPLETED, so both go to the seeding branch
			// instead.
			if (intent != null 
					&& !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				sendNotification(context);
			} else if (!PushLogic.hasKey()) {
				// The 30L keeps the product in long: 30 * 24 * 3600 * 1000 is 2,592,000,000 ms,
				// beyond int's 2,147,483,647.
				String time = TimeStringUtil.getDatetime(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
				PushLogic.saveTime(time);
			}
			pushMessage();
		}
	}

	private void sendNotification(Context context) {
		String msg = PushLogic.getMessage();
		if (!TextUtils.isEmpty(msg)) {
			NotificationManager mNotificationManager = (NotificationManager) MPApplication.appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			String title = PushLogic.getAppName();
			Intent intent = new Intent(context, PushMessageAct.class);
			intent.putExtra(IntentExtras.EXTRA_SHOWHOME, true);
			// SINGLE_TOP with CLEAR_TOP reuses an existing PushMessageAct, and NEW_TASK is needed
			// because the start comes from a receiver context rather than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			Notification nf = new Notification.Builder(MPApplication.appContext)
					.setSmallIcon(R.drawable.star_full).setTicker(title)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setContentTitle(title).setContentText(msg)
					.setContentIntent(contentIntent).build();
			
			if (PushLogic.isReceive()) {
				mNotificationManager.notify(233, nf);
			}
			
			// Cleared whether or not the notification was posted, so the same message is not shown
			// again on the next alarm.
			PushLogic.saveMessage("");
			PushLogic.saveAppName("");
		}
	}

	private void pushMessage() {
		// A user id of "0" triggers a login attempt first; any exception is swallowed so the
		// request still goes out.
		if("0".equals(MPApplication.appContext.userId)){
			try {
				Store.login(MPApplication.appContext);
			} catch (Exception e) {
			}
		}
		
		HttpTaskFactory factory = HttpTaskFactory.getFactory();
		IHttpTask task = factory.createTask(76);
		task.setParams(new String[] {
			"-1177", PushLogic.getLastPushTime()
		});
		factory.sendRequest(new SingleTaskHttp(new IDataCallback<PushInfo>() {
			@Override
			public void onError(String msg) {
				long time = getTime();
				AlarmManager alarmManager = (AlarmManager) MPApplication.appContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent();
				intent.setPackage(MPApplication.appContext.getPackageName());
				intent.setClass(MPApplication.appContext, STReceiver.class);
				// Request code 0 and an equal intent make each new alarm replace any pending one
				// rather than add another.
				alarmManager
						.set(AlarmManager.RTC, time, PendingIntent
								.getBroadcast(MPApplication.appContext, 0,
										intent, 0));
			}

			@Override
			public void onGetData(PushInfo data) {
				long time = getTime();

				AlarmManager alarmManager = (AlarmManager) MPApplication.appContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent();
				intent.setPackage(MPApplication.appContext.getPackageName());
				intent.setClass(MPApplication.appContext, STReceiver.class);
				// The message and app name stored here are what sendNotification shows when this
				// alarm fires.
				PushLogic.saveTime(data.created_at);
				PushLogic.saveMessage(data.name);
				PushLogic.saveAppName(data.app_name);
				alarmManager
						.set(AlarmManager.RTC, time, PendingIntent
								.getBroadcast(MPApplication.appContext, 0,
										intent, 0));
			}

			private long getTime() {
				long time = PushLogic.getNextPushTime();
				
				// With no stored next time, picks one by hour. Before 9 it uses 9 o'clock today at
				// the current minute (7:40 gives 9:40). After 19 it adds 33 minus the hour in
				// hours (21:15 plus 12 h gives 9:15 next day). Otherwise it adds the rest of the
				// hour plus up to an hour at random (14:20 lands between 15:00 and 16:00).
				if (time == 0) {
					Calendar ca = GregorianCalendar.getInstance();
					ca.setTimeInMillis(System.currentTimeMillis());
					int hour = ca.get(Calendar.HOUR_OF_DAY);
					
					int r = (int) (60 * 60 * 1000 * Math.random());
					r += (60 - ca.get(Calendar.MINUTE)) * 60 * 1000;
					
					if (hour < 9) {
						ca.set(Calendar.HOUR_OF_DAY, 9);
						time = ca.getTimeInMillis();
					} else if (hour > 19) {
						time = 33 * 60 * 60 * 1000 - hour * 60 * 60 * 1000
								+ System.currentTimeMillis();
					} else {
						time = ca.getTimeInMillis() + r;
					}
				}
				return time;
			}
		}), task);
	}
}
