/*
 * Handles profile edits sent as start requests. onStartCommand picks the action from the tag extra
 * and builds a POST body. update sends userId plus one named field, and add sends the whole
 * profile. Both go through send, which posts to the server address in HomeActivity and toasts the
 * msg of the LogInMessage reply. Failures are only logged.
 */
package com.calvilix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.calvilix.activity.HomeActivity;
import com.calvilix.bean.LogInMessage;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;

/**
 * Saves the profile. Extra "tag": 用户名 (realname), 座右铭 (oneWords), 地址 (loginAddress) and
 * 头像 (headImgUrl) update that one field of user sso_user_id; 添加 creates the profile from
 * sso_user_id, employeeCode, phone, realname, headImgUrl, loginAddress and oneWords (when given).
 */
public class EditorUserInforService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An unknown or missing tag matches none of the checks below, so nothing is sent.
		String tag = intent.getStringExtra("tag");
		String userId = intent.getStringExtra("sso_user_id");
		// The checks are separate ifs, but a tag can equal at most one of these strings, so at
		// most one request goes out per start.
		if ("用户名".equals(tag)) {
			// Example: with tag 用户名, the body is userId and realname, and no other profile field.
			update(userId, "realname", intent.getStringExtra("realname"));
		}
		if ("座右铭".equals(tag)) {
			update(userId, "oneWords", intent.getStringExtra("oneWords"));
		}
		if ("地址".equals(tag)) {
			update(userId, "loginAddress", intent.getStringExtra("loginAddress"));
		}
		if ("头像".equals(tag)) {
			update(userId, "headImgUrl", intent.getStringExtra("headImgUrl"));
		}
		if ("添加".equals(tag)) {
			add(userId, intent.getStringExtra("employeeCode"),
					intent.getStringExtra("phone"),
					intent.getStringExtra("realname"),
					intent.getStringExtra("headImgUrl"),
					intent.getStringExtra("loginAddress"),
					intent.getStringExtra("oneWords"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 修改用户信息
	 */
	private void update(String userId, String field, String value) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		// The field argument names the body parameter, so one request shape serves every
		// single-field edit.
		params.addBodyParameter(field, value);
		send(Constant.USER_UPDATE_URL, params);
	}

	/**
	 * 添加用户信息
	 */
	private void add(String userId, String employeeCode, String phone,
			String realname, String headImgUrl, String loginAddress, String oneWords) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("employeeCode", employeeCode);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("headImgUrl", headImgUrl);
		params.addBodyParameter("loginAddress", loginAddress);
		// oneWords is optional: without the extra the parameter is left out, while the other
		// fields are added without any such check.
		if (oneWords != null) {
			params.addBodyParameter("oneWords", oneWords);
		}
		send(Constant.USER_ADD_URL, params);
	}

	private void send(String path, RequestParams params) {
		// A new HttpUtils is made per request; send returns at once, and the callback runs when
		// the reply arrives.
		HttpUtils http = new HttpUtils();
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The exception text is logged under this service's tag, with no toast to
						// the user.
						Log.e("editorUserInforService", arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// isSuccess is not checked here, so the server's msg is shown for accepted
						// and rejected edits alike.
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						ToastUtils.showToast(getApplicationContext(),
								message.getMsg(), Toast.LENGTH_SHORT);
					}
				});
	}
}
