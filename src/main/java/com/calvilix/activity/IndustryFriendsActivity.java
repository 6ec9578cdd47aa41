/*
 * Shows the signed-in user's industry friends as a letter-sorted list fetched from the server, and
 * lets the user open a friend's profile, delete a friend after confirming, or add friends picked
 * in AddressActivity. Every resume, and every successful add or delete, calls initaddress. It
 * reloads the list, gives each friend a sort letter from the pinyin of the name, sorts the list
 * and installs a new SortAdapter. The handler given to MyIndustryFriendAdapter reacts to two
 * message codes. The done button returns the back list to the caller as the "data" result extra.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.IndustryFriendAdapter;
import com.calvilix.adapter.MyIndustryFriendAdapter;
import com.calvilix.bean.AddressData;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.bean.AdressBeanFriend;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.bean.LogInMessage;
import com.calvilix.sortview.CharacterParser;
import com.calvilix.sortview.ClearEditText;
import com.calvilix.sortview.PinyinComparator;
import com.calvilix.sortview.SortAdapter;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行业好友
 */
public class IndustryFriendsActivity extends BaseActivity {

	private TextView tv_title, tv_other, tv_back;
	private ImageView imback, imright;

	/**
	 * This map and the datap list below start empty and are handed to MyIndustryFriendAdapter
	 * together with the handler.
	 */
	private Map<String, ArrayList<AddressData>> map;
	private MyIndustryFriendAdapter addressadapter;
	private List<String> keyList;
	private ListView listadd;
	private ArrayList<AddressData> datap = new ArrayList<AddressData>();
	private RecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;
	private List<String> list;
	private ClearEditText clear_search;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Friend list from the last successful initaddress response, with sort letters filled in and
	 * sorted by pinyinComparator; filterData searches it.
	 */
	private List<AddressDataFriend> data;
	private SortAdapter adapter;
	/**
	 * List that filterData hands to the adapter; initaddress also appends each response to it.
	 */
	private List<AddressDataFriend> filterDateList = new ArrayList<AddressDataFriend>();
	/**
	 * Mode read from the "TAG" intent extra: "本页" blanks the done label, and the value is passed
	 * on to every SortAdapter.
	 */
	private String TAG;
	private Dialog deletedialog;
	/**
	 * Friend id taken from a what-2 handler message and used when the delete dialog is confirmed.
	 */
	private String delete_friend;
	/**
	 * Passed to each SortAdapter built in initaddress and returned as the "data" extra when the
	 * done button is pressed.
	 */
	private ArrayList<FriendShareBackBean> back = new ArrayList<FriendShareBackBean>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_industryfriend);
		initView();
	}

	private void initView() {
		// Callers must supply the "TAG" extra, because it is dereferenced below without a null
		// check.
		TAG = getIntent().getStringExtra("TAG");
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("行业好友");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		tv_other.setText("完成");
		// In "本页" mode the done label is emptied, so there is nothing visible to tap.
		if (TAG.equals("本页")) {
			tv_other.setText("");
			tv_other.setClickable(false);
		}
		tv_other.setPadding(0, 0, 40, 0);
		tv_other.setOnClickListener(this);
		imright = (ImageView) findViewById(R.id.main_other_im);
		imright.setImageResource(R.drawable.friend_add);
		imright.setOnClickListener(this);
		// The delete dialog is built once here and reused for every deletion request from the
		// list.
		showDeleteDialog();
	}

	@Override
	protected void findViewById() {

		// Four identical entries, so the horizontal strip shows four items.
		list = new ArrayList<String>();
		list.add("ss");
		list.add("ss");
		list.add("ss");
		list.add("ss");

		map = new HashMap<String, ArrayList<AddressData>>();
		// The handler is a field initializer, so it already exists when this runs, even though it
		// is declared further down.
		addressadapter = new MyIndustryFriendAdapter(this, map, datap, handler);

		View emptyView = findViewById(android.R.id.empty);
		listadd = (ListView) this.findViewById(R.id.country_lvcountry);
		listadd.setEmptyView(emptyView);
		recyclerView = (RecyclerView) this
				.findViewById(R.id.industry_friend_recyclerview);
		recyclerView.setHasFixedSize(true);
		// One span with HORIZONTAL orientation gives a single row that scrolls sideways.
		layoutManager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(new IndustryFriendAdapter(this, list));

		clear_search = (ClearEditText) findViewById(R.id.clear_edit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the list after returning from SearchFriendActivity,
		// AddressActivity or HisInforActivity.
		initaddress();
		super.onResume();
	}

	@Override
	protected void setListener() {
		clear_search.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	private void showDeleteDialog() {
		View logoutDialog = this.getLayoutInflater().inflate(
				R.layout.dialog_deletefriend, null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_delete_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_delete_logout);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		deletedialog = new Dialog(this);
		Window window = deletedialog.getWindow();
		// A window feature must be requested before content is set, so this has to come before
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		deletedialog.setContentView(logoutDialog);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		// Tapping the search box opens SearchFriendActivity instead of filtering this list in
		// place.
		case R.id.clear_edit:
			Intent intent = new Intent(this, SearchFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.main_back_btn:
			onBackPressed();
			break;
		case R.id.main_other_btn:
			// Returns the back list to the caller and closes this screen.
			Intent intentback = new Intent();
			intentback.putExtra("data", back);
			setResult(RESULT_OK, intentback);
			finish();
			break;
		case R.id.main_other_im:
			Intent intentaddress = new Intent(this, AddressActivity.class);
			// Request code 10 is the one onActivityResult checks before reading the selected
			// contacts.
			startActivityForResult(intentaddress, 10);
			break;
		case R.id.dialog_delete_cancel:
			deletedialog.dismiss();
			break;
		case R.id.dialog_delete_logout:
			deletedialog.dismiss();
			// Deletes the friend whose id the what-2 handler message stored in delete_friend.
			initDelete(delete_friend);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent getintent) {
		if ((resultCode == RESULT_OK)
				&& (requestCode == 10)) {
			ArrayList<AddressData> datasend = (ArrayList<AddressData>) getintent
					.getSerializableExtra("data");
			// Joins the selected ids with commas and drops the trailing comma; ids 3 and 7 give
			// "3,7," and then "3,7".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < datasend.size(); i++) {
				buffer.append(datasend.get(i).getId() + ",");
			}
			initAdd(buffer.toString().replaceFirst(",$", ""));
		}
		super.onActivityResult(requestCode, resultCode, getintent);
	}

	/**
	 * Code 1 carries a user id and opens that user's profile. Code 2 carries a friend id to delete
	 * and asks for confirmation first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(IndustryFriendsActivity.this,
						HisInforActivity.class);
				intent.putExtra("userid", (String) msg.obj);
				startActivity(intent);
				break;
			case 2:
				delete_friend = (String) msg.obj;
				// The guard keeps a second code-2 message from calling show on a dialog that is
				// already visible.
				if (!deletedialog.isShowing()) {
					deletedialog.show();
				}
				break;
			}
		};
	};

	/**
	 * Posts the comma-joined friend ids with type "1" to the add endpoint, using the stored user
	 * id. A transport failure shows nothing to the user.
	 */
	private void initAdd(final String friend) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("friendId", friend);
		params.addBodyParameter("dbcode", "1");
		params.addBodyParameter("type", "1");
		http.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.TXL_ADD, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage infor = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						// On success the list is fetched again so the new friends appear, and the
						// server's message is shown.
						if (infor.isSuccess()) {
							initaddress();
							ToastUtils.showToast(IndustryFriendsActivity.this,
									infor.getMsg(), Toast.LENGTH_LONG);
						} else {
							ToastUtils.showToast(IndustryFriendsActivity.this,
									"添加失败", Toast.LENGTH_LONG);
						}
					}
				});
	}

	/**
	 * Posts one friend id to the delete endpoint, using the same user and dbcode parameters as
	 * initAdd but without a type.
	 */
	private void initDelete(final String friend) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		params.addBodyParameter("friendId", friend);
		params.addBodyParameter("dbcode", "1");
		http.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort
						+ Constant.TXL_DELETE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInMessage infor = GsonUtils.json2Bean(arg0.result,
								LogInMessage.class);
						// On success the list is reloaded so the removed friend disappears.
						if (infor.isSuccess()) {
							initaddress();
							ToastUtils.showToast(IndustryFriendsActivity.this,
									infor.getMsg(), Toast.LENGTH_LONG);
						} else {
							ToastUtils.showToast(IndustryFriendsActivity.this,
									"删除失败", Toast.LENGTH_LONG);
						}
					}
				});
	}

	/**
	 * Fetches the friend list for the stored user id. On success it rebuilds the sort letters and
	 * order and replaces the ListView adapter with a new SortAdapter, so old row state is not
	 * carried over.
	 */
	private void initaddress() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId",
				ConfigManager.getString(this, Constant.USER_ID, ""));
		http.send(HttpRequest.HttpMethod.POST, "http://"
				+ HomeActivity.IpAdress + ":" + HomeActivity.IpPort
				+ Constant.TXL_GET, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("addressActivity", arg0.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("cvcv", arg0.result);
				AdressBeanFriend grouprecord = GsonUtils.json2Bean(arg0.result,
						AdressBeanFriend.class);
				if (grouprecord.isSuccess()) {
					data = grouprecord.getData();
					filterDateList.addAll(data);
					// Sort letters must be set before sorting, since pinyinComparator orders by
					// them.
					data = filledData(data);
					Collections.sort(data, pinyinComparator);
					adapter = new SortAdapter(IndustryFriendsActivity.this,
							data, back, TAG);
					listadd.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Sets each friend's sort letter from the first pinyin character of the name, upper-cased. For
	 * example, pinyin "zhang" gives "Z", while a name whose pinyin starts with a digit or symbol
	 * gets "#". The same list is modified in place and returned.
	 */
	private List<AddressDataFriend> filledData(List<AddressDataFriend> data) {
		for (int i = 0; i < data.size(); i++) {
			String pinyin = characterParser.getSelling(data.get(i)
					.getUser_name());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				data.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				data.get(i).setSortLetters("#");
			}
		}
		return data;
	}

	/**
	 * An empty filter appends the full list. Otherwise it keeps friends whose name contains the
	 * text or whose name pinyin starts with it; "zh" matches a name spelled "zhang" in pinyin.
	 * Requires initaddress to have succeeded, because data and adapter are set only there.
	 */
	private void filterData(String filterStr) {
		if (TextUtils.isEmpty(filterStr)) {
			Log.i("cvcv", "执行" + data.size());
			filterDateList.addAll(data);
		} else {
			// Cleared first so that each non-empty search starts from no matches.
			filterDateList.clear();
			for (AddressDataFriend sortModel : data) {
				String name = sortModel.getUser_name();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		Log.i("cvcv", filterDateList.size() + "[][][]" + filterStr);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Copies the set into a new ArrayList, in the set's own iteration order.
	 */
	public static <T> List<T> Set2List(Set<T> oSet) {
		List<T> tList = new ArrayList<T>(oSet);
		return tList;
	}
}
