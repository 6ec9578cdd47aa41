/*
 * Shows the fence list for the stored site. It sets up the title bar and the list, fetches the
 * fence records over HTTP, and fills the list with them. The records live in the list field, which
 * onSuccess clears and refills in place before the adapter redraws. Tapping a row opens
 * RealTimeActivity with that record's camera id, name and type, and closes this screen.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.MyFenceAdapter;
import com.calvilix.bean.Fence;
import com.calvilix.bean.FenceData;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

public class MyFenceActivity extends BaseActivity {

	private ListView listview;
	private MyFenceAdapter adapter;
	private List<FenceData> list;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myfence);
		initView();
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("围栏");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		// Created before the adapter is built from it. The network callback later refills this
		// same list in place rather than reassigning it. Lookups here depend on the layout set in
		// loadViewLayout.
		list = new ArrayList<FenceData>();
		View emptyView = findViewById(android.R.id.empty);
		listview = (ListView) findViewById(R.id.myfence_list);
		// While the adapter has no rows, the ListView shows the android.R.id.empty view instead.
		// That happens before the request returns or after it fails.
		listview.setEmptyView(emptyView);
		adapter = new MyFenceAdapter(list, this);
		listview.setAdapter(adapter);
		// The loading dialog shown here is dismissed in both onSuccess and onFailure of
		// initListData.
		showDialog("数据加载中");
		initListData();

	}

	@Override
	protected void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MyFenceActivity.this,
						RealTimeActivity.class);
				// arg2 is the tapped row position and is used directly as the index into list. No
				// header view is added to this ListView, so the two match.
				intent.putExtra("data", list.get(arg2)
						.getCAMERA_ID());
				intent.putExtra("dataname", list.get(arg2).getDEVICE_CAMERA_NAME());
				intent.putExtra("type", list.get(arg2).getType());
				intent.putExtra("tag", "首页");
				intent.putExtra("isshare", "隐藏");
				startActivity(intent);
				// Because this activity finishes here, pressing back in RealTimeActivity does not
				// return to this list.
				finish();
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
			break;
		}
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * These fields are static, so they are created once when the class loads and shared by every
	 * instance of the activity.
	 */
	static IDpsdkCore dpsdkcore = new IDpsdkCore();
	protected int m_pDLLHandle;
	protected int han = 0;
	// 全局的登录句柄,初始化为0
	static long m_loginHandle = 0;
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	static int m_nLastError = 0;

	/**
	 * 拉取围栏数据
	 */
	private void initListData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("utf-8");
		// siteId comes from ConfigManager under Constant.SITEID_NO and falls back to an empty
		// string when nothing is stored. It is sent as a query string parameter even though the
		// request is a POST.
		params.addQueryStringParameter("siteId", ConfigManager.getString(this,
				Constant.SITEID_NO, ""));
		// The address is built from the scheme, HomeActivity's static IpAdress, a colon, IpPort,
		// and then Constant.FENCE_URL.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress
				+ ":" + HomeActivity.IpPort + Constant.FENCE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(
							HttpException arg0,
							String arg1) {
						Log.e("myfencectivity", arg1);
						dismissDialog();
						ToastUtils.showToast(MyFenceActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						Fence bean = GsonUtils.json2Bean(arg0.result,
								Fence.class);
						// Only a successful response replaces the rows. Otherwise the server
						// message is shown in a toast and the previous rows stay.
						if (bean.isSuccess()) {
							list.clear();
							list.addAll(bean.getData());
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(MyFenceActivity.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});

	}

}
