package com.calvilix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner level of the camera tree: groups are camera types, children camera names, every row a
 * TextView of height ItemHeight. A camera shows as picked (right_select_on, slidetwo) when isnum
 * holds the key superGroupPos, treeTag and childPosition joined by commas.
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Height in pixels of every row (40dp), set by getTextView from the screen density.
	 */
	public static int ItemHeight = 40;

	/**
	 * A group shown through parent.toString(), with its children (shown through toString()).
	 */
	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private Context context;
	private int paddingLeft;
	private int treeTag;
	private int superGroupPos;
	private List<String> isnum;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public TreeViewAdapter(Context context, int paddingLeft, int treeTag,
			int superGroupPos, List<String> isnum) {
		this.context = context;
		this.paddingLeft = paddingLeft;
		this.treeTag = treeTag;
		this.superGroupPos = superGroupPos;
		this.isnum = isnum;
	}

	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	public void updateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	/**
	 * A row TextView showing text, full width and ItemHeight tall, text centred vertically.
	 */
	public static TextView getTextView(Context context, String text) {
		ItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setText(text);
		return textView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView text = getTextView(context,
				getChild(groupPosition, childPosition).toString());
		text.setTextSize(15);
		text.setPadding(paddingLeft + 100, 0, 10, 0);
		Drawable drawable;
		if (isnum.contains(superGroupPos + "," + treeTag + "," + childPosition)) {
			drawable = context.getResources().getDrawable(R.drawable.right_select_on);
			text.setTextColor(context.getResources().getColor(R.color.slidetwo));
		} else {
			drawable = context.getResources().getDrawable(R.drawable.right_select);
			text.setTextColor(context.getResources().getColor(R.color.slidethree));
		}
		// setCompoundDrawables draws with the bounds set here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		text.setCompoundDrawables(null, null, drawable, null);
		return text;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView text = getTextView(context, getGroup(groupPosition).toString());
		text.setTextSize(15);
		text.setTextColor(context.getResources().getColor(R.color.orange));
		text.setPadding(paddingLeft + 70, 0, 10, 0);
		return text;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
