/*
 * Signs the user in and chains the follow-up requests that prepare the app before HomeActivity
 * opens. Login checks both fields, posts the name and the encrypted password, and on success
 * stores the user's details through ConfigManager. It then calls getPortAndIp with the returned
 * customer id, login key and product id. getPortAndIp starts getHomeBackground alongside its own
 * product request, whose success stores the server address and port and calls getSDKInfor. Only a
 * successful SDK response stores the camera connection settings, opens HomeActivity and finishes
 * this screen.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.bean.BackHomeImg;
import com.calvilix.bean.LogInMessage;
import com.calvilix.bean.Product;
import com.calvilix.bean.SDKInfor;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.TextUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText login_name, login_pwd;
	private Button login_btn;
	private TextView login_forget, login_regist;

	private ScrollView scrollView;
	/**
	 * Bound to the thread that creates the activity, so the delayed scroll runnables run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findViewById() {

		login_btn = (Button) findViewById(R.id.login);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		login_name = (EditText) findViewById(R.id.login_Name);
		login_pwd = (EditText) findViewById(R.id.login_Pwd);
		// Prefilled from the values that recordLoginInfor saved after the last successful login.
		login_name.setText(ConfigManager.getString(this, Constant.USER_NAME,
				""));
		login_pwd.setText(ConfigManager.getString(this, Constant.USER_PWD, ""));
		login_forget = (TextView) findViewById(R.id.login_forget);
		login_regist = (TextView) findViewById(R.id.login_registered);
	}

	@Override
	protected void setListener() {
		login_btn.setOnClickListener(this);
		login_forget.setOnClickListener(this);
		login_regist.setOnClickListener(this);
		login_name.setOnClickListener(this);
		login_pwd.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.login_Name:
			// After 200 ms the scroll view jumps to the top and then to the bottom, so it ends
			// scrolled fully down.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_UP);
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			}, 200);
			break;
		case R.id.login_Pwd:
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_UP);
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			}, 200);

			break;
		case R.id.login:
			Login();
			break;
		}
	}

	/**
	 * Saves the typed name, the plain trimmed password, the login flag and the site number.
	 * findViewById reads the name and password back on the next visit.
	 */
	private void recordLoginInfor(String name, String pwd, String siteid) {

		ConfigManager.put(this, Constant.USER_NAME, name);
		ConfigManager.put(this, Constant.USER_PWD, pwd);
		ConfigManager.put(this, "isLogin", true);
		ConfigManager.put(this, Constant.SITEID_NO, siteid);
	}

	private void Login() {

		// Whitespace-only input trims to "", so "   " shows the toast and no request is sent.
		if (login_name.getText().toString().trim().equals("")
				|| login_pwd.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "用户名和密码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		showDialog("登陆ing...");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("accountType", "DEFAULT");
		params.addBodyParameter("loginName", login_name.getText().toString()
				.trim());
		// Only the encrypted form goes to the server, while recordLoginInfor stores the plain
		// text.
		params.addBodyParameter("password",
				TextUtils.encryption(login_pwd.getText().toString().trim()));
		params.addBodyParameter("productCode", "qinyi_16");
		// Requests longer than 5000 ms end in onFailure, which shows the connection error and
		// closes the progress dialog.
		http.configTimeout(5000);
		http.send(HttpRequest.HttpMethod.POST, Constant.LOGIN_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToast(LoginActivity.this, "连接服务器异常",
								Toast.LENGTH_SHORT);
						dismissDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(
								arg0.result, LogInMessage.class);
						// Dismissed before the success check so that both branches clear the
						// progress dialog.
						dismissDialog();
						if (message.isSuccess()) {
							// The fields are read again when the response arrives, so the stored
							// text is whatever the fields hold at that moment.
							recordLoginInfor(login_name.getText().toString()
									.trim(), login_pwd.getText().toString()
									.trim(), message.getUserInfo()
									.getSITE_NO());
							ConfigManager.put(LoginActivity.this,
									Constant.user_name, message
											.getUserInfo().getUSER_NAME());
							ConfigManager.put(LoginActivity.this,
									Constant.PHONE, message.getUserInfo()
											.getPHONE());

							ConfigManager.put(LoginActivity.this,
									Constant.USER_ID,
									message.getUserInfo().getUSER_ID());
							ConfigManager.put(LoginActivity.this,
									Constant.SITE_NAME, message
											.getUserInfo().getSITE_NAME());
							ConfigManager.put(LoginActivity.this,
									Constant.LOGIN_NAME, message
											.getUserInfo().getLOGIN_NAME());
							// The login key from this response authorizes the three follow-up
							// requests.
							getPortAndIp(message.getUserInfo()
									.getCUSTOMER_ID(), message
									.getLogin_key(), message.getUserInfo()
									.getPRODUCT_ID());
						} else {
							ToastUtils.showToast(LoginActivity.this,
									message.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});

	}

	private void getPortAndIp(final String customerId, final String loginKey,
			String productid) {
		// The customer id is stored before any follow-up request, so it is kept even if they fail.
		ConfigManager.put(this, Constant.CustomId, customerId);
		// The background request runs independently, and its result never blocks or triggers
		// navigation.
		getHomeBackground(customerId, loginKey, productid);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("productCode", "qinyi_16");
		params.addBodyParameter("customerId", customerId);
		params.addBodyParameter("loginKey", loginKey);
		http.send(HttpRequest.HttpMethod.POST, Constant.MY_PRODUCT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToast(LoginActivity.this, "请求服务器失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Product product = GsonUtils.json2Bean(arg0.result,
								Product.class);
						if (product.isSuccess()) {
							// Requested before the address and port are stored, so the SDK request
							// does not depend on them.
							getSDKInfor(customerId, loginKey);
							// Only the first product's server address and port are kept.
							ConfigManager.put(
									getApplicationContext(),
									Constant.IPAdress,
									product.getData().get(0)
											.getServerAddr());
							ConfigManager.put(getApplicationContext(),
									Constant.IPPort, product.getData()
											.get(0).getPort());

						} else {
							ToastUtils.showToast(LoginActivity.this,
									product.getMsg(), Toast.LENGTH_SHORT);
						}

					}
				});
	}

	private void getSDKInfor(String customerid, String loginkey) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("customer.id", customerid);
		params.addBodyParameter("loginKey", loginkey);
		http.send(HttpRequest.HttpMethod.POST, Constant.SDK_INFOR_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToast(LoginActivity.this, "请求服务器失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						SDKInfor infor = GsonUtils.json2Bean(arg0.result,
								SDKInfor.class);
						// Each entry overwrites the DH or HK keys chosen by its remark, so when
						// two entries fall in the same group the later one wins. A response with
						// success false leaves the user on this screen without a message.
						if (infor.success) {
							// Entries whose remark names Dahua go to the DH settings, all others to HK
							for (int i = 0; i < infor.data.size(); i++) {
								if (infor.data.get(i).remark
										.contains("大华")) {
									ConfigManager.put(getApplicationContext(),
											Constant.DHIP, infor.data
													.get(i).ip);
									ConfigManager.put(getApplicationContext(),
											Constant.DHPORT, infor.data
													.get(i).port);
									ConfigManager.put(getApplicationContext(),
											Constant.DHUSERNAME, infor.data
													.get(i).userName);
									ConfigManager.put(getApplicationContext(),
											Constant.DHPASSWORD, infor.data
													.get(i).password);
								} else {
									ConfigManager.put(getApplicationContext(),
											Constant.HKIP, infor.data
													.get(i).ip);
									ConfigManager.put(getApplicationContext(),
											Constant.HKPORT, infor.data
													.get(i).port);
									ConfigManager.put(getApplicationContext(),
											Constant.HKUSERNAME, infor.data
													.get(i).userName);
									ConfigManager.put(getApplicationContext(),
											Constant.HKPASSWORD, infor.data
													.get(i).password);
								}
							}
							// Navigation happens only here, after login, product and SDK requests
							// have all succeeded.
							Intent intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
	}

	/**
	 * Fetches the home background image for this product and customer and stores its URL under
	 * HomeBackUrl. Failures are ignored, so the stored URL stays as it was.
	 */
	private void getHomeBackground(String customerId, String loginKey,
			String productid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("product.id", productid);
		params.addBodyParameter("customer.id", customerId);
		params.addBodyParameter("type", "backgroundImg");
		params.addBodyParameter("loginKey", loginKey);
		http.send(HttpRequest.HttpMethod.POST, Constant.HomeBackGroundImg,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BackHomeImg backimg = GsonUtils.json2Bean(arg0.result,
								BackHomeImg.class);
						if (backimg.isSuccess()) {
							ConfigManager
									.put(LoginActivity.this,
											Constant.HomeBackUrl, backimg
													.getData()
													.getBackgroundImg());
						}
					}
				});
	}

}
