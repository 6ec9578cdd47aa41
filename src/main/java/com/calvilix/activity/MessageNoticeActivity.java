/*
 * Lists the devices reported offline for the signed-in user. Once the title bar is ready,
 * findViewById binds the list to the platform empty view and starts an asynchronous POST. On
 * success, the callback installs an adapter over the returned rows. The screen has no click
 * handling beyond the two back controls.
 */
package com.calvilix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.DevicceOfflineAdapter;
import com.calvilix.bean.DeviceOfflineBean;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

public class MessageNoticeActivity extends BaseActivity {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private ListView list;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_messagenotice);
		initView();

	}

	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("设备离线");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}

	@Override
	protected void findViewById() {
		// ListView shows the view with android.R.id.empty whenever it has no adapter or an empty
		// one. That view therefore stays visible if the request fails or returns nothing.
		View emptyView = findViewById(android.R.id.empty);
		list = (ListView) findViewById(R.id.messagenotice_list);
		list.setEmptyView(emptyView);
		// initData is called only after list is assigned, because the success callback writes into
		// it.
		initData();

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.main_imback:
			finish();
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			finish();
			break;

		}

	}

	private void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The user id comes from stored configuration; if none is saved, an empty string is sent.
		params.addBodyParameter("userId", ConfigManager.getString(
				MessageNoticeActivity.this, Constant.USER_ID, ""));
		// The address is built from the host and port held statically on HomeActivity plus the
		// offline-device path.
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.DEVICE_OFFLINE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only a short toast saying the server request failed is shown,
						// and the empty view remains.
						ToastUtils.showToast(MessageNoticeActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						DeviceOfflineBean bean = GsonUtils.json2Bean(
								arg0.result, DeviceOfflineBean.class);
						// An adapter is set only when the server reports success and the data is
						// non-null. In every other case nothing changes and no message is shown.
						if (bean.success) {
							if (bean.data != null) {
								list.setAdapter(new DevicceOfflineAdapter(
										MessageNoticeActivity.this, bean.data));
							}
						}
					}
				});
	}
}
