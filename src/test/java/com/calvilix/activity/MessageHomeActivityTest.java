/*
 * Signs zhangwei in, opens the message centre from the personal page, and walks its screens
 * against the test server: offline notices, pictures sent from the PC with their save to the local
 * gallery, and share reminders whose details take a new comment through CommentsService. Each
 * screen is reached with next after a click, and rows waits until a list holds the expected row
 * count. Two tests cover failures: a PC picture whose file is no image is not saved, and with the
 * server stopped the share screens close their progress dialog and show the failure toast.
 */
package com.calvilix.activity;

import static com.calvilix.activity.FriendActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvilix.AppTestBase;
import com.calvilix.service.CommentsService;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.DateUtils;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageHomeActivityTest extends AppTestBase {

	@Test
	public void offlineNoticesAndThePcGalleryWhoseSaveKeepsThePicture() throws Exception {
		MessageHomeActivity messages = messages();
		click(messages, R.id.messagehome_linear_notice);
		MessageNoticeActivity notices = next(messages, MessageNoticeActivity.class);
		ListView list = rows(notices, R.id.messagenotice_list, 2);
		assertEquals("鼓楼中心站", text(list.getChildAt(0), R.id.item_device_sitename));
		// The notice time is today's date with the server's time of day.
		assertEquals("鼓楼中心站NVR  " + DateUtils.getDateYMD() + " 06:40:00", text(list.getChildAt(0), R.id.item_device_cameraname));
		assertEquals("库房DVR", text(list.getChildAt(1), R.id.item_device_cameraname).split(" ")[0]);

		click(messages, R.id.messagehome_linear_Systemmessage);
		MessageSystemActivity system = next(messages, MessageSystemActivity.class);
		click(system, R.id.messagehome_linear_comefrompc);
		ComeFromPCActivity pc = next(system, ComeFromPCActivity.class);
		list = rows(pc, R.id.comefrom_pc__list, 2);
		String taken = DateUtils.getDateYMD() + " 10:15:00";
		assertEquals("拍照时间:" + taken, text(list.getChildAt(0), R.id.comefrom_pc_time));
		assertEquals("摄头名称大门入口", text(list.getChildAt(0), R.id.comefrom_pc_camera));
		list.getChildAt(0).findViewById(R.id.comefrom_save).performClick();
		waitForToast("已保存到本地图库");
		// The saved file is named after the capture time in epoch milliseconds, the same value
		// stored as the gallery row's datetime.
		String ms = String.valueOf(DateUtils.getlongTime(taken));
		File file = new File(Environment.getExternalStorageDirectory() + "/yspicsdcard/" + ms + ".jpg");
		assertTrue(file.length() > 0);
		List<ScreenShotPhoto> photos = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(1, photos.size());
		assertEquals(file.getAbsolutePath(), photos.get(0).getPicpath());
		// the local gallery reads datetime as epoch milliseconds, as every other capture stores it
		assertEquals(ms, photos.get(0).getDatetime());
		assertEquals("大门入口", photos.get(0).getCameraname());
	}

	@Test
	public void shareMessagesOpenTheirDetailsWhereACommentIsPosted() {
		MessageHomeActivity messages = messages();
		click(messages, R.id.messagehome_linear_Shareremind);
		MessageShareActivity shares = next(messages, MessageShareActivity.class);
		// Twelve shares are expected; only the first is opened.
		ListView list = rows(shares, R.id.messageshare_list, 12);
		assertEquals("早班巡查", text(list.getChildAt(0), R.id.item_ms_title));
		assertEquals("李娜", text(list.getChildAt(0), R.id.item_ms_name));
		list.performItemClick(list.getChildAt(0), 0, 0);
		final MesssageShareDetailsActivity details = next(shares, MesssageShareDetailsActivity.class);
		waitFor("the share's details", new Callable<Boolean>() {
			public Boolean call() {
				return text(details.getWindow().getDecorView(), R.id.msdetials_tv_titleremark).equals("早班巡查(请注意门口车辆)");
			}
		});
		assertEquals("大门入口", text(details.getWindow().getDecorView(), R.id.msdetials_tv_cameraname));
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.linear_msdetials_continer);
		assertEquals(1, comments.getChildCount());
		assertEquals("收到，马上处理", text(comments.getChildAt(0), R.id.comments_c_two));

		// The empty loop drains services queued earlier, so the null check below sees only what
		// the send starts.
		while (shadowOf(details).getNextStartedService() != null) {
			// services started before this screen
		}
		((EditText) details.findViewById(R.id.msdetials_edit)).setText("  ");
		click(details, R.id.msdetials_fast_button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("评论内容不能为空", lastToast());
		// A blank comment is refused on screen and starts no service.
		assertNull(shadowOf(details).getNextStartedService());

		((EditText) details.findViewById(R.id.msdetials_edit)).setText("马上到");
		click(details, R.id.msdetials_fast_button);
		// The field is cleared as soon as send is pressed, before the service has posted anything.
		assertEquals("", ((EditText) details.findViewById(R.id.msdetials_edit)).getText().toString());
		// The comment reaches the server only once the started CommentsService is run here.
		runStartedService(CommentsService.class);
		waitForToast("评论成功");
		synchronized (server) {
			for (JsonElement s : server.state().getAsJsonArray("shares")) {
				// Only the opened share, id 1, is checked: its first comment was there before, the
				// new one is second.
				if (s.getAsJsonObject().get("id").getAsString().equals("1")) {
					JsonArray c = s.getAsJsonObject().getAsJsonArray("comments");
					assertEquals(2, c.size());
					assertEquals("马上到", c.get(1).getAsJsonObject().get("content").getAsString());
					assertEquals("1001", c.get(1).getAsJsonObject().get("user").getAsString());
				}
			}
		}
	}

	@Test
	public void aPcPictureThatIsNoImageIsNotSaved() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does
		synchronized (server) {
			// Points the first picture's URL at a file that is no image.
			server.state().getAsJsonArray("gallery").get(0).getAsJsonObject().addProperty("img_url", server.baseUrl() + "/files/yingsu_2.apk");
		}
		MessageHomeActivity messages = messages();
		click(messages, R.id.messagehome_linear_Systemmessage);
		MessageSystemActivity system = next(messages, MessageSystemActivity.class);
		click(system, R.id.messagehome_linear_comefrompc);
		ComeFromPCActivity pc = next(system, ComeFromPCActivity.class);
		rows(pc, R.id.comefrom_pc__list, 2).getChildAt(0).findViewById(R.id.comefrom_save).performClick();
		// Gives the save time to finish before checking that no file appeared.
		settle(1000);
		long ms = DateUtils.getlongTime(DateUtils.getDateYMD() + " 10:15:00");
		assertFalse(new File(Environment.getExternalStorageDirectory() + "/yspicsdcard/" + ms + ".jpg").exists());
	}

	@Test
	public void withTheServerDownShareDetailsAndRemindersCloseTheDialogAndSaySo() {
		MessageHomeActivity messages = messages();
		click(messages, R.id.messagehome_linear_Shareremind);
		MessageShareActivity shares = next(messages, MessageShareActivity.class);
		ListView list = rows(shares, R.id.messageshare_list, 12);
		// Stopped after the list loaded, so only the details request fails.
		server.stop();
		list.performItemClick(list.getChildAt(0), 0, 0);
		MesssageShareDetailsActivity details = next(shares, MesssageShareDetailsActivity.class);
		waitForToast("请求服务器失败");
		// The progress dialog is dismissed on failure, not left open.
		assertFalse(details.progress.isShowing());
		while (shadowOf(details).getNextStartedService() != null) {
			// services started before this screen
		}
		// with no details loaded, send has no share to comment on
		((EditText) details.findViewById(R.id.msdetials_edit)).setText("马上到");
		click(details, R.id.msdetials_fast_button);
		assertNull(shadowOf(details).getNextStartedService());

		// Clears recorded toasts, so the failure toast from the details screen cannot satisfy the
		// next wait.
		ShadowToast.reset();
		click(messages, R.id.messagehome_linear_Shareremind);
		shares = next(messages, MessageShareActivity.class);
		waitForToast("请求服务器失败");
		assertFalse(shares.progress.isShowing());
	}

	/** Signs in and opens the message centre from the personal page. */
	private MessageHomeActivity messages() {
		// click on home_home opens the personal page holding the message centre entry.
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_home);
		click(home, R.id.fragment_mymessage_linear);
		return next(home, MessageHomeActivity.class);
	}

	/** Waits for the list to hold the rows and lays them out. */
	private ListView rows(final android.app.Activity activity, int id, final int rows) {
		final ListView list = (ListView) activity.findViewById(id);
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		// The short idle lets the list lay out its rows, so callers can read children by index.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}
}
