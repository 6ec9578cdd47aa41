/*
 * Lists FenceData entries as rows showing a camera name and a site name. Each row is inflated
 * once, its views are cached in a ViewHoler stored as the tag, and getView rebinds both texts for
 * the current position on every call.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvilix.bean.FenceData;
import com.calvilix.yingsu.R;

import java.util.List;

public class MyFenceAdapter extends BaseAdapter {
	private List<FenceData> list;
	private Context context;

	public MyFenceAdapter(List<FenceData> list, Context context) {
		this.list = list;
		this.context = context;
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

		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfence, null);
			holer.camera = (TextView) convertView
					.findViewById(R.id.myfence_camera);
			holer.sitename = (TextView) convertView
					.findViewById(R.id.myfence_sitename);
			holer.play = (SurfaceView) convertView
					.findViewById(R.id.myfence_vedio);
			convertView.setTag(holer);

			// TODO 视频播放器
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// Only the two texts are bound; the cached SurfaceView is left as inflated.
		holer.camera.setText(list.get(position).getDEVICE_CAMERA_NAME());
		holer.sitename.setText(list.get(position).getSITE_NAME());
		return convertView;

	}

	/**
	 * Holds a row's views, found once when the row is inflated and read back through the tag on
	 * reuse.
	 */
	public class ViewHoler {
		TextView camera;
		TextView sitename;
		SurfaceView play;
	}
}
