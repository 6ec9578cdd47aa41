/*
 * Robolectric tests that sign in, open the share feed and drive its pull-to-refresh list against
 * the local ApiServer as a user would, with taps, typing and synthetic touch drags. Comments go
 * through the fast-comment box, then the started CommentsService is run, and its broadcast reloads
 * the list from page one. Paging comes from drags past the list's end. Outages come from stopping
 * the server and restarting it on the same port, so the app's stored address still reaches it. The
 * list's position 0 is the pull-to-refresh header, so share rows start at 1 and counts subtract
 * one.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.FriendItems;
import com.calvilix.service.CommentsService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

public class FriendActivityTest extends AppTestBase {

	@Test
	public void sharesToMeLoadByPagesTakeACommentAndOpenTheClip() {
		final FriendActivity friend = open();
		PullToRefreshListView pull = (PullToRefreshListView) friend.findViewById(R.id.pull_refresh_friend_list);
		final ListView list = pull.getRefreshableView();
		waitRows(list, 10);
		// Advances the main looper so the rows are laid out as children before any of them is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Position 1 is the first share, because position 0 is the header.
		final View row = row(list, 1);
		assertEquals("李娜", text(row, R.id.friend_tv_realname));
		assertEquals("早班巡查(请注意门口车辆)", text(row, R.id.friend_tv_titleremark));
		assertEquals("收到，马上处理", text(row, R.id.comments_c_two));

		// a comment on the first share goes through CommentsService; its broadcast reloads the list
		row.findViewById(R.id.friend_tv_comments).performClick();
		assertEquals(View.VISIBLE, friend.findViewById(R.id.fastComments).getVisibility());
		((EditText) friend.findViewById(R.id.fast_edit)).setText(" 已到现场 ");
		// The click only starts CommentsService; running it here is what sends the comment and the
		// broadcast that the wait below depends on.
		click(friend, R.id.comments_fast_button);
		runStartedService(CommentsService.class);
		waitFor("the list to reload with the comment", new Callable<Boolean>() {
			public Boolean call() {
				// Eleven adapter items are the header plus ten shares; two messages on the first
				// share are the earlier comment plus the new one.
				return list.getAdapter().getCount() == 11 && ((FriendItems) list.getAdapter().getItem(1)).getMsgContext().size() == 2;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child 1 of the comments container is the second comment, the one just sent.
		ViewGroup shown = (ViewGroup) row(list, 1).findViewById(R.id.linear_friend_continer);
		// The text was typed with surrounding spaces, so this checks that it is shown trimmed.
		assertEquals("已到现场", text(shown.getChildAt(1), R.id.comments_c_two));
		assertEquals("张伟:", text(shown.getChildAt(1), R.id.comments_name_one));
		// The reload after the comment returns page one only, ten shares.
		assertEquals(10, list.getCount() - 1);
		// Holds the server's monitor while reading its state, as every read of that state in these
		// tests does.
		synchronized (server) {
			JsonArray comments = share("1").getAsJsonArray("comments");
			assertEquals(2, comments.size());
			// The new comment is stored under the signed-in user's id.
			assertEquals("1001", comments.get(1).getAsJsonObject().get("user").getAsString());
		}

		// pulling up at the end loads page two below the rows already seen, then says it was the last
		pullUp(pull);
		// Page two adds two shares after the first ten.
		waitRows(list, 12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A first visible position past 5 shows the appended rows did not scroll the list back to
		// the top.
		assertTrue("stays at the end", list.getFirstVisiblePosition() > 5);
		pullUp(pull);
		waitForToast("已经到最后一页了");
		// The pull that finds no further page adds nothing, so the count stays at 12.
		assertEquals(12, list.getCount() - 1);

		// a shared clip opens the shared-recording player on its camera and time
		FriendItems clip = (FriendItems) list.getItemAtPosition(2);
		assertEquals("库房夜间", clip.getTitle());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent play = shadowOf(friend).getNextStartedActivity();
		assertEquals(PlayDialogActivity.class.getName(), play.getComponent().getClassName());
		// The player receives the camera string built from this share, compared here whole.
		assertEquals("1000005$1$0$0", play.getStringExtra("Cameradata"));
		assertEquals(clip.getStart_play_time(), play.getStringExtra("time"));
		assertEquals("库房夜间", play.getStringExtra("title"));
		assertEquals("大华", play.getStringExtra("type"));
	}

	@Test
	public void aCommentAfterPagingReloadsFromPageOne() {
		FriendActivity friend = open();
		PullToRefreshListView pull = (PullToRefreshListView) friend.findViewById(R.id.pull_refresh_friend_list);
		ListView list = pull.getRefreshableView();
		waitRows(list, 10);
		pullUp(pull);
		waitRows(list, 12);
		// The list is at 12 rows here, so the reload below must reset paging rather than keep page
		// two.
		comment(friend, list);
		runStartedService(CommentsService.class);
		waitRows(list, 10);
		pullUp(pull);
		// Getting exactly 12 again shows that the next pull asks for page two, not page three.
		waitRows(list, 12);
	}

	@Test
	public void aFailedFirstLoadClosesTheDialogAndSaysSoAndAPullDownLoadsTheList() {
		// Signs in while the server is still up; only the feed's own first request is made to
		// fail.
		login("zhangwei", "zw123456");
		int port = server.getPort();
		server.stop();
		FriendActivity friend = launch(FriendActivity.class);
		waitForToast("请求服务器失败");
		assertFalse(friend.progress.isShowing());
		// Restarting on the saved port keeps the address the app already uses valid.
		server = ApiServer.start(port);
		PullToRefreshListView pull = (PullToRefreshListView) friend.findViewById(R.id.pull_refresh_friend_list);
		pullDown(pull);
		waitRows(pull.getRefreshableView(), 10);
	}

	@Test
	public void aFailedPageLoadsOnTheNextPullAndAReloadThatFailsLeavesAnEmptyList() {
		FriendActivity friend = open();
		PullToRefreshListView pull = (PullToRefreshListView) friend.findViewById(R.id.pull_refresh_friend_list);
		ListView list = pull.getRefreshableView();
		waitRows(list, 10);
		int port = server.getPort();
		// The first page is loaded, so only the page-two request fails.
		server.stop();
		pullUp(pull);
		waitForToast("请求服务器失败");
		server = ApiServer.start(port);
		pullUp(pull);
		// Twelve rows after the retry show that the failed pull did not advance the page counter.
		waitRows(list, 12);
		// a comment's broadcast empties the list; its reload fails while the user scrolls back up
		server.stop();
		// Sends the same action a comment's broadcast uses, while the server is down.
		friend.sendBroadcast(new Intent("com.data.comments"));
		// Delivers the broadcast, which clears the list before the reload starts.
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(-300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the failed reload and the scroll, no share rows remain.
		assertEquals(0, list.getCount() - 1);
	}

	/** Comments on the first row as a user does. */
	static void comment(Activity screen, ListView list) {
		// Scrolls to the top so position 1 is an on-screen child; row returns null for rows off
		// screen.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		row(list, 1).findViewById(R.id.friend_tv_comments).performClick();
		((EditText) screen.findViewById(R.id.fast_edit)).setText("已到现场");
		screen.findViewById(R.id.comments_fast_button).performClick();
	}

	private com.google.gson.JsonObject share(String id) {
		// Linear search of the server's shares by id; returns null when none matches.
		for (JsonElement s : server.state().getAsJsonArray("shares")) {
			if (id.equals(s.getAsJsonObject().get("id").getAsString())) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	/** The row on screen that shows the list position. */
	static View row(ListView list, int position) {
		// ListView children cover only the visible rows, so the position is shifted by the first
		// visible one.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Signs in and opens the screen from the 视界 tab, as a user does. */
	private FriendActivity open() {
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_friend);
		return next(home, FriendActivity.class);
	}

	private void waitRows(final ListView list, final int rows) {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Counts rows without headers; the adapter is null until the first load sets it.
				return list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() == rows;
			}
		});
	}

	/** Scrolls to the end and drags up beyond the threshold, as a user pulls for more; then the code's 2 s delay. */
	static void pullUp(PullToRefreshListView pull) {
		// Targets the last position, then moves the finger from y 400 to 100, a 300-pixel drag
		// upward.
		pull(pull, pull.getRefreshableView().getCount() - 1, new int[] {400, 300, 100});
	}

	/** Scrolls to the top and drags down, as a user pulls to refresh. */
	static void pullDown(PullToRefreshListView pull) {
		// Moves the finger from y 100 to 400, the reverse of pullUp.
		pull(pull, 0, new int[] {100, 200, 400});
	}

	private static void pull(PullToRefreshListView pull, int position, int[] ys) {
		pull.getRefreshableView().setSelection(position);
		// Lets the selection scroll finish before the drag, so the list is at its end or top when
		// the touches arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// All three events share down time t and are 50 ms apart, at a fixed x of 100.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
		// Moves the paused main looper's clock 2 s ahead, so work posted with a delay by the drag
		// runs before the caller checks the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}
}
