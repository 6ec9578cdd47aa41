/*
 * Routes each launch: starts ProtectService, then opens LoginActivity on first use or
 * WelComeActivity afterwards, finishing itself in both cases.
 */
package com.calvilix.yingsu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvilix.activity.LoginActivity;
import com.calvilix.activity.WelComeActivity;
import com.calvilix.service.ProtectService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;

public class MainActivity extends FragmentActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this,ProtectService.class));
		int isFirstUse = ConfigManager.getInt(this, Constant.isFirstUse, 0);
		if(isFirstUse==0)
		{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			// A missing flag reads as 0, so a fresh install sees login; storing 1 here sends later
			// launches to the welcome screen.
			ConfigManager.put(this, Constant.isFirstUse, 1);
			finish();
		}else{
			Intent intent = new Intent(this, WelComeActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
