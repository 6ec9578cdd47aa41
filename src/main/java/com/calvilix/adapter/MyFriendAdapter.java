/*
 * Binds a list of FriendItems to item_friend rows, filling in the avatar, name, camera name, start
 * time, title with remark, a picture taken from the item's content and one inflated row per
 * comment. Every row shares one comments overlay supplied by the caller. Tapping a row's comments
 * opens that overlay, and its send button passes the row's msg id and the typed text to
 * CommentsService. When from equals "我的分享", each row's delete control calls deleteMyShare.
 * deleteMyShare posts to the server and, on success, removes the item from the list the caller
 * passed in, then redraws.
 */
package com.calvilix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calvilix.activity.HomeActivity;
import com.calvilix.bean.Content;
import com.calvilix.bean.Content2;
import com.calvilix.bean.FriendItems;
import com.calvilix.service.CommentsService;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.List;

/**
 * 我的好友 分享 adapter
 *
 */
public class MyFriendAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept as the caller's own list object, so removals in deleteMyShare change the caller's data
     * too.
     */
    private List<FriendItems> list;
    /**
     * One overlay serves every row, so its send button is rebound on each comments tap and always
     * belongs to the row tapped last.
     */
    private RelativeLayout commentslayout;
    /**
     * Only compared with "我的分享" to decide whether rows get a delete handler; it must not be null.
     */
    private String from;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private View dateDialog;

    public MyFriendAdapter(Context context, List<FriendItems> list,
                           RelativeLayout commentslayout, String from) {
        super();
        this.context = context;
        this.from = from;
        this.list = list;
        this.commentslayout = commentslayout;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id shifts after an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated and are cached in its tag, so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_friend, null);
            holder.continer = (LinearLayout) convertView.findViewById(R.id.linear_friend_continer);
            holder.impic = (ImageView) convertView.findViewById(R.id.friend_im_pic);
            holder.comments = (TextView) convertView.findViewById(R.id.friend_tv_comments);
            holder.realname = (TextView) convertView.findViewById(R.id.friend_tv_realname);
            holder.cameraname = (TextView) convertView.findViewById(R.id.friend_tv_cameraname);
            holder.update = (TextView) convertView.findViewById(R.id.friend_tv_update);
            holder.titleremark = (TextView) convertView.findViewById(R.id.friend_tv_titleremark);
            holder.head = (ImageView) convertView.findViewById(R.id.friend_pic_head);
            holder.implay = (ImageView) convertView.findViewById(R.id.friend_im_surface_play);
            holder.delete = (TextView) convertView.findViewById(R.id.friend_tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is the only place the delete control is made visible and given a handler.
        if (from.equals("我的分享")) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a msg id can't be sent to the server, so the user gets a toast
                    // instead.
                    if (list.get(position).getMsg_id() != null) {
                        deleteMyShare(list.get(position).getMsg_id(), position);
                    } else {
                        ToastUtils.showToast(context, "该信息无msgid不可删除", Toast.LENGTH_LONG);
                    }
                }
            });
        }
        // Only msg_type 1 shows the play overlay; every other value hides it, which also clears
        // the overlay on a recycled row.
        if (list.get(position).getMsg_type() == 1) {
            holder.implay.setVisibility(View.VISIBLE);
        } else {
            holder.implay.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The options are built on every bind: the logo shows while loading, a background shows
        // for an empty or failed URL, the view is reset first, the load waits 500 ms and the
        // result is cached in memory only.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
                .showImageOnFail(R.drawable.mainfragment_item_backgroud)
                .resetViewBeforeLoading(true).delayBeforeLoading(500)
                .cacheInMemory(true).cacheOnDisk(false).build();
        imageLoader.displayImage(list.get(position).getHead_img_url(), holder.head, options);
        // A null real name falls back to "鹰溯"; the + "" turns the value into a String.
        if (list.get(position).getRealname() == null) {
            holder.realname.setText("鹰溯");
        } else {
            holder.realname.setText(list.get(position).getRealname() + "");
        }
        if (list.get(position).getDevice_camera_name() == null) {
            holder.cameraname.setText("");
        } else {
            holder.cameraname.setText(list.get(position)
                    .getDevice_camera_name() + "");
        }
        if (list.get(position).getStart_play_time() == null) {
            holder.update.setText("");
        } else {
            holder.update.setText(list.get(position).getStart_play_time() + "");
        }
        String title;
        // Null title and remark become empty strings, so title "A" with a null remark shows "A()".
        if (list.get(position).getTitle() == null) {
            title = "";
        } else {
            title = list.get(position).getTitle();
        }
        String remark;
        if (list.get(position).getRemark() == null) {
            remark = "";
        } else {
            remark = list.get(position).getRemark();
        }
        holder.titleremark.setText(title + "(" + remark + ")");
        // The listener is replaced on each bind, so it always holds the position of the current
        // item.
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentslayout.setVisibility(View.VISIBLE);
                // The edit text and button belong to the shared overlay, not to this row.
                final EditText editText = (EditText) commentslayout.findViewById(R.id.fast_edit);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                final InputMethodManager inputManager =
                    (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The focus steps above must come first, because the soft keyboard only attaches
                // to a focused view.
                inputManager.showSoftInput(editText, 0);
                Button button = (Button) commentslayout.findViewById(R.id.comments_fast_button);
                // setOnClickListener replaces the listener from any earlier tap, so the comment
                // goes to the row opened last.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentslayout.setVisibility(View.GONE);
                        // The overlay is hidden and the keyboard that was shown above is toggled
                        // off before the service starts.
                        inputManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // CommentsService receives the message id under "msg" and the trimmed text
                        // under "content".
                        Intent intent = new Intent(context, CommentsService.class);
                        intent.putExtra("msg", list.get(position).getMsg_id());
                        intent.putExtra("content", editText.getText().toString().trim());
                        context.startService(intent);
                        // The field is cleared so the overlay opens empty the next time.
                        editText.setText("");
                    }
                });
            }
        });
        // The content is either null, JSON holding a "PicUrl" key, JSON holding a "picUrl" key, or
        // a bare image URI.
        String contentText = list.get(position).getContent();
        if (contentText == null) {
            Log.i("cvcv", "content无数据" + position);
            // The task is cancelled and the drawable cleared, so a recycled row can't keep or
            // later receive the previous item's picture.
            holder.impic.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
            // a recycled row drops the picture it showed, and any load still on its way
            imageLoader.cancelDisplayTask(holder.impic);
            holder.impic.setImageDrawable(null);
        } else {
            Log.i("cvcv", "content有数据" + position);
            // contains is case-sensitive, so each spelling is parsed into its own bean. If both
            // substrings appear, both branches run against the same view.
            if (contentText.contains("PicUrl")) {
                Content2 content2 = GsonUtils.json2Bean(contentText, Content2.class);
                imageLoader.displayImage(content2.PicUrl, holder.impic);
                Log.i("cvcv", content2.PicUrl + "222");
            }
            if (contentText.contains("picUrl")) {
                Content content = GsonUtils.json2Bean(contentText, Content.class);
                imageLoader.displayImage(content.picUrl, holder.impic);
                Log.i("cvcv", content.picUrl + "333");
            }
            // With neither key present, the whole content string is used as the image URI.
            if (!contentText.contains("PicUrl") && !contentText.contains("picUrl")) {
                imageLoader.displayImage(contentText, holder.impic);
            }
        }
        // recycled rows may still hold the previous item's comments
        holder.continer.removeAllViews();
        // getMsgContext must not be null; an empty list adds no comment rows.
        if (list.get(position).getMsgContext().size() > 0) {
            for (int i = 0; i < list.get(position).getMsgContext().size(); i++) {
                View view = inflater.inflate(R.layout.item_share_, null);
                TextView nameView=((TextView) view.findViewById(R.id.comments_name_one));
                nameView.setTextColor(context.getResources().getColor(R.color.blue));
                // A comment without a real name is labelled "鹰溯:"; the name is shown in blue and
                // the time in orange.
                if(list.get(position).getMsgContext().get(i).getRealname()==null){
                    nameView.setText("鹰溯:");
                }else{
                    nameView.setText(list.get(position).getMsgContext().get(i).getRealname() + ":");
                }
                TextView contentView=((TextView) view.findViewById(R.id.comments_c_two));
                contentView.setText(list.get(position).getMsgContext().get(i).getContent());
                // create_time is converted to a long first, because getDateDiff renders the gap
                // from that long value.
                long createTime = DateUtils.getlongTime(list.get(position)
                        .getMsgContext().get(i).getCreate_time());
                TextView timeView =((TextView) view.findViewById(R.id.comments_time_three));
                timeView.setTextColor(context.getResources().getColor(R.color.orange));
                timeView.setText(DateUtils.getDateDiff(createTime));
                holder.continer.addView(view);
            }
        }
        return convertView;
    }

    /**
     * Caches one row's views; getView reaches it through the row's tag.
     */
    public class ViewHolder {
        public ImageView impic;
        public ImageView implay;
        public TextView comments;
        public TextView realname;
        public TextView update;
        public ImageView head;
        public TextView cameraname;
        public TextView titleremark;
        public TextView delete;
        public LinearLayout continer;
    }
    /**
     * POSTs msgId to DELETE_MYSHARE_URL on HomeActivity.IpAdress:IpPort. The item at position when
     * the delete was tapped is removed from list only on success, wherever it stands by then. A
     * network failure is only logged, with no toast.
     */
    private void deleteMyShare(String msgId, final int position) {
        final FriendItems item = list.get(position);
        Log.i("cvcv", "msgid" + msgId);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("msgId", msgId);
        // The host and port are read from HomeActivity's static fields each time a delete is sent.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
                + HomeActivity.IpPort + Constant.DELETE_MYSHARE_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("cvcv", error.toString() + "editoruserinfor");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success is judged only by the response body containing "删除成功"; any other
                        // body shows the failure toast.
                        if (responseInfo.result.contains("删除成功")) {
                            // The item is removed by object, not by index, so earlier deletions
                            // that shifted the list don't remove the wrong row.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.showToast(context, "删除成功", Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToast(context, "删除失败", Toast.LENGTH_LONG);
                        }
                    }
                });
    }

}
