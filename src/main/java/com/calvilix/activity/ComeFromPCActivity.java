/*
 * Shows images sent from the PC side in a list. Once the list view is found, it posts the stored
 * user id, today's date and a fixed dbcode to the server. The server address comes from
 * HomeActivity's IpAdress and IpPort plus Constant.COMEFROM_PC_URL. The JSON reply is parsed into
 * ComeFromPCBean, and only a successful reply binds bean.data to the list through
 * ComeFromPcAdapter. Until then, or if the request fails, the list shows its empty view.
 */
package com.calvilix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.ComeFromPcAdapter;
import com.calvilix.bean.ComeFromPCBean;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.yingsu.R;

/**
 * 来自pc端传过来的图片
 *
 */
public class ComeFromPCActivity extends BaseActivity {

	private ImageView imback;
	private TextView tv_title;
	private TextView tv_back;
	private TextView tv_other;
	private ListView listv;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_comefrom_pc);
		// initView has to follow setContentView, because its findViewById calls look up views in
		// the layout inflated just above.
		initView();
	}
	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView)findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);	
		tv_title = (TextView)findViewById(R.id.main_title_btn);
		tv_title.setText("来自pc端的图片");
		tv_other = (TextView)findViewById(R.id.main_other_btn);
	}
	
	@Override
	protected void findViewById() {
		final View emptyview = findViewById(android.R.id.empty);
		listv = (ListView) findViewById(R.id.comefrom_pc__list);
		//当没网或没数据时显示emptyview
		listv.setEmptyView(emptyview);
		// The request starts only after listv is assigned and given its empty view, because
		// onSuccess writes the adapter into listv.
		initData();
	}


	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.main_imback:
			finish();
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		
	}

	/**
	 * If no user id is stored, ConfigManager returns the default "", so an empty userId is posted.
	 * The date is whatever DateUtils.getDateYMD formats for the current day.
	 */
	private void initData() {
		HttpUtils http = new HttpUtils();
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("userId", ConfigManager.getString(getApplicationContext(), Constant.USER_ID, ""));
		params.addBodyParameter("date",DateUtils.getDateYMD());
		params.addBodyParameter("dbcode","1");
		http.send(HttpRequest.HttpMethod.POST, 
				"http://"+HomeActivity.IpAdress+":"+HomeActivity.IpPort+Constant.COMEFROM_PC_URL
				, params, new RequestCallBack<String>(){
					// A failed request does nothing, so the list keeps no adapter and the empty
					// view stays visible.
					@Override
					public void onFailure(HttpException exception, String msg) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
                          ComeFromPCBean bean = GsonUtils.json2Bean(responseInfo.result, ComeFromPCBean.class);
                          // A reply whose success flag is false also leaves the list without an
                          // adapter, so the empty view is shown.
                          if(bean.success){
                        	  ComeFromPcAdapter adapter = new ComeFromPcAdapter(ComeFromPCActivity.this,bean.data);
                              listv.setAdapter(adapter);
                          }
					}
		});
	}
}
