/*
 * Robolectric tests that sign in through the real login screen, then tap rows in the home screen's
 * two expandable camera lists and check the live grid's tiles, each row's mark, the selection keys
 * stored as IsNumBean rows and the CameraNowBean rows saved on stop. Each test gets its
 * HomeActivity from open, which keeps the controller in a field so closeHome can tear that screen
 * down afterwards. Every helper that reads or taps views idles the main looper first, so list
 * expansions and grid rebuilds have run. LiveSurfaceView is active for every test and gives each
 * SurfaceView holder a real Surface; BoundPlaySDK is added only by the test that needs the
 * port-to-surface record.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.CameraNowBean;
import com.calvilix.bean.IsNumBean;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.yingsu.R;
import com.company.PlaySDK.IPlaySDK;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The home screen's camera lists (my groups, the site tree) and the live grid they fill. */
@Config(shadows = HomeCamerasTest.LiveSurfaceView.class)
public class HomeCamerasTest extends AppTestBase {

	/** A SurfaceView whose holder has a surface, as on a device (the grid releases it on each bind). */
	@Implements(SurfaceView.class)
	public static class LiveSurfaceView extends ShadowSurfaceView {
		/**
		 * Built once per shadow, so every getHolder call on the same SurfaceView returns this one
		 * holder with the callbacks registered on it.
		 */
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			// Created with the holder, so repeated getSurface calls hand back the same Surface
			// object instead of a new one each time.
			private final Surface surface = new Surface(new SurfaceTexture(0));

			@Override
			public Surface getSurface() {
				return surface;
			}
		};

		/**
		 * Replaces SurfaceView.getHolder, which lets eachDahuaTileBindsItsOwnSurface cast the
		 * holder to FakeSurfaceHolder and fire its callbacks.
		 */
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Keeps the surface each Dahua player port was bound to. */
	@Implements(IPlaySDK.class)
	public static class BoundPlaySDK {
		/**
		 * Static because the shadowed InitSurface is static; a later call for the same port
		 * overwrites the surface stored by an earlier one.
		 */
		static final Map<Integer, SurfaceView> bound = new HashMap<Integer, SurfaceView>();

		@Implementation
		protected static int InitSurface(int nPort, SurfaceView surface) {
			bound.put(nPort, surface);
			return 1;
		}
	}

	/**
	 * Set by open and replaced when siteTreeAddsTilesAndKeepsSelections rebuilds the screen, so
	 * closeHome tears down whichever screen is current.
	 */
	private ActivityController<HomeActivity> controller;

	@After
	public void closeHome() {
		// Stays null when a test fails before open has built the home screen.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void myGroupCamerasToggleTheirTiles() {
		// The tap on 库房 adds no tile of its own, so five taps give three tiles, in the order their
		// cameras were tapped.
		HomeActivity home = open("zhangwei", "zw123456");
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "正门");
		tap(my, "停车场入口");
		tap(my, "库房");
		tap(my, "后院库房");
		assertEquals(Arrays.asList("正门:海康:10000101", "停车场入口:大华:1000005$1$0$1", "后院库房:大华:1000005$1$0$0"),
				tiles(home));
		assertTrue(marked(my, "正门"));
		assertTrue(marked(my, "后院库房"));

