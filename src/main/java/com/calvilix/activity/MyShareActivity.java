/*
 * Shows the user's own shared posts in a pull-to-refresh list, loaded page by page from the
 * server. curPage and totalPage drive paging: pulling down clears the rows and resets to page 1,
 * while pulling up asks for the next page until totalPage is reached. Each successful response
 * appends its items. A broadcast receiver, registered in findViewById and unregistered in
 * onDestroy, reloads from page 1 whenever "com.data.comments" arrives. Scrolling hides the soft
 * keyboard and the fast-comment panel, and tapping a row whose message type is 1 opens a playback
 * screen for it.
 */
package com.calvilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.MyFriendAdapter;
import com.calvilix.bean.FriendBean;
import com.calvilix.bean.FriendItems;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示我的分享
 */
public class MyShareActivity extends BaseActivity {
	private MyFriendAdapter adapter;
	private List<FriendItems> list;
	/**
	 * Pages of the header ViewPager. HeaderAdaper adds and removes these same ImageView instances,
	 * and its page count is this list's size.
	 */
	private List<ImageView> imlist;
	private ListView listView;
	/**
	 * Delays the refresh handling by two seconds, on the thread that created it.
	 */
	private Handler handler;
	private PullToRefreshListView refreshListView;
	private RelativeLayout commtenslayout;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	// 默认加载数据第一页
	private int curPage = 1;
	// 总页数
	private int totalPage = 1;

	/**
	 * Fetched in initView and used by the scroll listener to hide the keyboard.
	 */
	private InputMethodManager manager = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myshare);
		initView();
	}

	private void initView() {
		manager = (InputMethodManager) MyShareActivity.this
				.getSystemService(MyShareActivity.INPUT_METHOD_SERVICE);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("我的分享");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.data.comments");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(receiver, filter);

		handler = new Handler();
		list = new ArrayList<FriendItems>();
		commtenslayout = (RelativeLayout) findViewById(R.id.fastComments);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_myshare_list);
		// BOTH enables pull-down and pull-up. getCurrentMode in the delayed task tells which
		// gesture started it.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The refresh work runs 2000 ms after the gesture, posted to the handler.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
									// Pull-down starts over: the rows are cleared and the page
									// reset to 1 before page 1 is requested again.
									list.clear();
									curPage = 1;
									initListViewData();
									refreshListView.onRefreshComplete();
									adapter.notifyDataSetChanged();
								} else {
									// Pull-up only advances while pages remain. With totalPage 3
									// it loads pages 2 and then 3; at curPage 3 it shows the
									// last-page toast instead.
									if (curPage < totalPage) {
										curPage++; // curPage每次加1
										initListViewData();
									} else {
										ToastUtils.showToast(MyShareActivity.this, "已经到最后一页了", Toast.LENGTH_LONG);
									}
									refreshListView.onRefreshComplete();
								}
							}
						}, 2000);
					}
				});
		View emptyView = findViewById(android.R.id.empty);
		// The PullToRefreshListView wraps a plain ListView. The empty view, scroll listener,
		// adapter and item clicks are all set on that inner view.
		listView = refreshListView.getRefreshableView();
		listView.setEmptyView(emptyView);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Any change of scroll state closes the fast-comment panel, whatever the new state
				// is.
				commtenslayout.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		// 初始化头布局
		initHeadrView();
		// The adapter also receives the fast-comment layout and a label naming this screen.
		adapter = new MyFriendAdapter(this, list, commtenslayout, "我的分享");
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化头布局
	 */
	private View initHeadrView() {
		View v = getLayoutInflater().inflate(R.layout.activity_friend_item,
				null);

		final ViewPager pager = (ViewPager) v
				.findViewById(R.id.activity_friend_pager);
		final ViewGroup group = (ViewGroup) v
				.findViewById(R.id.activity_friend_group);
		// Checks the first indicator at start to match the first page. onPageSelected then checks
		// the indicator with the same index as each selected page, so the group needs a
		// RadioButton at every page index.
		RadioButton radioButton = (RadioButton) group.getChildAt(0);
		radioButton.setChecked(true);
		imlist = new ArrayList<ImageView>();
		// Three pages; the second and third use the same background.
		ImageView iv1 = new ImageView(getApplicationContext());
		iv1.setBackgroundResource(R.drawable.statistical);
		ImageView iv2 = new ImageView(getApplicationContext());
		iv2.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
		ImageView iv3 = new ImageView(getApplicationContext());
		iv3.setBackgroundResource(R.drawable.mainfragment_item_backgroud);

		imlist.add(iv1);
		imlist.add(iv2);
		imlist.add(iv3);
		pager.setAdapter(new HeaderAdaper());

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) group.getChildAt(arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		return v;
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is one ahead of the list index, so row arg2 is read from
				// list at arg2 - 1; position 1 maps to the first item. Only items whose message
				// type is 1 open a screen, and other taps do nothing.
				if (list.get(arg2 - 1).getMsg_type() == 1) {
					Intent intent = new Intent(MyShareActivity.this,
							PlayDialogActivity.class);
					// Passes the item's camera id, start time, title and type to
					// PlayDialogActivity.
					intent.putExtra("Cameradata", list.get(arg2 - 1)
							.getDevice_camera_id());
					intent.putExtra("time", list.get(arg2 - 1)
							.getStart_play_time());
					intent.putExtra("title", list.get(arg2 - 1).getTitle());
					intent.putExtra("type", list.get(arg2 - 1).getType());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Loads the first page. The dialog is dismissed in either callback of initListViewData.
		showDialog("数据加载中");
		initListViewData();
	}

	/**
	 * 加载我的分享列表数据
	 */
	private void initListViewData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("employee_code",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		// The page number is sent as text, e.g. "2" on the first pull-up.
		params.addQueryStringParameter("curPage", curPage + "");
		Log.i("cvcv",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress
				+ ":" + HomeActivity.IpPort + Constant.MYSHREA_SHARE_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(
							HttpException arg0,
							String arg1) {
						Log.e("friendactivity", arg1);
						dismissDialog();
						ToastUtils.showToast(MyShareActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
						if (curPage > 1) {
							curPage--; // the failed page is asked for again by the next pull-up
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						FriendBean bean = GsonUtils.json2Bean(arg0.result,
								FriendBean.class);
						if (bean.isSuccess()) {
							// totalPage is updated on each successful page, so the pull-up check
							// uses the server's latest count.
							totalPage = bean.getData().getTotalPage();
							if (!list.contains(bean.getData().getItems())) {
								list.addAll(bean.getData().getItems());
							}
							// Transcript mode is disabled and the first visible row reselected, so
							// appended rows do not move the scroll position.
							listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							listView.setSelection(listView
									.getFirstVisiblePosition());
							if (list.size() > 0) {
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtils.showToast(MyShareActivity.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Clears and redraws before reloading so the old rows disappear at once, then starts
			// again from page 1.
			list.clear();
			adapter.notifyDataSetChanged();
			curPage = 1;
			initListViewData();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered before the base class teardown, matching the registration in findViewById.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class HeaderAdaper extends PagerAdapter {

		@Override
		public int getCount() {
			return imlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so a view matches its
			// object only when they are the same instance.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added, so it can be added again when
			// its page comes back.
			container.removeView(imlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(imlist.get(position));
			return imlist.get(position);
		}
	}

}
