/*
 * Shows MessageShareData items as rows with a head image and four text fields. Rows reuse a
 * ViewHolder stored in the view tag. On every bind the head image URL is passed to the shared
 * Universal Image Loader instance, which loads it asynchronously into the row's ImageView. The
 * name, update date, title and remark are set directly from the item.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calvilix.bean.MessageShareBean;
import com.calvilix.yingsu.R;

import java.util.List;

public class MessageShareAdapter extends BaseAdapter {
	private List<MessageShareBean.MessageShareData> listdata;
	private Context context;

	public MessageShareAdapter(List<MessageShareBean.MessageShareData> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
	}

	@Override
	public int getCount() {

		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get( position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from( context ).inflate(
					R.layout.item_messageshare, null );
			holder.im = (ImageView) convertView
					.findViewById( R.id.item_ms_imbback );
			holder.tv_name = (TextView) convertView
					.findViewById( R.id.item_ms_name );
			holder.tv_time = (TextView) convertView
					.findViewById( R.id.item_ms_time );
			holder.tv_title = (TextView) convertView
					.findViewById( R.id.item_ms_title );
			holder.tv_remark = (TextView) convertView
					.findViewById( R.id.item_ms_remark );
			convertView.setTag( holder );
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Options are rebuilt for each row: a loading placeholder while fetching, the background
		// drawable for an empty URL or a failed load, a 500 ms delay before loading, and caching
		// in memory but not on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer( new SimpleBitmapDisplayer() )
				.showImageOnLoading( R.drawable.logding_headimage )
				.showImageForEmptyUri( R.drawable.mainfragment_item_backgroud )
				.showImageOnFail( R.drawable.mainfragment_item_backgroud )
				.resetViewBeforeLoading( true ).delayBeforeLoading( 500 )
				.cacheInMemory( true ).cacheOnDisk( false ).build();
		// Because resetViewBeforeLoading is set, a recycled row's previous picture is cleared
		// before this item's image arrives.
		imageLoader.displayImage( listdata.get( position ).getHead_img_url(),
				holder.im, options );
		holder.tv_name.setText( listdata.get( position ).getRealname() );
		holder.tv_time.setText( listdata.get( position ).getUpdate_date() );
		holder.tv_title.setText( listdata.get( position ).getTitle() );
		holder.tv_remark.setText( listdata.get( position ).getRemark() );
		return convertView;
	}

	/**
	 * Holds the five child views of one inflated row, kept as that row's tag.
	 */
	class ViewHolder {
		ImageView im;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_remark;

	}

}
