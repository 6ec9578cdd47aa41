/*
 * Shows the signed-in user's profile on the home screen, tracks location and opens other screens
 * on taps. onCreateView binds the views, starts the location listener and reverse-geocodes the
 * last known location. The address found fills nowaddress, is kept in loginaddress and is passed
 * to EditorUserInforService. onResume posts the stored user id to the user-detail endpoint, fills
 * name, avatar url and one-line text, and sets isok once the server reports success. The editor
 * tap opens the edit screen only after that, passing the collected fields with placeholder text
 * for empty ones. onDestroy removes the listener that findViewById registered.
 */
package com.calvilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvilix.activity.EditorInForActivity;
import com.calvilix.activity.HistoryRecordActivity;
import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.IndustryFriendsActivity;
import com.calvilix.activity.MessageHomeActivity;
import com.calvilix.activity.SystemSettingActivity;
import com.calvilix.activity.VedioGroupActivity;
import com.calvilix.bean.MapAddress;
import com.calvilix.bean.UserDetail;
import com.calvilix.service.EditorUserInforService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GPSInfoService;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.NormalLoadPicture;
import com.calvilix.view.CircleImageView;
import com.calvilix.yingsu.R;

public class HomeFragment extends Fragment implements View.OnClickListener {
	private View view;
	private CircleImageView circleImageView;
	private LinearLayout back_img;
	private TextView editor, username, siteName, nowaddress;
	/**
	 * addtag, loginaddress, url and name start null and oneWords starts empty. The two network
	 * callbacks fill them, and they are read when the edit screen is opened.
	 */
	private String addtag, loginaddress, url, name, oneWords = "";

