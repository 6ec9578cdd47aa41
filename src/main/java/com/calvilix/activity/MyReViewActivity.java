/*
 * Lists review records for one day, split into a passed list and a not-passed list that a radio
 * group switches between. setListener loads today's records at start. A date dialog toggled by a
 * checkbox lets the user pick another day, which is formatted as year-month-day and sent to the
 * server. The request's parameters and path depend on the stored employee state: 6 asks by user id
 * and jurisdiction, and any other value asks by site id. Each successful response sets the pass
 * and fail counts, the rank text, and a new adapter for each list.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.FriendReviewAdapter;
import com.calvilix.bean.ReViewFriendBean;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于罗列我的评审
 */
public class MyReViewActivity extends BaseActivity {

	private RadioGroup group;
	/**
	 * The day currently shown, in yyyy-MM-dd form. It starts as today and is replaced on each
	 * confirmed pick.
	 */
	private String DateTime;
	private ImageView imback;
	private TextView passnumber;
	private TextView nopassnumber;
	private CheckBox datebox;
	private ListView review;
	private ListView noreview;
	private Dialog datedialog;
	private View dateDialog;
	private DatePicker datePicker;
	private TextView rank;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myreview);
	}

	@Override
	protected void findViewById() {
		imback = (ImageView) findViewById(R.id.review_main_imback);
		group = (RadioGroup) findViewById(R.id.myreview_group);
		// Checks the first radio button so the group starts on its first option.
		RadioButton button = (RadioButton) group.getChildAt(0);
		button.setChecked(true);
		passnumber = (TextView) findViewById(R.id.review_passnumber);
		nopassnumber = (TextView) findViewById(R.id.review_nopassnumber);
		rank = (TextView) findViewById(R.id.review_rank);
		review = (ListView) findViewById(R.id.review_listview);
		noreview = (ListView) findViewById(R.id.review_nolistview);
		datebox = (CheckBox) findViewById(R.id.myreview_radio_date);
		datebox.setOnClickListener(this);
	}

	@Override
	protected void setListener() {
		imback.setOnClickListener(this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The first option shows the passed list and hides the other; the second does the
				// reverse. After either change, exactly one list is visible.
				switch (arg1) {
				case R.id.myreview_radio_pic:
					review.setVisibility(View.VISIBLE);
					noreview.setVisibility(View.GONE);
					break;
				case R.id.myreview_radio_vedio:
					noreview.setVisibility(View.VISIBLE);
					review.setVisibility(View.GONE);
					break;
				}
			}
		});
		// The dialog is built once here, so onClickEvent shows and dismisses the same instance.
		// This must happen before any click on the date checkbox.
		showDateDialog();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 初始化系统的日期
		DateTime = sdf.format(new Date());
		initListData(DateTime);
	}

	// 创建评审记录时间选择器
	private void showDateDialog() {
		dateDialog = getLayoutInflater().inflate(R.layout.dialog_date, null);
		TextView tvcancle = (TextView) dateDialog
				.findViewById(R.id.dialog_time_cancel);
		TextView tvlogout = (TextView) dateDialog
				.findViewById(R.id.dialog_time_positive);
		datePicker = (DatePicker) dateDialog.findViewById(R.id.realtime_date);

		// Both dialog buttons route to this activity's onClickEvent, which tells them apart by
		// view id.
		tvcancle.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		datedialog = new Dialog(this);
		Window window = datedialog.getWindow();
		// requestFeature must be called before setContentView on the dialog, or the window throws.
		// Here it removes the title bar.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		datedialog.setContentView(dateDialog);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.review_main_imback:
			onBackPressed();
			break;
		case R.id.myreview_radio_date:
			// The checkbox state decides the dialog: checked shows it, unchecked dismisses it.
			if (datebox.isChecked()) {
				datedialog.show();
			} else {
				datedialog.dismiss();
			}
			break;
		case R.id.dialog_time_cancel:
			datedialog.dismiss();
			break;
		case R.id.dialog_time_positive:
			int year = datePicker.getYear();
			// DatePicker months start at 0, so 1 is added to get the calendar month.
			int month = datePicker.getMonth() + 1;
			int date = datePicker.getDayOfMonth();
			ToastUtils.showToast(this, year + "年" + month + "月" + date + "日",
					Toast.LENGTH_LONG);
			// Pads month and day to two digits to match yyyy-MM-dd. For example, month 3 becomes
			// "03" and day 5 becomes "05", while 11 stays "11".
			if (month < 10) {
				smonth = "0" + month;
			} else {
				smonth = month + "";
			}
			if (date < 10) {
				sdate = "0" + date;

			} else {
				sdate = date + "";
			}
			DateTime = datePicker.getYear() + "-" + smonth + "-" + sdate;
			// Reloads both lists for the chosen day before closing the dialog.
			initListData(DateTime);
			datedialog.dismiss();
			break;
		}
	}

	/**
	 * Hold the padded month and day between the branches above and the string built from them.
	 */
	private String smonth;
	private String sdate;

	@Override
	protected void processLogic() {

	}

	/**
	 * 初始化并加载评审记录信息
	 */
	private void initListData(final String date ) {
		showDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url;
		// EMPLOYEE_STATE defaults to 3 when unset, which takes this site-based branch. Only a
		// stored 6 takes the user-based branch.
		if (ConfigManager.getInt(this, Constant.EMPLOYEE_STATE,
				3) != 6) {
			params.addBodyParameter("siteId",
					ConfigManager.getString(this, Constant.SITEID_NO, ""));
			params.addBodyParameter("date", date);
			url = Constant.REAL_REVIEW_URL_FRIEND;
		} else {
			params.addBodyParameter("userId",
					ConfigManager.getString(this, Constant.USER_ID, ""));
			params.addBodyParameter("date", date);
			params.addBodyParameter(
					"jurisdiction",
					ConfigManager.getInt(this, Constant.EMPLOYEE_STATE,
							3) + "");
			params.addBodyParameter("dbcode", "1");
			url = Constant.REVIEW_URL_FRIEND;
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress
				+ ":" + HomeActivity.IpPort + url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(
							HttpException arg0,
							String arg1) {
						dismissDialog();
						ToastUtils.showToast(MyReViewActivity.this, "请求服务器失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> arg0) {
						dismissDialog();
						ReViewFriendBean bean = GsonUtils.json2Bean(arg0.result,
								ReViewFriendBean.class);
						// date is final so the anonymous callback can read it. It is logged
						// together with the raw response.
						Log.i("cvcv",date+"评审"+arg0.result);
						if (bean.success) {
							passnumber.setText("通过数量 "
									+ bean.data.recordNumber);
							nopassnumber.setText("未通过数量"
									+ bean.data.noRecordNumber);
							// A null rank is shown as "none" instead of appending the text "null".
							if(bean.data.recordRank==null){
								rank.setText("排名:无");
							}else{
								rank.setText("排名"
										+ bean.data.recordRank);
							
							}
							// Each response sets a new adapter rather than updating the old one.
							// The label passed in tells passed rows from not-passed rows.
							review.setAdapter(new FriendReviewAdapter(
									bean.data.record, getApplicationContext(),"通过"));
							noreview.setAdapter(new FriendReviewAdapter(
									bean.data.noRecord, getApplicationContext(),"未通过"));

						} else {
							// When the server reports failure, the toast joins the stored site id,
							// the server message, and the employee state (default 0 here).
							ToastUtils.showToast(
									MyReViewActivity.this,
									ConfigManager.getString(
											MyReViewActivity.this,
											Constant.SITEID_NO, "")
											+ bean.msg
											+ ConfigManager
													.getInt(MyReViewActivity.this,
															Constant.EMPLOYEE_STATE,
															0),
									Toast.LENGTH_LONG);
						}
					}
				});

	}

}
