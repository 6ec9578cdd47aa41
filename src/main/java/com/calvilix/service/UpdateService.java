/*
 * On every start, logs in with the stored credentials and then acts on the server's reply. A
 * successful login starts a permission fetch, saves the customer id and user name, and creates a
 * NewUpDateTask when the reply marks a new version as both available and mandatory. A rejected
 * login clears the stored login flag, user name and password. Static fields hold login state for
 * IDpsdkCore, and getDpsdkHandle reads that state.
 */
package com.calvilix.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.activity.HomeActivity;
import com.calvilix.bean.GetUserPermissionBean;
import com.calvilix.bean.LogInMessage;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.NewUpDateTask;
import com.calvilix.utils.TextUtils;
import com.calvilix.utils.ToastUtils;

/**
 * 更新服务
 *
 */
public class UpdateService extends Service {

	private boolean isload = true;
	/**
	 * A single static IDpsdkCore instance is shared by all instances of this class.
	 */
	static IDpsdkCore dpsdkcore = new IDpsdkCore();

	static long m_loginHandle = 0;
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	static int m_nLastError = 0;
	protected int m_pDLLHandle;
	protected int han = 0;

	private int m_nPort = 0;
	private int DHhandler;
	private byte[] m_szCameraId = null;
	private SurfaceView m_svPlayer;
	private int m_nSeq = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("cvcv",
				"启动了服务"
						+ ConfigManager.getString(getApplicationContext(),
								Constant.USER_NAME, ""));
		// Each start command runs the login check again, so repeated starts send repeated login
		// requests.
		checkUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns m_ReValue.nReturnValue only while m_loginHandle equals 1, and 0 otherwise.
	 */
	public static int getDpsdkHandle() {
		int nRet = 0;
		if (m_loginHandle == 1) {
			nRet = m_ReValue.nReturnValue;
		}
		return nRet;
	}

	/**
	 * 登录并检查版本更新
	 */
	private void checkUpdate() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("accountType", "DEFAULT");
		params.addBodyParameter("loginName", ConfigManager.getString(
				getApplicationContext(), Constant.USER_NAME, ""));
		// The stored password goes through TextUtils.encryption before it is sent. The stored
		// value itself is not changed.
		params.addBodyParameter("password", TextUtils.encryption(ConfigManager
				.getString(getApplicationContext(), Constant.USER_PWD, "")));
		params.addBodyParameter("productCode", "qinyi_16");
		// Requests on this HttpUtils time out after 5000 ms. A timeout ends in the empty
		// onFailure, which leaves the stored credentials untouched.
		http.configTimeout(5000);
		// LOGIN_URL is used as a complete URL, unlike the other requests, which are built from
		// HomeActivity's address and port.
		http.send(HttpRequest.HttpMethod.POST, Constant.LOGIN_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage message = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						Log.i("cvcv", "执行更新");
						if (message.isSuccess()) {
							Log.i("cvcv", "customerID"
									+ message.getUserInfo().getCUSTOMER_ID());
							// The permission request starts before CustomId and user_name are
							// saved. It reads only USER_ID, so this order does not change what it
							// sends.
							initUserPermission();
							ConfigManager
									.put(getApplicationContext(),
											Constant.CustomId, message
													.getUserInfo()
													.getCUSTOMER_ID());
							ConfigManager.put(getApplicationContext(),
									Constant.user_name,
									message.getUserInfo().getUSER_NAME());

							// Both flags must equal 1. A new version that is optional triggers
							// nothing here.
							if (message.getSoftupdate().getHAVE_NEW_VERSION() == 1
									&& message.getSoftupdate().getMUST_UPDATE() == 1) {
								new NewUpDateTask(
										getApplicationContext(),
										message.getSoftupdate());
							}
						} else {
							ToastUtils.showToast(getApplicationContext(),
									"Version" + message.getMsg(), Toast.LENGTH_SHORT);
							// Clearing ISLOGIN, USER_NAME and USER_PWD means the next start sends
							// an empty login name and password.
							ConfigManager.put(getApplicationContext(),
									Constant.ISLOGIN, false);
							ConfigManager.put(getApplicationContext(),
									Constant.USER_NAME, "");
							ConfigManager.put(getApplicationContext(),
									Constant.USER_PWD, "");
						}
					}
				});
	}

	/**
	 * 初始化用户权限
	 */
	private void initUserPermission() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// USER_ID is read from storage, and an empty string is sent if it was never stored.
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("dbcode", "1");
		http.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.GET_USER_PERMISSION, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						GetUserPermissionBean bean = GsonUtils.json2Bean(
								arg0.result, GetUserPermissionBean.class);
						Log.i("cvcv", arg0.result + "：：：：：");
						if (bean.success) {
							// Only the first entry of data is stored. An empty list leaves the
							// previous EMPLOYEE_STATE and EMPLOYEE_TYPE as they were.
							if (bean.data.size() > 0) {
								ConfigManager.put(UpdateService.this,
										Constant.EMPLOYEE_STATE,
										bean.data.get(0).employee_state);
								ConfigManager.put(UpdateService.this,
										Constant.EMPLOYEE_TYPE,
										bean.data.get(0).employee_type);
							}

						}
					}
				});
	}

}
