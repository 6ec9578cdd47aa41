/*
 * Tests the clip player screen. clip() saves a ScreenVedio row for a file under yspicsdcard on
 * external storage, and writes that file only when bytes are given. One test opens a clip from the
 * picture tab's clip grid, the other builds the activity directly by intent. A present file is
 * shown with its title and time and its player port plays; an absent file is reported by a toast,
 * and its port is freed once the activity is destroyed.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;
import com.company.PlaySDK.IPlaySDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayDemoActivityTest extends AppTestBase {

	@Test
	public void clipOfThePictureTabPlaysItsFile() throws Exception {
		// 4096 zero bytes give the clip a file that exists and has content.
		clip("1700000002000", "大门入口", new byte[4096]);
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_pic);
		click(home, R.id.pic_radio_vedio);
		((GridView) home.findViewById(R.id.vedio_gridview)).performItemClick(null, 0, 0);
		PlayDemoActivity play = next(home, PlayDemoActivity.class);
		settle(300);
		assertEquals("大门入口", ((TextView) play.findViewById(R.id.main_title_btn)).getText().toString());
		assertEquals("录像  时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000002000L)),
				((TextView) play.findViewById(R.id.vediodetails_datetime)).getText().toString());
		// The port field is private, so it is read by reflection; PLAYPlay answers 1 while the
		// clip is open here and 0 after destroy in the next test.
		int port = ReflectionHelpers.getField(play, "port");
		assertEquals(1, IPlaySDK.PLAYPlay(port, null));
		assertFalse(ShadowToast.showedToast("视频文件不存在"));
	}

	@Test
	public void missingClipFileIsReportedAndThePortFreedOnLeaving() throws Exception {
		File file = clip("1700000003000", "后院库房", null);
		// Builds the activity with the extras the picture tab passes, pointing pic_url at a file
		// that was never written.
		ActivityController<PlayDemoActivity> c = Robolectric.buildActivity(PlayDemoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlayDemoActivity.class)
						.putExtra("pic_url", file.getAbsolutePath()).putExtra("title", "后院库房")
						.putExtra("time", "1700000003000").putExtra("cameraid", "").putExtra("sitename", "")
						.putExtra("type", "海康").putExtra("picpath", "")).setup();
		waitForToast("视频文件不存在");
		int port = ReflectionHelpers.getField(c.get(), "port");
		// Pause, stop and destroy run in order so the screen releases its port before the port is
		// checked.
		c.pause().stop().destroy();
		assertEquals(0, IPlaySDK.PLAYPlay(port, null));
	}

	private File clip(String time, String title, byte[] data) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "yspicsdcard/" + time + ".mp4");
		// Null data skips writing, which is how the second test gets a row whose file does not
		// exist.
		if (data != null) {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		ScreenVedio v = new ScreenVedio();
		v.setDatetime(time);
		v.setPicpath(file.getAbsolutePath());
		v.setTitle(title);
		v.setType("海康");
		// The row is saved in the app's database, which is where the picture tab's clip grid reads
		// from.
		MyApplication.sTAFF_DB.save(v);
		return file;
	}
}
