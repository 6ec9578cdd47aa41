/*
 * Robolectric tests of the picture screen opened from home with R.id.home_pic. Each test first
 * saves photo and clip rows in MyApplication.sTAFF_DB, then signs in, so the screen finds them
 * when it opens. The tests check the photo and clip grids, what a tap starts outside edit mode,
 * how rows are chosen and deleted in edit mode, and the multiChoose setting. The title helper
 * reads a row's title view, and clip saves a ScreenVedio whose path is built from its time.
 */
package com.calvilix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.PicDetailsActivity;
import com.calvilix.activity.PlayDemoActivity;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class PicFragmentTest extends AppTestBase {

	@Test
	public void gridsShowStoredPhotosAndClipsAndEditDeletesTheChosenRows() throws Exception {
		photo("1700000000000", "鼓楼中心站:大门", "大门入口");
		// The string returned for the second photo is kept so it can be compared with the pic_url
		// extra of the details Intent.
		String p2 = photo("1700000001000", "鼓楼中心站:后院", "大门入口");
		clip("1700000002000", "大门入口");
		clip("1700000003000", "后院库房");
		final HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_pic);
		settle(300);
		assertFalse(ShadowToast.showedToast("暂时还没有图片和视频"));
		GridView gd = (GridView) home.findViewById(R.id.pic_gridview);
		GridView vgd = (GridView) home.findViewById(R.id.vedio_gridview);
		// With both rows saved, the second row saved (the later time) shows at position 1.
		assertEquals(2, gd.getCount());
		assertEquals("鼓楼中心站:后院", title(gd, 1));
		// Switching to the clip tab hides the photo grid and shows the clip grid in the same
		// place.
		click(home, R.id.pic_radio_vedio);
		assertEquals(View.GONE, gd.getVisibility());
		assertEquals(View.VISIBLE, vgd.getVisibility());
		settle(100);
		// Clip rows show their title after the "标题:" prefix: the row saved with "后院库房" reads
		// "标题:后院库房".
		assertEquals("标题:后院库房", title(vgd, 1));

		// outside edit mode a tap opens the photo's details or plays the clip
		vgd.performItemClick(null, 1, 1);
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(PlayDemoActivity.class.getName(), play.getComponent().getClassName());
		// The path is the one clip() built from the time: "/clips/" + "1700000003000" + ".mp4".
		assertEquals("/clips/1700000003000.mp4", play.getStringExtra("pic_url"));
		assertEquals("后院库房", play.getStringExtra("title"));
		assertEquals("1700000003000", play.getStringExtra("time"));
		// Back on the photo tab, because taps go to the grid that is showing.
		click(home, R.id.pic_radio_pic);
		gd.performItemClick(null, 1, 1);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(PicDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(p2, details.getStringExtra("pic_url"));
		assertEquals("1700000001000", details.getStringExtra("time"));
		// The position extra is the index that was tapped, here 1.
		assertEquals(1, details.getIntExtra("position", -1));
		assertEquals("视频截图", details.getStringExtra("cuttype"));

		// 编辑: taps choose rows, delete removes them from the grid and the database
		click(home, R.id.pic_radio_editor);
		assertEquals(View.VISIBLE, home.findViewById(R.id.piv_foot_linear).getVisibility());
		// In edit mode the editor checkbox reads "多选".
		assertEquals("多选", ((CheckBox) home.findViewById(R.id.pic_radio_editor)).getText().toString());
		gd.performItemClick(null, 0, 0);
		// In edit mode a tap only chooses the row, so no screen is started.
		assertNull(shadowOf(home).getNextStartedActivity());
		click(home, R.id.pic_linear_delete);
		settle(100);
		// Deleting the chosen position 0 takes the earlier photo out of both the grid and the
		// database, leaving the later one.
		assertEquals(1, gd.getCount());
		assertEquals("鼓楼中心站:后院", title(gd, 0));
		List<ScreenShotPhoto> photos = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(1, photos.size());
		assertEquals("1700000001000", photos.get(0).getDatetime());
		click(home, R.id.pic_radio_vedio);
		vgd.performItemClick(null, 0, 0);
		click(home, R.id.pic_linear_delete);
		settle(100);
		// Deleting on the clip tab removes only the chosen clip; the photo chosen earlier is
		// already gone.
		assertEquals(1, vgd.getCount());
		assertEquals("标题:后院库房", title(vgd, 0));
		assertEquals("1700000003000", MyApplication.sTAFF_DB.findAll(ScreenVedio.class).get(0).getDatetime());

		// finish leaves edit mode with nothing chosen; 编辑 turns it on again
		vgd.performItemClick(null, 0, 0);
		click(home, R.id.pic_linear_finish);
		assertEquals(View.GONE, home.findViewById(R.id.piv_foot_linear).getVisibility());
		// The default here is true, so reading false shows that finish stored false.
		assertFalse(ConfigManager.getBoolean(home, "multiChoose", true));
		click(home, R.id.pic_linear_delete);
		// Clip 0 was chosen before finish, but finish dropped the choice, so this delete removes
		// nothing.
		assertEquals(1, vgd.getCount());
		click(home, R.id.pic_radio_editor);
		assertEquals(View.VISIBLE, home.findViewById(R.id.piv_foot_linear).getVisibility());
		// The default here is false, so reading true shows that 编辑 stored true again.
		assertTrue(ConfigManager.getBoolean(home, "multiChoose", false));
	}

	@Test
	public void aResumeDropsTheChoice() throws Exception {
		photo("1700000000000", "鼓楼中心站:大门", "大门入口");
		photo("1700000001000", "鼓楼中心站:后院", "大门入口");
		login("zhangwei", "zw123456");
		// The test builds its own HomeActivity through a controller, so it can drive pause, stop,
		// restart and resume.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		click(home, R.id.home_pic);
		GridView gd = (GridView) home.findViewById(R.id.pic_gridview);
		click(home, R.id.pic_radio_editor);
		gd.performItemClick(null, 0, 0);
		// back from another screen the first photo is no longer chosen: deleting the second keeps it
		c.pause().stop().restart().resume();
		click(home, R.id.pic_linear_finish);
		// Edit mode is turned on again after finish, so the next tap chooses a row.
		click(home, R.id.pic_radio_editor);
		gd.performItemClick(null, 1, 1);
		click(home, R.id.pic_linear_delete);
		List<ScreenShotPhoto> photos = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(1, photos.size());
		// Only the second photo was deleted, which shows that the resume dropped the first choice.
		assertEquals("1700000000000", photos.get(0).getDatetime());
	}

	@Test
	public void nothingStoredShowsTheToast() {
		login("zhangwei", "zw123456");
		// waitFor keeps polling until the empty toast has shown, because nothing was saved before
		// the sign-in.
		waitFor("toast", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("暂时还没有图片和视频");
			}
		});
	}

	private String title(GridView grid, int position) {
		// getChildAt counts only the rows on screen, so the first visible position is subtracted:
		// position 1 with row 0 at the top gives child 1.
		View row = grid.getChildAt(position - grid.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.pic_item_title)).getText().toString();
	}

	private void clip(String time, String camera) throws Exception {
		ScreenVedio v = new ScreenVedio();
		v.setDatetime(time);
		v.setPicpath("/clips/" + time + ".mp4");
		v.setTitle(camera);
		v.setType("海康");
		MyApplication.sTAFF_DB.save(v);
	}
}
