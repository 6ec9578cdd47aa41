/*
 * Shows the share reminders received by the signed-in user and opens the detail screen for a
 * tapped row. initData is started from findViewById: it shows a progress dialog, posts the user id
 * as receiver, and on success keeps the returned rows in listdata. The adapter is built from that
 * same list, so the item-click listener can read listdata by row position.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.calvilix.adapter.MessageShareAdapter;
import com.calvilix.bean.MessageShareBean;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.List;

public class MessageShareActivity extends BaseActivity {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private ListView list;
	/**
	 * Rows from the last successful response, the same list object the adapter shows. It stays
	 * null until a success arrives.
	 */
	private List<MessageShareBean.MessageShareData> listdata;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_messageshare);
		initView();

	}

	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("分享提醒");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}

	@Override
	protected void findViewById() {
		View emptyView = findViewById(android.R.id.empty);
		list = (ListView) findViewById(R.id.messageshare_list);
		list.setEmptyView(emptyView);
		initData();

	}

	@Override
	protected void setListener() {
		// List positions map one-to-one onto listdata because the adapter was built from it. For
		// example, tapping row 2 sends the id of listdata element 2 as the "id" extra, and the
		// detail screen uses that extra to fetch the share.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageShareActivity.this,
						MesssageShareDetailsActivity.class);
				intent.putExtra("id", listdata.get(position).getId());
				startActivity(intent);

			}
		});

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
		// Both callbacks dismiss the dialog before doing anything else, so it closes whether the
		// request fails or succeeds.
		showDialog("");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The stored user id is sent as receiveId, or an empty string if none is saved.
		params.addBodyParameter("receiveId", ConfigManager.getString(
				MessageShareActivity.this, Constant.USER_ID, ""));
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.MESSAGE_SHARE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissDialog();
						ToastUtils.showToast(MessageShareActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						MessageShareBean bean = GsonUtils.json2Bean(
								arg0.result, MessageShareBean.class);
						// listdata is replaced even when the returned list is empty, but an
						// adapter is set only if it has at least one row. When success is false,
						// the server's own message is shown in a long toast instead.
						if (bean.isSuccess()) {
							listdata = bean.getData();
							if (listdata != null && listdata.size() > 0) {
								list.setAdapter(new MessageShareAdapter(
										listdata, MessageShareActivity.this));
							}
						} else {
							ToastUtils.showToast(MessageShareActivity.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});
	}
}
