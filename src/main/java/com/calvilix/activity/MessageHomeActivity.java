/*
 * Shows the message-center menu, whose three entry rows each open their own screen: offline-device
 * notices, share reminders and system messages. The layout and title bar are set up in
 * loadViewLayout. The rows are looked up in findViewById and registered with this activity in
 * setListener. onClickEvent then maps the clicked view's id either to the target activity or to
 * closing the screen.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvilix.yingsu.R;

public class MessageHomeActivity extends BaseActivity {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private LinearLayout noticelayout;
	private LinearLayout remindlayout;
	private LinearLayout systemlayout;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_messagehome);
		initView();

	}

	/**
	 * Sets up the shared title bar. Both back controls register this activity as their click
	 * listener, so their taps reach onClickEvent, and the title is set to the message-center
	 * label.
	 */
	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("消息中心");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}

	@Override
	protected void findViewById() {
		// The same three ids are matched in onClickEvent, so renaming one here means renaming it
		// there too.
		noticelayout = (LinearLayout) findViewById(R.id.messagehome_linear_notice);
		remindlayout = (LinearLayout) findViewById(R.id.messagehome_linear_Shareremind);
		systemlayout = (LinearLayout) findViewById(R.id.messagehome_linear_Systemmessage);

	}

	@Override
	protected void setListener() {
		noticelayout.setOnClickListener(this);
		remindlayout.setOnClickListener(this);
		systemlayout.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		// Each entry row starts its activity with no extras and leaves this menu on the back
		// stack. Either back control finishes this screen.
		switch (v.getId()) {
		case R.id.messagehome_linear_notice:
			Intent aIntent = new Intent(MessageHomeActivity.this,
					MessageNoticeActivity.class);
			startActivity(aIntent);
			break;
		case R.id.messagehome_linear_Shareremind:
			Intent bIntent = new Intent(MessageHomeActivity.this,
					MessageShareActivity.class);
			startActivity(bIntent);
			break;
		case R.id.messagehome_linear_Systemmessage:
			Intent cIntent = new Intent(MessageHomeActivity.this,
					MessageSystemActivity.class);
			startActivity(cIntent);
			break;
		case R.id.main_imback:
			finish();
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			finish();
			break;

		}

	}

}
