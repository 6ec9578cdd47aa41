/*
 * Robolectric test that WXEntryActivity is exported in the manifest and, when launched with a
 * WeChat answer, finishes at once.
 */
package com.calvilix.yingsu.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.calvilix.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WXEntryActivityTest extends AppTestBase {

	/** WeChat starts the callback with its answer; the screen opens from the manifest and closes. */
	@Test
	public void weChatAnswerOpensTheCallbackWhichCloses() throws Exception {
		ComponentName entry = new ComponentName("com.calvilix.yingsu", "com.calvilix.yingsu.wxapi.WXEntryActivity");
		// exported must be true, or WeChat could not start the callback.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
		// An error code of 0 stands for a successful answer.
		Intent answer = new Intent().setComponent(entry).putExtra("_wxapi_baseresp_errcode", 0);
		WXEntryActivity callback = launch(answer);
		assertTrue(callback.isFinishing());
	}
}
