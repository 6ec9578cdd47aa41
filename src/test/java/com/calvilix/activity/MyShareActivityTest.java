/*
 * Tests the user's own share list, a pull-to-refresh list fed by the test server: the first load
 * shows ten shares and a pull up adds an eleventh. A delete removes the row and the share on the
 * server, and a delete the server refuses keeps the row. Other tests cover a recycled row losing
 * an old picture, a comment reloading from page one, and failures of the first load and of a page
 * load. Row helpers come from the friend screen's test, and server state is read and changed under
 * a lock on the server object.
 */
package com.calvilix.activity;

import static com.calvilix.activity.FriendActivityTest.comment;
import static com.calvilix.activity.FriendActivityTest.pullDown;
import static com.calvilix.activity.FriendActivityTest.pullUp;
import static com.calvilix.activity.FriendActivityTest.row;
import static com.calvilix.activity.FriendActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.FriendItems;
import com.calvilix.service.CommentsService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.Iterator;
import java.util.concurrent.Callable;

import server.ApiServer;

public class MyShareActivityTest extends AppTestBase {

	@Test
	public void mySharesLoadByPagesAndADeleteRemovesTheRowAndTheShare() {
		MyShareActivity mine = open();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_myshare_list);
		final ListView list = pull.getRefreshableView();
		// Ten rows is the first page; waitRows subtracts the one list entry that is not a share.
		waitRows(list, 10);
		pullUp(pull);
		waitRows(list, 11);
		// Scrolls to position 11 and runs the looper 100 ms, so that row is laid out before row()
		// reads it.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View last = row(list, 11);
		assertEquals("机房巡查10(例行)", text(last, R.id.friend_tv_titleremark));
		assertEquals(View.VISIBLE, last.findViewById(R.id.friend_tv_delete).getVisibility());

		last.findViewById(R.id.friend_tv_delete).performClick();
		waitForToast("删除成功");
		// After the delete the list holds ten shares again, and none of positions 1 to 10 may
		// still carry id 13.
		assertEquals(10, list.getCount() - 1);
		for (int i = 1; i <= 10; i++) {
			assertFalse("13".equals(((FriendItems) list.getItemAtPosition(i)).getMsg_id()));
		}
		// A null from removeShare proves share 13 is already gone from the server.
		synchronized (server) {
			assertEquals(null, removeShare("13"));
			// a share the server no longer holds is refused, and its row stays
			removeShare("1");
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Position 1 is share 1, which was just taken off the server, so its delete is refused and
		// the count stays at ten.
		assertEquals("1", ((FriendItems) list.getItemAtPosition(1)).getMsg_id());
		row(list, 1).findViewById(R.id.friend_tv_delete).performClick();
		waitForToast("删除失败");
		assertEquals(10, list.getCount() - 1);
	}

	@Test
	public void aRowReboundToAShareWithoutPictureDropsTheOldPicture() {
		synchronized (server) {
			// Dropping the content field before the screen opens makes that share load without a
			// picture.
			server.state().getAsJsonArray("shares").get(3).getAsJsonObject().remove("content"); // share 4
		}
		MyShareActivity mine = open();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_myshare_list)).getRefreshableView();
		waitRows(list, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View first = row(list, 1);
		final ImageView pic = (ImageView) first.findViewById(R.id.friend_im_pic);
		// The picture loads asynchronously, so the test waits for it before recycling the row.
		waitFor("the first share's picture", new Callable<Boolean>() {
			public Boolean call() {
				return pic.getDrawable() != null;
			}
		});
		assertNull(((FriendItems) list.getItemAtPosition(2)).getContent());
		// Passing the first row as convertView makes the adapter rebind it to a share with no
		// content, so the picture must be cleared rather than kept.
		list.getAdapter().getView(2, first, list); // the first row recycled for share 4
		assertNull(pic.getDrawable());
	}

	@Test
	public void aCommentAfterPagingReloadsFromPageOne() {
		MyShareActivity mine = open();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_myshare_list);
		ListView list = pull.getRefreshableView();
		waitRows(list, 10);
		pullUp(pull);
		waitRows(list, 11);
		// comment() posts a comment, and running the comments service reloads the list back to ten
		// rows; a second pull still yields eleven, so paging restarted from the first page.
		comment(mine, list);
		runStartedService(CommentsService.class);
		waitRows(list, 10);
		pullUp(pull);
		waitRows(list, 11);
	}

	@Test
	public void aFailedFirstLoadClosesTheDialogAndSaysSoAndAPullDownLoadsTheList() {
		login("lina", "ln654321");
		// The port is kept so that a new server can start on the address the app already uses.
		int port = server.getPort();
		server.stop();
		// The screen is launched directly after login with the server down, so its first load
		// fails.
		MyShareActivity mine = launch(MyShareActivity.class);
		waitForToast("请求服务器失败");
		assertFalse(mine.progress.isShowing());
		server = ApiServer.start(port);
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_myshare_list);
		// After the restart a pull down loads the first page.
		pullDown(pull);
		waitRows(pull.getRefreshableView(), 10);
	}

	@Test
	public void aFailedPageLoadsOnTheNextPullAndAReloadThatFailsLeavesAnEmptyList() {
		MyShareActivity mine = open();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_myshare_list);
		ListView list = pull.getRefreshableView();
		waitRows(list, 10);
		int port = server.getPort();
		server.stop();
		// A pull up with the server down fails; the next pull after the restart still brings the
		// eleventh row, so the failed page was not counted as loaded.
		pullUp(pull);
		waitForToast("请求服务器失败");
		server = ApiServer.start(port);
		pullUp(pull);
		waitRows(list, 11);
		server.stop();
		// The comments broadcast starts a reload while the server is down, and the failed reload
		// leaves no shares in the list.
		mine.sendBroadcast(new Intent("com.data.comments"));
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(-300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, list.getCount() - 1);
	}

	/** Removes the share from the server's state; returns its id, or null when there was none. */
	private String removeShare(String id) {
		// Iterates the shares so the match can be removed in place; only the first share with that
		// id is removed, and callers hold the server lock.
		Iterator<JsonElement> it = server.state().getAsJsonArray("shares").iterator();
		while (it.hasNext()) {
			if (id.equals(it.next().getAsJsonObject().get("id").getAsString())) {
				it.remove();
				return id;
			}
		}
		return null;
	}

	/** Signs in and opens the screen from the 视界 tab, as a user does. */
	private MyShareActivity open() {
		HomeActivity home = login("lina", "ln654321");
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_myshare);
		return next(home, MyShareActivity.class);
	}

	private void waitRows(final ListView list, final int rows) {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is checked first, because the count is not meaningful before one is
				// set; one entry beyond the shares is subtracted.
				return list.getAdapter() != null && list.getCount() - 1 == rows;
			}
		});
	}
}
