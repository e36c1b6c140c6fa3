package com.ralvitor.application;

import android.app.Application;
import android.util.Log;

import com.ralvitor.db.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's process-wide state: the signed-in user and the list kept with the login.
 */
public class MPApplication extends Application {

	public static MPApplication appContext;

	/** "0" while nobody is signed in. */
	public String userId = "0";

	private List<String> synList = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}

	public List<String> getSynList() {
		return synList;
	}

	/** Restores the saved login; with none saved the user stays signed out. */
	public void onStart() {
		try {
			Store.login(this);
		} catch (IOException e) {
			Log.d("onStart", "" + e);
		}
	}

	public String getMyInfo() {
		return userId;
	}
}
