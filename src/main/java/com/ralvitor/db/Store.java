package com.ralvitor.db;

import android.content.Context;

import com.ralvitor.application.MPApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the login (user id and its list) in a private file.
 */
public class Store {

	private static final String LOGIN_FILE = "login";

	public static void login(MPApplication app, String userId, List<String> synList) throws IOException {
		try (DataOutputStream out = new DataOutputStream(app.openFileOutput(LOGIN_FILE, Context.MODE_PRIVATE))) {
			out.writeUTF(userId);
			out.writeInt(synList.size());
			for (String item : synList)
				out.writeUTF(item);
		}
	}

	/** Throws FileNotFoundException when no login is saved. */
	public static void login(MPApplication app) throws IOException {
		try (DataInputStream in = new DataInputStream(app.openFileInput(LOGIN_FILE))) {
			app.userId = in.readUTF();
			List<String> synList = app.getSynList();
			synList.clear();
			for (int i = in.readInt(); i > 0; i--)
				synList.add(in.readUTF());
		}
	}
}
