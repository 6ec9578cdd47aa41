/*
 * Builds a help screen whose title is set in code. Four checkboxes each show or hide a paired
 * answer text. Views are looked up in initView and findViewById. setListener and onClickEvent use
 * the checkbox and text fields, so those lookups must run first. Both back controls end in
 * onBackPressed.
 */
package com.calvilix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.yingsu.R;

public class NormalProblemActivity extends BaseActivity{
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private CheckBox one;
	private CheckBox two;
	private CheckBox three;
	private CheckBox four;
	private TextView onet;
	private TextView twot;
	private TextView threet;
	private TextView fourt;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_normal);
		
		// setContentView must come first: before the layout is inflated, findViewById returns null
		// and the setOnClickListener call would throw.
		initView();
	}

	private void initView() {		
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("常见问题");
		
		tv_other = (TextView) findViewById(R.id.main_other_btn);
	}

	@Override
	protected void findViewById() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		// The pairing is by position: one goes with onet, two with twot, and so on through four
		// with fourt.
		one = (CheckBox) findViewById(R.id.normal_one_c);
		two = (CheckBox) findViewById(R.id.normal_two_c);
		three = (CheckBox) findViewById(R.id.normal_three_c);
		four = (CheckBox) findViewById(R.id.normal_four_c);
	    onet = (TextView) findViewById(R.id.normal_one_t);
	    twot = (TextView) findViewById(R.id.normal_two_t);
	    threet = (TextView) findViewById(R.id.normal_three_t);
	    fourt = (TextView) findViewById(R.id.normal_four_t);
		
	}

	@Override
	protected void setListener() {
		// These calls dereference the checkbox fields, so findViewById must already have run or a
		// NullPointerException follows.
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		// Each checkbox toggles the visibility of its answer text
		switch (v.getId()) {
		case R.id.main_back_btn:
			onBackPressed();
			break;
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.normal_one_c:
			// By the time the click listener runs, isChecked already reports the new state.
			// Ticking the box gives VISIBLE; unticking gives GONE, which also frees the text's
			// layout space.
			if (one.isChecked()) {
				onet.setVisibility(View.VISIBLE);
			}else {
				onet.setVisibility(View.GONE);
			}
			break;
		case R.id.normal_two_c:
			if (two.isChecked()) {
				twot.setVisibility(View.VISIBLE);
			}else {
				twot.setVisibility(View.GONE);
			}
			break;
		case R.id.normal_three_c:
			if (three.isChecked()) {
				threet.setVisibility(View.VISIBLE);
			}else {
				threet.setVisibility(View.GONE);
			}
			break;
		case R.id.normal_four_c:
			if (four.isChecked()) {
				fourt.setVisibility(View.VISIBLE);
			}else {
				fourt.setVisibility(View.GONE);
			}
			break;
		// Any other id is ignored.
		default:
			break;
		}
		
	}



}
