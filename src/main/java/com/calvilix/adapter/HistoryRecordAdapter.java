/*
 * Lists VedioRecord entries as rows with a thumbnail read from disk, a title and a time. Rows are
 * inflated once, their child views are cached in a ViewHoler kept as the view tag, and later calls
 * only rebind the three values for the new position.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.bean.VedioRecord;
import com.calvilix.utils.VedioUtils;
import com.calvilix.yingsu.R;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {
	private Context context;
	private List<VedioRecord> list;

	public HistoryRecordAdapter(Context context, List<VedioRecord> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_vedio_record, null);
			holer.title = (TextView) convertView
					.findViewById(R.id.item_history_title);
			holer.time = (TextView) convertView
					.findViewById(R.id.item_history_time);
			holer.im = (ImageView) convertView
					.findViewById(R.id.item_history_play);
			holer.hisback = (ImageView) convertView
					.findViewById(R.id.item_history_back);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The thumbnail is decoded from the record's picture path by VedioUtils.getDiskBitmap each
		// time the row is bound, including when a recycled row is reused.
		holer.hisback.setImageBitmap(VedioUtils.getDiskBitmap(list.get(position).getPicpath()));
		// Values get a fixed label prefix; a title "abc" is shown as 标题:abc.
		holer.title.setText("标题:" + list.get(position).getTitle());
		holer.time.setText("时间:" + list.get(position).getTime());

		return convertView;
	}

	public class ViewHoler {
		ImageView hisback;
		ImageView im;
		TextView title;
		TextView time;

	}
}
