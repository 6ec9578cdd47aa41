/*
 * Supplies grid cells for a list of CameraNowBean, each cell showing a camera name over a
 * SurfaceView. getView reuses a cell's child views through a ViewHolder stored as the view tag,
 * then packs the position and the bean into a Bundle. It hands that Bundle, the surface and the
 * handler to a MyGestureListenner, and a GestureDetector built on that listener receives every
 * touch on the cell. The handler is null when the two-argument constructor is used.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvilix.bean.CameraNowBean;
import com.calvilix.utils.MyGestureListenner;
import com.calvilix.yingsu.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<CameraNowBean> grouplist;
	private Handler handler;

	public GridViewAdapter(Context context, List<CameraNowBean> grouplist,
			Handler handler) {
		this.context = context;
		this.grouplist = grouplist;
		this.handler = handler;
	}

	/**
	 * Leaves handler null, so every gesture listener built in getView receives a null handler.
	 */
	public GridViewAdapter(Context context, List<CameraNowBean> grouplist) {
		this.context = context;
		this.grouplist = grouplist;
	}

	@Override
	public int getCount() {
		return grouplist.size();
	}

	@Override
	public Object getItem(int position) {
		return grouplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_main_item, null, false);
			viewholder.suface = (SurfaceView) convertView
					.findViewById(R.id.mainfragment_surface_item);
			viewholder.glass = (ImageView) convertView
					.findViewById(R.id.mainfragment_glass);
			viewholder.imbg = (ImageView) convertView
					.findViewById(R.id.mainfragment_imagebg);

			viewholder.site = (TextView) convertView
					.findViewById(R.id.mainfragment_text_item);

			viewholder.galss_linear = (LinearLayout) convertView
					.findViewById(R.id.mainfragment_glass_linear);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("CameraNowBean", grouplist.get(position));

		// A new detector and bundle are built on each call, so a recycled cell's touches carry its
		// current position and bean, not those it showed first.
		final GestureDetector detector = new GestureDetector(
				new MyGestureListenner(viewholder.suface, handler, bundle));
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true consumes the event, so the cell keeps receiving the rest of the
				// gesture for the detector.
				return true;
			}
		});
		viewholder.site.setText(grouplist.get(position).getCameraName());

		viewholder.suface.getHolder().getSurface().release();
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated cell, so rebinding a recycled cell needs no
	 * findViewById.
	 */
	class ViewHolder {
		ImageView imbg;
		SurfaceView suface;
		TextView site;
		LinearLayout galss_linear;
		ImageView glass;
	}
}
