/*
 * Edits or deletes a video group on the server, chosen by the "tag" extra of each start intent.
 * Deletion needs only the "id" extra, while an edit reads both "id" and "groupName". Both requests
 * post form bodies to URLs built from HomeActivity's static address and port. Each then toasts the
 * server's message, or the exception text if the request fails.
 */
package com.calvilix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.calvilix.activity.HomeActivity;
import com.calvilix.bean.LogInMessage;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;

public class VedioGroupService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing tag sends nothing and returns the default start result.
		if (intent == null || intent.getStringExtra("tag") == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// The else branch takes every tag other than "删除". An unknown tag therefore sends an edit
		// request with whatever id and groupName extras are present.
		if (intent.getStringExtra("tag").equals("删除")) {
			deleteGroup(intent.getStringExtra("id"));
		} else {
			editGroup(intent.getStringExtra("id"),
					intent.getStringExtra("groupName"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void editGroup(String id, String groupName) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("groupName", groupName);
		// An edit also sends the stored user name, while a delete sends only the id.
		params.addBodyParameter("userName", ConfigManager.getString(getApplicationContext(), Constant.user_name, ""));
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.GROUP_EDITOR_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The failure is shown to the user as the exception's text, not a fixed
						// message.
						ToastUtils.showToast(getApplicationContext(),
								arg0.toString(), Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						if (message.isSuccess()) {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_SHORT);
						} else {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});

	}

	private void deleteGroup(String id) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The id is not checked, so a missing extra is passed on as null.
		params.addBodyParameter("id", id);
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.GROUP_DELETE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToast(getApplicationContext(),
								arg0.toString(), Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						if (message.isSuccess()) {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_SHORT);
						} else {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
	}
}
