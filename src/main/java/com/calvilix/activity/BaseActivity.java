/*
 * Sets the setup order for every subclass screen. onCreate builds the Wi-Fi warning dialog, then
 * calls loadViewLayout, findViewById and setListener, and runs processLogic only when a network is
 * present, showing the dialog when that network is not Wi-Fi. Each click goes to the subclass's
 * onClickEvent first, and then the dialog is closed if one of its two buttons was tapped.
 * showDialog and dismissDialog manage one shared progress dialog.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calvilix.utils.CommonUtil;
import com.calvilix.utils.ToastUtils;
import com.calvilix.view.ZProgressDialog;
import com.calvilix.yingsu.R;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{
	protected ZProgressDialog progress;// 进度条
	protected Context context;
	private Dialog dialog;
    private boolean isshow = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		// This must run before initView, which may call dialog.show() and would fail on a null
		// dialog.
		showWiFiDialog();
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initView(){
		loadViewLayout();
		findViewById();
		setListener();
		// Without a network, processLogic is skipped entirely and only a toast is shown.
		if (CommonUtil.hasNetwork(this)) {
			processLogic();
			if(!CommonUtil.isWifiActive(this)){
				if(isshow && !dialog.isShowing())dialog.show();
			}
		}else {
			ToastUtils.showToast(BaseActivity.this, "当前没有网络....", Toast.LENGTH_LONG);
		}
		
	}
	private void showWiFiDialog(){
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_wifi, null);
		TextView tvcancel = (TextView) logoutDialog.findViewById(R.id.dialog_wifi_cancel);
		TextView tvlogout = (TextView) logoutDialog.findViewById(R.id.dialog_wifi_positive);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		dialog = new Dialog(this);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		dialog.setContentView(logoutDialog);

	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
		switch (v.getId()) {
			case R.id.dialog_wifi_cancel:
				dialog.dismiss();
				break;
			case R.id.dialog_wifi_positive:
				// Only the positive button clears isshow; cancel just dismisses.
				isshow = false;
				dialog.dismiss();
				break;

		}
		
	}
	
	protected abstract void loadViewLayout();
	
	protected abstract void findViewById();
	
	protected abstract void setListener();
	
	protected abstract void onClickEvent(View v);
	
	protected abstract void processLogic();

	public void dismissDialog() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * When no progress dialog is showing, a new one is created with msg and shown; while one is
	 * showing, msg is ignored.
	 */
	public void showDialog(String msg){
		if (progress == null) {
			progress = CommonUtil.createProgressDialog(this,msg);
			progress.setCanceledOnTouchOutside(false);
		}
		if (!progress.isShowing()) {
			progress = CommonUtil.createProgressDialog(this,msg);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
		}
	}
    /**
     * Returns 1 for Wi-Fi, 2 for any other connected type, and 3, with a toast, when there is no
     * network.
     */
    public int IsWOrM(){
        int netState = 1;
        if (CommonUtil.hasNetwork(this)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            int netType = activeNetInfo.getType();
            // anything other than wifi counts as mobile
            if (netType != ConnectivityManager.TYPE_WIFI) {
                netState=2;
            }
        } else {
			ToastUtils.showToast(BaseActivity.this, "当前没有网络", Toast.LENGTH_LONG);
            netState = 3;
        }
        return netState;
    }
}
