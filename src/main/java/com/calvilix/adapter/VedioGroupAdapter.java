package com.calvilix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calvilix.bean.CameraData;
import com.calvilix.service.VedioGroupService;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists camera group names as editable rows with a delete button, forwarding every change to
 * VedioGroupService. Each name keys into map, and the first CameraData of that name supplies the
 * group id sent with an "编辑" (edit) or "删除" (delete) intent. Edits are sent on every text change;
 * deletes also drop the name locally and refresh.
 */
public class VedioGroupAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private Map<String, ArrayList<CameraData>> map;

	public VedioGroupAdapter(Context context, List<String> list, Map<String, ArrayList<CameraData>> map) {
		this.context = context;
		this.list = list;
		this.map = map;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vedio_group, null);
			holer.ed = (EditText) convertView.findViewById(R.id.item_vg_ed);
			holer.delete = (TextView) convertView.findViewById(R.id.item_vg_delete);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The old watcher is removed before setText so filling a recycled row does not send an
		// edit request; the new one is kept in the holder for the next rebind.
		holer.ed.removeTextChangedListener(holer.watcher);
		holer.ed.setText(list.get(position));
		final ViewHoler holer1 = holer;
		holer.ed.addTextChangedListener(holer.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on each keystroke, so typing a five-letter name starts the service five
				// times.
				Intent intent = new Intent(context, VedioGroupService.class);
				intent.putExtra("tag", "编辑");
				// The lookup uses the name still stored in list, which edits never change, so the
				// original key keeps working; map needs a non-empty list for that name.
				intent.putExtra("id",map.get(list.get(position)).get(0).getCamera_group_id());
				intent.putExtra("groupName",  holer1.ed.getText().toString());
				context.startService(intent);
			}
		});
		holer.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VedioGroupService.class);
				intent.putExtra("tag", "删除");
				intent.putExtra("id",map.get(list.get(position)).get(0).getCamera_group_id());
				context.startService(intent);
				// Removes only the local name; the map entry is left in place.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHoler {
		EditText ed;
		TextView delete;
		TextWatcher watcher;
	}

}
