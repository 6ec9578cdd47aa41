package com.calvilix.sortview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvilix.activity.HisInforActivity;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends sorted by pinyin, the first row of each letter headed by that letter. With tag "本页"
 * (the friends page) a row opens the friend's profile; otherwise each row has a tick box, and
 * ticked friends are kept in back (name and id) for the caller to hand on.
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<AddressDataFriend> list;
	private ArrayList<FriendShareBackBean> back;
	private String tag;

	public SortAdapter(Context context, List<AddressDataFriend> list,
			ArrayList<FriendShareBackBean> back, String tag) {
		this.context = context;
		this.list = list;
		this.back = back;
		this.tag = tag;
	}

	public void updateListView(List<AddressDataFriend> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.check = (CheckBox) convertView.findViewById(R.id.back_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressDataFriend friend = list.get(position);
		// The letter heads the first row of its section only.
		if (position == 0 || !friend.getSortLetters().equals(
				list.get(position - 1).getSortLetters())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(friend.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(friend.getUser_name());

		if (tag.equals("本页")) {
			holder.check.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HisInforActivity.class);
					intent.putExtra("userid", friend.getId());
					context.startActivity(intent);
				}
			});
		} else {
			holder.check.setVisibility(View.VISIBLE);
			// The box shows whether the friend is in back; the listener is set after, so
			// rebinding a recycled row changes nothing in back.
			holder.check.setOnCheckedChangeListener(null);
			holder.check.setChecked(indexInBack(friend.getId()) >= 0);
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int index = indexInBack(friend.getId());
					if (isChecked && index < 0) {
						FriendShareBackBean bean = new FriendShareBackBean();
						bean.setFriendName(friend.getUser_name());
						bean.setFriendId(friend.getId());
						back.add(bean);
					} else if (!isChecked && index >= 0) {
						back.remove(index);
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.check.toggle();
				}
			});
		}
		return convertView;
	}

	private int indexInBack(String id) {
		for (int i = 0; i < back.size(); i++) {
			if (back.get(i).getFriendId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public class ViewHolder {
		TextView catalog;
		TextView title;
		CheckBox check;
	}
}
