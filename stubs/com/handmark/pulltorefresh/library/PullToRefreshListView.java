// Stand-in for the pull-to-refresh library's PullToRefreshListView: a ListView with a loading header
// (list positions start at 1, as with the library) that is refreshed by pulling at its top or bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView header;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		header = new TextView(context);
		header.setText("正在刷新...");
		header.setVisibility(View.GONE);
		// A hidden view directly in a ListView keeps its height, so the label sits in a frame.
		FrameLayout frame = new FrameLayout(context);
		frame.addView(header);
		listView.addHeaderView(frame, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int count = listView.getChildCount();
		return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	@Override
	protected void onRefreshingChanged(boolean showing, Mode mode) {
		header.setVisibility(showing && mode == Mode.PULL_FROM_START ? View.VISIBLE : View.GONE);
	}
}
