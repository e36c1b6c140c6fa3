package com.ralvitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service. Only started by this code; its work lies outside it.
 */
public class MPLocationService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
