package com.ralvitor.maapin.base.theme;

import com.ralvitor.application.MPApplication;

public class ThemeManager {

	/** The colour resource named by the tag. */
	public static int getColorByTag(String tag) {
		MPApplication context = MPApplication.appContext;
		return context.getColor(context.getResources().getIdentifier(tag, "color", context.getPackageName()));
	}
}
