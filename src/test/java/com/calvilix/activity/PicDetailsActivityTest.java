/*
 * Exercises the photo details screen from the picture tab. Two photos are stored, the first is
 * opened and its labels are checked, and the arrow buttons step between the photos with toasts at
 * both ends. The share button and the friend share dialog each send data to the test server. The
 * friend share goes through a picker result and then RealTimeService, and the test waits until the
 * server records a push and a new share. With the server stopped, both share paths toast the
 * request failure.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.service.RealTimeService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public class PicDetailsActivityTest extends AppTestBase {
	/**
	 * Capture times in epoch milliseconds, 60000 ms (one minute) apart; T2 belongs to the second,
	 * later photo.
	 */
	private static final String T1 = "1700000000000", T2 = "1700000060000";

	@Test
	public void photoDetailsWalkTheStoredPhotosAndShareThem() throws Exception {
		photo(T1, "鼓楼中心站:大门", "大门入口");
		photo(T2, "鼓楼中心站:后院", "后院库房");
		HomeActivity home = login("zhangwei", "zw123456");
		// The tab lists the stored photos, and item 0 is the first one, taken at T1.
		click(home, R.id.home_pic);
		((GridView) home.findViewById(R.id.pic_gridview)).performItemClick(null, 0, 0);
		final PicDetailsActivity d = next(home, PicDetailsActivity.class);
		assertEquals("鼓楼中心站:大门", text(d, R.id.picdetails_title));
		assertEquals("摄像头名称:大门入口", text(d, R.id.picdetails_camera));
		assertEquals("站      点:鼓楼中心站", text(d, R.id.picdetails_site));
		assertEquals("拍   照   人:张伟", text(d, R.id.picdetails_picpeople));
		assertEquals("视频截图", text(d, R.id.picdetails_cuttype));
		assertNotNull(((ImageView) d.findViewById(R.id.picdetails_im)).getDrawable());

		// On the first photo the left arrow only toasts; the right arrow then moves to the second
		// photo, and a further right press hits the end.
		click(d, R.id.picdetails_left);
		waitForToast("已经是第一个了");
		click(d, R.id.picdetails_right);
		assertEquals("鼓楼中心站:后院", text(d, R.id.picdetails_title));
		assertEquals("拍照  时间:" + format(T2), text(d, R.id.picdetails_time));
		click(d, R.id.picdetails_right);
		waitForToast("已经是最后一个了");

		// the share button gets a link for the shown photo and opens the share board
		click(d, R.id.main_other_im);
		waitForToast("WEIXIN_CIRCLE 分享成功啦");
		synchronized (server) {
			// Entry 0 is the link this click created; its title, camera and time are those of the
			// second photo now shown.
			JsonObject link = server.state().getAsJsonArray("shareLinks").get(0).getAsJsonObject();
			assertEquals("鼓楼中心站:后院", link.get("title").getAsString());
			assertEquals("后院库房", link.get("camera").getAsString());
			assertEquals(format(T2), link.get("time").getAsString());
		}

		// sharing to friends: pick them, upload the photo, share it through RealTimeService
		click(d, R.id.picdetails_share_circle_image);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("鼓楼中心站:后院", ((EditText) dialog.findViewById(R.id.real_picdetails_title)).getText().toString());
		dialog.findViewById(R.id.real_picdetails_address).performClick();
		// The friend picker is started for a result with an empty TAG extra, and the test feeds
		// the result back itself.
		ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(IndustryFriendsActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("", pick.intent.getStringExtra("TAG"));
		// picked() builds the picker's answer as a list with one friend; the dialog then shows
		// that name followed by a comma.
		shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, picked("李娜", "1002"));
		assertEquals("李娜,", ((TextView) dialog.findViewById(R.id.picdetails_dialogsharetoname)).getText().toString());
		((EditText) dialog.findViewById(R.id.real_picdetails_title)).setText("后院照片");
		dialog.findViewById(R.id.dialog_picdetails_positive).performClick();
		// runStartedService runs the service intent the dialog started and returns it, so its
		// extras can be checked.
		Intent service = runStartedService(RealTimeService.class);
		assertEquals("分享", service.getStringExtra("tag"));
		assertEquals("1002", service.getStringExtra("sharetoid"));
		waitFor("push", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return server.state().getAsJsonArray("pushes").size() == 1;
				}
			}
		});
		synchronized (server) {
			JsonArray shares = server.state().getAsJsonArray("shares");
			// The newest share is the last array element, and its content must point at an
			// uploaded file on this server.
			JsonObject s = shares.get(shares.size() - 1).getAsJsonObject();
			assertEquals("后院照片", s.get("title").getAsString());
			assertEquals("图片", s.get("camera_id").getAsString());
			assertEquals(format(T2), s.get("start_play_time").getAsString());
			assertEquals("[\"1002\"]", s.get("shared_to").toString());
			assertTrue(s.get("content").getAsString().contains(server.baseUrl() + "/files/upload_"));
		}
		// ShadowToast keeps the toast history, so the success toast can still be checked after the
		// waits.
		assertTrue(ShadowToast.showedToast("分享成功"));

		// a failed upload, for a link or for friends, says so
		server.stop();
		click(d, R.id.main_other_im);
		waitForToast("请求服务器失败");
		// The history is reset so that the next wait matches a new failure toast, not the one
		// before.
		ShadowToast.reset();
		click(d, R.id.picdetails_share_circle_image);
		dialog.findViewById(R.id.dialog_picdetails_positive).performClick();
		waitForToast("请求服务器失败");
	}

	/**
	 * ArrayList resolves to the Serializable overload of putExtra, and the list is stored under
	 * the key data.
	 */
	static Intent picked(String name, String id) {
		FriendShareBackBean f = new FriendShareBackBean();
		f.setFriendName(name);
		f.setFriendId(id);
		ArrayList<FriendShareBackBean> list = new ArrayList<FriendShareBackBean>();
		list.add(f);
		return new Intent().putExtra("data", list);
	}

	private static String format(String time) {
		// Uses the default time zone and pattern, so the text matches what the screen shows for
		// the same instant, for example T2.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
