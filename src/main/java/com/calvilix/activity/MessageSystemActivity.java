/*
 * Shows the system-messages menu, whose single row opens ComeFromPCActivity. The row is bound in
 * findViewById and registered in setListener, and onClickEvent dispatches on the clicked view's
 * id.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvilix.yingsu.R;

public class MessageSystemActivity extends BaseActivity {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private LinearLayout pclayout;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_messagesystem);
		initView();

	}

	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("系统消息");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}

	@Override
	protected void findViewById() {
		// This id is also matched in onClickEvent, so both must change together.
		pclayout = (LinearLayout) findViewById(R.id.messagehome_linear_comefrompc);
	}

	@Override
	protected void setListener() {
		pclayout.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		// The row starts its activity with no extras; either back control finishes this screen.
		switch (v.getId()) {
		case R.id.messagehome_linear_comefrompc:
			Intent aIntent = new Intent(MessageSystemActivity.this,
					ComeFromPCActivity.class);
			startActivity(aIntent);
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
