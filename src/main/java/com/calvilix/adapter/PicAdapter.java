/*
 * Lists screenshot photos in item_pic rows, each showing the image, its title and a selection
 * marker. Selection state lives in a Vector<Boolean> shared with the caller, matched to the photo
 * list by index. changeState flips one flag and redraws, but only while ConfigManager's
 * "multiChoose" setting is true. The Vector must hold at least as many entries as the list,
 * because getView reads the flag at each position.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.VedioUtils;
import com.calvilix.yingsu.R;

import java.util.List;
import java.util.Vector;

/**
 * 图片fragment的adapter 
 *
 */
public class PicAdapter extends BaseAdapter {
    private List<ScreenShotPhoto> list;
    private Context context;
    /**
     * Selection flags by position; elementAt throws if the Vector is shorter than the list.
     */
    private Vector<Boolean> mImage_bs;
    public PicAdapter(List<ScreenShotPhoto> list, Context context,
                      Vector<Boolean> mImage_bs) {
        super();
        this.list = list;
        this.context = context;
        this.mImage_bs = mImage_bs;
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
                    R.layout.item_pic, null);
            holer.pic = (ImageView) convertView.findViewById(R.id.pic_item_im);
            holer.tv = (TextView) convertView.findViewById(R.id.pic_item_title);
            holer.select = (ImageView) convertView
                    .findViewById(R.id.pic_item_select);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        // The bitmap is read from disk through VedioUtils on the calling thread each time a row is
        // bound.
        holer.pic.setImageBitmap(VedioUtils.getDiskBitmap(list.get(position)
                .getPicpath()));
        holer.tv.setText(list.get(position).getTitle());
        // The marker image is chosen by the flag at the same index as the photo.
        boolean isChosen=mImage_bs.elementAt(position);
        holer.select.setImageBitmap(makeBmp(isChosen));
        return convertView;
    }

    public class ViewHoler {
        ImageView pic;
        ImageView select;
        TextView tv;
    }

    /**
     * Decodes the marker resource on every call: picfragment_select when chosen, right_select
     * otherwise.
     */
    private Bitmap makeBmp(boolean isChosen) {
        Bitmap seletedBmp;
        if(isChosen){
            seletedBmp=BitmapFactory.decodeResource(context.getResources(), 
                    R.drawable.picfragment_select);
        }
        else{
            seletedBmp=BitmapFactory.decodeResource(context.getResources(), 
                    R.drawable.right_select);
        }
        return seletedBmp;
    }
    /**
     * Outside multi-choose mode the call does nothing.
     */
    public void changeState(int position){
        //如果是多选状态
        if(ConfigManager.getBoolean(context, "multiChoose", false)){
        	// Flips one flag, e.g. position 2 going from false to true, and notifyDataSetChanged
        	// redraws the markers.
        	mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
        	notifyDataSetChanged();
        }
    }
}
