/*
 * Settings screen with help, about-us and logout rows. findViewById binds the three rows and
 * builds the logout confirmation dialog, and setListener then makes the activity their click
 * listener. onClickEvent routes every click by view id, including clicks from the dialog's own
 * buttons. Confirming logout empties four local tables, clears the stored isLogin flag that
 * WelComeActivity checks at startup, and closes the screen.
 */
package com.calvilix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.calvilix.bean.CameraNowBean;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.bean.VedioRecord;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.yingsu.R;

public class SystemSettingActivity extends BaseActivity{
    private LinearLayout help,aboutus,logout;
    private AlertDialog.Builder logoutbuilder;
    private Dialog logoutdialog;

    private TextView tv_back,tv_title,tv_other;
    private ImageView imback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_systemsetting);
        initView();
    }

    /**
     * Binds the shared title bar; the back image and the back text both lead to onBackPressed in
     * onClickEvent, while tv_other is looked up but gets no text or listener here.
     */
    private void initView() {
        imback=(ImageView)findViewById(R.id.main_imback);
        imback.setOnClickListener(this);
        tv_back=(TextView)findViewById(R.id.main_back_btn);
        tv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.main_title_btn);
        tv_title.setText("系统设置");
        tv_other=(TextView)findViewById(R.id.main_other_btn);
    }

    @Override
    protected void findViewById() {
        help=(LinearLayout)findViewById(R.id.system_linear_help);
        aboutus=(LinearLayout)findViewById(R.id.system_linear_aboutus);
        logout=(LinearLayout)findViewById(R.id.system_linear_logout);

        // The dialog is built here so that logoutdialog exists before any click reaches
        // onClickEvent, which calls isShowing and dismiss on it without a null check.
        showLogoutDialog();
    }

    @Override
    protected void setListener() {
        // Relies on findViewById having run first, because the three row fields are null until it
        // does.
        help.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.main_imback:
                SystemSettingActivity.this.onBackPressed();
                break;
            case R.id.system_linear_help:
                Intent intenthe=new Intent(SystemSettingActivity.this,HelpActivity.class);
                startActivity(intenthe);
                break;
            case R.id.system_linear_aboutus:
                Intent intentu=new Intent(SystemSettingActivity.this,AboutUsActivity.class);
                startActivity(intentu);
                break;
            case R.id.system_linear_logout:
                // Keeps the dialog from being shown a second time when the row is tapped while it
                // is already open.
                if(!logoutdialog.isShowing()){
                    logoutdialog.show();
                }
                break;
            case R.id.main_back_btn:
                SystemSettingActivity.this.onBackPressed();
                break;
            case R.id.dialog_logout_cancel:
                logoutdialog.dismiss();
                break;
            case R.id.dialog_logout_logout:
                //删除数据
                try {
                    // One try covers all four deletes, so a DbException on any table skips the
                    // ones after it; the failure is only printed and logout still goes ahead.
                    MyApplication.sTAFF_DB.deleteAll(CameraNowBean.class);
                    MyApplication.sTAFF_DB.deleteAll(ScreenVedio.class);
                    MyApplication.sTAFF_DB.deleteAll(ScreenShotPhoto.class);
                    MyApplication.sTAFF_DB.deleteAll(VedioRecord.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //退出
                ConfigManager.put(SystemSettingActivity.this, "isLogin", false);
                // The dialog is dismissed before finish so its window is not left attached to a
                // finishing activity.
                logoutdialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    private void showLogoutDialog() {
        View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_logout, null);
        TextView tvcancel = (TextView) logoutDialog.findViewById(R.id.dialog_logout_cancel);
        TextView tvlogout = (TextView) logoutDialog.findViewById(R.id.dialog_logout_logout);

        // Both dialog buttons share the activity's listener, which is why their ids appear as
        // cases in onClickEvent.
        tvcancel.setOnClickListener(this);
        tvlogout.setOnClickListener(this);


        logoutdialog = new Dialog(SystemSettingActivity.this);
        Window window = logoutdialog.getWindow();
        // requestFeature must run before setContentView on the dialog, or the window throws; the
        // transparent background leaves only the inflated layout's own drawing visible.
        window.requestFeature(Window.FEATURE_NO_TITLE);//去标题
        window.setBackgroundDrawableResource(R.color.transparent);//显示透明色
        logoutdialog.setContentView(logoutDialog);

    }


}
