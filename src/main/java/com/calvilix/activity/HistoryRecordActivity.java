/*
 * Lists the video history records stored in the local database and opens a chosen entry in
 * RealTimeActivity. The list is read once, when the views are bound. The clear icon opens a
 * confirmation dialog whose two buttons report back to this activity's click handler. Confirming
 * there deletes every stored record and empties the shown list.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.calvilix.adapter.HistoryRecordAdapter;
import com.calvilix.bean.VedioRecord;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;

import java.util.List;

public class HistoryRecordActivity extends BaseActivity {

	private ImageView imback;
	private TextView tv_title;
	private TextView tv_back;
	private TextView tv_other;
	private ImageView imright;
	private Dialog cleardialog;
	private ListView listView;
	/**
	 * Rows read from the database. The adapter receives this same list object, and it stays null
	 * if the query throws.
	 */
	private List<VedioRecord> list;
	private HistoryRecordAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_history_record);
		initView();

	}

	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("历史记录");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		imright = (ImageView) findViewById(R.id.main_other_im);
		imright.setImageResource(R.drawable.clear_all);
		imright.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		// The empty view shows while the list has no rows, including after the history is cleared.
		final View emptyView = findViewById(android.R.id.empty);
		listView = (ListView) findViewById(R.id.history_record);
		listView.setEmptyView(emptyView);
		try {
			list = MyApplication.sTAFF_DB.findAll(VedioRecord.class);
			adapter = new HistoryRecordAdapter(HistoryRecordActivity.this, list);
			listView.setAdapter(adapter);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The dialog is built here so cleardialog exists before the clear icon can be tapped.
		showClearDialog();
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the record's camera id, title, time and type, together with fixed tag and
				// share markers; position indexes list directly.
				Intent intent = new Intent(HistoryRecordActivity.this,
						RealTimeActivity.class);
				intent.putExtra("tag", "历史");
				intent.putExtra("data", list.get(position).getCameraId());
				intent.putExtra("dataname", list.get(position).getTitle());
				intent.putExtra("time", list.get(position).getTime());
				intent.putExtra("type", list.get(position).getType());
				intent.putExtra("isshare", "非");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			finish();
			break;
		case R.id.main_other_im:
			if (!cleardialog.isShowing()) {
				cleardialog.show();
			}
			break;
		// The dialog's buttons are wired to this handler in showClearDialog().
		case R.id.dialog_clearhistory_cancel:
			cleardialog.dismiss();
			break;
		case R.id.dialog_clearhistory_positive:
			// The list object is cleared in place and the adapter is then notified. The database
			// delete runs even if the list was never loaded.
			if (list != null) {
				list.clear();
			}
			try {
				MyApplication.sTAFF_DB.deleteAll(VedioRecord.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			cleardialog.dismiss();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates the confirmation layout into a plain Dialog. requestFeature() has to come before
	 * setContentView(), because Android rejects window features once content is set. The
	 * transparent background lets the layout's own drawing show instead of the default dialog
	 * frame.
	 */
	private void showClearDialog() {
		View logoutDialog = getLayoutInflater().inflate(
				R.layout.dialog_clearhistory, null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_clearhistory_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_clearhistory_positive);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		cleardialog = new Dialog(this);
		Window window = cleardialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		cleardialog.setContentView(logoutDialog);
	}

}
