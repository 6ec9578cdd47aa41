// Stand-in for the Umeng share SDK's WeChat callback activity (base of the app's WXEntryActivity):
// the WeChat client starts it with its answer in the intent; it hands that intent to the share API
// and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.get(this).onActivityResult(0, RESULT_OK, getIntent());
		finish();
	}
}
