/*
 * Takes a photo with the system camera, writes it as a JPEG under external storage and shows it on
 * the page. A dialog then offers two paths. One only stores a ScreenShotPhoto record in the local
 * database. The other uploads the file, saves the same record and, when the upload succeeds,
 * starts RealTimeService with a share request. Recipients come from a contact picker as
 * comma-joined names and ids; with none chosen the share goes to everyone. The shared fields
 * filename, buffer, idbuffer, title and remark carry state from the camera result and dialog
 * clicks to the later upload callback.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.bean.Content;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.bean.PicUrl;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.RealTimeService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

//随手拍详情
public class SuiShouPaiActivity extends BaseActivity {

	private TextView tv_shareto;
	private TextView tv_title;
	private TextView tv_other;
	private TextView tv_back;
	private EditText sitetitle;
	private EditText sitename;
	private EditText siteremark;
	private EditText ed_title;
	private EditText ed_remark;
	private ImageView im_address;
	private ImageView imcut;
	private TextView people;
	private TextView phone;
	private TextView camera;
	private Dialog sharedialog;
	private ImageView imright_share;
	/**
	 * Path of the last saved photo; "" means no photo yet, and both dialog buttons check it before
	 * saving.
	 */
	private String filename = "";
	private ImageView imback;//返回
	/**
	 * Picked names, each followed by a comma; idbuffer holds the matching ids in the same order.
	 * Empty means share to everyone.
	 */
	private StringBuffer buffer ;//人员名称
	private StringBuffer idbuffer ;//人员id
	/**
	 * title and remark are read from the dialog when the share button is pressed and used later in
	 * the upload callback.
	 */
	private String title;//图片标题
	private String remark;//图片备注
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_suishoupai);
	}
	
	@Override
	protected void findViewById() {
		buffer = new StringBuffer();
		idbuffer = new StringBuffer();
		imcut = (ImageView)findViewById(R.id.suishoupai_im);
		sitename = (EditText) findViewById(R.id.suishoupai_site);
		sitetitle = (EditText) findViewById(R.id.suishoupai_title);
		siteremark = (EditText) findViewById(R.id.suishoupai_remark);
		people = (TextView) findViewById(R.id.suishoupai_picpeople);
		people.setText("拍   照   人:"+ConfigManager.getString(SuiShouPaiActivity.this, Constant.user_name, ""));
		phone = (TextView) findViewById(R.id.suishoupai_phone);
		phone.setText("手机  号码:"+ConfigManager.getString(SuiShouPaiActivity.this, Constant.PHONE, ""));
		camera = (TextView) findViewById(R.id.suishoupai_camera);
		camera.setText("摄像头名称:随手拍");
		initView();
	}
	
	private void initView() {
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("随手拍");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		tv_other.setTextColor(getResources().getColor(R.color.brown));
		imright_share = (ImageView) findViewById(R.id.main_other_im);
		imright_share.setImageResource(R.drawable.save_pic);
		imright_share.setOnClickListener(this);
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		// The dialog is built only once, here, and its text fields are filled from the page at
		// that moment.
		showShareDialog();
	}
	
	@Override
	protected void setListener() {
		imcut.setOnClickListener(this);
	}
	

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.suishoupai_im:
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Request code 10 marks the camera result in onActivityResult.
			startActivityForResult(intent, 10);
			break;
		case R.id.main_back_btn:
			onBackPressed();
			break;
		case R.id.main_other_im:
			// The guard avoids calling show on a dialog that is already visible.
			if (!sharedialog.isShowing()) {
				sharedialog.show();
			}
			break;
		case R.id.real_picdetails_address:
			Intent intent2 = new Intent(SuiShouPaiActivity.this, IndustryFriendsActivity.class);
			intent2.putExtra("TAG", "");
			// Request code 11 marks the contact picker result.
			startActivityForResult(intent2, 11);
			break;
		case R.id.dialog_picdetails_cancel:
			// This saves the local record only; nothing is uploaded or shared.
			initCutPicture();
			sharedialog.dismiss();
			break;
		case R.id.dialog_picdetails_positive:
			// They are taken before the asynchronous upload, so the share uses the dialog text as
			// it was when the button was pressed.
			title = ed_title.getText().toString();
			remark = ed_remark.getText().toString();
			if (filename.equals("")) {
				ToastUtils.showToast(SuiShouPaiActivity.this, "请先拍照", Toast.LENGTH_LONG);
			}else {
				//开始上传图片
				PICUploadData(new File(filename), DateUtils.getDateYMDHms());
				// The upload runs in the background, so the local record is saved at once whether
				// or not the upload later succeeds.
				initCutPicture();
				sharedialog.dismiss();
			}
			break;

		default:
			break;

		}
	}
	
	@Override
	protected void processLogic() {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 11 is the contact picker: the chosen names and ids, each with a trailing comma.
		if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
			ArrayList<FriendShareBackBean> dataadd = (ArrayList<FriendShareBackBean>) data.getSerializableExtra("data");
			// Reset so a new pick replaces the earlier recipients instead of adding to them.
			buffer.setLength(0);
			idbuffer.setLength(0);
			for (int i = 0; i < dataadd.size(); i++) {
				buffer.append(dataadd.get(i).getFriendName()+",");
				idbuffer.append(dataadd.get(i).getFriendId()+",");
			}
			// E.g. picks A and B give "A,B,"; an empty pick shows 所有人.
			tv_shareto.setText(buffer.length()==0 ? "所有人" : buffer.toString());
		}
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			// The file name is built from the current time to the second, plus ".jpg".
			String fileName = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			
			// The camera was started without an output file, so the picture arrives as a Bitmap in
			// the "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			FileOutputStream fout = null;
			
			//得到SD卡 路径
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			//新建File
			File file = new File(sdcardPath+"/sdcard/yingsuhead/");
			// mkdirs returns false once the directory exists, so the logged value only tells
			// whether this call created it.
			Log.i("homefragment", "=====file==========="+file.mkdirs());
			//创建目录
			file.mkdirs();
			
			//把File路径给 保存的图片路径
			filename = file.getPath() + File.separator + fileName;
			try {
				fout = new FileOutputStream(filename);
				// Quality 100 is the highest JPEG setting; the same bitmap is shown on the page
				// below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally {
				//关字流
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			imcut.setImageBitmap(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将图片保存到数据库
	 */
	private void initCutPicture() {
		String titles = sitetitle.getText().toString().trim();
		String sitenames = sitename.getText().toString().trim();
		String siteremarks = siteremark.getText().toString().trim();
		// Empty page fields get defaults: the stored site name, a fixed "无标题" title and a "无备注"
		// remark.
		if (sitenames.equals("")) {
			sitenames = ConfigManager.getString(SuiShouPaiActivity.this, Constant.SITE_NAME, "");
		}
		if (titles.equals("")) {
			// E.g. a typed title 门口 is stored as "随手拍:门口".
			titles = "随手拍"+":"+"无标题";
		}else {
			titles = "随手拍"+":"+titles;
		}
		if (siteremarks.equals("")) {
			siteremarks = "无备注";
		}
		if (filename.equals("")) {
			ToastUtils.showToast(SuiShouPaiActivity.this, "请先拍照", Toast.LENGTH_LONG);
		}else {
			ScreenShotPhoto ssp = new ScreenShotPhoto();
			ssp.setTitle(titles);
			ssp.setCameraname("随手拍");
			ssp.setSitename(sitenames);
			ssp.setNote(siteremarks);
			// The record holds only the file path, not the image bytes, so it depends on the file
			// staying in place.
			ssp.setDatetime(DateUtils.getTime());
			ssp.setCuttype("相机");
			ssp.setPicpath(filename);
			try {
				MyApplication.sTAFF_DB.save(ssp);
				ToastUtils.showToast(SuiShouPaiActivity.this, "已保存", Toast.LENGTH_LONG);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示分享/保存窗口
	 */
	private void showShareDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_pic_share, null);
		TextView tvcancel = (TextView) logoutDialog.findViewById(R.id.dialog_picdetails_cancel);
		tvcancel.setText("保存到本地");
		TextView tvlogout = (TextView) logoutDialog.findViewById(R.id.dialog_picdetails_positive);
		tvlogout.setText("保存并分享");
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		
		ed_title = (EditText) logoutDialog.findViewById(R.id.real_picdetails_title);
		// Only the page text present when the dialog is built is copied; later edits on the page
		// do not reach these fields.
		ed_title.setText(sitetitle.getText().toString().trim());
		ed_remark = (EditText) logoutDialog.findViewById(R.id.real_picdetails_note);
		ed_remark.setText(siteremark.getText().toString().trim());
		tv_shareto = (TextView) logoutDialog.findViewById(R.id.picdetails_dialogsharetoname);
		im_address = (ImageView) logoutDialog.findViewById(R.id.real_picdetails_address);
		im_address.setOnClickListener(this);
		// The title bar is removed before setContentView, the order in which Window.requestFeature
		// can be used.
		sharedialog = new Dialog(this);
		Window window = sharedialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		sharedialog.setContentView(logoutDialog);
	}
	
	/**
	 * 开启分享服务
	 * @param picurl 图片路径
	 * @param cameraid 摄像头名称
	 * @param startpalytime 拍摄时间
	 * @param title 标题
	 * @param remark 备注
	 */
	private void ShareToMyFriend(String picurl,String cameraid,String startpalytime,String title, String remark) {
		Intent intent = new Intent(SuiShouPaiActivity.this, RealTimeService.class);
		intent.putExtra("tag", "分享");
		intent.putExtra("shareby", ConfigManager.getString(SuiShouPaiActivity.this, Constant.USER_ID, ""));//分享人Id
		intent.putExtra("cameraid", "图片");//分享的类型 图片，视频
		intent.putExtra("startpalytime", startpalytime);//拍摄时间
		intent.putExtra("cameraplaylength", "1");//视频时间长度
		intent.putExtra("effective", "1");//是否有效 0：无效，1：有效
		// Each buffer ends with a comma, and substring drops the last character; e.g. "A,B," is
		// sent as "A,B". Nothing picked sends "all" for both.
		if (buffer.length() == 0) {
			intent.putExtra("shareto", "all");//好友姓名，如果为设置到某人，则为“all”
			intent.putExtra("sharetoid", "all");//好友Id，如果为设置到某人，则为“all”
		}else {
			intent.putExtra("shareto", buffer.substring(0, buffer.length()-1));//好友姓名 
			intent.putExtra("sharetoid", idbuffer.substring(0, idbuffer.length()-1));//好友Id
		}
		Log.i("cvcv", idbuffer.toString() + "图片返回");
		intent.putExtra("title", title);//分享的标题
		intent.putExtra("content", picurl);//图片路径
		intent.putExtra("remark", remark);//分享内容备注
		Log.i("cvcv", "执行到此");
		startService(intent);
	}
	
	/**
	 * 上传图片
	 * @param file 图片路径
	 * @param date 时间
	 */
	private void PICUploadData(File file, String date) {
		// The file and date go in a multipart POST body.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		params.addBodyParameter("date", date);
		http.send(HttpRequest.HttpMethod.POST, "http://"+HomeActivity.IpAdress+":"+HomeActivity.IpPort+Constant.PIC_UPLOAD_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("realtimeService", exception.toString());
				ToastUtils.showToast(SuiShouPaiActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PicUrl url = GsonUtils.json2Bean(responseInfo.result, PicUrl.class);
				if (url.isSuccess()) {
					// The server's data value is wrapped in Content, and that object's JSON string
					// becomes the service's "content" extra.
					Content content = new Content(url.getData());
					ShareToMyFriend(GsonUtils.toGson(content).toString(), "随手拍", DateUtils.getDateYMDHms(), title, remark);
				}else {
					ToastUtils.showToast(SuiShouPaiActivity.this, "上传图片失败", Toast.LENGTH_LONG);
				}
			}
		});
	}
}
