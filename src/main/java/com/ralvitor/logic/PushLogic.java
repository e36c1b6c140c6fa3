package com.ralvitor.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;

import com.ralvitor.application.MPApplication;

/**
 * The push poll's state, kept in the app's preferences.
 */
public class PushLogic {

	private static final String PUSH_TIME = "push_time";
	private static final String MESSAGE = "message";
	private static final String APP_NAME = "app_name";
	private static final String VERSION = "version";
	private static final String RECEIVE = "receive";
	private static final String NEXT_PUSH_TIME = "next_push_time";

	private static SharedPreferences prefs() {
		return MPApplication.appContext.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	private static void save(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void saveTime(String time) {
		save(PUSH_TIME, time);
	}

	public static String getLastPushTime() {
		return prefs().getString(PUSH_TIME, "");
	}

	/** Whether a push time is stored. */
	public static boolean hasKey() {
		return prefs().contains(PUSH_TIME);
	}

	public static void saveMessage(String message) {
		save(MESSAGE, message);
	}

	public static String getMessage() {
		return prefs().getString(MESSAGE, "");
	}

	public static void saveAppName(String appName) {
		save(APP_NAME, appName);
	}

	public static String getAppName() {
		return prefs().getString(APP_NAME, "");
	}

	public static void saveCurrentVersion() {
		save(VERSION, currentVersion());
	}

	public static boolean versionChanged() {
		return !currentVersion().equals(prefs().getString(VERSION, null));
	}

	public static boolean isReceive() {
		return prefs().getBoolean(RECEIVE, true);
	}

	/** 0 when no next push time is stored. */
	public static long getNextPushTime() {
		return prefs().getLong(NEXT_PUSH_TIME, 0);
	}

	private static String currentVersion() {
		Context context = MPApplication.appContext;
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
