/*
 * Tests the help screen: the version label, the four frequently asked questions whose answers open
 * and close on each click, and the three rows that open WebViewActivity on fixed pages.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;

import org.junit.Test;

public class HelpActivityTest extends AppTestBase {

	@Test
	public void helpShowsTheVersionAnswersAndThePortalPages() {
		HelpActivity help = launch(HelpActivity.class);
		assertEquals("v" + MyApplication.Version, ((TextView) help.findViewById(R.id.help_tv_version)).getText().toString());

		click(help, R.id.help_linear_problem);
		NormalProblemActivity problems = next(help, NormalProblemActivity.class);
		int[][] pairs = { { R.id.normal_one_c, R.id.normal_one_t }, { R.id.normal_two_c, R.id.normal_two_t },
				{ R.id.normal_three_c, R.id.normal_three_t }, { R.id.normal_four_c, R.id.normal_four_t } };
		// Each answer starts hidden, is shown by the first click on its question and hidden again
		// by the second.
		for (int[] pair : pairs) {
			View answer = problems.findViewById(pair[1]);
			assertEquals(View.GONE, answer.getVisibility());
			click(problems, pair[0]);
			assertEquals(View.VISIBLE, answer.getVisibility());
			click(problems, pair[0]);
			assertEquals(View.GONE, answer.getVisibility());
		}

		assertEquals("http://www.portal-site.example/portal/index/index.html", page(help, R.id.help_website));
		assertEquals("http://api.portal-site.example/portal/index/app/clause.html", page(help, R.id.help_service));
		assertEquals("http://api.portal-site.example/portal/index/app/introduce.html", page(help, R.id.help_linear_action));
	}

	/**
	 * Clicks the row, takes the WebViewActivity it started and returns the URL its web view loaded
	 * last.
	 */
	private String page(HelpActivity help, int row) {
		click(help, row);
		WebViewActivity web = next(help, WebViewActivity.class);
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
