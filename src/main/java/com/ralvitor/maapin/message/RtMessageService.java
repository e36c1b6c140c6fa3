package com.ralvitor.maapin.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The real-time message service. Only started by this code; its work lies outside it.
 */
public class RtMessageService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
