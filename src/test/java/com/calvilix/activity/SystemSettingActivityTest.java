/*
 * Checks the settings screen: help and about each open their own screen, and logout empties the
 * local tables and leads back to login. A row is saved in each of four tables before logout so
 * that the emptiness checks are meaningful. After logout the test moves home through pause and
 * resume, then follows the activity chain from MainActivity through WelComeActivity to
 * LoginActivity.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvilix.AppTestBase;
import com.calvilix.bean.CameraNowBean;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.bean.VedioRecord;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.yingsu.MainActivity;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SystemSettingActivityTest extends AppTestBase {

	@Test
	public void helpAndAboutOpenAndLogoutEmptiesTheTablesAndReturnsToLogin() throws Exception {
		// MainActivity is set up before login, ahead of the rest of the flow.
		Robolectric.buildActivity(MainActivity.class).setup();
		HomeActivity home = login("zhangwei", "zw123456");
		CameraNowBean tile = new CameraNowBean();
		tile.setCameraID("10000101");
		ScreenShotPhoto photo = new ScreenShotPhoto();
		photo.setDatetime("1700000000000");
		ScreenVedio clip = new ScreenVedio();
		clip.setDatetime("1700000000001");
		VedioRecord record = new VedioRecord();
		record.setPicpath("/sdcard/1700000000002.jpg");
		// One row per table, each with a distinct field set, so each table has something to clear.
		for (Object row : new Object[] { tile, photo, clip, record }) {
			MyApplication.sTAFF_DB.save(row);
		}
		click(home, R.id.home_home);
		click(home, R.id.fragment_seting_linear);
		SystemSettingActivity settings = next(home, SystemSettingActivity.class);
		click(settings, R.id.system_linear_help);
		next(settings, HelpActivity.class);
		click(settings, R.id.system_linear_aboutus);
		next(settings, AboutUsActivity.class);

		click(settings, R.id.system_linear_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_logout_logout).performClick();
		assertTrue(settings.isFinishing());
		// The default is true, so the check fails unless logout explicitly stored false.
		assertFalse(ConfigManager.getBoolean(home, "isLogin", true));
		for (Class<?> table : new Class<?>[] { CameraNowBean.class, ScreenShotPhoto.class, ScreenVedio.class,
				VedioRecord.class }) {
			// The table name is the message, so a failure names the table that kept rows.
			assertEquals(table.getSimpleName(), 0, MyApplication.sTAFF_DB.findAll(table).size());
		}
		// Home notices the logout only through a pause and resume cycle; without it home would not
		// finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		assertTrue(home.isFinishing());
		MainActivity main = next(home, MainActivity.class);
		WelComeActivity welcome = next(main, WelComeActivity.class);
		// The welcome screen moves on after a delay; idling the main looper 1000 ms lets it start
		// LoginActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		next(welcome, LoginActivity.class);
	}
}
