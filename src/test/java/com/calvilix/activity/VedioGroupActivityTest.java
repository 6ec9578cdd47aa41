/*
 * Exercises the group list screen and VedioGroupService. Edits in a row's text field and presses
 * on its delete button cause the service to start, and the test runs it and reads the server's
 * groups under the server lock. A separate test checks that a start with no intent, or without a
 * tag, still returns START_STICKY. A third test uses a very short screen so that scrolling
 * recycles rows, and it requires that no rename start is produced. openGroups waits until the
 * adapter holds the expected count, row finds a visible row by its text, and group maps a server
 * id to its name.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvilix.AppTestBase;
import com.calvilix.service.RealTimeService;
import com.calvilix.service.VedioGroupService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

public class VedioGroupActivityTest extends AppTestBase {

	@Test
	public void groupsAreRenamedAndDeletedAndALaterListShowsIt() {
		HomeActivity home = login("zhangwei", "zw123456");
		ListView list = openGroups(home, 2);
		((EditText) row(list, "库房").findViewById(R.id.item_vg_ed)).append("夜班");
		runStartedService(VedioGroupService.class);
		waitForToast("修改成功");
		// The row leaves the adapter at once, before the service has run: count drops from 2 to 1.
		row(list, "大门监控").findViewById(R.id.item_vg_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		runStartedService(VedioGroupService.class);
		waitForToast("删除成功");
		synchronized (server) {
			// Two entries remain in the server's whole groups array after the delete.
			assertEquals(2, server.state().getAsJsonArray("groups").size());
			assertEquals("库房夜班", group("2"));
			// id "2" now carries the new name and id "1" is gone.
			assertNull(group("1"));
		}
		// A fresh open of the screen loads the groups again, and only the renamed group is listed.
		list = openGroups(home, 1);
		assertEquals("库房夜班", list.getAdapter().getItem(0));
	}

	/** The system restarts the sticky service without an intent; a start may lack its tag. */
	@Test
	public void serviceStartedWithoutIntentOrTagDoesNothing() {
		VedioGroupService service = Robolectric.buildService(VedioGroupService.class).create().get();
		// A null intent must not crash, and the service keeps the sticky mode.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
		// An intent without the tag extra is treated the same way.
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
	}

	/** A row scrolled out and reused for another group must not rename the group it showed. */
	@Test
	@Config(qualifiers = "w320dp-h96dp")
	public void scrollingTheListRenamesNoGroup() {
		HomeActivity home = login("zhangwei", "zw123456");
		// The tag "添加头" makes RealTimeService add camera "10000102" to a new group "营业厅", giving
		// three groups.
		Intent add = new Intent(home, RealTimeService.class).putExtra("tag", "添加头")
				.putExtra("cameraid", "10000102").putExtra("cameraname", "营业大厅").putExtra("groupname", "营业厅");
		Robolectric.buildService(RealTimeService.class, add).create().startCommand(0, 1);
		waitForToast("添加成功");
		ListView list = openGroups(home, 3);
		// Drain every service start queued so far, so that the final check sees only starts caused
		// by scrolling.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		// Scroll by half the list height, at most ten times, until position 2 (the third group) is
		// visible.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < 2; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		assertEquals(2, list.getLastVisiblePosition());
		// A null next started service means no rename was sent while rows were recycled.
		assertNull("a rename was sent", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	private ListView openGroups(HomeActivity home, final int count) {
		click(home, R.id.home_home);
		click(home, R.id.fragment_sc_linear);
		VedioGroupActivity groups = next(home, VedioGroupActivity.class);
		final ListView list = (ListView) groups.findViewById(R.id.vedio_group_list);
		// Waiting for laid-out children as well as the count lets row() find views right after
		// this returns.
		waitFor(count + " groups", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0;
			}
		});
		return list;
	}

	private View row(ListView list, String name) {
		// Only laid-out children are searched, so a group scrolled off screen is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((EditText) list.getChildAt(i).findViewById(R.id.item_vg_ed)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Throwing AssertionError makes a missing row fail the test with its name.
		throw new AssertionError("no row " + name);
	}

	private String group(String id) {
		// Callers hold the server lock while this scans server state.
		for (JsonElement g : server.state().getAsJsonArray("groups")) {
			if (id.equals(g.getAsJsonObject().get("id").getAsString())) {
				return g.getAsJsonObject().get("group_name").getAsString();
			}
		}
		// null means no group with that id remains.
		return null;
	}
}
