/*
 * Checks the review screen: the pass, no-pass and rank labels, and two lists loaded from the test
 * server for today, for yesterday and for an empty date picked in a date dialog. A supervisor
 * account, whose permission state reads 6 once the update service has run, sees its own review
 * records. A stopped server must end the load with a toast and a closed dialog. The helpers open
 * the screen, pick a date, and poll the window until all three labels match.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.service.UpdateService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

public class MyReViewActivityTest extends AppTestBase {

	@Test
	public void siteReviewsOfTodayAndOfAChosenDate() {
		MyReViewActivity review = openReviews(login("zhangwei", "zw123456"));
		showsCounts(review, "通过数量 2", "未通过数量1", "排名1");
		ListView pass = (ListView) review.findViewById(R.id.review_listview);
		ListView noPass = (ListView) review.findViewById(R.id.review_nolistview);
		assertEquals(2, pass.getAdapter().getCount());
		assertEquals(1, noPass.getAdapter().getCount());
		// The video radio button swaps the two lists: the no-pass list becomes visible and the
		// pass list is hidden.
		click(review, R.id.myreview_radio_vedio);
		assertEquals(View.VISIBLE, noPass.getVisibility());
		assertEquals(View.GONE, pass.getVisibility());
		// The row is built straight from the adapter, so the check does not depend on the list
		// having laid out its children.
		View row = noPass.getAdapter().getView(0, null, noPass);
		assertEquals("后院库房(库房)", text(row, R.id.item_friendsitename));
		assertEquals("未回看", text(row, R.id.item_friend_question));
		assertEquals("评审人:李娜", text(row, R.id.item_friend_psr));

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar.MONTH and DatePicker.updateDate both count months from 0, so the value passes
		// through unchanged; yesterday's data then gives one pass and no fails.
		chooseDate(review, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		showsCounts(review, "通过数量 1", "未通过数量0", "排名1");
		click(review, R.id.myreview_radio_date);
		// Month 0 is January, so this asks for 4 January 2016, a date with no reviews, for which
		// the rank reads 排名:无.
		chooseDate(review, 2016, 0, 4);
		showsCounts(review, "通过数量 0", "未通过数量0", "排名:无");
	}

	/** State 6 (from the server's permission answer) asks for the records this user reviewed. */
	@Test
	public void supervisorGetsTheRecordsOfTheirOwnReviews() {
		final HomeActivity home = login("lina", "ln654321");
		// Running the update service fetches the permission answer; the wait polls the stored
		// state, which defaults to 3 when unset, until it reads 6.
		runStartedService(UpdateService.class);
		waitFor("employee_state", new Callable<Boolean>() {
			public Boolean call() {
				return ConfigManager.getInt(home, Constant.EMPLOYEE_STATE, 3) == 6;
			}
		});
		MyReViewActivity review = openReviews(home);
		showsCounts(review, "通过数量 3", "未通过数量1", "排名1");
		ListView noPass = (ListView) review.findViewById(R.id.review_nolistview);
		assertEquals("后院库房(库房)", text(noPass.getAdapter().getView(0, null, noPass), R.id.item_friendsitename));
	}

	@Test
	public void aFailedRequestClosesTheDialogAndSaysSo() {
		HomeActivity home = login("zhangwei", "zw123456");
		// The server is stopped only after a short settle, so the failure falls on the review
		// screen's own request.
		settle(300);
		server.stop();
		MyReViewActivity review = openReviews(home);
		waitForToast("请求服务器失败");
		assertFalse(review.progress.isShowing());
	}

	private MyReViewActivity openReviews(HomeActivity home) {
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_review);
		return next(home, MyReViewActivity.class);
	}

	private void chooseDate(MyReViewActivity review, int year, int month, int day) {
		click(review, R.id.myreview_radio_date);
		// The latest dialog is the one the date button just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.realtime_date)).updateDate(year, month, day);
		// The positive button applies the picked date; callers then wait for that day's counts.
		dialog.findViewById(R.id.dialog_time_positive).performClick();
	}

	private void showsCounts(final MyReViewActivity review, final String pass, final String noPass, final String rank) {
		// The description joins the three expected texts, so a timeout shows what was awaited.
		waitFor(pass + " " + noPass + " " + rank, new Callable<Boolean>() {
			public Boolean call() {
				View v = review.getWindow().getDecorView();
				return pass.equals(text(v, R.id.review_passnumber)) && noPass.equals(text(v, R.id.review_nopassnumber))
						&& rank.equals(text(v, R.id.review_rank));
			}
		});
	}

	/**
	 * Serves both single rows and the whole window view; the id must name a TextView or the cast
	 * throws.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
