/*
 * Lists search results for adding friends, each row showing a round avatar and the user name from
 * an AddressDataFriend. The data list is the caller's own, so the caller changes it and then tells
 * the adapter to redraw. Avatars load asynchronously through the shared ImageLoader instance with
 * options rebuilt on every bind.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.view.RoundImageView;
import com.calvilix.yingsu.R;

import java.util.List;

/**
* 实现添加好友的局部搜索
*/
public class SearchFriendAdapter extends BaseAdapter{
	private Context context;
	private List<AddressDataFriend> data;
	public SearchFriendAdapter(Context context,List<AddressDataFriend> data) {
		super();
		this.context = context;
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row is inflated only when no view is recycled; otherwise the cached holder is
		// reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_search_friend, null);
			holder.textView=(TextView) convertView.findViewById(R.id.search_friend_item);
			holder.image=(RoundImageView) convertView.findViewById(R.id.search_friend_imageitem);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loading head image shows during the load, a background covers an empty or failed
		// URL, the view is reset first so a recycled row drops the previous avatar, the load waits
		// 500 ms and results are cached in memory only.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(R.drawable.logding_headimage)
				.showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
				.showImageOnFail(R.drawable.mainfragment_item_backgroud)
				.resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisk(false).build();
		// The load runs asynchronously, and the same view may be bound again before it finishes.
		imageLoader.displayImage(data.get(position).getHead_img_url(), holder.image, options);
		holder.textView.setText(data.get(position).getUser_name());
		return convertView;
	}

	/**
	 * Caches the avatar and name views for reuse through the row's tag.
	 */
	public class ViewHolder{
		RoundImageView image;
		TextView textView;
	}
	
}
