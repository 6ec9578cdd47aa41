/*
 * Shows AddressData as a flat list of area separator rows and employee rows, each with a checkbox.
 * Positions added through addSeparatorItem are recorded in set, which getItemViewType reads to
 * pick between two layouts. Checked state lives in arr, a list of "true"/"false" strings indexed
 * by row position. map gives each area's entries, so a separator click can set its whole block. A
 * separator therefore has to be followed directly by the entries of its area in map.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvilix.bean.AddressData;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

public class MyCustomAdapter extends BaseAdapter {

	/**
	 * Rows in display order; an index into data is a list position and also an index into arr.
	 */
	private ArrayList<AddressData> data;
	/**
	 * Replaced by the constructor's list; it needs an entry for every row, because getView reads
	 * arr.get(position) for each row shown.
	 */
	private ArrayList<String> arr = new ArrayList<String>();
	private Map<String, ArrayList<AddressData>> map;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * Positions of separator rows, filled by addSeparatorItem and emptied by clearItem.
	 */
	private TreeSet<Integer> set = new TreeSet<Integer>();

	private LayoutInflater inflater;

	// 布局
	public static class ViewHolder {
		public CheckBox checkbox;
		public TextView nametext;
		public TextView phonetext;
		public TextView sitetext;
	}

	public MyCustomAdapter(Context context, ArrayList<String> arr,
			Map<String, ArrayList<AddressData>> map, ArrayList<AddressData> data) {
		inflater = LayoutInflater.from(context);
		this.arr = arr;
		this.map = map;
		this.data = data;
	}

	// 向ArrayList中添加条目
	public void addItem(final AddressData item) {
		// Entries added here are not recorded in set, so they render as TYPE_ITEM.
		data.add(item);
	}

	// 向ArrayList中添加分割线条目
	public void addSeparatorItem(final AddressData item) {
		data.add(item);
		// save separator position
		set.add(data.size() - 1);
	}

	/**
	 * Empties data and set only; arr and map keep their contents.
	 */
	public void clearItem() {
		data.clear();
		set.clear();
	}

	// 获得某一位置的条目类型
	public int getItemViewType(int position) {
		// With separators added at positions 0 and 4, those two return TYPE_SEPARATOR and every
		// other position returns TYPE_ITEM.
		return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	// 设置条目类型数目
	public int getViewTypeCount() {
		// Two view types make the list recycle separator and entry views separately, so a
		// convertView passed to getView matches the type of its position.
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);

		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.item1, null);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.item1);
				holder.nametext = (TextView) convertView
						.findViewById(R.id.address_name_item);
				holder.phonetext = (TextView) convertView
						.findViewById(R.id.address_phone_item);
				holder.sitetext = (TextView) convertView
						.findViewById(R.id.address_site_item);

				break;
			// The separator layout holds only a checkbox, so the holder's three text fields stay
			// null for separator views.
			case TYPE_SEPARATOR:
				convertView = inflater.inflate(R.layout.item2, null);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.item2);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Entry rows fill the three text fields; separator rows have none and show the area name
		// as the checkbox text.
		if(type==TYPE_ITEM){
			holder.nametext.setText(data.get(position).getEmployee_name());
			holder.phonetext
					.setText(data.get(position).getEmployee_phone());
			holder.sitetext.setText(data.get(position).getSite_name());
		}else{
			holder.checkbox.setText(data.get(position).getArea_name());
		}
		
		
		// Any value other than "false" counts as checked.
		if (arr.get(position).equals("false")) {
			holder.checkbox.setChecked(false);
		} else {
			holder.checkbox.setChecked(true);
		}
		
		if (type == TYPE_SEPARATOR) {
			
			// A separator toggles itself and every entry of its area
			final ViewHolder holder1 = holder;
			holder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder1.checkbox.isChecked()) {
						// The range runs from the separator through the area's entries; a
						// separator at 4 whose area has 3 entries sets indices 4, 5, 6 and 7.
						for (int i = position; i < map.get(
								data.get(position).getArea_name()).size()
								+ position + 1; i++) {
							arr.set(i, "true");
						}
						// Redraws the visible rows so their checkboxes pick up the new values in
						// arr.
						notifyDataSetChanged();
					} else {
						for (int i = position; i < map.get(
								data.get(position).getArea_name()).size()
								+ position + 1; i++) {
							arr.set(i, "false");
						}
						notifyDataSetChanged();

					}
				}
			});
			
		} else {
			// Copied into a final local so the anonymous listener can capture it.
			final ViewHolder holder1 = holder;
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder1.checkbox.isChecked()) {
						Log.i("cvcv",
								arr.get(position) + "adapter"+ position);
						arr.set(position, "true");
						notifyDataSetChanged();
					} else {
						// The checkbox already shows its own unchecked state, so only arr is
						// updated and no redraw is requested.
						arr.set(position, "false");
					}
				}
			});
		}
		return convertView;
	}
}
