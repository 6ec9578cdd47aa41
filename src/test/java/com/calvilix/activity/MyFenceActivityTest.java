/*
 * Runs the fence screen end to end through the shared test base. The first test signs in, opens
 * the screen from the 视界 tab, waits for the list the test server fills, checks one row's texts,
 * and checks the intent a tap on that row starts. The second test stops the server before the
 * screen opens, so its request fails and the progress dialog must close with a toast.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.yingsu.R;

import org.junit.Test;

import java.util.concurrent.Callable;

public class MyFenceActivityTest extends AppTestBase {

	@Test
	public void siteCapturesAreListedAndARowOpensTheCamera() {
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_fence);
		MyFenceActivity fence = next(home, MyFenceActivity.class);
		final ListView list = (ListView) fence.findViewById(R.id.myfence_list);
		// The rows arrive asynchronously, so this polls until two child views are drawn; reading
		// the list earlier would find it empty.
		waitFor("fence rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		});
		View row = list.getChildAt(1);
		assertEquals("停车场", ((TextView) row.findViewById(R.id.myfence_camera)).getText().toString());
		assertEquals("鼓楼中心站", ((TextView) row.findViewById(R.id.myfence_sitename)).getText().toString());
		// A tap on position 1 must start the live screen with the camera's id, name and type, the
		// fixed tag 首页 and share flag 隐藏, and must finish the fence screen.
		list.performItemClick(row, 1, 1);
		Intent live = shadowOf(fence).getNextStartedActivity();
		assertEquals(RealTimeActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("1000005$1$0$1", live.getStringExtra("data"));
		assertEquals("停车场", live.getStringExtra("dataname"));
		assertEquals("大华", live.getStringExtra("type"));
		assertEquals("首页", live.getStringExtra("tag"));
		assertEquals("隐藏", live.getStringExtra("isshare"));
		assertTrue(fence.isFinishing());
	}

	@Test
	public void aFailedRequestClosesTheDialogAndSaysSo() {
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_shijie);
		// Stopping the server here, after the tab is shown but before the fence screen opens,
		// makes the fence request the one that fails.
		server.stop();
		click(home, R.id.shijie_linear_fence);
		final MyFenceActivity fence = next(home, MyFenceActivity.class);
		waitFor("the dialog closed", new Callable<Boolean>() {
			public Boolean call() {
				return !fence.progress.isShowing();
			}
		});
		waitForToast("请求服务器失败");
	}
}