	private LinearLayout shoucang, history, message, friend, setting;
	/**
	 * Set true only after a successful user-detail response; until then taps on the editor label
	 * do nothing.
	 */
	private boolean isok;
	/**
	 * Assigned in findViewById, so onCreateView must call findViewById before it reads the last
	 * location.
	 */
	private GPSInfoService service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newhome, null, false);
		findViewById();
		setlistenner();

		// This is the only call to lookUpAddress, so the address shown comes from the location the
		// service holds when the view is created.
		lookUpAddress(service.getLastLocation());
		return view;
	}

	/**
	 * Reloading here refreshes the profile each time the fragment comes back to the foreground,
	 * such as on return from the edit screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 获取用户信息，展示到UI界面上
		initData();

	}

	private void findViewById() {
		circleImageView = (CircleImageView) view
				.findViewById(R.id.home_circle_image);
		back_img = (LinearLayout) view.findViewById(R.id.home_back_img);
		// Loads the background from the stored URL; an empty string is passed when none is stored.
		new NormalLoadPicture().getPicture(
				ConfigManager.getString(getActivity(), Constant.HomeBackUrl,
						""), back_img);
		editor = (TextView) view.findViewById(R.id.home_editor);
		username = (TextView) view.findViewById(R.id.home_name);
		siteName = (TextView) view.findViewById(R.id.home_sitename);
		siteName.setText(ConfigManager.getString(getActivity(),
				Constant.SITE_NAME, ""));

		nowaddress = (TextView) view.findViewById(R.id.home_site_id);
		shoucang = (LinearLayout) view.findViewById(R.id.fragment_sc_linear);
		history = (LinearLayout) view
				.findViewById(R.id.fragment_history_linear);
		message = (LinearLayout) view
				.findViewById(R.id.fragment_mymessage_linear);
		friend = (LinearLayout) view.findViewById(R.id.fragment_friend_linear);
		setting = (LinearLayout) view
				.findViewById(R.id.fragment_seting_linear);
		// 获取当前的地理位置
		service = GPSInfoService.getInstance(getActivity());
		// Paired with the unregister call in onDestroy.
		service.registerLocationChangeListener();
	}

	private void setlistenner() {
		editor.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		history.setOnClickListener(this);
		message.setOnClickListener(this);
		friend.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_editor:
			// The edit screen opens only after the profile request has succeeded.
			if (isok) {
				Intent intent = new Intent(getActivity(),
						EditorInForActivity.class);
				intent.putExtra("addtag", addtag);
				// Each null or empty field is replaced with placeholder text before it is sent.
				// The replacement is also stored back in the field, so later taps send the same
				// value.
				if (loginaddress == null || loginaddress.equals("")) {
					loginaddress = "未知";
				}
				intent.putExtra("loginaddress", loginaddress);
				if (name == null || name.equals("")) {
					name = "鹰溯";
				}
				intent.putExtra("name", name);
				if (url == null || url.equals("")) {
					url = "www.comcom";
				}
				intent.putExtra("url", url);
				if (oneWords == null || oneWords.equals("")) {
					oneWords = "未填写";
				}
				intent.putExtra("oneWords", oneWords);
				startActivity(intent);
			}
			break;

		case R.id.fragment_sc_linear:
			Intent intentv = new Intent(getActivity(),
					VedioGroupActivity.class);
			startActivity(intentv);
			break;

		case R.id.fragment_history_linear:
			Intent intenth = new Intent(getActivity(),
					HistoryRecordActivity.class);
			startActivity(intenth);
			break;

		case R.id.fragment_mymessage_linear:
			Intent intente = new Intent(getActivity(),
					MessageHomeActivity.class);
			startActivity(intente);
			break;

		case R.id.fragment_friend_linear:
			Intent intentf = new Intent(getActivity(),
					IndustryFriendsActivity.class);
			intentf.putExtra("TAG", "本页");
			startActivity(intentf);
			break;

		case R.id.fragment_seting_linear:
			Intent intents = new Intent(getActivity(),
					SystemSettingActivity.class);
			startActivity(intents);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the saved user id to the user-detail path built from HomeActivity's address and port.
	 * A failure is dropped silently, leaving the UI and isok as they were.
	 */
	private void initData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter(
				"userId",
				ConfigManager.getString(getActivity(), Constant.USER_ID,
						""));
		// 服务器地址
		utils.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.USER_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("cvcv", "opop" + responseInfo.result);
						UserDetail detail = GsonUtils.json2Bean(
								responseInfo.result, UserDetail.class);
						// Only the first record of the data list is used. With a non-empty list,
						// name, url and oneWords come from it. With an empty list, only addtag is
						// set, which makes sendAddress start the service without the address
						// extras.
						if (detail.isSuccess()) {
							isok = true;
							if (detail.getData().size() > 0) {
								if (detail.getData().get(0).getRealname() == null
										|| detail.getData().get(0)
												.getRealname().equals("")) {
									username.setText("鹰溯");
									name = "鹰溯";
								} else {
									username.setText(detail.getData().get(0)
											.getRealname());
									name = detail.getData().get(0).getRealname();
								}

								detail.getData().get(0).getLogin_address();

								if (detail.getData().get(0).getHead_img_url() == null
										|| detail.getData().get(0)
												.getHead_img_url().equals("")) {
									url = "www.com.com";
								} else {
									url = detail.getData().get(0)
											.getHead_img_url();
								}

								// 设置头像
								if (detail.getData().get(0).getHead_img_url() == null) {
									circleImageView.setImageResource(R.drawable.logo);
								} else {
									displayHead(detail.getData().get(0)
											.getHead_img_url(), circleImageView);
								}
								oneWords = detail.getData().get(0)
										.getOne_words();

							} else {
								addtag = "有数据";
							}
						}
					}
				});
	}

	// 根据经纬度反查当前地址
	private void lookUpAddress(String latlng) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// latlng is passed exactly as service.getLastLocation returned it.
		params.addQueryStringParameter("latlng", latlng);
		params.addQueryStringParameter("sensor", "true");
		params.addQueryStringParameter("language", "zh-CN");

		http.send(HttpRequest.HttpMethod.POST,
				"http://maps.google.cn/maps/api/geocode/json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MapAddress address = GsonUtils.json2Bean(responseInfo.result,
								MapAddress.class);
						// Only the first result's formatted_address is used. An address of 14 or
						// more characters loses its first 2 and last 12: a 20-character address
						// keeps characters 2 through 7, six in all. Shorter addresses are shown
						// whole.
						if (address.status.equals("OK")) {
							String ad = address.results.get(0).formatted_address;
							if (ad.length() >= 14) {
								ad = ad.substring(2, ad.length() - 12);
							}

							nowaddress.setText(ad);
							loginaddress = ad;
							// The callback can arrive after the fragment has detached, when
							// getActivity() is null and sendAddress could not start the service.
							// The TextView update above still runs in that case.
							if (getActivity() != null) {
								sendAddress(loginaddress);
							}
						}
					}
				});
	}

	/**
	 * Adds the address-update extras only while addtag is null; when initData has set addtag, the
	 * service is started with a bare intent.
	 */
	private void sendAddress(String address) {
		Intent intent = new Intent(getActivity(),
				EditorUserInforService.class);
		if (addtag == null) {
			intent.putExtra("tag", "地址");
			intent.putExtra("sso_user_id",
					ConfigManager.getString(getActivity(),
							Constant.USER_ID, ""));
			intent.putExtra("employeeCode",
					ConfigManager.getString(getActivity(),
							Constant.LOGIN_NAME, ""));
			intent.putExtra("phone",
					ConfigManager.getString(getActivity(), Constant.PHONE,
							""));
			intent.putExtra("loginAddress", address);
		}
		getActivity().startService(intent);
	}

	/**
	 * Shows the logo while loading and the background drawable for an empty or failed URL. Images
	 * are cached in memory only, and loading starts after a one-second delay.
	 */
	private void displayHead(String imageUrl, ImageView im) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
				.showImageOnFail(R.drawable.mainfragment_item_backgroud)
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)

				.cacheInMemory(true).cacheOnDisk(false).build();

		imageLoader.displayImage(imageUrl, im, options);
	}

	@Override
	public void onDestroy() {
		service.unRegisterLocationChangeListener();
		super.onDestroy();
	}
}
