/*
 * Lets the user find a friend by name in two ways: by filtering a friend list fetched once from
 * the server, and by sending each non-empty search text to a server-side search. While the field
 * is empty, people opened earlier are shown instead; that list is read from the local database.
 * The text watcher switches between the two views and refills the lists. Tapping a search result
 * saves that person to the database and opens their page, which is how the recent list grows. The
 * clear footer empties both the recent list and its table.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.SearchFriendAdapter;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.bean.AdressBeanFriend;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.sortview.CharacterParser;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity {

	private EditText editText;
	private CharacterParser characterParser;
	
	/**
	 * Results of the latest server-side search; null until one succeeds, then replaced whole by
	 * each successful response, and list_vi gets a new adapter built on it.
	 */
	private List<AddressDataFriend> datanet;
	
	/**
	 * Full friend list from initdata; it stays null until that request succeeds, which is why the
	 * filter loop checks it before use.
	 */
	private List<AddressDataFriend> data;
	/**
	 * adapters wraps this exact list, so it is cleared and refilled in place, never reassigned.
	 */
	private List<AddressDataFriend> datasearch = new ArrayList<AddressDataFriend>();
	/**
	 * adapterzj holds this same list, so reloads clear and refill it rather than replace it.
	 */
	private List<AddressDataFriend> datazj = new ArrayList<AddressDataFriend>();
	private SearchFriendAdapter adapters;
	private SearchFriendAdapter adapterzj;
	
	private ImageView imback;
	private TextView tvzj;
	private TextView tvtx;
	private TextView tvnet;
	
	private ListView list_vt;
	private ListView list_vi;
	private ListView list_zj;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search_friend);
	}

	@Override
	protected void findViewById() {
		imback = (ImageView) findViewById(R.id.search_friend_imback);
		tvzj = (TextView) findViewById(R.id.search_friend_txl_zj);
		tvtx = (TextView) findViewById(R.id.search_friend_txl);
		tvnet = (TextView) findViewById(R.id.search_friend_intert);
		editText = (EditText) findViewById(R.id.main_title_btn);
		list_vt = (ListView) findViewById(R.id.search_friend_listt);
		list_vi = (ListView) findViewById(R.id.search_friend_listi);
		list_zj = (ListView) findViewById(R.id.search_friend_list_zj);
		
		characterParser = CharacterParser.getInstance();
		
		// Built here but only attached to list_vt once text has been typed.
		adapters = new SearchFriendAdapter(SearchFriendActivity.this, datasearch);
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_search_clear, null);
		TextView tvclear = (TextView) view.findViewById(R.id.search_friend_clear_item);
		tvclear.setOnClickListener(this);
		tvclear.setText("清空");
		tvclear.setTextColor(getResources().getColor(R.color.red));
		// The footer is added before setAdapter, which older ListView versions require. It is no
		// item of datazj: only its text clears, the row itself cannot be chosen.
		list_zj.addFooterView(view, null, false);
		try {
			// A failed read leaves the recent list empty; the clear button and the empty-text
			// branch use datazj and adapterzj all the same.
			datazj.addAll(MyApplication.sTAFF_DB.findAll(AddressDataFriend.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		adapterzj = new SearchFriendAdapter(SearchFriendActivity.this, datazj);
		list_zj.setAdapter(adapterzj);
	}

	@Override
	protected void setListener() {
		imback.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text shows the two result lists and hides the recent list;
				// clearing the field back to "" reverses that.
				if (!s.toString().equals("")) {
					tvzj.setVisibility(View.GONE);
					list_zj.setVisibility(View.GONE);
					tvtx.setVisibility(View.VISIBLE);
					tvnet.setVisibility(View.VISIBLE);
					list_vi.setVisibility(View.VISIBLE);
					list_vt.setVisibility(View.VISIBLE);
					//查内网
					initNetSearch(s.toString());
					// The server search above returns later and fills list_vi by itself; the local
					// filter below fills list_vt right away.
					datasearch.clear();
					// 好友列表可能尚未加载完成
					for (int i = 0; data != null && i < data.size(); i++) {
						// 这里两个是要比较的变量char
						String name = characterParser.getSelling(data.get(i).getUser_name());
						// Both the stored name and the typed text go through getSelling, and a
						// plain substring test decides; e.g. converted text "ab" matches a
						// converted name "xaby" but not "bxa".
						if (name.contains(characterParser.getSelling(s.toString()))) {
							//名字对上了的好友
							datasearch.add(data.get(i));
						}
					}
					adapters.notifyDataSetChanged();
					list_vt.setAdapter(adapters);
				} else {
					tvzj.setVisibility(View.VISIBLE);
					list_zj.setVisibility(View.VISIBLE);
					try {
						datazj.clear();
						// Rereading the table picks up anyone saved by a result tap during this
						// visit.
						datazj.addAll(MyApplication.sTAFF_DB.findAll(AddressDataFriend.class));
						adapterzj.notifyDataSetChanged();
					} catch (DbException e) {
						e.printStackTrace();
					}
					tvtx.setVisibility(View.GONE);
					tvnet.setVisibility(View.GONE);
					list_vi.setVisibility(View.GONE);
					list_vt.setVisibility(View.GONE);
				}
			}
		});
		// Position indexes datasearch, the list behind list_vt's adapter; the person is saved
		// first so they appear in the recent list later.
		this.list_vt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//通讯录
				initDataToDB(datasearch.get(position));
				//跳转到他的主页
				Intent intent = new Intent(SearchFriendActivity.this, HisInforActivity.class);
				intent.putExtra("userid", datasearch.get(position).getId());
				startActivity(intent);
			}
		});
		// Position indexes datanet, the list the newest list_vi adapter was built from.
		this.list_vi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//内网获取的人员保存到通讯录
				initDataToDB(datanet.get(position));
				//跳转到他的主页
				Intent intent = new Intent(SearchFriendActivity.this, HisInforActivity.class);
				intent.putExtra("userid", datanet.get(position).getId());
				startActivity(intent);
			}
		});
		// No save here: these people were read from the database to begin with.
		list_zj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchFriendActivity.this, HisInforActivity.class);
				intent.putExtra("userid", datazj.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.search_friend_imback:
			onBackPressed();
			break;
		case R.id.search_friend_clear_item:
			// Clearing memory and the table together keeps the recent list the same as what
			// initDataToDB has stored.
			datazj.clear();
			adapterzj.notifyDataSetChanged();
			try {
				MyApplication.sTAFF_DB.deleteAll(AddressDataFriend.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		initdata();
	}
	
	private void initdata() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", ConfigManager.getString(SearchFriendActivity.this, Constant.USER_ID, ""));
		http.send(HttpRequest.HttpMethod.POST, "http://"+HomeActivity.IpAdress+":"+HomeActivity.IpPort+Constant.TXL_GET, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Only a successful response sets data; otherwise the old value stays, null at
				// first, and the local filter finds nothing.
				AdressBeanFriend bean = GsonUtils.json2Bean(arg0.result, AdressBeanFriend.class);
				if (bean.isSuccess()) {
					data = bean.getData();
				}
			}
		});
	}
	
	private void initNetSearch(String s) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The typed text goes in the query string; dbcode is sent in the body.
		params.addQueryStringParameter("username", s);
		params.addBodyParameter("dbcode", "1");
		http.send(HttpRequest.HttpMethod.POST, "http://"+HomeActivity.IpAdress+":"+HomeActivity.IpPort+Constant.TXL_SEARCH, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissDialog();
				AdressBeanFriend bean = GsonUtils.json2Bean(arg0.result, AdressBeanFriend.class);
				if (bean.isSuccess()) {
					datanet = bean.getData();
					list_vi.setAdapter(new SearchFriendAdapter(SearchFriendActivity.this, datanet));
				}
			}
		});
	}

	/**
	 * 添加数据到通讯录
	 */
	private void initDataToDB(AddressDataFriend data) {
		try {
			// Rows saved here are what the recent list reads back with findAll.
			MyApplication.sTAFF_DB.save(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
