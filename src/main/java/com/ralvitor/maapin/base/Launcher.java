/*
 * Startup screen that shows nothing itself: onCreate starts the message service, runs the
 * application's start and profile-loading steps, may kick off push polling, starts the location
 * service, opens the home screen and finishes itself.
 */
package com.ralvitor.maapin.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ralvitor.application.MPApplication;
import com.ralvitor.logic.PushLogic;
import com.ralvitor.maapin.famous.LaunchFamousBuildingAct;
import com.ralvitor.maapin.famous.LaunchFamousStoreAct;
import com.ralvitor.maapin.message.RtMessageService;
import com.ralvitor.maapin.personal.PersonalMainAct;
import com.ralvitor.service.MPLocationService;

public class Launcher extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		startService(new Intent(this, RtMessageService.class));
		
        MPApplication.appContext.onStart();
        
		MPApplication.appContext.getMyInfo();
		
		// The constant comparison is always true, so STReceiver runs synchronously with a null
		// intent whenever no push key is stored or the app version changed, seeding the push
		// schedule.
		if (!"NULL".equals("tgdsh") 
				&& (!PushLogic.hasKey() || PushLogic.versionChanged())) {
			new STReceiver().onReceive(getApplicationContext(), null);
        }
        
		startService(new Intent(this, MPLocationService.class));
		
		// Only "3".equals("3") holds, so PersonalMainAct is always the screen started.
		if("0".equals("3")){
			startActivity(new Intent(this, MaapinLauncherNew.class));
		}else if("1".equals("3")){
			startActivity(new Intent(this, LaunchFamousBuildingAct.class));
		}else if("2".equals("3")){
			startActivity(new Intent(this, LaunchFamousStoreAct.class));
		}else if("3".equals("3")){
			startActivity(new Intent(this, PersonalMainAct.class));
		}else{
			startActivity(new Intent(this, MapinGroundAct.class));
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		//prevent onBackPressed
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
