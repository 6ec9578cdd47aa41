/*
 * Shows a paged, pull-to-refresh list of shared items fetched from a server, with a three-image
 * pager built as a header view. initListViewData posts the user id and the current page to the
 * server and appends the returned items to the list the adapter reads. Pull-down, pull-up and the
 * "com.data.comments" broadcast each drive that request by resetting or advancing curPage. curPage
 * and totalPage are shared between the refresh listener, the receiver and the HTTP callbacks.
 * findViewById must run before setListener, which reads listView, and the receiver it registers is
 * removed in onDestroy.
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
import com.calvilix.bean.CameraNowBean;
import com.calvilix.bean.FriendBean;
import com.calvilix.bean.FriendItems;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {
	/**
	 * 1-based page index sent as the curPage request parameter; reset to 1 on reload, raised by
	 * pull-up and lowered again when a request above page 1 fails.
	 */
	private int curPage = 1;// 当前页码
	/**
	 * Overwritten from each successful response; pull-up asks for a new page only while curPage is
	 * below this value.
	 */
	private int totalPage = 1;// 总页数
	private int date;
	private int month;
	private int year;
	private int hour;
	private int min;
	private int second = 0;
	private boolean isload = true;
	/**
	 * Backing list shared with MyFriendAdapter; it is cleared and refilled in place, so the
	 * adapter keeps reading the same instance.
	 */
	private List<FriendItems> list;
	/**
	 * Quick-comment panel handed to the adapter; it is hidden whenever the list's scroll state
	 * changes.
	 */
	private RelativeLayout commtenslayout;
	private MyFriendAdapter adapter;
	private Handler handler;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private TextView tv_back, tv_title, tv_other;
	private ImageView imback;
	/**
	 * Pages shown by HeaderAdaper; its size is the pager's page count.
	 */
	private List<ImageView> imlist;
	private String Cameradata;
	private List<CameraNowBean> beans;
	private InputMethodManager manager = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_friend);
		initView();
		year=2016;month=03;date=21;hour=1;min=00;second=9;
	}

	private void initView(){
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("分享圈");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}
	
	@Override
	protected void findViewById() {
		IntentFilter f = new IntentFilter();
		f.addAction("com.data.comments");
		registerReceiver(receiver, f);

		handler = new Handler();
		list = new ArrayList<FriendItems>();
		beans = new ArrayList<CameraNowBean>();
		commtenslayout = (RelativeLayout) findViewById(R.id.fastComments);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_friend_list);
		// BOTH lets this single listener handle pull-down (reload) and pull-up (next page), told
		// apart by getCurrentMode.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions are handled after a fixed 2000 ms delay on the main-thread
				// handler. Pulling down reloads the list from page 1.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
							list.clear();
							curPage = 1;
							initListViewData();
							// onRefreshComplete runs right after the request is started, not when
							// it returns, so the refresh indicator stops before the new data
							// arrives.
							refreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
							
						} else {
							// Example: with totalPage 3 and curPage 2, pull-up asks for page 3 and
							// its items are appended; with curPage 3 only the last-page toast is
							// shown.
							if (curPage < totalPage) {
								curPage++;
								initListViewData();
							} else {
								ToastUtils.showToast(FriendActivity.this, "已经到最后一页了", Toast.LENGTH_LONG);
							}
							refreshListView.onRefreshComplete();
						}
					}
				}, 2000);
			}
		});

		View emptyView = findViewById(android.R.id.empty);
		listView = refreshListView.getRefreshableView();
		listView.setEmptyView(emptyView);

		/** 设置ListView的滚动监听 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden only when a focused view with a window token exists, so
				// no call is made with a null token.
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(FriendActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				commtenslayout.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		initHeadrView();
		// The adapter gets the same list instance, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		adapter = new MyFriendAdapter(FriendActivity.this, list,commtenslayout,"朋友圈");
		listView.setAdapter(adapter);

	}

	/** 轮播图的界面创建 */
	private View initHeadrView() {
		// Inflates the header layout; the radio buttons in the group act as page indicators, with
		// the first one checked at start.
		View view = getLayoutInflater().inflate(R.layout.activity_friend_item, null);
		ViewPager pager = (ViewPager) view.findViewById(R.id.activity_friend_pager);
		final ViewGroup group = (ViewGroup) view.findViewById(R.id.activity_friend_group);

		RadioButton radioButton = (RadioButton) group.getChildAt(0);
		radioButton.setChecked(true);

		imlist = new ArrayList<ImageView>();
		ImageView im1 = new ImageView(getApplicationContext());
		im1.setBackgroundResource(R.drawable.statistical);
		ImageView im2 = new ImageView(getApplicationContext());
		im2.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
		ImageView im3 = new ImageView(getApplicationContext());
		im3.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
		imlist.add(im1);
		imlist.add(im2);
		imlist.add(im3);
		pager.setAdapter(new HeaderAdaper());

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The selected page index maps straight to the group's child at that index, so the
				// group needs at least as many radio buttons as imlist has images.
				RadioButton radioButton2 = (RadioButton) group.getChildAt(arg0);
				radioButton2.setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		return view;
	}

	/** 轮播图的界面Adapter */
	public class HeaderAdaper extends PagerAdapter {
		@Override
		public int getCount() {
			return imlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the fixed ImageView instances from imlist, added and removed rather than
			// created anew.
			container.removeView(imlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imlist.get(position));
			return imlist.get(position);
		}
	}

	/**
	 * 收到评论数据变化的广播后清空列表并重新加载
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is emptied and refilled from page 1.
			list.clear();
			// The emptied list is shown at once while the reload request is in flight.
			adapter.notifyDataSetChanged();
			curPage = 1;
			initListViewData();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新的头部，数据下标需减一
				Log.i("cvcv", "listOnClick" + list.get(position - 1).getMsg_type() + "position" + position);
				// Only items whose msg_type is 1 open PlayDialogActivity; clicks on other items do
				// nothing.
				if (list.get(position - 1).getMsg_type() == 1) {
					Intent intent = new Intent(FriendActivity.this, PlayDialogActivity.class);
					// The item's camera id, start play time, title and type are passed to
					// PlayDialogActivity as extras.
					intent.putExtra("Cameradata", list.get(position - 1).getDevice_camera_id());
					intent.putExtra("time", list.get(position - 1).getStart_play_time());
					ToastUtils.showToast(FriendActivity.this, list.get(position - 1).getStart_play_time(), Toast.LENGTH_LONG);
					intent.putExtra("title", list.get(position - 1).getTitle());
					intent.putExtra("type", list.get(position - 1).getType());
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
			// The title-bar back text calls finish after onBackPressed, while the back image uses
			// onBackPressed alone.
			case R.id.main_back_btn:
				onBackPressed();
				finish();
				break;
		}
	}

	@Override
	protected void processLogic() {
		// The loading dialog is dismissed in both the success and the failure callback.
		showDialog("数据加载中");
		initListViewData();
	}

	private void initListViewData() {
		HttpUtils utils = new HttpUtils();
		// Query parameters are UTF-8 encoded; page size is fixed at 10, so totalPage counts pages
		// of ten items.
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("receive_code",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addQueryStringParameter("curPage", curPage + "");
		params.addQueryStringParameter("pageSize", "10");
		params.addQueryStringParameter("date", "0");
		// Server host and port are read from static fields in HomeActivity each time a request is
		// built.
		utils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort + Constant.FRIEND_SHARE_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("friendactivity", arg1);
						dismissDialog();
						ToastUtils.showToast(FriendActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
						// the failed page is asked for again by the next pull-up
						if (curPage > 1) {
							curPage--;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						// The body is parsed with Gson into FriendBean; isSuccess decides between
						// appending items and showing the server's message.
						FriendBean bean = GsonUtils.json2Bean(arg0.result, FriendBean.class);
						if (bean.isSuccess()) {
							// totalPage is updated before the items are appended, so the next
							// pull-up check uses the latest page count.
							totalPage = bean.getData().getTotalPage();
							if (!list.contains(bean.getData().getItems())) {
								list.addAll(bean.getData().getItems());
							}
							// Transcript mode is switched off and the first visible position
							// reselected, so appending rows does not scroll the list to its end.
							listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							listView.setSelection(listView.getFirstVisiblePosition());
							if (list.size() > 0) {
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtils.showToast(FriendActivity.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});
	}


	@Override
	protected void onDestroy() {
		// Removes the receiver registered in findViewById.
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

}
