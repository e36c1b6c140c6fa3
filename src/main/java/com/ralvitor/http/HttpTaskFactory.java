package com.ralvitor.http;

import com.ralvitor.application.MPApplication;
import com.ralvitor.http.info.PushInfo;
import com.ralvitor.logic.SingleTaskHttp;
import com.ralvitor.maapin.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Makes the server's tasks and sends them: GET server_url + task number, with the params as p0,
 * p1, ...; the JSON answer fills the task's info class by field name.
 */
public class HttpTaskFactory {

	private static HttpTaskFactory factory = new HttpTaskFactory();

	/** The info class that answers each task number. */
	private static final Map<Integer, Class<?>> INFO_CLASSES = Collections.<Integer, Class<?>>singletonMap(76, PushInfo.class);

	public static HttpTaskFactory getFactory() {
		return factory;
	}

	public IHttpTask createTask(int number) {
		return new HttpTask(number, INFO_CLASSES.get(number));
	}

	/** Sends on a background thread; any status but 200, or any failure, reaches onError. */
	public void sendRequest(final SingleTaskHttp http, IHttpTask task) {
		final HttpTask httpTask = (HttpTask) task;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(httpTask.getUrl()).openConnection();
					try {
						int status = conn.getResponseCode();
						if (status != HttpURLConnection.HTTP_OK) {
							http.onError("HTTP " + status);
							return;
						}
						JSONObject json = new JSONObject(read(conn.getInputStream()));
						Object info = httpTask.infoClass.getDeclaredConstructor().newInstance();
						for (Field field : httpTask.infoClass.getFields())
							field.set(info, json.optString(field.getName(), null));
						http.onGetData(info);
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					http.onError("" + e);
				}
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private static class HttpTask implements IHttpTask {
		private int number;
		private Class<?> infoClass;
		private String[] params = new String[0];

		HttpTask(int number, Class<?> infoClass) {
			this.number = number;
			this.infoClass = infoClass;
		}

		public void setParams(String[] params) {
			this.params = params;
		}

		String getUrl() throws IOException {
			StringBuilder url = new StringBuilder(MPApplication.appContext.getString(R.string.server_url)).append(number);
			for (int i = 0; i < params.length; i++)
				url.append(i == 0 ? "?p" : "&p").append(i).append('=').append(URLEncoder.encode(params[i], "UTF-8"));
			return url.toString();
		}
	}
}
