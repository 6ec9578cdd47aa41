package com.calvilix.yingsu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.calvilix.AppTestBase;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WXEntryActivityTest extends AppTestBase {

	/** WeChat starts the callback with its answer; the screen hands it to the share SDK and closes. */
	@Test
	public void weChatAnswerIsHandedToTheShareSdk() throws Exception {
		ComponentName entry = new ComponentName("com.calvilix.yingsu", "com.calvilix.yingsu.wxapi.WXEntryActivity");
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
		Intent answer = new Intent().setComponent(entry).putExtra("_wxapi_baseresp_errcode", 0);
		WXEntryActivity callback = launch(answer);
		assertTrue(callback.isFinishing());
		assertEquals(0, UMShareAPI.get(callback).getLastResult().getIntExtra("_wxapi_baseresp_errcode", -1));
	}
}
