/*
 * Same base setup as the plain screens, but for expandable-list screens: onCreate registers the
 * closing broadcast receiver, hides the title, caches the application and activity contexts and
 * then calls initContext, and onDestroy unregisters the receiver. Unlike BaseActivity, showPs and
 * hidePs keep no loading flag, the progress dialog does not record cancellation, and the options
 * handler checks the item title so other items reach the superclass.
 */
package com.ralvitor.maapin.base;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitor.application.MPApplication;
import com.ralvitor.db.Store;
import com.ralvitor.maapin.R;
import com.ralvitor.maapin.famous.LaunchFamousBuildingAct;
import com.ralvitor.maapin.famous.LaunchFamousStoreAct;
import com.ralvitor.maapin.personal.PersonalMainAct;
import com.ralvitor.maapin.settings.account.LoginAct;

import java.io.IOException;

public abstract class BaseExListActivity extends ExpandableListActivity {

	public static final int MSG_LOGIN_PAGE = 0x00D00001;
	public static final int MSG_MAIN_PAGE = 0x00D00002;

	protected MPApplication appContext = null;
	
	protected Context baseContext = null;

	protected static final int MSG_APPEND = 0x80000000;
	protected static final int RESPONSE_OK = 0xE0;
	protected static final int RESPONSE_EXCEPTION = 0xE1;

	protected ProgressDialog mProgressDialog = null;

	protected void initSettings() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void initContext() {
	}

	protected void showPs() {
		// Expects the content view to contain R.id.ps, since the result of findViewById is used
		// directly.
		findViewById(R.id.ps).setVisibility(View.VISIBLE);
	}

	protected void hidePs() {
		findViewById(R.id.ps).setVisibility(View.GONE);
	}
	
	protected void setTitle(String title) {
		// Null or blank titles are skipped, and a failure to find or set titleBar is logged rather
		// than thrown.
		if (title == null || title.trim().equals(""))
			return;

		try {
			TextView titleView = findViewById(R.id.titleBar);
			titleView.setText(title);
		} catch (Exception e) {
			Log.e("setTitle", e.getMessage() + "");
		}
	}

	protected void showPsDialog(CharSequence message) {
		// Indeterminate and cancelable; kept in mProgressDialog so hidePsDialog can dismiss it,
		// and showing a second dialog replaces the reference to the first.
		mProgressDialog = ProgressDialog.show(this, null, message, true, true);
	}

	protected void hidePsDialog() {
		// Does nothing when no dialog exists or it has already been dismissed or canceled.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	protected void goHome() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.eoutch.maapin.kill_progresstgdsh");
		registerReceiver(receiver, filter);
		// Called inside super.onCreate so the title feature is requested before subclasses set
		// their content view.
		initSettings();
		appContext = (MPApplication) getApplicationContext();
		baseContext = this;
		initContext();
	}

	private BroadcastReceiver receiver= new BroadcastReceiver(){
		public void onReceive( Context context, Intent intent) {
			// Broadcasts arriving through another package's context are ignored; otherwise login
			// state is saved through Store.login, with IOException only logged, and the screen
			// finishes.
			if(!context.getPackageName().equals(getPackageName())) return;
			try {
				Store.login(appContext, appContext.userId, appContext.getSynList() );
			} catch (IOException e) {
				Log.d("saveLogin",""+e);
			}
			
			finish();
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, "主页").setIcon(R.drawable.ic_menu_home);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the item whose title matches the one added in onCreateOptionsMenu is handled; among
		// the constant comparisons only "3".equals("3") is true, so it always opens
		// PersonalMainAct with CLEAR_TOP and SINGLE_TOP and consumes the event.
		if (item.getTitle().equals("主页")) {
			Intent startMainPage = new Intent();
			startMainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if("0".equals("3")){
				startMainPage.setClass(this, MaapinLauncherNew.class);
				startActivity(startMainPage);
			}else if("1".equals("3")){
				startMainPage.setClass(this, LaunchFamousBuildingAct.class);
				startActivity(startMainPage);
			}else if("2".equals("3")){
				startMainPage.setClass(this, LaunchFamousStoreAct.class);
				startActivity(startMainPage);
			}else if("3".equals("3")){
				startMainPage.setClass(this, PersonalMainAct.class);
				startActivity(startMainPage);
			}else{
				startMainPage.setClass(this, MapinGroundAct.class);
				startActivity(startMainPage);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void startActivity(Class<?> cls){
		Intent in = new Intent(baseContext, cls);
		baseContext.startActivity(in);
	}
	
	/**
	 * Copies argu's extras into the intent and starts cls from baseContext, which exists only
	 * after onCreate.
	 */
	protected void startActivity(Class<?> cls, Bundle argu){
		Intent in = new Intent();
		in.setClass(baseContext, cls);
		in.putExtras(argu);
		baseContext.startActivity(in);
	}
	
	protected Handler baseHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// MSG_LOGIN_PAGE opens LoginAct and MSG_MAIN_PAGE opens MapinGroundAct; other codes
			// fall through unhandled.
			switch(msg.what){
			case MSG_LOGIN_PAGE:
				startActivity(LoginAct.class);
				break;
			case MSG_MAIN_PAGE:
				startActivity(MapinGroundAct.class);
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	protected void showToast(CharSequence text) {
		Toast.makeText(baseContext, text, Toast.LENGTH_LONG).show();
	}
}
