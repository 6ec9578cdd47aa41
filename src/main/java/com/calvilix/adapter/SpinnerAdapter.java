/*
 * Adapts a list of RealData to spinner rows inflated from spiner_item, each showing one
 * group_name.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvilix.bean.RealData;
import com.calvilix.yingsu.R;

import java.util.List;

/**
 * Video groups for the group spinner, one group name per row.
 */
public class SpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<RealData> list;

	public SpinnerAdapter(Context context, List<RealData> list) {
		this.context = context;
		this.list = list;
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
		// The position is used as the id; nothing else identifies a group here.
		return position;
	}

	/**
	 * Only getView is overridden, and BaseAdapter's getDropDownView delegates to it, so the
	 * drop-down rows look like the selected row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row has its TextView looked up once and cached in the tag; a recycled row reuses
		// the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.spinner_tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getGroup_name());
		return convertView;
	}

	public class ViewHolder {
		TextView name;
	}
}
