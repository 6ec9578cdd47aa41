/*
 * Drives the SDK wrapper from an Android screen: onCreate writes a short test file, creates the
 * SDK into m_ReValue, and wires a button that logs in with the typed server details. Later SDK
 * calls pass m_ReValue.nReturnValue first, so creation must precede them. The static m_loginHandle
 * is a logged-in flag shared by the click handler, Logout and onDestroy, which logs out before
 * destroying the SDK.
 */
package com.dh.DpsdkCore;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvilix.yingsu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestDpsdkCoreActivity extends Activity implements fMediaDataCallback {

	/**
	 * Static, so the SDK object, login flag and last error are shared by every instance of this
	 * activity and outlive its recreation.
	 */
	static IDpsdkCore dpsdkcore = new IDpsdkCore();// SDK 实例
	Return_Value_Info_t m_ReValue = new Return_Value_Info_t();// 用于接收IDpsdkCore的返回值
	static long m_loginHandle = 0;// 中心服务器登陆句柄
	static int m_nLastError = 0;// 错误号

	Button m_btLogin;// 登陆按钮
	EditText m_serverIp;// 编辑框 ip
	EditText m_serverPort;// 编辑框端口
	EditText m_serverUserName;// 编辑框用户名
	EditText m_serverPassword;// 编辑框密码
	Resources res;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// The stream is closed in finally even if the write throws; failures are only printed, so
		// onCreate carries on to SDK creation.
		File file = new File("/sdcard/a.txt");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write("hell0".getBytes());
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("onCreate:", String.valueOf(m_nLastError));

		// ///////////////////////////////////////
		// 初始化
		// 参数说明：SDK类型、用于接收IDpsdkCore的返回值
		m_nLastError = IDpsdkCore.DPSDK_Create(1,
				m_ReValue);

		// ///////////////////////////////////////
		Log.d("DpsdkCreate:", String.valueOf(m_nLastError));

		m_btLogin = (Button) findViewById(R.id.flip);
		m_serverIp = (EditText) findViewById(R.id.rotate);
		m_serverPort = (EditText) findViewById(R.id.manualOnly);
		m_serverUserName = (EditText) findViewById(R.id.pullFromEnd);
		m_serverPassword = (EditText) findViewById(R.id.disabled);

		m_btLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已登录时先登出，再重新登录
				if (m_loginHandle != 0) {
					// ///////////////////////////////////////
					IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 10000);
					// Cleared whatever the logout call returned, unlike Logout(), which clears it
					// only on success.
					m_loginHandle = 0;
				}

				// 参数定义
				Login_Info_t m_devinfo = new Login_Info_t();
				m_devinfo.szIp = m_serverIp.getText().toString().getBytes();
				String port = m_serverPort.getText().toString().trim();
				// An empty or blank field falls back to 9000; "8080" gives 8080, while non-numeric
				// text makes parseInt throw NumberFormatException inside the click handler.
				m_devinfo.nPort = port.length() > 0 ? Integer.parseInt(port) : 9000;
				m_devinfo.szUsername = m_serverUserName.getText().toString()
						.getBytes();
				m_devinfo.szPassword = m_serverPassword.getText().toString()
						.getBytes();
				m_devinfo.nProtocol = 2;

				// ///////////////////////////////////////
				int nRet = IDpsdkCore.DPSDK_Login(m_ReValue.nReturnValue,
						m_devinfo, 10000);
				// //////////////////////////////////////

				if (nRet == 0) {
					Log.d("DpsdkLogin success:", String.valueOf(nRet));
					// Set to 1 rather than to a handle from the SDK; the code here only tests it
					// against 0.
					m_loginHandle = 1;

					IDpsdkCore.DPSDK_ControlVideoAlarmHost(
							m_ReValue.nReturnValue,
							"test".toString().getBytes(), 0, 0, 10000);
					IDpsdkCore.DPSDK_ControlNetAlarmHostCmd(
							m_ReValue.nReturnValue,
							"test".toString().getBytes(), 0, 0, 0, 0, 10000);
				}

				else {
					Log.d("DpsdkLogin failed:", String.valueOf(nRet));
					m_loginHandle = 0;
				}

				// Issued after either branch, so these two calls run even when login failed.
				IDpsdkCore.DPSDK_ControlVideoAlarmHost(
						m_ReValue.nReturnValue,
						"test".toString().getBytes(), 0, 0, 10000);
				IDpsdkCore.DPSDK_ControlNetAlarmHostCmd(
						m_ReValue.nReturnValue,
						"test".toString().getBytes(), 0, 0, 0, 0, 10000);

			}
		});
	}

	public void Logout() {
		// Does nothing when not logged in; a failed logout keeps the flag set, so a later click or
		// onDestroy tries again.
		if (m_loginHandle != 0) {
			// ////////////////////////////////////
			int nRet = IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 10000);
			// ///////////////////////////////////
			if (nRet == 0) {
				Log.d("Dpsdk Logout success:", String.valueOf(nRet));
				m_loginHandle = 0;
			} else {
				Log.d("Dpsdk Logout fail:", String.valueOf(nRet));
			}
		}
	}

	/**
	 * Fetches the root group into dInfo, then loads group info with a 120000 timeout; failures are
	 * only logged, and every path returns dInfo.szCoding. synchronized serialises callers on this
	 * activity.
	 */
	public synchronized byte[] loadDGroupInfoLayered() {
		Dep_Info_t dInfo = new Dep_Info_t();
		int ret = IDpsdkCore
				.DPSDK_GetDGroupRootInfo(m_ReValue.nReturnValue, dInfo);
		if (ret != 0) {
			Log.d("DPSDK_GETDGROUPROOTINFO_EXCEPTION", String.valueOf(ret));
		}
		Return_Value_Info_t nGroup = new Return_Value_Info_t();
		ret = IDpsdkCore.DPSDK_LoadDGroupInfo(m_ReValue.nReturnValue, nGroup,
				120000);
		if (ret != 0) {
			Log.d("DPSDK_LOADDGROUPINFOLAYERED_EXCEPTION errorCode: ",
					String.valueOf(ret));
			return dInfo.szCoding;
		}
		return dInfo.szCoding;
	}

	public synchronized void getGroupList(byte[] coding) {

	}

	public void onLogoutClick(android.view.View view) {
		Logout();
	}

	@Override
    protected void onDestroy() {
		// Logout runs while the SDK instance still exists; DPSDK_Destroy then releases it under
		// the same handle before the superclass teardown.
		Logout();
		// ////////////////////////////////
		IDpsdkCore.DPSDK_Destroy(m_ReValue.nReturnValue);
		// ////////////////////////////////

        super.onDestroy();  
    }
	
	/**
	 * fMediaDataCallback entry point; it ignores every argument and only logs one line per call.
	 */
	@Override
	public void invoke(int nPDLLHandle, int nSeq, int nMediaType,
			byte[] szNodeId, int nParamVal, byte[] szData, int nDataLen) {
		Log.d("dpsdk", "Get real data");
       
	}
}
