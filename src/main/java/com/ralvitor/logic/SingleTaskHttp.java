package com.ralvitor.logic;

import android.os.Handler;
import android.os.Looper;

/**
 * The answer to one request: hands the info or the error to its callback on the main thread.
 */
public class SingleTaskHttp {

	private Handler handler = new Handler(Looper.getMainLooper());

	private IDataCallback<Object> callback;

	@SuppressWarnings("unchecked")
	public SingleTaskHttp(IDataCallback<?> callback) {
		this.callback = (IDataCallback<Object>) callback;
	}

	public void onGetData(final Object data) {
		handler.post(new Runnable() {
			public void run() {
				callback.onGetData(data);
			}
		});
	}

	public void onError(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				callback.onError(msg);
			}
		});
	}
}
