/*
 * Shows a list of ScreenVedio clips, each row with a disk thumbnail, a prefixed title and a
 * selection icon. Selection lives in mImage_bs, a Boolean vector indexed by the same positions as
 * list; getView reads it and changeState flips it only while the "multiChoose" setting is on. Rows
 * are recycled through a ViewHoler kept in the view tag.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.bean.ScreenVedio;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.VedioUtils;
import com.calvilix.yingsu.R;

import java.util.List;
import java.util.Vector;

/**
 * 视频列表adapter
 * 
 */
public class VedioAdapter extends BaseAdapter {
	private List<ScreenVedio> list;
	private Context context;
	/**
	 * Must hold an entry for every position in list, since getView reads elementAt(position).
	 */
	private Vector<Boolean> mImage_bs;

	public VedioAdapter(List<ScreenVedio> list, Context context, Vector<Boolean> mImage_bs) {
		this.list = list;
		this.context = context;
		this.mImage_bs=mImage_bs;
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
		// Holder pattern: the three child views are found once per inflated row and reused from
		// the tag afterwards.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
			holer.pic = (ImageView) convertView.findViewById(R.id.pic_item_im);
			holer.tv = (TextView) convertView.findViewById(R.id.pic_item_title);
			holer.select=(ImageView)convertView.findViewById(R.id.pic_item_select);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
				// A recycled row may still hold another clip's thumbnail.
				holer.pic.setImageBitmap(null);
				// Falls back to the default background when there is no thumbnail path or the file
				// cannot be loaded; getDiskBitmap is called again to set the image.
				if (list.get(position).getPicpathback() == null) {
					holer.pic.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
				} else {
					if (VedioUtils.getDiskBitmap(list.get(position).getPicpathback()) == null) {
						holer.pic.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
					} else {

						holer.pic.setImageBitmap(VedioUtils.getDiskBitmap(list.get(position).getPicpathback()));
					}

					
				}
				Log.i("cvcv",list.get(position).getPicpathback()+"::::");
				holer.tv.setText("标题:" + list.get(position).getTitle());
				
		// Icon is decoded anew on each bind from the current selection flag.
		holer.select.setImageBitmap(makeBmp(mImage_bs.elementAt(position).booleanValue()));

		return convertView;
	}
	/**
	 * 根据条目是否被选中，来生成选择图标
	 * 
	 * @param isChosen
	 */
	private Bitmap makeBmp(boolean isChosen) {
		Bitmap seletedBmp;
		if (isChosen) {
			seletedBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.picfragment_select);
		} else {
			seletedBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.right_select);
		}
		return seletedBmp;
	}
	
	/**
	 * 变换某一条目的选择状态
	 * 
	 * @param position被点击的条目位置
	 */
	public void changeState(int position) {
		// With "multiChoose" unset it defaults to false, so taps change nothing; otherwise the
		// flag at position is inverted and the list redrawn.
		if (ConfigManager.getBoolean(context, "multiChoose", false)) {
		mImage_bs.setElementAt(!mImage_bs.elementAt(position).booleanValue(),
				position);
		
		notifyDataSetChanged();
		}
	}
	public class ViewHoler {
		ImageView pic;
		TextView tv;
		ImageView select;

	}
}