		// A second tap on a shown camera removes its tile; the remaining tiles move up and keep
		// their order.
		tap(my, "正门");
		assertEquals(Arrays.asList("停车场入口:大华:1000005$1$0$1", "后院库房:大华:1000005$1$0$0"), tiles(home));
		assertFalse(marked(my, "正门"));
		assertTrue(marked(my, "停车场入口"));
	}

	@Test
	public void myGroupCameraWithoutTypeIsNotPlayed() {
		// Held while editing the server state, so the edit is not interleaved with other code that
		// locks the same object.
		synchronized (server) {
			// Removed before login so the lists are built from a camera record without a type.
			camera("10000101").remove("type");
		}
		HomeActivity home = open("zhangwei", "zw123456");
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "正门");
		assertEquals("摄像头类型为空不支持播放", lastToast());
		// The tap only shows the toast; no tile is added.
		assertEquals(0, tiles(home).size());
	}

	@Test
	public void userWithoutGroupsIsToldToAddOne() {
		HomeActivity home = open("wangqiang", "wq888888");
		click(home, R.id.home_left);
		click(home, R.id.my_video);
		assertEquals("暂时还没分组请添加", lastToast());
		// The adapter exists but has no groups, so the list shows nothing.
		assertEquals(0, ((ExpandableListView) home.findViewById(R.id.my_video_list)).getExpandableListAdapter()
				.getGroupCount());
	}

	@Test
	public void siteTreeAddsTilesAndKeepsSelections() throws Exception {
		synchronized (server) {
			// This Dahua camera loses its type; tapping 前台 later gives the type-missing toast and
			// adds no tile, so it is that camera.
			camera("1000008$1$0$1").remove("type");
		}
		HomeActivity home = open("lina", "ln654321");
		View see = list(home, R.id.see_video, R.id.see_video_list);
		tap(see, "玄武分站");
		tap(see, "库房");
		tap(see, "机房");
		tap(see, "出入口");
		tap(see, "北门");
		assertEquals(Arrays.asList("机房:大华:1000008$1$0$0", "北门:海康:10000201"), tiles(home));
		assertTrue(marked(see, "机房"));
		tap(see, "营业厅");
		tap(see, "前台");
		assertEquals("摄像头类型为空不支持播放", lastToast());
		assertEquals(2, tiles(home).size());
		// Three keys for two tiles: the typeless camera's tap is still stored as a selection; keys
		// are compared sorted.
		assertEquals(Arrays.asList("1,0,0", "1,1,0", "1,2,0"), selections());

		// Untapping 北门 removes both its tile and its key, so 北门 is the camera stored under 1,0,0.
		tap(see, "北门");
		assertEquals(Arrays.asList("机房:大华:1000008$1$0$0"), tiles(home));
		assertEquals(Arrays.asList("1,1,0", "1,2,0"), selections());

		// Reopened, the tree shows the kept selections.
		controller.pause().stop().destroy();
		// Built without the login intent; the kept selections come from the database rows, which
		// outlive the destroyed screen.
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = waitForLists(controller.get());
		see = list(home, R.id.see_video, R.id.see_video_list);
		tap(see, "玄武分站");
		tap(see, "库房");
		assertTrue(marked(see, "机房"));
		tap(see, "出入口");
		// 北门 was deselected before the reopen, so it comes back unmarked while 机房 stays marked.
		assertFalse(marked(see, "北门"));
	}

	/** Camera 10 of type 1 and camera 0 of type 11 are two selections. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void treeSelectionsPastTenStayApart() throws Exception {
		// The tall screen qualifier lets the long lists lay out every row, since row only searches
		// views that exist and are visible.
		synchronized (server) {
			// Ten cameras under 营业厅 give it a camera numbered 10.
			for (int i = 1; i <= 10; i++) {
				addCamera("大厅" + i, "营业厅");
			}
			// Types 类型3 to 类型11 bring the type count past ten, each with one camera numbered 0.
			for (int i = 3; i <= 11; i++) {
				addCamera("摄像头" + i, "类型" + i);
			}
		}
		HomeActivity home = open("zhangwei", "zw123456");
		View see = list(home, R.id.see_video, R.id.see_video_list);
		tap(see, "鼓楼中心站");
		tap(see, "营业厅");
		tap(see, "大厅10");
		tap(see, "类型11");
		assertFalse(marked(see, "摄像头11"));
		tap(see, "摄像头11");
		assertTrue(marked(see, "大厅10"));
		// Joined without separators both keys would read 0110; with commas, site 0 type 1 camera
		// 10 and site 0 type 11 camera 0 stay two keys.
		assertEquals(Arrays.asList("0,1,10", "0,11,0"), selections());
	}

	@Test
	public void tilesOfBothTypesPlayAndDoubleTapOpensTheLiveView() {
		final HomeActivity home = open("zhangwei", "zw123456");
		// A positive value stored under DHhandler shows the Dahua login finished before any tile
		// is played.
		assertTrue(ConfigManager.getInt(home, "DHhandler", -1) > 0);
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "正门");
		tap(my, "停车场入口");
		final GridView grid = (GridView) home.findViewById(R.id.mainfragment_gridview);
		// The Hikvision tile needs this login data before a tap can start it.
		waitFor("the Hikvision platform login", new Callable<Boolean>() {
			public Boolean call() {
				return TempData.getIns().getLoginData() != null;
			}
		});
		// Each tile shows its progress view until its first frame arrives; a single tap starts
		// playback, after which progress and background image are both gone.
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, progress(grid, i).getVisibility());
			touch(grid.getChildAt(i), false);
			final int tile = i;
			waitFor("first frame of tile " + i, new Callable<Boolean>() {
				public Boolean call() {
					return progress(grid, tile).getVisibility() == View.GONE;
				}
			});
			assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.mainfragment_imagebg).getVisibility());
		}

		// A double tap on tile 1, the Dahua camera 停车场入口, opens the live view with that tile's
		// fields as extras.
		touch(grid.getChildAt(1), true);
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(RealTimeActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("首页", live.getStringExtra("tag"));
		assertEquals("大华", live.getStringExtra("type"));
		assertEquals("我的分组", live.getStringExtra("sitename"));
		assertEquals("1000005$1$0$1", live.getStringExtra("data"));
		assertEquals("停车场入口", live.getStringExtra("dataname"));
		assertEquals("非", live.getStringExtra("isshare"));
		assertEquals("无", live.getStringExtra("time"));
	}

	/** Two Dahua tiles start before their surfaces are created: each binds its own port and surface. */
	@Test
	@Config(instrumentedPackages = "com.company.PlaySDK", shadows = BoundPlaySDK.class)
	public void eachDahuaTileBindsItsOwnSurface() {
		HomeActivity home = open("zhangwei", "zw123456");
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "停车场入口");
		tap(my, "库房");
		tap(my, "后院库房");
		GridView grid = (GridView) home.findViewById(R.id.mainfragment_gridview);
		// Both tiles are started before any surface exists, so each play has to wait for its own
		// surfaceCreated call.
		touch(grid.getChildAt(0), false);
		touch(grid.getChildAt(1), false);
		for (int i = 0; i < 2; i++) {
			SurfaceView sv = (SurfaceView) grid.getChildAt(i).findViewById(R.id.mainfragment_surface_item);
			ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) sv.getHolder();
			// Firing the callbacks by hand stands for the system creating the surface; only then
			// may the tile bind its port.
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
				cb.surfaceCreated(holder);
			}
			// The port recorded for this tile's bean must map to this tile's own SurfaceView, not
			// the other tile's.
			assertSame(sv, BoundPlaySDK.bound.get(((CameraNowBean) grid.getItemAtPosition(i)).getPort()));
		}
	}

	/** A Hikvision tile played while the platform login is missing says it failed. */
	@Test
	public void hikvisionTileWithoutPlatformLoginSaysItFailed() {
		HomeActivity home = open("zhangwei", "zw123456");
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "正门");
		waitFor("the Hikvision platform login", new Callable<Boolean>() {
			public Boolean call() {
				return TempData.getIns().getLoginData() != null;
			}
		});
		// Cleared after the login arrived, so the tap reaches the path where the login data is
		// missing.
		TempData.getIns().setLoginData(null);
		touch(((GridView) home.findViewById(R.id.mainfragment_gridview)).getChildAt(0), false);
		assertEquals("请求rsp的失败请稍后重试", lastToast());
	}

	@Test
	public void rightPopupSwitchesColumnsAndClearsEverything() throws Exception {
		HomeActivity home = open("lina", "ln654321");
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "分站总览");
		tap(my, "前台");
		View see = home.findViewById(R.id.see_video_list);
		click(home, R.id.see_video);
		// Together with 前台 from my groups, these taps pick 大门入口, 停车场, 营业大厅, 后院库房 and 北门, six
		// cameras in all.
		for (String row : new String[] { "鼓楼中心站", "出入口", "大门入口", "停车场", "出入口", "营业厅", "营业大厅",
				"营业厅", "库房", "后院库房", "库房", "鼓楼中心站", "玄武分站", "出入口", "北门", "出入口" }) {
			tap(see, row);
		}
		assertEquals(6, tiles(home).size());
		tap(see, "库房");
		tap(see, "机房");
		// The seventh camera shows the too-many toast, yet the count shows its tile is still
		// added.
		assertEquals("摄像头过多", lastToast());
		assertEquals(7, tiles(home).size());

		GridView grid = (GridView) home.findViewById(R.id.mainfragment_gridview);
		// Each switch toggles the grid between one and two columns.
		inPopup(home, R.id.mainfragment_switch);
		assertEquals(1, grid.getNumColumns());
		inPopup(home, R.id.mainfragment_switch);
		assertEquals(2, grid.getNumColumns());
		// Clearing empties the grid and the stored selections and removes the marks in both lists.
		inPopup(home, R.id.mainfrangment_clear);
		assertEquals(Collections.emptyList(), tiles(home));
		assertEquals(Collections.emptyList(), selections());
		assertFalse(marked(my, "前台"));
		tap(see, "库房");
		assertFalse(marked(see, "机房"));
	}

	@Test
	public void tilesAreSavedInTheBackgroundAndRestoredOnReturn() throws Exception {
		HomeActivity home = open("zhangwei", "zw123456");
		int dh = ConfigManager.getInt(home, "DHhandler", -1);
		assertTrue(dh > 0);
		View my = list(home, R.id.my_video, R.id.my_video_list);
		tap(my, "大门监控");
		tap(my, "正门");
		tap(my, "停车场入口");
		List<String> shown = Arrays.asList("正门:海康:10000101", "停车场入口:大华:1000005$1$0$1");

		// Another screen of the app on top: nothing saved, the tiles come back.
		controller.pause().stop();
		assertEquals(0, MyApplication.sTAFF_DB.findAll(CameraNowBean.class).size());
		controller.restart().resume();
		idle();
		assertEquals(shown, tiles(home));

		// Marked as cached, the app counts as in the background, so the next stop saves the tiles.
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		controller.pause().stop();
		List<String> saved = new ArrayList<String>();
		for (CameraNowBean b : MyApplication.sTAFF_DB.findAll(CameraNowBean.class)) {
			saved.add(b.getCameraName() + ":" + b.getType() + ":" + b.getCameraID() + ":" + b.getSiteName());
		}
		// Each saved row keeps name, type, camera id and the list it came from, in grid order.
		assertEquals(Arrays.asList("正门:海康:10000101:我的分组", "停车场入口:大华:1000005$1$0$1:我的分组"), saved);
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controller.restart().resume();
		idle();
		assertEquals(shown, tiles(home));
		// The Dahua platform login ran once, on the first resume.
		assertEquals(dh, ConfigManager.getInt(home, "DHhandler", -1));
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in through the login screen and opens the home screen it starts, keeping its controller. */
	private HomeActivity open(String name, String password) {
		// Home is built from the intent the login screen started, so it gets whatever extras login
		// put on it.
		final LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText(name);
		((EditText) login.findViewById(R.id.login_Pwd)).setText(password);
		click(login, R.id.login);
		waitFor("login to start the home screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		return waitForLists(controller.get());
	}

	/**
	 * Both lists get their adapters once their camera data has loaded; the final idle lets them
	 * lay out.
	 */
	private HomeActivity waitForLists(final HomeActivity home) {
		waitFor("both camera lists", new Callable<Boolean>() {
			public Boolean call() {
				return ((ExpandableListView) home.findViewById(R.id.my_video_list)).getExpandableListAdapter() != null
						&& ((ExpandableListView) home.findViewById(R.id.see_video_list)).getExpandableListAdapter() != null;
			}
		});
		idle();
		return home;
	}

	/** Opens the side menu and the camera list behind the button. */
	private View list(HomeActivity home, int button, int list) {
		// The left title button opens the side menu that holds both list buttons.
		click(home, R.id.home_left);
		click(home, button);
		return home.findViewById(list);
	}

	private void idle() {
		// Runs main looper work due within the next 50 ms of the paused clock, enough for posted
		// view updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Taps the shown row with this text inside root, as a finger on that list row. */
	private void tap(View root, String text) {
		// Idling first makes rows from the previous tap exist before the search.
		idle();
		TextView row = row(root, text);
		assertNotNull("row " + text, row);
		// Assumes the text view is itself a list row, a direct child of the AdapterView.
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// performItemClick with the row's position and id runs the list's own click handling,
		// including group expand and child click on an ExpandableListView.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private TextView row(View v, String text) {
		// Invisible subtrees are skipped, so rows of the hidden list or a hidden menu are never
		// matched.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		// Depth-first in child order; the first match wins, which is why callers pass the list
		// whose row they mean.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = row(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the row shows its camera as picked: icon and colour agree. */
	private boolean marked(View root, String text) {
		idle();
		TextView row = row(root, text);
		// Index 2 of the compound drawables is the right-hand icon.
		int icon = shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId();
		boolean on = icon == R.drawable.right_select_on;
		// Fails unless icon and text colour agree: right_select_on with slidetwo, right_select
		// with slidethree.
		assertEquals(on ? R.drawable.right_select_on : R.drawable.right_select, icon);
		assertEquals(text, row.getResources().getColor(on ? R.color.slidetwo : R.color.slidethree),
				row.getCurrentTextColor());
		return on;
	}

	/** The grid's tiles as name:type:camera id. */
	private List<String> tiles(HomeActivity home) {
		idle();
		GridView grid = (GridView) home.findViewById(R.id.mainfragment_gridview);
		List<String> tiles = new ArrayList<String>();
		// Only laid-out children are read; the count check below fails if any tile is off screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			CameraNowBean bean = (CameraNowBean) grid.getItemAtPosition(i);
			tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.mainfragment_text_item)).getText() + ":"
					+ bean.getType() + ":" + bean.getCameraID());
		}
		assertEquals(grid.getCount(), tiles.size());
		return tiles;
	}

	private View progress(GridView grid, int tile) {
		return grid.getChildAt(tile).findViewById(R.id.mainfragment_linaer_progress);
	}

	/** One tap (played once the double-tap time has passed) or a double tap on the view. */
	private void touch(View v, boolean twice) {
		// Each tap is a DOWN and UP at the same point sharing one down time; 100 ms apart, two
		// taps make a double tap.
		for (int i = 0; i < (twice ? 2 : 1); i++) {
			long down = SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, 10, 0);
				v.dispatchTouchEvent(e);
				e.recycle();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The closing 400 ms lets a single tap's delayed handling run before the caller looks at
		// the tile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Taps the title bar's right button, then the popup's view id; the popup closes. */
	private void inPopup(HomeActivity home, int id) {
		click(home, R.id.home_right);
		// The popup is found through the application shadow's latest popup, as the activity keeps
		// no handle the test can reach.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(id).performClick();
		assertFalse(pop.isShowing());
		idle();
	}

	private List<String> selections() throws Exception {
		List<String> keys = new ArrayList<String>();
		for (IsNumBean b : MyApplication.sTAFF_DB.findAll(IsNumBean.class)) {
			keys.add(b.getNum());
		}
		// Sorted so assertions do not depend on the order the database returns rows.
		Collections.sort(keys);
		return keys;
	}

	/**
	 * Linear search by camera_id; the returned object is the server's own, so edits to it change
	 * what the server sends.
	 */
	private JsonObject camera(String id) {
		for (int i = 0; i < server.state().getAsJsonArray("cameras").size(); i++) {
			JsonObject c = server.state().getAsJsonArray("cameras").get(i).getAsJsonObject();
			if (id.equals(c.get("camera_id").getAsString())) {
				return c;
			}
		}
		// The message is the missing id.
		throw new AssertionError(id);
	}

	/**
	 * The name serves as both camera id and display name, and the site 320106001 is zhangwei's
	 * site.
	 */
	private void addCamera(String name, String typeName) {
		JsonObject c = new JsonObject();
		c.addProperty("camera_id", name);
		c.addProperty("name", name);
		c.addProperty("type_name", typeName);
		c.addProperty("site", "320106001");
		server.state().getAsJsonArray("cameras").add(c);
	}

	/** The importance the system gives the app's process (the app is in the background unless foreground). */
	private void setImportance(int importance) {
		// The process list is replaced by this single entry for the app's package.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = RuntimeEnvironment.getApplication().getPackageName();
		info.importance = importance;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}
}
