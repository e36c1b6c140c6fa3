package com.ralvitor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStringUtil {

	/** "yyyy-MM-dd HH:mm:ss" in local time. */
	public static String getDatetime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
