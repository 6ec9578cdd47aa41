/*
 * List adapter for review records whose row layout depends on the type string fixed at
 * construction. With type "未通过" (failed), each row shows the review result, a grey time, the
 * camera name with its type, a grey reviewer, and either the review image or, for device-offline
 * results, a text view in its place. Any other type hides the image, remark and reviewer views and
 * shows only the camera name with its type and the review result.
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
import com.calvilix.bean.ReViewFriendBean;
import com.calvilix.yingsu.R;

import java.util.List;

/**
 *  评审记录列表adapter
 */
public class FriendReviewAdapter extends BaseAdapter {
    private List<ReViewFriendBean.ReViewFriend.Record> list;
    private Context context;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in getView; that is why
     * views hidden in one branch never need to be made visible again in the other.
     */
    private String type;
    public FriendReviewAdapter(List<ReViewFriendBean.ReViewFriend.Record> list, Context context,String type) {
        this.list=list;
        this.context=context;
        this.type=type;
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
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_friendreview, null);
            holder.tvremark=(TextView)convertView.findViewById(R.id.item_friendsitename);
            holder.time=(TextView)convertView.findViewById(R.id.item_friendtime);
            holder.people=(TextView)convertView.findViewById(R.id.item_friend_psr);
            holder.qusetion=(TextView)convertView.findViewById(R.id.item_friend_question);
            holder.image=(ImageView)convertView.findViewById(R.id.item_friendimage);
            holder.tvback=(TextView)convertView.findViewById(R.id.item_friendtext);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if(type.equals("未通过")) {

            //imageloader
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The same placeholder drawable covers loading, empty and failed URLs; images are
            // cached in memory only, and each load waits 500 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new SimpleBitmapDisplayer())
                    .showImageOnLoading(R.drawable.mainfragment_item_backgroud)
                    .showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
                    .showImageOnFail(R.drawable.mainfragment_item_backgroud)
                    .resetViewBeforeLoading(true)
                    .delayBeforeLoading(500)
                    .cacheInMemory(true)
                    .cacheOnDisk(false) // default
                    .build();
                     holder.qusetion.setText(list.get(position).review_type_name);

                     holder.time.setText(list.get(position).picture_time);

                     //时间用灰色
                    holder.time.setTextColor(context.getResources().getColor(R.color.gray));
                    // "设备离线" marks a device-offline result, for which the text view is shown in
                    // place of the image view.
                    if(list.get(position).review_type_name.contains("设备离线")){
                        holder.tvback.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.GONE);

                    }else{
                        holder.tvback.setVisibility(View.GONE);
                        holder.image.setVisibility(View.VISIBLE);

                    }
                  // The load runs for every row in this branch, offline or not, so the image view
                  // stays bound to its own record when the row is recycled.
                  imageLoader.displayImage(list.get(position).review_image_url, holder.image, options);


                    holder.tvremark.setText(list.get(position).device_camera_name+"("+list.get(position).type_name+")");


                    holder.people.setText( "评审人:" +list.get(position).review_man_name);

                    //评审人用灰色
                    holder.people.setTextColor(context.getResources().getColor(R.color.gray));
        }
        else{
            //只显示摄像头名称和评审结果
            holder.image.setVisibility(View.GONE);
            holder.tvremark.setVisibility(View.GONE);
            holder.people.setVisibility(View.GONE);

             // In this layout the question view carries the camera name and type and the time view
             // carries the review result, each with 20 px of padding on every side.
             holder.qusetion.setText(list.get(position).device_camera_name+"("+list.get(position).type_name+")");
            holder.qusetion.setPadding(20,20,20,20);
             holder.time.setText(list.get(position).review_type_name);
            holder.time.setPadding(20,20,20,20);
            holder.time.setTextColor(context.getResources().getColor(R.color.gray));

        }

        return convertView;
    }
    /**
     * Caches the row's child views in the convertView tag, so rebinding a row skips findViewById.
     */
    class ViewHolder{
        TextView tvremark,time,qusetion ;
        TextView people;
        ImageView image;
        TextView tvback;
    }
}
