package com.ralvitor.maapin.base;

import static com.ralvitor.maapin.base.StartTest.alarms;
import static com.ralvitor.maapin.base.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvitor.logic.PushLogic;
import com.ralvitor.maapin.IntentExtras;
import com.ralvitor.maapin.message.PushMessageAct;
import com.ralvitor.util.TimeStringUtil;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final long DAY = 24 * 3600 * 1000L;

	private Application app = RuntimeEnvironment.getApplication();

	private Process server;

	/** Starts the stand-in server of stubs/server on the given messages. */
	private void startServer(String... lines) throws Exception {
		File data = File.createTempFile("messages", ".tsv");
		Files.write(data.toPath(), Arrays.asList(lines));
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/PushServer.java", data.getPath())
				.inheritIO().start();
		waitUntil(() -> {
			try (Socket socket = new Socket("localhost", 8088)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	@After
	public void stopServer() throws InterruptedException {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pollStoresTheNextMessageAndItsAlarmPostsIt() throws Exception {
		long now = System.currentTimeMillis();
		String older = TimeStringUtil.getDatetime(now - 2 * DAY);
		String newer = TimeStringUtil.getDatetime(now - DAY);
		startServer(TimeStringUtil.getDatetime(now - 3 * DAY) + "\t-2001\tOther\tNot ours",
				newer + "\t-1177\tCity guide\tSecond",
				older + "\t-1177\tCity guide\tFirst");

		new STReceiver().onReceive(app, null);
		waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals(older, PushLogic.getLastPushTime());
		assertEquals("First", PushLogic.getMessage());
		assertEquals("City guide", PushLogic.getAppName());
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());

		// The alarm's run posts the stored message, then polls for the next one.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = notifications().getNotification(233);
		assertEquals("City guide", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("First", posted.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(PushMessageAct.class.getName(), opens.getComponent().getClassName());
		assertEquals(true, opens.getBooleanExtra(IntentExtras.EXTRA_SHOWHOME, false));
		waitUntil(() -> "Second".equals(PushLogic.getMessage()));
		assertEquals(newer, PushLogic.getLastPushTime());
	}

	@Test
	public void anErrorAnswerStillSetsTheAlarm() throws Exception {
		startServer();
		new STReceiver().onReceive(app, null);
		waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals(AlarmManager.RTC, alarms().peekNextScheduledAlarm().getType());
		assertEquals("", PushLogic.getMessage());

		// In a zone where it is now 20:xx, the next poll still falls within 9:00 to 21:00.
		TimeZone before = TimeZone.getDefault();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (44 - hour) % 24)));
		try {
			alarms().getNextScheduledAlarm();
			new STReceiver().onReceive(app, null);
			waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
			assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 9 && at.get(Calendar.HOUR_OF_DAY) < 21);
		} finally {
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void alarmRunPostsOnlyAStoredMessageWhileReceivingIsOnAndClearsIt() throws Exception {
		app.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("receive", false).commit();
		PushLogic.saveMessage("Hello");
		PushLogic.saveAppName("City guide");
		new STReceiver().onReceive(app, new Intent());
		assertNull(notifications().getNotification(233));
		assertEquals("", PushLogic.getMessage());
		assertEquals("", PushLogic.getAppName());
		// Each run's poll ends before the next case, and this test's before the next test.
		waitUntil(() -> alarms().getNextScheduledAlarm() != null);

		app.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("receive", true).commit();
		new STReceiver().onReceive(app, new Intent());
		assertNull(notifications().getNotification(233));
		waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
	}
}
