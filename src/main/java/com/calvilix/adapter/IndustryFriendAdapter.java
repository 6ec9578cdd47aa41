/*
 * Turns a list of strings into RecyclerView items, each a TextView built in code rather than
 * inflated: as wide as its text, as tall as the parent, padded 20 by 10 pixels, with the text
 * centred.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontal strip of labels above the friends list; each item is a TextView built here.
 */
public class IndustryFriendAdapter extends RecyclerView.Adapter<MyViewHolder> {
	private Context context;
	private List<String> list;

	public IndustryFriendAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(20, 10, 20, 10);
		MyViewHolder holder = new MyViewHolder(textView);
		// The holder's tv field is set to the same TextView, so onBindViewHolder can set the text
		// without a view lookup.
		holder.tv = textView;
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.tv.setText(list.get(position));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
