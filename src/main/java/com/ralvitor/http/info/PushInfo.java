package com.ralvitor.http.info;

/**
 * The push task's answer: the next message for the app.
 */
public class PushInfo {
	public String created_at;
	public String name;
	public String app_name;
}
