/*
 * Drives an expandable list whose groups are the keys of a map and whose children are the
 * CameraData lists under those keys, each child drawn as a text view with its custom alias. Group
 * order is fixed once in the constructor by copying the key set into keyList, and all group and
 * child lookups go through that list. Child drawing reads the shared selected list for icon and
 * color. The constructor registers a handler with MainFragment, and a message with what == 1
 * clears the selection and redraws.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvilix.bean.CameraData;
import com.calvilix.fragment.MainFragment;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Expandable list of cameras grouped by the keys of map. selected holds the picked children's keys.
 */
public class MyExpandListViewAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private List<String> selected;
	private Map<String, ArrayList<CameraData>> map;
	private List<String> keyList;
	private Set<String> keySet;

	public MyExpandListViewAdapter(Context context,
			Map<String, ArrayList<CameraData>> map, List<String> selected) {
		mContext = context;
		this.map = map;
		this.selected = selected;
		// getGroupCount uses map.size() while positions resolve through keyList, so the two agree
		// only while map's keys stay as they were at construction.
		keySet = map.keySet();
		keyList = Set2List(keySet);
		// Field initializers run before the constructor body, so handler is already built when it
		// is registered here.
		MainFragment.setRehandler2(handler);

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return map.get(keyList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView text = null;
		if (convertView == null) {
			text = new TextView(mContext);
		} else {
			text = (TextView) convertView;
		}
		// Child rows are plain TextViews made in code, so layout, size and padding are applied on
		// every bind.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(lp);
		text.setTextSize(15);

		Drawable drawable = null;
		// Selection keys are the group and child positions joined by a comma. For example, group 1
		// child 2 gives "1,2".
		if (selected.contains(groupPosition + "," + childPosition)) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.right_select_on);
		} else {
			drawable = mContext.getResources().getDrawable(
					R.drawable.right_select);
		}
		// 必须加上，不然图片不会显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 画到上下左右哪里
		text.setCompoundDrawables(null, null, drawable, null);

		// Color follows the same selection test as the icon: slidetwo for selected children,
		// slidethree otherwise.
		text.setTextColor(mContext.getResources().getColor(selected.contains(groupPosition + "," + childPosition) ? R.color.slidetwo : R.color.slidethree));
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Padding is in pixels; the 70 on the left indents children.
		text.setPadding(70, 10, 10, 10);
		text.setText(map.get(keyList.get(groupPosition)).get(childPosition)
				.getCamera_custom_alias());
		return text;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return map.get(keyList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return map.get(keyList.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return map.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView text = null;
		if (convertView == null) {
			text = new TextView(mContext);
		} else {
			text = (TextView) convertView;
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(lp);
		text.setTextSize(15);
		text.setTextColor(mContext.getResources().getColor(R.color.orange));
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setPadding(70, 10, 10, 10);

		text.setText(keyList.get(groupPosition));

		return text;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the map's contents change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A Handler built with no Looper argument uses the constructing thread's Looper, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// selected is the caller's own list, not a copy, so clearing it also empties it
				// for the caller.
				selected.clear();
				notifyDataSetChanged();
			}

		}
	};

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	/**
	 * Copies the set into a new ArrayList in the set's iteration order; later changes to the set
	 * do not reach the list.
	 */
	public static <T> List<T> Set2List(Set<T> oSet) {
		List<T> tList = new ArrayList<T>(oSet);
		return tList;
	}
}
