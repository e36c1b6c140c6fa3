/*
 * Base for map screens built on the map library's MapActivity. It registers the same closing
 * broadcast in onCreate and unregisters it in onDestroy; on receipt it only finishes, without
 * saving login state as the other bases do. It also adds a single menu item whose selection opens
 * the personal main screen.
 */
package com.ralvitor.maapin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvitor.maapin.R;
import com.ralvitor.maapin.famous.LaunchFamousBuildingAct;
import com.ralvitor.maapin.famous.LaunchFamousStoreAct;
import com.ralvitor.maapin.personal.PersonalMainAct;
import com.mapabc.mapapi.MapActivity;

public class BaseMapAct extends MapActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.eoutch.maapin.kill_progresstgdsh");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver= new BroadcastReceiver(){
		public void onReceive( Context context, Intent intent) {
			// The package check keeps broadcasts delivered through another package's context from
			// closing this screen.
			if(!context.getPackageName().equals(getPackageName())) return;
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matched by title against the item added in onCreateOptionsMenu; only the "3".equals("3")
		// branch can run, so the intent always targets PersonalMainAct, and CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, "主页").setIcon(R.drawable.ic_menu_home);

		return true;
	}
	
}
