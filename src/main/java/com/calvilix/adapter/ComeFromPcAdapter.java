/*
 * List adapter for photos sent from the PC side; each row shows an image with site, camera, phone,
 * photographer and time. getView binds a recycled row through ViewHolder, loads the image with
 * Universal Image Loader using the memory cache only, and wires the row's save text to
 * SaveImagetoSDcard. That method names the file after the parsed capture time, downloads and
 * re-encodes the image on a new thread, writes it under external storage and records it as a
 * ScreenShotPhoto row in the local database.
 */
package com.calvilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calvilix.bean.ComeFromPCBean;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ComeFromPcAdapter extends BaseAdapter{

    /**
     * Held by reference and never copied, so a caller that changes the list must call
     * notifyDataSetChanged.
     */
    private List<ComeFromPCBean.CFPC> list;
    private Context context;

    public ComeFromPcAdapter(Context context,List<ComeFromPCBean.CFPC> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder;
        // The child views are looked up once per row view; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comefrom_pc, null);
            holder.imback = (ImageView) convertView.findViewById(R.id.comefrom_adapter_imback);
            holder.tv_site = (TextView) convertView.findViewById(R.id.comefrom_pc_site);
            holder.tv_camera = (TextView) convertView.findViewById(R.id.comefrom_pc_camera);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.comefrom_pc_phone);
            holder.tv_user = (TextView) convertView.findViewById(R.id.comefrom_pc_picpeople);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comefrom_pc_time);
            holder.tv_save = (TextView) convertView.findViewById(R.id.comefrom_save);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //imageloader
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The options are rebuilt on every bind: the logo shows while loading, a background
        // drawable shows for empty or failed URLs, and each load waits 500 ms before starting.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.mainfragment_item_backgroud)
                .showImageOnFail(R.drawable.mainfragment_item_backgroud)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(false) // default
                .build();
        imageLoader.displayImage(list.get(position).img_url, holder.imback, options);


        holder.tv_site.setText("站点:"+list.get(position).site_name);
        holder.tv_camera.setText("摄头名称"+list.get(position).device_camera_name);
        holder.tv_phone.setText("手机号:"+list.get(position).phone);
        holder.tv_user.setText("拍照人:"+list.get(position).user_name);
        holder.tv_time.setText("拍照时间:"+list.get(position).create_time);

        // The listener is replaced on every bind so that a recycled row saves the item at its
        // current position, not the one the row was first created for.
        holder.tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveImagetoSDcard(list.get(position).create_time,list.get(position).img_url,position);
            }
        });



        return convertView;
    }

    class ViewHolder{
        ImageView imback;
        TextView tv_site,tv_camera,tv_phone,tv_user,tv_time,tv_save;
    }

    /**
     * 保存sd卡
     *
     * @param createTime
     * @param path
     * @param position
     */
    private void SaveImagetoSDcard(String createTime, final String path,final int position) {
        // createTime must match yyyy-MM-dd HH:mm:ss; if parsing fails, the ParseException is only
        // printed and nothing is downloaded or saved.
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The file name is the capture time in epoch milliseconds plus .jpg, so a time that
            // parses to 1500 ms becomes 1500.jpg.
            String filename = df.parse(createTime).getTime() + "";
            filename = filename + ".jpg";
            final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yspicsdcard"
                    + "/" + filename);

            // Network and file work run on a separate thread because Android rejects opening a URL
            // stream on the main thread.
            new Thread() {
                public void run() {
                    URL pictureUrl;
                    try {
                        pictureUrl = new URL(path);
                        InputStream in = pictureUrl.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // decodeStream returns null for data that is not an image; turning that
                        // into an IOException sends it to the same failure toast as a network
                        // error.
                        if (bitmap == null) {
                            throw new IOException("not a picture: " + path);
                        }

                        FileOutputStream out = new FileOutputStream(file);
                        Log.i("cvcv","保存成功"+bitmap);
                        // Re-encodes the image as JPEG at quality 100 instead of copying the
                        // downloaded bytes.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                        // Records the saved file with its camera, site and capture time in
                        // milliseconds, puts the same literal in both title and note, and types
                        // the entry as a video screenshot.
                        ScreenShotPhoto sp = new ScreenShotPhoto();
                        sp.setTitle("来自pc");
                        sp.setCameraname(list.get(position).device_camera_name);
                        sp.setSitename(list.get(position).site_name);
                        sp.setNote("来自pc");
                        sp.setDatetime(DateUtils.getlongTime(list.get(position).create_time) + "");
                        sp.setCuttype("视频截图");
                        sp.setPicpath(file.getAbsolutePath());

                        MyApplication.sTAFF_DB.save(sp);
                        ToastUtils.showToast(context,"已保存到本地图库",Toast.LENGTH_LONG);

                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(context, "请求服务器失败", Toast.LENGTH_SHORT);
                    } catch (DbException e) {
                        // A database failure is only printed: the image file stays on disk with no
                        // row, and no toast is shown.
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
