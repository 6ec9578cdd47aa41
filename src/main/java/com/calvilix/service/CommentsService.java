/*
 * Runs one comment post per start request. onStartCommand reads the two extras and hands them to
 * addComment. addComment adds the stored user id and posts the three fields asynchronously to the
 * server address kept in HomeActivity. The reply is parsed as a LogInMessage, and its msg is
 * toasted whether or not the post was accepted.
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

/**
 * 评论: posts the comment (extras "msg" = msg_id, "content") and, when the server accepts it,
 * broadcasts "com.data.comments" so the share lists reload.
 */
public class CommentsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is not supported.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		addComment(intent.getStringExtra("msg"), intent.getStringExtra("content"));
		// The superclass result decides how the system treats the service if it is killed.
		return super.onStartCommand(intent, flags, startId);
	}

	private void addComment(String msgId, String content) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("msgId", msgId);
		params.addBodyParameter("content", content);
		// The user id comes from the saved settings; an empty string is sent when none is stored.
		params.addBodyParameter("userId", ConfigManager.getString(getApplicationContext(), Constant.USER_ID, ""));
		http.send(
				HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.COMMENTS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network or HTTP errors are logged and shown as a toast, and no broadcast
						// is sent.
						Log.e("commentsService", arg0.toString());
						ToastUtils.showToast(getApplicationContext(), "请求服务器失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						// Only an accepted comment triggers the reload broadcast; the server's
						// message is toasted in both cases.
						if (message.isSuccess()) {
							sendBroadcast(new Intent("com.data.comments"));
						}
						ToastUtils.showToast(getApplicationContext(),
								message.getMsg(), Toast.LENGTH_SHORT);
					}
				});
	}
}
