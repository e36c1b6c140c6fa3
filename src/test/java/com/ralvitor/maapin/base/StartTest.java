package com.ralvitor.maapin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ralvitor.logic.PushLogic;
import com.ralvitor.maapin.message.RtMessageService;
import com.ralvitor.maapin.personal.PersonalMainAct;
import com.ralvitor.service.MPLocationService;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Idles the main looper until done holds, for work that background threads post to it. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void launcherStartsServicesOpensHomeAndSchedulesThePoll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();

		assertEquals(RtMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MPLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(PersonalMainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		assertTrue(PushLogic.hasKey());
		waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
		assertNotNull(alarms().peekNextScheduledAlarm());

		RoboMenu menu = new RoboMenu(launcher);
		launcher.onCreateOptionsMenu(menu);
		assertEquals(0, menu.size());
	}

	@Test
	public void launcherSkipsThePollWhenATimeIsStoredAndTheVersionIsUnchanged() throws Exception {
		PushLogic.saveTime("2026-01-01 00:00:00");
		PushLogic.saveCurrentVersion();
		Robolectric.buildActivity(Launcher.class).create();

		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms().peekNextScheduledAlarm());
		assertEquals("2026-01-01 00:00:00", PushLogic.getLastPushTime());
	}
}
