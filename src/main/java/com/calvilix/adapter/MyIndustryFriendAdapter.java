/*
 * Shows a company address list in which section headers and employee entries share one ArrayList.
 * A TreeSet records which indices are headers. addSeparatorItem appends a header and records its
 * index, addItem appends an entry, and clearItem empties both, so the set and the list must only
 * change together. getItemViewType reads the set to choose between the item3 and item4 layouts. A
 * tap on an entry sends its id to the handler with what=1, and a long press sends it with what=2;
 * headers ignore both.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvilix.bean.AddressData;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

/**
* 实现公司地址的双向列表
*/
public class MyIndustryFriendAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Indices in data that hold headers; the indices are only valid while data changes through
	 * this class's add and clear methods.
	 */
	private TreeSet<Integer> set=new TreeSet<Integer>();
	private static final int TYPE_ITEM=0;
	private static final int TYPE_SEPARATOR=1;
	/**
	 * The two view types are 0 and 1, so the count is 2 and each type stays below it, as the
	 * adapter contract requires.
	 */
	private static final int TYPE_MAX_COUNT=TYPE_SEPARATOR+1;
	private ArrayList<AddressData> data;
	@SuppressWarnings("unused")
	private Map<String,ArrayList<AddressData>> map;
	private Handler handler;
	public MyIndustryFriendAdapter(Context context,Map<String,ArrayList<AddressData>> map,ArrayList<AddressData> data,Handler handler) {  
		super();
		this.inflater = LayoutInflater.from(context);
		this.map=map;
		this.data=data;
		this.handler=handler;
	}

	public void addItem(final AddressData item) {  
		data.add(item);
	}
	/**
	 * The header's index is its position after the append, e.g. with 3 entries already present the
	 * header lands at index 3 and 3 goes into the set.
	 */
	public void addSeparatorItem(final AddressData item) {  
		data.add(item);  
		set.add(data.size() - 1);  
	}
	/**
	 * Both must be cleared together, or old indices would mark new entries as headers.
	 */
	public void clearItem() {
		data.clear();
		set.clear();
	}
	@Override
	public int getItemViewType(int position) {
		return set.contains(position) ? TYPE_SEPARATOR: TYPE_ITEM;
	}
	@Override
	public int getViewTypeCount() {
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
		ViewHolder holder=null;
		// Because getViewTypeCount is 2, a recycled convertView always comes from the same type,
		// so its holder matches this type's fields.
		int type=getItemViewType(position);
		if(convertView==null){
			holder=new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView=inflater.inflate(R.layout.item3, null);
				holder.label=(TextView) convertView.findViewById(R.id.item1);
				// Removes any compound drawables the layout gives the label.
				holder.label.setCompoundDrawables(null, null, null, null);
				holder.nametext=(TextView) convertView.findViewById(R.id.address_name_item);
				holder.phonetext=(TextView) convertView.findViewById(R.id.address_phone_item);
				holder.sitetext=(TextView) convertView.findViewById(R.id.address_site_item);
				break;
			case TYPE_SEPARATOR:
				convertView=inflater.inflate(R.layout.item4, null);
				holder.label=(TextView) convertView.findViewById(R.id.item2);
				holder.label.setCompoundDrawables(null, null, null, null);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// 单击：把条目 id 以 what=1 发给 handler
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is checked again at click time, so taps on headers send nothing.
				if(getItemViewType(position) == TYPE_ITEM){
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj = data.get(position).getId();
					handler.sendMessage(msg);
				}
			}
		});
		// 长按：把条目 id 以 what=2 发给 handler
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getItemViewType(position) == TYPE_ITEM){
					Message msg=handler.obtainMessage();
					msg.what=2;
					msg.obj = data.get(position).getId();
					handler.sendMessage(msg);
				}
				// Returning true consumes the long press, so a tap's what=1 message doesn't
				// follow.
				return true;
			}
		});
		switch(type){
		case TYPE_ITEM:
			// Entries get gray text and show employee name, phone and site; headers show only the
			// site name.
			int gray = inflater.getContext().getResources().getColor(R.color.gray);
			holder.nametext.setTextColor(gray);
			holder.phonetext.setTextColor(gray);
			holder.sitetext.setTextColor(gray);
			holder.nametext.setText(data.get(position).getEmployee_name());
			holder.phonetext.setText(data.get(position).getEmployee_phone());
			holder.sitetext.setText(data.get(position).getSite_name());
			break;
			case TYPE_SEPARATOR:
				holder.label.setText(data.get(position).getSite_name());
				break;
			default:
				break;
		}
		return convertView;
	}
	public static class ViewHolder{
		public TextView label;
		public TextView nametext;
		public TextView phonetext;
		public TextView sitetext;
	}
	
}
