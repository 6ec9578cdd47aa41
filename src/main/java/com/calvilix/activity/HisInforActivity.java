/*
 * Shows another user's profile, named by the "userid" intent extra, and lets the signed-in user
 * add or remove that user as a friend. Once the views are bound, two separate POST requests start:
 * one fills the text fields and up to five images from the user-detail response, and the other
 * asks whether the two users are friends. The isfriend flag is set by that check and flipped by
 * the add and delete replies. It decides which request a tap on the add/remove label sends and
 * what that label reads. Tapping the phone field places a call to the text it shows.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvilix.bean.HisInforBean;
import com.calvilix.bean.IsFriendBean;
import com.calvilix.bean.LogInMessage;
import com.calvilix.bean.UserDetail;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

public class HisInforActivity extends BaseActivity {

	/**
	 * Id of the profile being viewed. It is sent as userId for the detail lookup and as friendId
	 * for every friend request.
	 */
	private String userid;
	private ImageView imback;
	private TextView tv_title;
	private TextView tv_back;
	private TextView tv_other;
	private TextView tvphone;
	private TextView tv_username;
	private ImageView headimage;
	private TextView tvoneword;
	private TextView tvsitename;
	private TextView tvadd;

	private TextView tvareal;
	private ImageView imone;
	private ImageView imtwo;
	private ImageView imthree;
	private ImageView imfour;
	/**
	 * Whether the viewed user is a friend. It starts false, so a tap on the label before the
	 * friendship check answers sends an add request.
	 */
	private boolean isfriend;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_his_infor);
		// This must be set before findViewById() runs, because the requests started there send it.
		userid = getIntent().getStringExtra("userid");
		initView();

	}

	/**
	 * Binds the shared title-bar views; only the two back controls get this activity as their
	 * click listener.
	 */
	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("好友详情");
		tv_other = (TextView) findViewById(R.id.main_other_btn);

	}

	/**
	 * Binds the profile views and then starts both requests; binding comes first because the
	 * response callbacks write straight into these views.
	 */
	@Override
	protected void findViewById() {
		tvphone = (TextView) findViewById(R.id.his_infor_phone);
		tv_username = (TextView) findViewById(R.id.his_infor_username);
		headimage = (ImageView) findViewById(R.id.his_infor_headimage);
		tvoneword = (TextView) findViewById(R.id.his_infor_oneword);
		tvsitename = (TextView) findViewById(R.id.his_infor_sitename);
		tvadd = (TextView) findViewById(R.id.his_infor_add);

		tvareal = (TextView) findViewById(R.id.his_infor_areal);
		imone = (ImageView) findViewById(R.id.his_infor_one);
		imtwo = (ImageView) findViewById(R.id.his_infor_two);
		imthree = (ImageView) findViewById(R.id.his_infor_three);
		imfour = (ImageView) findViewById(R.id.his_infor_four);
		initdata();
		isMyFriend();
	}

	@Override
	protected void setListener() {
		// tvadd is bound in findViewById(), so that method must have run before this one or the
		// call throws a NullPointerException.
		tvadd.setOnClickListener(this);
		tvphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number comes from whatever the phone field currently shows. ACTION_CALL
				// dials at once rather than opening the dialer, and it needs the CALL_PHONE
				// permission.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+tvphone.getText()));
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
			break;
		// The request is chosen from the current state; the label changes only when the server
		// replies.
		case R.id.his_infor_add:
			if (isfriend) {
				initDelete(userid);
			} else {
				initAdd(userid);
			}

			break;

		}

	}

	/**
	 * Posts the viewed user's id and fills the profile from the returned data list. A failed
	 * request is ignored and leaves the layout defaults in place, and an empty list changes
	 * nothing.
	 */
	private void initdata() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		utils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.USER_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						UserDetail bean = GsonUtils.json2Bean(arg0.result,
								UserDetail.class);
						// Only the first entry of the list is used.
						if (bean.getData().size() > 0) {
							// A null or empty real name falls back to the placeholder. The
							// address, site name and signature below fall back only on null, so an
							// empty string is shown as it is.
							if (bean.getData().get(0).getRealname() != null
									&& !bean.getData().get(0).getRealname()
											.equals("")) {
								tv_username.setText(bean.getData().get(0)
										.getRealname());
							} else {
								tv_username.setText("鹰溯");
							}

							if (bean.getData().get(0).getLogin_address() != null) {
								tvareal.setText("地点:"
										+ bean.getData().get(0)
												.getLogin_address());
							} else {
								tvareal.setText("地点:鹰溯");
							}
							if (bean.getData().get(0).getSiteName() != null) {
								tvsitename.setText("管辖:"
										+ bean.getData().get(0).getSiteName());
							} else {
								tvsitename.setText("管辖:鹰溯");
							}

							if (bean.getData().get(0).getOne_words() == null) {
								tvoneword.setText("这家伙很懒，没有签名。");
							} else {
								tvoneword.setText(bean.getData().get(0)
										.getOne_words());
							}
							// A null or empty phone shows the no-number text in its place.
							if (bean.getData().get(0).getPhone() != null
									&& !bean.getData().get(0).getPhone()
											.equals("")) {
								tvphone.setText(bean.getData().get(0)
										.getPhone());
							} else {

								tvphone.setText("无号码");
							}

							// Pictures load only when picurl is non-empty. For example,
							// {"picUrl":"a"},{"picUrl":"b"} is wrapped into
							// {data:[{"picUrl":"a"},{"picUrl":"b"}]}, which parses to two entries.
							if (bean.getData().get(0).getPicurl() != null
									&& !bean.getData().get(0).getPicurl()
											.equals("")) {
								// picurl holds bare JSON objects; wrap them into a data array
								HisInforBean picbean = GsonUtils.json2Bean(
										"{data:["
												+ bean.getData().get(0)
														.getPicurl() + "]}",
										HisInforBean.class);
								// Shows the pictures the profile has, up to the four image views.
								ImageView[] ims = { imone, imtwo, imthree, imfour };
								// The loop stops at the shorter of the parsed list and the four
								// views, so extra pictures are dropped. Two entries fill imone and
								// imtwo and leave imthree and imfour unchanged.
								for (int i = 0; i < picbean.data.size() && i < ims.length; i++) {
									initimageloader(picbean.data.get(i).picUrl,
											ims[i]);
								}

							}
							// The head image is requested only for a non-empty URL; otherwise the
							// layout's image stays.
							if (bean.getData().get(0).getHead_img_url() != null
									&& !bean.getData().get(0).getHead_img_url()
											.equals("")) {
								initimageloader(bean.getData().get(0)
										.getHead_img_url(), headimage);
							}
						}
					}
				});

	}

	/**
	 * Loads url into im asynchronously. A loading placeholder shows first, and empty URIs and
	 * failed loads show the fallback background. Each load waits 1000 ms before starting, and
	 * bitmaps are cached in memory but not on disk.
	 */
	private void initimageloader(String url, ImageView im) {
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logding_headimage)
				.showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
				.showImageOnFail(R.drawable.mainfragment_item_backgroud)
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisk(false).build();
		loader.displayImage(url, im, defaultOptions);
	}

	/**
	 * Asks whether the signed-in user and the viewed user are friends; the signed-in id comes from
	 * ConfigManager, with an empty-string default. An isFriend of 0 means not friends, and any
	 * other value means friends. A network failure or an unsuccessful reply only shows a toast and
	 * leaves isfriend and the label as they were.
	 */
	private void isMyFriend() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("friendId", userid);
		utils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.TXL_IS_FRIEND, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToast(HisInforActivity.this, "请求服务器失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						IsFriendBean bean = GsonUtils.json2Bean(arg0.result,
								IsFriendBean.class);
						if (bean.success) {
							if (bean.data.isFriend == 0) {
								isfriend = false;
								tvadd.setText("添加好友");
							} else {
								isfriend = true;
								tvadd.setText("删除好友");
							}
						} else {
							ToastUtils.showToast(HisInforActivity.this,
									"请求数据失败", Toast.LENGTH_LONG);
						}

					}
				});
	}

	/**
	 * Sends an add request with the fixed dbcode and type values "1". A successful reply shows the
	 * server's message and switches state and label to friend. An unsuccessful reply resets them
	 * to not-friend. A network failure changes nothing and shows no message.
	 */
	private void initAdd(String friend) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("friendId", friend);
		params.addBodyParameter("dbcode", "1");
		params.addBodyParameter("type", "1");
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.TXL_ADD, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage loginmessage = GsonUtils.json2Bean(
								arg0.result, LogInMessage.class);
						if (loginmessage.isSuccess()) {
							ToastUtils.showToast(HisInforActivity.this,
									loginmessage.getMsg(),
									Toast.LENGTH_LONG);
							isfriend = true;
							tvadd.setText("删除好友");
						} else {
							isfriend=false;
							tvadd.setText("添加好友");
							ToastUtils.showToast(HisInforActivity.this, "添加失败",
									Toast.LENGTH_LONG);
						}
					}
				});
	}

	/**
	 * Works like initAdd() but removes the friend, and it sends dbcode without type. On success it
	 * switches state and label to not-friend; an unsuccessful reply sets them back to friend.
	 */
	private void initDelete(String friend) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("friendId", friend);
		params.addBodyParameter("dbcode", "1");
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.TXL_DELETE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage loginmessage = GsonUtils.json2Bean(
								arg0.result, LogInMessage.class);
						if (loginmessage.isSuccess()) {
							isfriend =false;
							tvadd.setText("添加好友");
							ToastUtils.showToast(HisInforActivity.this,
									loginmessage.getMsg(),
									Toast.LENGTH_LONG);
						} else {
							isfriend =true;
							tvadd.setText("删除好友");
							ToastUtils.showToast(HisInforActivity.this, "删除失败",
									Toast.LENGTH_LONG);
						}
					}
				});
	}
}
