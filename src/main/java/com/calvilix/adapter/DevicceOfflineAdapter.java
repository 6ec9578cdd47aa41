/*
 * Binds a list of DeviceBean entries to rows inflated from item_device_offline, reusing rows
 * through a ViewHolder kept as the view's tag. Each row puts site_name in one TextView and
 * dvr_name, two spaces and last_change_time in the other.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvilix.bean.DeviceOfflineBean;
import com.calvilix.yingsu.R;

import java.util.List;

/**
 * Device on/off-line notices: the site on one line, the camera and the time of the change on
 * the next.
 */
public class DevicceOfflineAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceOfflineBean.DeviceBean> list;

	public DevicceOfflineAdapter(Context context, List<DeviceOfflineBean.DeviceBean> list) {
		this.context = context;
		// The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
		// after changing it for the ListView to follow.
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
		// The position doubles as the id, so an id moves with its row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused: inflate one and cache both TextViews in
		// its tag; otherwise read the cached holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_offline, null);
			holder.sitename = (TextView) convertView.findViewById(R.id.item_device_sitename);
			holder.cameraname = (TextView) convertView.findViewById(R.id.item_device_cameraname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceOfflineBean.DeviceBean device = list.get(position);
		holder.sitename.setText(device.site_name);
		holder.cameraname.setText(device.dvr_name + "  " + device.last_change_time);
		return convertView;
	}

	public class ViewHolder {
		TextView sitename;
		TextView cameraname;
	}
}
