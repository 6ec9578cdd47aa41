/*
 * Tests the shared-clip player dialog. After login the test waits for both platform logins, opens
 * the friend screen's shared list and taps two shares, one of each type. It then checks the
 * playback start time in the log, the history record each play saves, and that a tap on the
 * dialog's root view finishes it. A 大华 clip opened without the platform login toasts an error and
 * keeps its progress bar. Closing a 大华 clip frees the player port and ends the stream thread named
 * after the returned sequence number.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calvilix.AppTestBase;
import com.company.PlaySDK.IPlaySDK;
import com.calvilix.bean.VedioRecord;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.DateUtils;
import com.calvilix.yingsu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class PlayDialogActivityTest extends AppTestBase {

	@Test
	public void sharedClipsOfBothTypesPlayFromTheSharedTimeAndATapClosesThem() throws Exception {
		final HomeActivity home = login("zhangwei", "zw123456");
		waitFor("the Dahua and Hikvision platform logins", new Callable<Boolean>() {
			public Boolean call() {
				// DHhandler above zero and non-null login data mark both logins as done; -1 is the
				// default when the key is unset.
				return ConfigManager.getInt(home, "DHhandler", -1) > 0 && TempData.getIns().getLoginData() != null;
			}
		});
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_friend);
		FriendActivity friend = next(home, FriendActivity.class);
		final ListView list = ((PullToRefreshListView) friend.findViewById(R.id.pull_refresh_friend_list)).getRefreshableView();
		waitFor("the shares", new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the friend screen's request has filled the list.
				return list.getCount() == 11;
			}
		});

		// share 1: Hikvision camera 10000101 shared from today 08:30:00
		PlayDialogActivity hk = play(friend, list, 1, 1);
		// getDateYMD gives yyyy-MM-dd and stripping the dashes gives yyyyMMdd, so 2024-03-05
		// becomes 20240305 and the URL must contain begin=20240305083000.
		String today = DateUtils.getDateYMD().replace("-", "");
		boolean fromSharedTime = false;
		// One matching log line is enough; |= keeps the flag once it is set.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("friendactivity")) {
			fromSharedTime |= item.msg.startsWith("setPlaybackUrl url:") && item.msg.contains("/record/10000101?")
					&& item.msg.contains("begin=" + today + "083000&end=");
		}
		assertTrue("playback URL from the shared time", fromSharedTime);
		// Each play adds one VedioRecord, so row 0 belongs to this clip and row 1 to the next one.
		VedioRecord record = MyApplication.sTAFF_DB.findAll(VedioRecord.class).get(0);
		assertEquals("10000101", record.getCameraId());
		assertEquals("早班巡查", record.getTitle());
		assertEquals("海康", record.getType());
		assertTrue(record.getPicpath().startsWith(Environment.getExternalStorageDirectory() + "/yspicsdcard/"));
		click(hk, R.id.play_dialog_activity);
		assertTrue(hk.isFinishing());

		// share 3: Dahua camera 1000005$1$0$0, through the handle of Home's DPSDK login
		PlayDialogActivity dh = play(friend, list, 2, 2);
		record = MyApplication.sTAFF_DB.findAll(VedioRecord.class).get(1);
		assertEquals("1000005$1$0$0", record.getCameraId());
		assertEquals("库房夜间", record.getTitle());
		assertEquals("大华", record.getType());
		// The two types keep their pictures in different folders, yspicsdcard for 海康 and sdcard
		// for 大华.
		assertTrue(record.getPicpath().startsWith(Environment.getExternalStorageDirectory() + "/sdcard/"));
		click(dh, R.id.play_dialog_activity);
		assertTrue(dh.isFinishing());
	}

	@Test
	public void aDahuaClipWithoutThePlatformLoginSaysSo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDialogActivity.class);
		intent.putExtra("Cameradata", "1000005$1$0$0");
		intent.putExtra("time", "2016-05-10 22:00:00");
		intent.putExtra("title", "库房夜间");
		intent.putExtra("type", "大华");
		PlayDialogActivity dh = launch(intent);
		// Without Home's login no handle is stored, so the dialog reports error code 9 and its
		// progress bar stays visible.
		waitForToast("平台没有登陆~, 错误代码  9");
		assertEquals(View.VISIBLE, dh.findViewById(R.id.play_dialog_progress).getVisibility());
	}

	@Test
	public void closingADahuaClipClosesItsStreamAndPlayer() throws Exception {
		final HomeActivity home = login("zhangwei", "zw123456");
		waitFor("the Dahua platform login", new Callable<Boolean>() {
			public Boolean call() {
				return ConfigManager.getInt(home, "DHhandler", -1) > 0;
			}
		});
		Intent intent = new Intent(home, PlayDialogActivity.class);
		intent.putExtra("Cameradata", "1000005$1$0$0");
		intent.putExtra("time", "2016-05-10 22:00:00");
		intent.putExtra("title", "库房夜间");
		intent.putExtra("type", "大华");
		ActivityController<PlayDialogActivity> c = Robolectric.buildActivity(PlayDialogActivity.class, intent).setup();
		final View bar = c.get().findViewById(R.id.play_dialog_progress);
		waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				return bar.getVisibility() == View.GONE;
			}
		});
		// The stream thread is named from the sequence number the last open returned, captured
		// while the clip is still open.
		final String stream = "dpsdk-stream-" + PlayDialogActivity.m_ReValue.nReturnValue;
		// Port is a private field, so reflection reads it after destroy.
		Field port = PlayDialogActivity.class.getDeclaredField("Port");
		port.setAccessible(true);
		c.pause().stop().destroy();
		assertEquals(0, IPlaySDK.PLAYPlay(port.getInt(c.get()), null)); // the player port is closed
		// The stream closes off the main thread, so the test polls until no live thread carries
		// that name.
		waitFor("the record stream closed", new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t.getName().equals(stream) && t.isAlive()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Taps the shared clip at the list position; waits for its picture and its saved record. */
	private PlayDialogActivity play(FriendActivity friend, ListView list, int position, final int records) throws Exception {
		// The row view comes from the adapter, and position serves as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		final PlayDialogActivity play = next(friend, PlayDialogActivity.class);
		waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				return play.findViewById(R.id.play_dialog_progress).getVisibility() == View.GONE;
			}
		});
		// Advancing the main looper clock 3 seconds lets the delayed history save run; records is
		// the total expected after this play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		List<VedioRecord> saved = MyApplication.sTAFF_DB.findAll(VedioRecord.class);
		assertEquals(records, saved.size());
		// The newest record's picture file must not be empty.
		assertTrue(new File(saved.get(records - 1).getPicpath()).length() > 0);
		return play;
	}
}
