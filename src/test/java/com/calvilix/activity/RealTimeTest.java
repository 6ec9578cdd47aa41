/*
 * Drives RealTimeActivity through ActivityControllers built with the extras the home grid, the
 * fence list or the history list send, and waits for its progress bar to hide before each step.
 * Results are read back from three places: rows the app saves in its database (history records,
 * captures, clips), the test server's JSON state read under its lock, and private fields or thread
 * names reached by reflection. Share and group actions reach the server only after the test runs
 * the RealTimeService intent the screen started, so those tests run it and then poll the server.
 * Every test ends its controllers with pause, stop and destroy.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.RealData;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.bean.VedioRecord;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.RealTimeService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.wheel.WheelView;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** RealTimeActivity: live view, playback, capture, record, share, group, and the history list. */
public class RealTimeTest extends AppTestBase {
	/**
	 * Camera ids used throughout: DH for the 大华 type, HK for the 海康 type.
	 */
	private static final String DH = "1000005$1$0$0", HK = "10000101";

	@Test
	public void liveViewOfBothTypesSavesAHistoryRecordAFewSecondsLater() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> dh = live(home, "大华", DH, "后院库房");
		// No history record exists just after the stream starts; one appears after 4 seconds of
		// looper time.
		assertEquals(0, MyApplication.sTAFF_DB.findAll(VedioRecord.class).size());
		later(4);
		List<VedioRecord> rows = MyApplication.sTAFF_DB.findAll(VedioRecord.class);
		assertEquals(1, rows.size());
		assertEquals(DH, rows.get(0).getCameraId());
		assertEquals("大华", rows.get(0).getType());
		assertEquals("后院库房", rows.get(0).getTitle());
		assertTrue(new File(rows.get(0).getPicpath()).length() > 0);
		end(dh);
		// from the fence list: no site, no time, the share icon hidden
		Intent fence = new Intent(home, RealTimeActivity.class);
		fence.putExtra("data", HK);
		fence.putExtra("dataname", "大门入口");
		fence.putExtra("type", "海康");
		fence.putExtra("tag", "首页");
		fence.putExtra("isshare", "隐藏");
		ActivityController<RealTimeActivity> hk = streaming(Robolectric.buildActivity(RealTimeActivity.class, fence).setup());
		assertEquals(View.GONE, hk.get().findViewById(R.id.realtime_imshare).getVisibility());
		// After this wait the second record sits at index 1.
		later(5);
		rows = MyApplication.sTAFF_DB.findAll(VedioRecord.class);
		assertEquals(2, rows.size());
		assertEquals(HK, rows.get(1).getCameraId());
		assertEquals("海康", rows.get(1).getType());
		assertTrue(new File(rows.get(1).getPicpath()).length() > 0);
		end(hk);
	}

	@Test
	public void playbackAtTheWheelsTimeRefusesTheFutureAndResetReturnsToLive() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> c = live(home, "大华", DH, "后院库房");
		RealTimeActivity a = c.get();
		later(4);
		// Wheel values are given as real dates, and wheels() turns them into item indexes; 2028
		// lies in the future, so playback is refused with a toast.
		wheels(a, 2028, 1, 1, 0, 0, 0);
		click(a, R.id.realtime_history);
		assertEquals("请确定选择时间在当前时间之前", lastToast());
		wheels(a, 2024, 3, 5, 10, 20, 30);
		// The label shows month 3 as 3, so the month wheel is one-based: wheels() sets item 3 - 1
		// = 2, and year 2024 becomes item 14.
		assertEquals("选择时间为：2024年3月5日10时20分30秒", text(a, R.id.time_select_show));
		click(a, R.id.realtime_history);
		// Playback from 10:20:30 is checked through the start time embedded in a recorded clip.
		assertPlaysFrom(a, "2024-03-05 10:20:30");
		click(a, R.id.time_reset_time);
		Calendar now = Calendar.getInstance();
		// Reset returns to now; only the date part is compared, so a clock tick during the test
		// cannot break it.
		assertTrue(text(a, R.id.time_select_show).startsWith("选择时间为：" + now.get(Calendar.YEAR) + "年"
				+ (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日"));
		settle(300);
		// After the reset the live stream restarts, and 4 seconds later a second history record is
		// saved.
		later(4);
		// live again: the stream is up and its history record saved
		assertEquals(2, MyApplication.sTAFF_DB.findAll(VedioRecord.class).size());
		end(c);
	}

	@Test
	public void closingTheScreenClosesTheDahuaPlaybackStream() throws Exception {
		ActivityController<RealTimeActivity> c = live(signIn(), "大华", DH, "后院库房");
		wheels(c.get(), 2024, 3, 5, 10, 20, 30);
		click(c.get(), R.id.realtime_history);
		// A static field holds the sequence number of the last opened stream, read right after the
		// playback click.
		final int seq = RealTimeActivity.m_ReValue.nReturnValue;
		assertTrue(streamOpen(seq));
		end(c);
		waitFor("the playback stream closed", new Callable<Boolean>() {
			public Boolean call() {
				return !streamOpen(seq);
			}
		});
	}

	@Test
	public void dateDialogAndRulerSetThePlaybackTime() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> c = live(home, "海康", HK, "大门入口");
		RealTimeActivity a = c.get();
		click(a, R.id.real_date);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.realtime_date)).updateDate(2024, 2, 5);
		// Month 2 given to the DatePicker is March, which shows as 2024年3月5日.
		clickIn(d, R.id.dialog_time_positive);
		assertEquals("2024年3月5日", text(a, R.id.real_date));
		View rule = a.findViewById(R.id.realtime_rule);
		// One ruler unit is 2 dp, converted to pixels through the screen density.
		float unit = 2 * a.getResources().getDisplayMetrics().density;
		touch(rule, MotionEvent.ACTION_DOWN, 800);
		// A drag 365.5 units to the left from x = 800 gives a time starting 10时9分; the URL check
		// uses only the minutes, 202403051009, because the seconds are not asserted.
		touch(rule, MotionEvent.ACTION_MOVE, 800 - 365.5f * unit);
		touch(rule, MotionEvent.ACTION_UP, 800 - 365.5f * unit);
		assertTrue(text(a, R.id.real_time), text(a, R.id.real_time).startsWith("10时9分"));
		click(a, R.id.realtime_history);
		assertPlaybackUrlFrom(a, "202403051009");
		// back to the start of the day: hour 0 (shown as 24), minute 0, on the chosen day
		touch(rule, MotionEvent.ACTION_DOWN, 0);
		// A 400-unit drag to the right from x = 0 runs into the ruler's start, and the URL then
		// asks for 20240305000000.
		touch(rule, MotionEvent.ACTION_MOVE, 400 * unit);
		touch(rule, MotionEvent.ACTION_UP, 400 * unit);
		assertEquals("24时0分0秒", text(a, R.id.real_time));
		click(a, R.id.realtime_history);
		assertPlaybackUrlFrom(a, "20240305000000");
		end(c);
	}

	@Test
	public void captureSavesLocallyOrSavesUploadsAndShares() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> dh = live(home, "大华", DH, "后院库房");
		click(dh.get(), R.id.realtime_pic_cut);
		// Cancel in the capture dialog still saves the shot, titled with the site name and the
		// default 无标题.
		clickIn(ShadowDialog.getLatestDialog(), R.id.dialog_piccut_cancel);
		List<ScreenShotPhoto> shots = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(1, shots.size());
		assertEquals("鼓楼中心站:无标题", shots.get(0).getTitle());
		assertJpeg(shots.get(0).getPicpath());
		end(dh);
		ActivityController<RealTimeActivity> hk = live(home, "海康", HK, "大门入口");
		click(hk.get(), R.id.realtime_pic_cut);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.real_dialogpic_title)).setText("门口");
		// The positive button saves the shot with the typed title and starts the share service.
		clickIn(d, R.id.dialog_piccut_positive);
		shots = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(2, shots.size());
		assertEquals("鼓楼中心站:门口", shots.get(1).getTitle());
		assertJpeg(shots.get(1).getPicpath());
		// runShareService runs the pending service and returns the share stored under that title.
		JsonObject share = runShareService(hk.get(), "鼓楼中心站:门口");
		assertEquals(HK, share.get("camera_id").getAsString());
		assertEquals("[\"1002\"]", share.get("shared_to").toString()); // "all": the sharer's contacts
		synchronized (server) {
			JsonArray uploads = server.state().getAsJsonArray("uploads");
			String url = uploads.get(uploads.size() - 1).getAsJsonObject().get("url").getAsString();
			// The content wraps the newest upload's URL as picUrl JSON.
			assertEquals("{\"picUrl\":\"" + url + "\"}", share.get("content").getAsString());
		}
		end(hk);
	}

	@Test
	public void recordSavesAClipThePictureTabCanPlayThenSavesOrShares() throws Exception {
		HomeActivity home = signIn();
		// Registers 100000 blocks for the data directory, so StatFs reports free space when
		// recording starts.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		// Runs the same record flow once for each type; 大华 only saves, 海康 saves and shares.
		for (String[] cam : new String[][] { { "大华", DH, "后院库房" }, { "海康", HK, "大门入口" } }) {
			ActivityController<RealTimeActivity> c = live(home, cam[0], cam[1], cam[2]);
			click(c.get(), R.id.realtime_vedio);
			List<ScreenVedio> clips = MyApplication.sTAFF_DB.findAll(ScreenVedio.class);
			ScreenVedio clip = clips.get(clips.size() - 1);
			assertEquals(cam[1], clip.getCameid());
			// About 600 ms of recording gives a file of at least 1024 bytes and a JPEG cover at
			// picpathback.
			settle(600);
			click(c.get(), R.id.realtime_vedio);
			File file = new File(clip.getPicpath());
			assertTrue(clip.getPicpath(), file.isAbsolute() && file.length() >= 1024);
			assertJpeg(clip.getPicpathback());
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			if (cam[0].equals("大华")) {
				clickIn(d, R.id.dialog_picdetails_cancel); // 保存
				assertFalse(d.isShowing());
				// Saving alone starts no RealTimeService intent.
				assertNull(service(c.get()));
			} else {
				((EditText) d.findViewById(R.id.real_picdetails_title)).setText("夜间");
				clickIn(d, R.id.dialog_picdetails_positive); // 保存并分享
				assertEquals(HK, runShareService(c.get(), "鼓楼中心站:夜间").get("camera_id").getAsString());
			}
			end(c);
		}
	}

	@Test
	public void aDahuaRecordingRemakesItsFolderIfItWasRemoved() throws Exception {
		HomeActivity home = signIn();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ActivityController<RealTimeActivity> c = live(home, "大华", DH, "后院库房");
		// The 大华 clips go under sdcard on external storage; the folder is emptied first because
		// File.delete fails on a non-empty directory.
		File dir = new File(Environment.getExternalStorageDirectory(), "sdcard");
		for (File f : dir.listFiles()) {
			f.delete();
		}
		assertTrue(dir.delete());
		click(c.get(), R.id.realtime_vedio);
		settle(600);
		click(c.get(), R.id.realtime_vedio);
		List<ScreenVedio> clips = MyApplication.sTAFF_DB.findAll(ScreenVedio.class);
		assertTrue(new File(clips.get(clips.size() - 1).getPicpath()).length() >= 1024);
		end(c);
	}

	@Test
	public void shareTheCameraWithPickedFriends() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> c = live(home, "大华", DH, "后院库房");
		RealTimeActivity a = c.get();
		click(a, R.id.realtime_share);
		Dialog share = ShadowDialog.getLatestDialog();
		String[] fields = { "库房巡查", "请看后院", "10", "3" };
		int[] ids = { R.id.real_dialogshare_title, R.id.real_dialogshare_note, R.id.real_dialogshare_min,
				R.id.real_dialogshare_edte };
		// Fills all four fields except the third, the minutes, so the form is refused as
		// incomplete.
		for (int i = 0; i < 4; i++) {
			((EditText) share.findViewById(ids[i])).setText(i == 2 ? "" : fields[i]);
		}
		clickIn(share, R.id.dialog_share_positive);
		assertEquals("信息不全请确认", lastToast());
		assertNull(service(a));
		((EditText) share.findViewById(ids[2])).setText(fields[2]);
		// With the minutes restored, this picks the account's one contact to complete the form.
		pickFriend(share, R.id.real_dialogshare_address, 1);
		assertEquals("李娜,", ((TextView) share.findViewById(R.id.real_dialogsharetoname)).getText().toString());
		clickIn(share, R.id.dialog_share_positive);
		JsonObject s = runShareService(a, "库房巡查");
		assertEquals("[\"1002\"]", s.get("shared_to").toString());
		assertEquals("10", s.get("camera_play_length").getAsString());
		assertEquals("3", s.get("effective").getAsString());
		synchronized (server) {
			JsonArray pushes = server.state().getAsJsonArray("pushes");
			assertEquals("1002", pushes.get(pushes.size() - 1).getAsJsonObject().get("receiver").getAsString());
		}
		// the receiver's shared-to-me list, as FriendActivity asks for it
		String list = post("/qyjson/api/camera/shareGiveDetail?receive_code=1002&curPage=1&pageSize=10&date=0");
		assertTrue(list, list.contains("\"title\":\"库房巡查\""));
		end(c);
	}

	@Test
	public void recordingSharedToAChosenFriendReachesOnlyThatFriend() throws Exception {
		synchronized (server) {
			// Giving contact list 1001 a second contact, 1003, makes the picker show two rows, so
			// the share must reach only the picked one.
			server.state().getAsJsonObject("contacts").getAsJsonArray("1001").add("1003");
		}
		HomeActivity home = signIn();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ActivityController<RealTimeActivity> c = live(home, "大华", DH, "后院库房");
		click(c.get(), R.id.realtime_vedio);
		settle(600);
		click(c.get(), R.id.realtime_vedio);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.real_picdetails_title)).setText("夜间");
		pickFriend(d, R.id.real_picdetails_address, 2);
		assertEquals("李娜,", ((TextView) d.findViewById(R.id.picdetails_dialogsharetoname)).getText().toString());
		clickIn(d, R.id.dialog_picdetails_positive);
		assertEquals("[\"1002\"]", runShareService(c.get(), "鼓楼中心站:夜间").get("shared_to").toString());
		synchronized (server) {
			JsonArray pushes = server.state().getAsJsonArray("pushes");
			assertEquals("1002", pushes.get(pushes.size() - 1).getAsJsonObject().get("receiver").getAsString());
		}
		String path = "/qyjson/api/camera/shareGiveDetail?curPage=1&pageSize=10&date=0&receive_code=";
		assertTrue(post(path + "1002").contains("\"title\":\"鼓楼中心站:夜间\""));
		// 1003 was not picked, so its list must not contain the clip.
		assertFalse(post(path + "1003").contains("夜间"));
		end(c);
	}

	@Test
	public void addTheCameraToAGroupOfTheSite() throws Exception {
		HomeActivity home = signIn();
		ActivityController<RealTimeActivity> c = live(home, "海康", "10000102", "营业大厅");
		RealTimeActivity a = c.get();
		click(a, R.id.realtime_editor);
		Dialog d = ShadowDialog.getLatestDialog();
		// The group spinner is filled from the server asynchronously.
		final Spinner groups = (Spinner) d.findViewById(R.id.group_spiner);
		waitFor("groups", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getAdapter() != null;
			}
		});
		// Two groups are listed, and index 1 is the site's 库房 group.
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("库房", ((RealData) groups.getAdapter().getItem(1)).getGroup_name());
		// The check box reveals the new-group row; confirming it starts a service intent that must
		// run before the group reaches the server.
		clickIn(d, R.id.group_check);
		assertEquals(View.VISIBLE, d.findViewById(R.id.linear_add_group).getVisibility());
		((EditText) d.findViewById(R.id.group_add_group)).setText("夜间巡查");
		clickIn(d, R.id.group_add_sure);
		runStartedService(RealTimeService.class);
		waitForToast("添加分组成功");
		// Confirming with an empty alias is refused with a toast and starts no service.
		clickIn(d, R.id.dialog_editor_positive);
		assertEquals("别名不能为空", lastToast());
		assertNull(service(a));
		((EditText) d.findViewById(R.id.group_name)).setText("大厅");
		clickIn(d, R.id.dialog_editor_positive);
		assertFalse(d.isShowing());
		runStartedService(RealTimeService.class);
		waitForToast("添加成功");
		synchronized (server) {
			JsonObject g = group("大门监控");
			// The camera is added to 大门监控 with its alias, and the new group carries site
			// 320106001.
			assertTrue(g.toString(), g.toString().contains("{\"camera_id\":\"10000102\",\"alias\":\"大厅\"}"));
			assertEquals("320106001", group("夜间巡查").get("site").getAsString());
		}
		end(c);
	}

	/** The system restarts the sticky service without an intent; a start may lack its tag. */
	@Test
	public void serviceStartedWithoutIntentOrTagDoesNothing() {
		RealTimeService service = Robolectric.buildService(RealTimeService.class).create().get();
		// START_STICKY comes back both for a null intent and for an intent without a tag.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
	}

	@Test
	public void historyListReplaysARecordFromItsTimeAndClears() throws Exception {
		HomeActivity home = signIn();
		// Each live session saves a record during its wait, so row 0 is the 大华 one and row 1 the
		// 海康 one.
		end(live(home, "大华", DH, "后院库房"), 4);
		end(live(home, "海康", HK, "大门入口"), 5);
		List<VedioRecord> rows = MyApplication.sTAFF_DB.findAll(VedioRecord.class);
		click(home, R.id.fragment_history_linear);
		HistoryRecordActivity h = next(home, HistoryRecordActivity.class);
		ListView list = (ListView) h.findViewById(R.id.history_record);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Each tap starts RealTimeActivity; its intent is picked from the history screen's
			// started activities and the activity is built from it.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			ActivityController<RealTimeActivity> c = streaming(Robolectric.buildActivity(RealTimeActivity.class,
					nextIntent(h, RealTimeActivity.class)).setup());
			if (i == 0) {
				// The 大华 row is checked through a recorded clip's start time, the 海康 row through
				// the begin parameter of the playback URL in yyyyMMddHHmmss.
				assertPlaysFrom(c.get(), rows.get(0).getTime());
			} else {
				assertPlaybackUrlFrom(c.get(), new SimpleDateFormat("yyyyMMddHHmmss").format(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rows.get(1).getTime())));
			}
			end(c);
		}
		click(h, R.id.main_other_im);
		// Confirming the clear dialog empties both the list and the table.
		clickIn(ShadowDialog.getLatestDialog(), R.id.dialog_clearhistory_positive);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, MyApplication.sTAFF_DB.findAll(VedioRecord.class).size());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in and waits for the Hikvision session and the Dahua login the home screen makes. */
	private HomeActivity signIn() {
		final HomeActivity home = login("zhangwei", "zw123456");
		waitFor("platform logins", new Callable<Boolean>() {
			public Boolean call() {
				return TempData.getIns().getLoginData() != null
						&& ConfigManager.getInt(home, "DHhandler", -1) > 0;
			}
		});
		return home;
	}

	/** Opens the camera as the live grid's double tap does and waits for its stream. */
	private ActivityController<RealTimeActivity> live(HomeActivity home, String type, String id, String name) {
		Intent intent = new Intent(home, RealTimeActivity.class);
		intent.putExtra("tag", "首页");
		intent.putExtra("type", type);
		intent.putExtra("sitename", "鼓楼中心站");
		intent.putExtra("data", id);
		intent.putExtra("dataname", name);
		intent.putExtra("isshare", "非");
		intent.putExtra("time", "无");
		return streaming(Robolectric.buildActivity(RealTimeActivity.class, intent).setup());
	}

	private ActivityController<RealTimeActivity> streaming(ActivityController<RealTimeActivity> c) {
		final RealTimeActivity a = c.get();
		waitFor("stream", new Callable<Boolean>() {
			public Boolean call() {
				// The progress bar hides once the stream shows, and a further 200 ms settle lets
				// follow-up work run.
				return a.findViewById(R.id.realtime_progress).getVisibility() == View.GONE;
			}
		});
		settle(200);
		return c;
	}

	/** Lets the main looper's clock run on (delayed tasks). */
	private void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void end(ActivityController<RealTimeActivity> c, int afterSeconds) {
		later(afterSeconds);
		end(c);
	}

	private void end(ActivityController<RealTimeActivity> c) {
		// Pause, stop and destroy run in order, so the screen's teardown closes its streams and
		// ports.
		c.pause().stop().destroy();
	}

	private void wheels(Activity a, int... values) {
		int[] ids = { R.id.time_year, R.id.time_month, R.id.time_day, R.id.time_hour, R.id.time_minute,
				R.id.time_second };
		// First value of each wheel, so item index = value - first; for example year 2024 gives
		// 14, month 3 gives 2, hour 10 gives 10.
		int[] first = { 2010, 1, 1, 0, 0, 0 };
		for (int i = 0; i < 6; i++) {
			((WheelView) a.findViewById(ids[i])).setCurrentItem(values[i] - first[i]);
		}
	}

	/** Records the playback a moment and checks the recording starts at the time given. */
	private void assertPlaysFrom(RealTimeActivity a, String time) throws Exception {
		// Makes StatFs report free space so recording can start.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		settle(300);
		click(a, R.id.realtime_vedio);
		settle(400);
		click(a, R.id.realtime_vedio);
		List<ScreenVedio> clips = MyApplication.sTAFF_DB.findAll(ScreenVedio.class);
		RandomAccessFile f = new RandomAccessFile(clips.get(clips.size() - 1).getPicpath(), "r");
		// The clip stores its start time as a long of seconds at byte offset 1, and multiplying by
		// 1000 gives milliseconds.
		f.seek(1);
		long at = f.readLong() * 1000;
		f.close();
		long from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		// Accepts a start time within 120000 ms, two minutes, after the requested time.
		assertTrue(new java.util.Date(at) + " vs " + time, at >= from && at < from + 120000);
	}

	/** Waits until the Hikvision playback URL asks for the recording from the time given (yyyyMMddHHmm[ss]). */
	private void assertPlaybackUrlFrom(final RealTimeActivity a, final String time) throws Exception {
		waitFor("playback url from " + time, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String url = (String) field(a, "mPlaybackUrl");
				// The URL is decoded before matching, so encoded characters cannot hide the
				// parameter.
				return url != null && Uri.decode(url).contains("begin=" + time);
			}
		});
	}

	/** Whether the Dahua stand-in still streams the stream of that sequence number. */
	private boolean streamOpen(int seq) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Scans every thread by name, with the same name pattern PlayDialogActivityTest uses.
			if (t.getName().equals("dpsdk-stream-" + seq) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private void assertJpeg(String path) throws Exception {
		RandomAccessFile f = new RandomAccessFile(path, "r");
		// 0xFFD8 is the JPEG start-of-image marker, read big-endian from the first two bytes.
		assertEquals(0xFFD8, f.readUnsignedShort());
		f.close();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the friend picker from the dialog's icon, once it lists that many, ticks 李娜 and confirms. */
	private void pickFriend(Dialog d, int icon, final int contacts) {
		clickIn(d, icon);
		Dialog pop = ShadowDialog.getLatestDialog();
		final ListView friends = (ListView) pop.findViewById(R.id.realpop_friend_list);
		waitFor("contacts", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until exactly that many rows are drawn, so getChildAt below reaches every
				// contact.
				return friends.getAdapter() != null && friends.getChildCount() == contacts;
			}
		});
		for (int i = 0; i < contacts; i++) {
			View row = friends.getChildAt(i);
			if ("李娜".equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				row.performClick();
			}
		}
		clickIn(pop, R.id.realpop_main_other_btn);
		assertFalse(pop.isShowing());
	}

	private void clickIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Idles the main looper so work posted by the click runs before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		// Every event is at y = 10 with no meta state, and its down time and event time are both
		// now.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 10, 0);
		v.dispatchTouchEvent(e);
		// MotionEvent.obtain takes events from a pool, so each is recycled after dispatch.
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next RealTimeService intent started, or null. */
	private Intent service(Activity a) {
		Intent i;
		// Drains started services in order and consumes any skipped ones along with the intent
		// returned.
		while ((i = shadowOf(a).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(RealTimeService.class.getName())) {
				return i;
			}
		}
		return null;
	}

	/** Runs the share service and waits until the share and its push reach the server. */
	private JsonObject runShareService(Activity a, final String title) {
		final int pushes;
		synchronized (server) {
			// Counts the pushes before the run, so the wait can tell when a new one has arrived.
			pushes = server.state().getAsJsonArray("pushes").size();
		}
		runStartedService(RealTimeService.class);
		waitFor("share and push", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					// Both conditions must hold: a share with that title exists, and there is at
					// least one push more than before.
					return share(title) != null && server.state().getAsJsonArray("pushes").size() > pushes;
				}
			}
		});
		synchronized (server) {
			return share(title);
		}
	}

	private JsonObject share(String title) {
		// Returns the first share with that title; callers hold the server lock.
		for (JsonElement e : server.state().getAsJsonArray("shares")) {
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject group(String name) {
		for (JsonElement e : server.state().getAsJsonArray("groups")) {
			if (name.equals(e.getAsJsonObject().get("group_name").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private Intent nextIntent(Activity from, Class<?> cls) {
		Intent i;
		// Pops started activities until one of that class appears, discarding the others; returns
		// null when none is left.
		do {
			i = shadowOf(from).getNextStartedActivity();
		} while (i != null && !i.getComponent().getClassName().equals(cls.getName()));
		return i;
	}

	private String post(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		// The test server reads the query from the URL of an empty POST.
		c.setRequestMethod("POST");
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies chunks until read stops returning bytes.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		// The response is decoded as UTF-8 so the Chinese titles compare correctly.
		return out.toString("UTF-8");
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so the field must be declared in
		// that class itself.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
