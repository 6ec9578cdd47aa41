/*
 * Help screen with entries for common problems and three web pages, plus a version label. The four
 * entries and the two title-bar back controls all use the activity as click listener, and
 * onClickEvent branches on the view id. The problems entry opens NormalProblemActivity, while the
 * feature, official-site and service entries all open WebViewActivity and differ only in the "tag"
 * extra.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;

public class HelpActivity extends BaseActivity{
	
	private LinearLayout problem,action;
	private TextView website,service,version;
	private TextView tv_back,tv_title,tv_other;
	private ImageView imback;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_help);
		initView();
	}
	private void initView(){
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("帮助");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}
	
	@Override
	protected void findViewById() {
		problem=(LinearLayout)findViewById(R.id.help_linear_problem);
		action=(LinearLayout)findViewById(R.id.help_linear_action);
		website=(TextView)findViewById(R.id.help_website);
		service=(TextView)findViewById(R.id.help_service);
		version=(TextView)findViewById(R.id.help_tv_version);
		// The version label shows "v" followed by MyApplication.Version.
		version.setText("v"+ MyApplication.Version);
	}

	@Override
	protected void setListener() {
		// Only these four entries are registered here; the title-bar back controls were registered
		// in initView.
		problem.setOnClickListener(this);
		action.setOnClickListener(this);
		website.setOnClickListener(this);
		service.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		
	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.help_linear_problem:
			Intent intent=new Intent(HelpActivity.this,NormalProblemActivity.class);
			startActivity(intent);
			break;
		case R.id.help_linear_action:
			// The three web entries share WebViewActivity and differ only in the "tag" extra
			// passed with the intent.
			Intent intenth=new Intent(HelpActivity.this,WebViewActivity.class);
			intenth.putExtra("tag", "功能");
			startActivity(intenth);
			break;
		case R.id.help_website:
			Intent intentw=new Intent(HelpActivity.this,WebViewActivity.class);
			intentw.putExtra("tag", "官网");
			startActivity(intentw);
			break;
		case R.id.help_service:
			Intent intents=new Intent(HelpActivity.this,WebViewActivity.class);
			intents.putExtra("tag", "服务");
			startActivity(intents);
			break;
			case R.id.main_imback:
				onBackPressed();
				break;
			// The title-bar back text calls finish after onBackPressed, while the back image uses
			// onBackPressed alone.
			case R.id.main_back_btn:
				onBackPressed();
				finish();
				break;
		}
		
	}

}
