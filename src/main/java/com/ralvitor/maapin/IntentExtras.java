package com.ralvitor.maapin;

public class IntentExtras {
	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_SHOWHOME = "extra_showhome";
}
