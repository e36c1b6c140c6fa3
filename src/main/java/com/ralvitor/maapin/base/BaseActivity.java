/*
 * Shared base for the app's plain screens. onCreate registers a broadcast receiver, hides the
 * title bar, caches the application and activity contexts and then calls the initContext hook, so
 * subclasses must call super.onCreate before setContentView. The receiver saves login state and
 * closes the screen, and onDestroy unregisters it so each registration is paired with its
 * activity. Helpers toggle an inline progress view or a cancelable progress dialog, while the
 * single menu item and baseHandler route the user to other screens.
 */
package com.ralvitor.maapin.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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

public abstract class BaseActivity extends Activity {

	public static final int MSG_LOGIN_PAGE = 0x00D00001;
	public static final int MSG_MAIN_PAGE = 0x00D00002;

	protected MPApplication appContext = null;
	
	protected Context baseContext = null;

	protected static final int MSG_APPEND = 0x80000000;
	protected static final int RESPONSE_OK = 0xE0;
	protected static final int RESPONSE_EXCEPTION = 0xE1;

	protected ProgressDialog mProgressDialog = null;
	/**
	 * Set by the dialog's cancel listener so code checking after showPsDialog can tell the user
	 * backed out; each new dialog resets it.
	 */
	public boolean mProgressCanceled = false;

	protected boolean isLoading = false;

	protected void initSettings() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void initContext() {
	}

	/**
	 * isLoading is set even when the layout lacks R.id.ps, so the flag follows the calls rather
	 * than what is on screen.
	 */
	protected void showPs() {
		isLoading = true;
		if (findViewById(R.id.ps) != null)
			findViewById(R.id.ps).setVisibility(View.VISIBLE);
	}

	protected void hidePs() {
		isLoading = false;
		if (findViewById(R.id.ps) != null)
			findViewById(R.id.ps).setVisibility(View.GONE);
	}

	protected void setTitle(String title) {
		// A null, empty or whitespace-only title leaves the current text untouched; a layout
		// without titleBar fails inside the try and is only logged.
		if (title == null || title.trim().equals(""))
			return;

		try {
			TextView titleView = findViewById(R.id.titleBar);
			titleView.setText(title);
		} catch (Exception e) {
			Log.e("setTitle", e.getMessage() + "");
		}
	}

	public void showPsDialog(CharSequence message) {
		mProgressCanceled = false;
		mProgressDialog = ProgressDialog.show(this, null, message, true, true);
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mProgressCanceled = true;
			}
		});
	}

	public void hidePsDialog() {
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
		// Runs here, before any subclass sets its content view, because the window feature has to
		// be requested before content is added.
		initSettings();
		appContext = (MPApplication) getApplicationContext();
		baseContext = this;
		initContext();
	}

	private BroadcastReceiver receiver= new BroadcastReceiver(){
		public void onReceive( Context context, Intent intent) {
			// Ignores the broadcast unless the delivering context belongs to this app's package;
			// otherwise persists the current user id and sync list through Store.login, logging
			// any IOException, and finishes the activity either way.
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
		
		// The selected item is not checked, so every selection lands here; of the constant
		// comparisons only "3".equals("3") holds, so PersonalMainAct is always started, with
		// CLEAR_TOP and SINGLE_TOP bringing an existing instance forward instead of stacking a new
		// one.
		Intent in = new Intent();
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if("0".equals("3")){
			in.setClass(this, MaapinLauncherNew.class);
			startActivity(in);
		}else if("1".equals("3")){
			in.setClass(this, LaunchFamousBuildingAct.class);
			startActivity(in);
		}else if("2".equals("3")){
			in.setClass(this, LaunchFamousStoreAct.class);
			startActivity(in);
		}else if("3".equals("3")){
			in.setClass(this, PersonalMainAct.class);
			startActivity(in);
		}else{
			in.setClass(this, MapinGroundAct.class);
			startActivity(in);
		}
		return true;
	}
	
	protected void startActivity(Class<?> cls){
		// Relies on baseContext, which is set only in onCreate.
		Intent in = new Intent(baseContext, cls);
		baseContext.startActivity(in);
	}
	
	protected void startActivity(Class<?> cls, Bundle argu){
		Intent in = new Intent();
		in.setClass(baseContext, cls);
		in.putExtras(argu);
		baseContext.startActivity(in);
	}
	
	/**
	 * Built during field initialization, so messages are handled on the main thread's looper; any
	 * what value other than the two page codes is ignored.
	 */
	protected Handler baseHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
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

	public void showToast(CharSequence text) {
		Toast.makeText(baseContext, text, Toast.LENGTH_LONG).show();
	}
}
