/*
 * Turns start intents that carry a "tag" extra into HTTP POSTs sent with xUtils. The server's host
 * and port are read from static fields on HomeActivity. onStartCommand picks one of three requests
 * by tag: add a group, add a camera to a group, or create a share. Each request runs
 * asynchronously, and its callback shows the server's message as a toast or handles the failure. A
 * share that succeeds starts a second POST, shareJpush, so that request runs only after the first
 * response reports success. The user name and site id come from ConfigManager, so they must be
 * stored before these intents arrive.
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
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;

public class RealTimeService extends Service {


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported because a null binder is returned, so callers drive this
		// service with start intents.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can receive a null intent. Without a tag there is nothing to
		// dispatch, so the default start result is returned at once.
		if (intent == null || intent.getStringExtra("tag") == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// The tag checks are separate ifs rather than else-if, but a string can equal only one of
		// the three literals, so each start sends at most one request.
		if (intent.getStringExtra("tag").equals("添加组")) {
			addgroupData(intent.getStringExtra("groupname"));
		}
		if (intent.getStringExtra("tag").equals("添加头")) {
			addCameraData(intent.getStringExtra("cameraid"),
					intent.getStringExtra("cameraname"),
					intent.getStringExtra("groupname"));
		}
		// No extra is checked here, so any that is absent reaches ShareData as null.
		if (intent.getStringExtra("tag").equals("分享")) {
			ShareData(intent.getStringExtra("shareby"),
					intent.getStringExtra("cameraid"),
					intent.getStringExtra("startpalytime"),
					intent.getStringExtra("cameraplaylength"),
					intent.getStringExtra("effective"),
					intent.getStringExtra("shareto"),
					intent.getStringExtra("title"),
					intent.getStringExtra("content"),
					intent.getStringExtra("remark"),
					intent.getStringExtra("sharetoid"));
		}


		// The superclass result decides how the system treats the service if it is killed after
		// this start.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 添加组
	 * @param groupname
	 */
	private void addgroupData(String groupname) {
		// Only the group name is validated. A null or empty name shows a toast and sends nothing.
		if (groupname == null || groupname.equals("")) {
			ToastUtils.showToast(getApplicationContext(), "分组为空请重新添加",
					Toast.LENGTH_LONG);
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The group fields go in the POST body, while addCameraData and ShareData put theirs in
		// the query string.
		params.addBodyParameter(
				"userName",
				ConfigManager.getString(getApplicationContext(),
						Constant.user_name, ""));
		params.addBodyParameter("groupName", groupname);
		params.addBodyParameter("siteId", ConfigManager.getString(getApplicationContext(), Constant.SITEID_NO, ""));
		// The URL is rebuilt on each call from HomeActivity's static address and port, so a change
		// there applies to the next request.
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.ADD_GROUP_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure is only logged, so the user sees no toast for this request.
						Log.e("realtimeService", arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Both branches show the server's msg, so what the user reads depends
						// entirely on the text in the reply.
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						if (message.isSuccess()) {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_LONG);
						} else {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});

	}
	/**
	 * 添加头
	 * @param cameraid
	 * @param cameraname
	 * @param groupname
	 */
	private void addCameraData(String cameraid, String cameraname,
			String groupname) {
		// No argument is checked here, so the camera id, alias and group name are sent as they
		// arrived in the intent.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The key is "UserName" here but "userName" in addgroupData. Each key must match what its
		// endpoint reads, so keep the spelling as it is.
		params.addQueryStringParameter("UserName", ConfigManager.getString(getApplicationContext(), Constant.user_name, ""));
		params.addQueryStringParameter("groupName", groupname);
		params.addQueryStringParameter("cameraCustomAlias", cameraname);
		params.addQueryStringParameter("siteId", ConfigManager.getString(getApplicationContext(), Constant.SITEID_NO, ""));
		params.addQueryStringParameter("cameraId", cameraid);
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.ADD_CAMERA_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("realtimeService", arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						if (message.isSuccess()) {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_LONG);
						} else {
							ToastUtils.showToast(getApplicationContext(),
									message.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});
	}
	/**
	 * 分享
	 * @param shared_by
	 * @param camera_id
	 * @param start_play_time
	 * @param camera_play_length
	 * @param effective
	 * @param shared_to
	 * @param title
	 * @param content
	 * @param remark
	 */
	private void ShareData(String shared_by, final String camera_id,
			String start_play_time, String camera_play_length,
			String effective, String shared_to, final String title,
			final String content, final String remark, final String sharetoid) {
		// The callback captures the final parameters, but it uses only title, remark and
		// sharetoid, which it forwards to shareJpush.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("shared_by", shared_by);
		params.addQueryStringParameter("camera_id", camera_id);
		params.addQueryStringParameter("start_play_time", start_play_time);
		params.addQueryStringParameter("camera_play_length", camera_play_length);
		params.addQueryStringParameter("effective", effective);
		params.addQueryStringParameter("shared_to", shared_to);
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("remark", remark);
		// msgType is derived from camera_id. For example, a camera_id of "图片" sends msgType=0, and
		// any other id sends msgType=1.
		if (camera_id.equals("图片")) {
			params.addQueryStringParameter("msgType", 0 + "");
		} else {
			params.addQueryStringParameter("msgType", 1 + "");
		}
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.MY_SHARE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("realtimeService", arg0.toString() + "分享");
						// Unlike the group and camera requests, a failed share is shown to the
						// user as well as logged.
						ToastUtils.showToast(RealTimeService.this, "请求服务器失败",
								Toast.LENGTH_LONG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						Log.i("cvcv", arg0.result + "service");
						// The push request is sent only when the share itself succeeds, so a
						// rejected share never reaches shareJpush.
						if (message.isSuccess()) {
							ToastUtils.showToast(RealTimeService.this, "分享成功",
									Toast.LENGTH_LONG);
							shareJpush(title, remark, sharetoid);
						} else {
							ToastUtils.showToast(RealTimeService.this,
									message.getMsg(), Toast.LENGTH_LONG);
						}

					}
				});
	}

	/**
	 * Posts title, remark (as "content") and sharetoid (under the key "receicer") as body fields
	 * to the push endpoint.
	 */
	private void shareJpush(String title, String remark, String sharetoid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", remark);
		params.addBodyParameter("receicer", sharetoid);
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.SHARE_URL_JPUSH, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("realtimeService", arg0.toString() + "分享");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("cvcv", "推送消息" + arg0.result);
						// Success is judged by a substring match on the raw reply rather than by
						// parsing it. A second "分享成功" toast appears only when the body contains
						// "推送成功"; any other reply is only logged.
						if (arg0.result.contains("推送成功")) {
							ToastUtils.showToast(RealTimeService.this, "分享成功",
									Toast.LENGTH_LONG);
						} 

					}
				});
	}
}
