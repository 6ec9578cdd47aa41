/*
 * Tests the home screen after signing in with accounts on the local ApiServer. They cover how the
 * tab buttons and the ViewPager follow each other, and that the title bar shows only on the first
 * page. They also cover the left menu and the right popup, the push alias and Hikvision session
 * set up after login, and exit by pressing back twice. System.exit is caught through a temporary
 * SecurityManager, which is restored afterwards so later tests are unaffected.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.calvilix.AppTestBase;
import com.calvilix.haikang.TempData;
import com.calvilix.yingsu.R;
import com.hikvision.vmsnetsdk.ServInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void tabsAndPagerFollowEachOtherAndTheTitleBarShowsOnTheFirstTabOnly() {
		HomeActivity home = login("lina", "ln654321");
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment_viewpager);
		View title = home.findViewById(R.id.home_title_linear);
		int[] tabs = { R.id.home_main, R.id.home_shijie, R.id.home_pic, R.id.home_home };
		// Tabs are clicked from last to first, so every click changes the page.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(home, tabs[i]);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, title.getVisibility());
		}
		// This order makes every step move the pager to a different page.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			pager.setCurrentItem(i);
			// Runs the page-change callbacks that update the checked tab and the title bar.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((RadioButton) home.findViewById(tabs[i])).isChecked());
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, title.getVisibility());
		}
	}

	@Test
	public void leftButtonTogglesTheMenuRightButtonTheLiveGridPopup() {
		HomeActivity home = login("zhangwei", "zw123456");
		View menuItem = home.findViewById(R.id.my_video);
		// The menu item exists but is hidden until the left button opens the menu.
		assertFalse(menuItem.isShown());
		click(home, R.id.home_left);
		assertTrue(menuItem.isShown());
		click(home, R.id.home_left);
		assertFalse(menuItem.isShown());

		click(home, R.id.home_right);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.mainfrangment_clear));
		click(home, R.id.home_right);
		assertFalse(popup.isShowing());
	}

	@Test
	public void pushAliasIsTheUserIdAndTheHikvisionSessionIsKept() {
		// Clears any session left from before, so the wait below sees only this login's Hikvision
		// session.
		TempData.getIns().setLoginData(null);
		login("lina", "ln654321");
		waitFor("Hikvision login", new Callable<Boolean>() {
			public Boolean call() {
				return TempData.getIns().getLoginData() != null;
			}
		});
		ServInfo session = TempData.getIns().getLoginData();
		assertFalse(session.getSessionID().isEmpty());
		// The session's stream server address is the local test host.
		assertEquals("127.0.0.1", session.getMagServer().getMagStreamSerAddr());
		// The push alias is the signed-in user's id, 1002.
		assertTrue(logged("JPush", "setAliasAndTags alias:1002 tags:null code:0"));
		assertTrue(logged("cvcv", "推动绑定成功"));
	}

	private boolean logged(String tag, String msg) {
		// Scans the captured log for this tag and needs an exact message match.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = login("zhangwei", "zw123456");
		SecurityManager before = System.getSecurityManager();
		// Other permission checks do nothing, so only checkExit differs, throwing with the exit
		// status instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() { // System.exit throws instead of ending the run
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			pressBack(home);
			assertEquals("再按一次退出鹰溯", lastToast());
			settle(2100); // the app times the presses with the wall clock
			int toasts = ShadowToast.shownToastCount();
			// More than two seconds have passed, so this press counts as a first press again.
			pressBack(home); // too late: asks again
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("再按一次退出鹰溯", lastToast());
			assertFalse(home.isFinishing());
			try {
				// The second press within two seconds calls System.exit(0), which the security
				// manager turns into this exception.
				pressBack(home);
				fail("no exit");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// Restored in finally, so a failed assertion still puts the previous manager back.
			System.setSecurityManager(before);
		}
		// The activity was finished before the exit attempt.
		assertTrue(home.isFinishing());
	}

	private void pressBack(HomeActivity home) {
		// onKeyDown must return true, meaning the app handles back itself.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
