/*
 * Shows one saved screenshot photo with its metadata, steps through the locally stored photo list
 * with the left and right arrows, and offers two ways to share the current photo. The toolbar
 * share icon uploads the image and its details, receives a link, and opens a social share board
 * whose platform handlers authorise and then share that link. The dialog's positive button uploads
 * the file instead and hands the returned address to RealTimeService, addressed to the friends
 * picked in IndustryFriendsActivity. The current photo lives in fields such as picpath, title,
 * remark, time and position, which the arrows overwrite and every upload and share reads.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.calvilix.bean.PICgenerate;
import com.calvilix.bean.PicUrl;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.RealTimeService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.utils.VedioUtils;
import com.calvilix.view.CircleImageView;
import com.calvilix.yingsu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PicDetailsActivity extends BaseActivity{
	private TextView tv_back;		//返回
	private TextView tv_title;		//标题
	private TextView tv_other;		//菜单
	private TextView tv_site;		//站点
	private TextView tv_time;		//时间
	private TextView tv_remark;		//备注
	private TextView tv_picpeople;	//拍照人
	private TextView tv_phone;		//手机号
	private TextView tv_cameraname;	//摄像头名称
	private TextView tv_cuttype;	//裁剪类型
	private TextView tv_mtitle;		//标题
	private TextView tv_shareto;	//分享对象
	private CircleImageView imFriend;	//分享给朋友
	private ImageView imleft;		//左滑
	private ImageView imright;		//右滑
	private ImageView impic;		//图像
	private ImageView back;
	private ImageView imright_share;
	private Dialog sharedialog;
	private EditText ed_title;
	private EditText ed_remark;
	private ImageView im_share;
	/**
	 * Friend names picked in the friend list, each followed by a comma; rebuilt on every result
	 * from that screen and left empty to mean everyone.
	 */
	private StringBuffer buffer;
	/**
	 * Friend ids, in the same order and with the same trailing comma as buffer.
	 */
	private StringBuffer idbuffer;
	/**
	 * Set only when initPICURl gets a successful reply, and used as the target URL by initShare
	 * and each per-platform share method.
	 */
	private String dataurl;				//返回分享链接
	private UMShareAPI mShareAPI;
	/**
	 * Capture time as "yyyy-MM-dd_HH:mm:ss"; every upload swaps the underscore for a space before
	 * sending it.
	 */
	private String time;
	private ImageView im_address;		//选择地址
	private ArrayList<FriendShareBackBean> dataadd=new ArrayList<FriendShareBackBean>();
	/**
	 * Index of the shown photo in photo, first taken from the intent; the arrows keep it within 0
	 * to photo.size() - 1.
	 */
	private int position;
	/**
	 * Every ScreenShotPhoto row from the local database, in the order findAll returns them;
	 * position indexes this list.
	 */
	private List<ScreenShotPhoto> photo;
	private String picpath;
	private String cameraname;
	private String title;
	private String remark;
	private String phone;
	private String picpeople;
	private String cuttype="";
	private String site;
	
	
	/**
	 * Reads the intent extras into fields after initView has wired the top bar; findViewById()
	 * below displays these fields, so they must be set before it runs.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_picdetails);
		initView();
		Intent intent=getIntent();
		picpath=intent.getStringExtra("pic_url");
		cameraname=intent.getStringExtra("camera");
		title=intent.getStringExtra("title");
		remark=intent.getStringExtra("remark");
		// The "time" extra must be a decimal millisecond count as a string; a missing or
		// non-numeric value makes Long.parseLong throw NumberFormatException.
		Date d=new Date(Long.parseLong(intent.getStringExtra("time")));
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		time=sdf.format(d);
		// Defaults to 0, the first photo, when the caller sends no position.
		position=intent.getIntExtra("position", 0);
		cuttype=intent.getStringExtra("cuttype");

	}
	/**
	 * Sets up the shared title bar and creates the two friend buffers, which onActivityResult and
	 * ShareToMyFriend later read.
	 */
	private void initView() {
		buffer=new StringBuffer();
		idbuffer=new StringBuffer();
		tv_back=(TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("照片详情");
		tv_other=(TextView) findViewById(R.id.main_other_btn);
		imright_share = (ImageView) findViewById(R.id.main_other_im);
		imright_share.setImageResource(R.drawable.real_share);
		imright_share.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.main_imback);
		back.setOnClickListener(this);
	}
	/**
	 * This no-argument override is separate from the framework's findViewById(int), which the
	 * calls inside it use. It fills the detail views from the fields loadViewLayout set, builds
	 * the share dialog, and loads the photo list used by the arrows.
	 */
	@Override
	protected void findViewById() {
		imFriend = (CircleImageView) findViewById(R.id.picdetails_share_circle_image);
		imleft=(ImageView) findViewById(R.id.picdetails_left);
		imright=(ImageView) findViewById(R.id.picdetails_right);
		impic=(ImageView) findViewById(R.id.picdetails_im);
		tv_site=(TextView) findViewById(R.id.picdetails_site);
		tv_picpeople=(TextView) findViewById(R.id.picdetails_picpeople);
		tv_phone=(TextView) findViewById(R.id.picdetails_phone);
		tv_cameraname=(TextView) findViewById(R.id.picdetails_camera);
		tv_mtitle=(TextView) findViewById(R.id.picdetails_title);
		tv_remark=(TextView) findViewById(R.id.picdetails_remark);
		tv_time=(TextView) findViewById(R.id.picdetails_time);
		tv_cuttype=(TextView) findViewById(R.id.picdetails_cuttype);
		impic.setImageBitmap(VedioUtils.getDiskBitmap(picpath));							//照片
		tv_site.setText("站      点:"+ConfigManager.getString(this, Constant.SITE_NAME, ""));					//站点
		tv_picpeople.setText("拍   照   人:"+ConfigManager.getString(this, Constant.user_name, ""));		//拍照人
		tv_phone.setText("手机  号码:"+ConfigManager.getString(this, Constant.PHONE, ""));//手机号
		tv_cameraname.setText("摄像头名称:"+cameraname);				//摄像头名称
		tv_mtitle.setText(title); 															//标题
		tv_remark.setText("备     注:"+remark); 													//备注
		tv_time.setText("拍照  时间:"+time);//拍照时间
		tv_cuttype.setText(cuttype);;	//裁剪类型
		// Builds the share dialog here so sharedialog exists before any click handler toggles or
		// dismisses it.
		showShareDialog();
		// If the query throws, the exception is only printed and photo keeps its earlier value.
		try {
			photo = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setListener() {
		impic.setOnClickListener(this);
		imleft.setOnClickListener(this);
		imright.setOnClickListener(this);
		imFriend.setOnClickListener(this);
	}
	/**
	 * Handles both the page's views and the dialog's views, since showShareDialog registers this
	 * activity as the listener for its cancel, positive and address views.
	 */
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.picdetails_left:
			initleft();
			break;
		case R.id.picdetails_right:
			initright();
			break;
		case R.id.picdetails_share_circle_image:
			// Toggles the dialog, so a second tap on the friend icon closes it.
			if (sharedialog.isShowing()) {
				sharedialog.dismiss();
			} else {
				sharedialog.show();
			}
			break;
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.main_back_btn:
			finish();
			onBackPressed();
			break;
		case R.id.main_other_im:
			//正在上传图片
			initPICURl();
			break;
		// Request code 10 is what onActivityResult checks for to tell the friend picker's reply
		// apart from share callbacks.
		case R.id.real_picdetails_address:
			Intent intent = new Intent(PicDetailsActivity.this, IndustryFriendsActivity.class);
			intent.putExtra("TAG", "");
			startActivityForResult(intent, 10);
			break;
		case R.id.dialog_picdetails_cancel://分享对话框取消
			sharedialog.dismiss();
			break;
		case R.id.dialog_picdetails_positive://分享给好友
			// Takes whatever the user typed into the dialog, so edits replace the stored title and
			// remark both in the fields and in what is sent.
			title = ed_title.getText().toString();
			remark = ed_remark.getText().toString();
			// The dialog closes right after the request is sent and does not wait for it; the
			// service is started later from the upload callback.
			PICUploadData(new File(picpath), time.replace("_", " "));
			sharedialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Steps to the previous photo and refreshes every field and view from that list entry. The
	 * edit boxes are refreshed as well, so the dialog reflects the new photo.
	 */
	private void initleft() {
		Log.i("cvcv", "leftfist"+position);
		// The two tests together mean position > 0; for example position 3 becomes 2, while at 0
		// only the toast shows.
		if(position!=0 && position>=0){
			position--;
			picpath=photo.get(position).getPicpath();
			cameraname=photo.get(position).getCameraname();
			title=photo.get(position).getTitle();
			remark=photo.get(position).getNote();
			ed_title.setText(title);
			ed_remark.setText(remark);
			// Keeps the underscore format in the time field for uploads, while tv_time further
			// down shows the same instant with a space.
			Date d=new Date(Long.parseLong(photo.get(position).getDatetime()));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
			time=sdf.format(d);

			impic.setImageBitmap(VedioUtils.getDiskBitmap(photo.get(position).getPicpath()));							//照片
			tv_site.setText("站      点:"+ConfigManager.getString(this, Constant.SITE_NAME, ""));					//站点
			tv_picpeople.setText("拍   照   人:"+ConfigManager.getString(this, Constant.user_name, ""));		//拍照人
			tv_phone.setText("手机  号码:"+ConfigManager.getString(this, Constant.PHONE, ""));//手机号
			tv_cameraname.setText("摄像头名称:"+photo.get(position).getCameraname());				//摄像头名称
			tv_mtitle.setText(photo.get(position).getTitle()); 															//标题
			tv_remark.setText("备     注:"+photo.get(position).getNote()); 													//备注

			new Date(Long.parseLong(photo.get(position).getDatetime()));
			SimpleDateFormat sdfl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			tv_time.setText("拍照  时间:"+sdfl.format(d));//拍照时间
			tv_cuttype.setText(photo.get(position).getCuttype());
		}else {
			ToastUtils.showToast(this, "已经是第一个了", Toast.LENGTH_LONG);
			Log.i("cvcv", "left"+position);
		}
				
	}
	/**
	 * Mirror of initleft that steps to the next photo.
	 */
	private void initright() {
		Log.i("cvcv", "rightfist"+position);
		// Together the tests mean position < photo.size() - 1; with 5 photos, position 3 becomes
		// 4, while at 4 the "last one" toast shows.
		if(position!=photo.size()-1 && position<=photo.size()-1){
			position++;
			Log.i("cvcv", "right"+position);
			picpath=photo.get(position).getPicpath();
			cameraname=photo.get(position).getCameraname();
			title=photo.get(position).getTitle();
			remark=photo.get(position).getNote();
			ed_title.setText(title);
			ed_remark.setText(remark);
			Date d=new Date(Long.parseLong(photo.get(position).getDatetime()));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
			time=sdf.format(d);

			impic.setImageBitmap(VedioUtils.getDiskBitmap(photo.get(position).getPicpath()));							//照片
			tv_site.setText("站      点:"+ConfigManager.getString(this, Constant.SITE_NAME, ""));					//站点
			tv_picpeople.setText("拍   照   人:"+ConfigManager.getString(this, Constant.user_name, ""));		//拍照人
			tv_phone.setText("手机  号码:"+ConfigManager.getString(this, Constant.PHONE, ""));//手机号
			tv_cameraname.setText("摄像头名称:"+photo.get(position).getCameraname());				//摄像头名称
			tv_mtitle.setText(photo.get(position).getTitle()); 															//标题
			tv_remark.setText("备     注:"+photo.get(position).getNote()); 													//备注

			new Date(Long.parseLong(photo.get(position).getDatetime()));
			SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			tv_time.setText("拍照  时间:"+sdfr.format(d));//拍照时间
			tv_cuttype.setText(photo.get(position).getCuttype());
		}else {
			ToastUtils.showToast(this, "已经是最后一个了", Toast.LENGTH_LONG);
			Log.i("cvcv", "right"+position);
		}
		
	}
	@Override
	protected void processLogic() {
		
	}
	/**
	 * Opens the share board offering four platforms. The board's own UMShareListener callbacks are
	 * empty, so messages come only from the per-platform methods that the board click starts.
	 */
	private void initShare() {
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE

		};
		// Decodes the full image from disk each time the board opens.
		UMImage image =new UMImage(PicDetailsActivity.this, BitmapFactory.decodeFile(picpath));
		String rema="鹰溯—你的行为都将会被记录，你的过失都将会被追溯！";
		new ShareAction(this)
		.setDisplayList(displaylist)
		.withText(rema)
		.withTitle(title)
		.withTargetUrl(dataurl)
		.withMedia(image)
		.setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA arg0) {

			}
			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {

			}
			@Override
			public void onCancel(SHARE_MEDIA arg0) {

			}
		})
		.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

				// Each platform maps to its own method, and each of those builds and sends a
				// separate ShareAction.
				if (share_media == SHARE_MEDIA.QQ) {
					initqq();
				}
				if (share_media == SHARE_MEDIA.WEIXIN) {
					initweixin();
				}
				if (share_media==SHARE_MEDIA.QZONE) {
					initqqz();

				}
				if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE) {
					initweixinc();

				}
			} 
		}).open();

	}
	/**
	 * Asks the share API to authorise and fetch platform info with a listener that only shows
	 * toasts, then shares the title, fixed text, dataurl link and image straight to the platform.
	 * The three methods below are the same apart from the platform.
	 */
	private void initqq() {
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.isInstall(PicDetailsActivity.this, SHARE_MEDIA.QQ);
		SHARE_MEDIA platform=SHARE_MEDIA.QQ;
		UMAuthListener umAuthListener = new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
			}
		};
		// Authorisation and the info fetch are started one after the other, and the share below is
		// sent without waiting for either callback.
		mShareAPI.doOauthVerify(PicDetailsActivity.this,  platform, umAuthListener);
		mShareAPI.getPlatformInfo(PicDetailsActivity.this, platform, umAuthListener);  
		UMImage image =new UMImage(PicDetailsActivity.this, BitmapFactory.decodeFile(picpath));
		new ShareAction(this).setPlatform(platform).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		})
		.withText("鹰溯—你的行为都将会被记录，你的过失都将会被追溯！")
		.withTitle(title)
		.withTargetUrl(dataurl)
		.withMedia(image)
		.share();
	}
	/**
	 * Same sequence as initqq, for SHARE_MEDIA.QZONE.
	 */
	private void initqqz() {
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.isInstall(PicDetailsActivity.this, SHARE_MEDIA.QZONE);
		SHARE_MEDIA platform=SHARE_MEDIA.QZONE;
		UMAuthListener umAuthListener = new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
			}
		};
		mShareAPI.doOauthVerify(PicDetailsActivity.this,  platform, umAuthListener);
		mShareAPI.getPlatformInfo(PicDetailsActivity.this, platform, umAuthListener);  
		UMImage image =new UMImage(PicDetailsActivity.this, BitmapFactory.decodeFile(picpath));
		new ShareAction(this).setPlatform(platform).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		})
		.withText("鹰溯—你的行为都将会被记录，你的过失都将会被追溯！")
		.withTitle(title)
		.withTargetUrl(dataurl)
		.withMedia(image)
		.share();
	}
	/**
	 * Same sequence as initqq, for SHARE_MEDIA.WEIXIN.
	 */
	private void initweixin() {
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.isInstall(PicDetailsActivity.this, SHARE_MEDIA.WEIXIN);
		SHARE_MEDIA platform=SHARE_MEDIA.WEIXIN;
		UMAuthListener umAuthListener = new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
			}
		};
		mShareAPI.doOauthVerify(PicDetailsActivity.this,  platform, umAuthListener);
		mShareAPI.getPlatformInfo(PicDetailsActivity.this, platform, umAuthListener);  
		UMImage image =new UMImage(PicDetailsActivity.this, BitmapFactory.decodeFile(picpath));
		new ShareAction(this).setPlatform(platform).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		})
		.withText("鹰溯—你的行为都将会被记录，你的过失都将会被追溯！")
		.withTitle(title)
		.withTargetUrl(dataurl)
		.withMedia(image)
		.share();

	}
	/**
	 * Same sequence as initqq, for SHARE_MEDIA.WEIXIN_CIRCLE.
	 */
	private void initweixinc() {
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.isInstall(PicDetailsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
		SHARE_MEDIA platform=SHARE_MEDIA.WEIXIN_CIRCLE;
		UMAuthListener umAuthListener = new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
			}
		};
		mShareAPI.doOauthVerify(PicDetailsActivity.this,  platform, umAuthListener);
		mShareAPI.getPlatformInfo(PicDetailsActivity.this, platform, umAuthListener);  
		UMImage image =new UMImage(PicDetailsActivity.this, BitmapFactory.decodeFile(picpath));
		new ShareAction(this).setPlatform(platform).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(PicDetailsActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		})
		.withText("鹰溯—你的行为都将会被记录，你的过失都将会被追溯！")
		.withTitle(title)
		.withTargetUrl(dataurl)
		.withMedia(image)
		.share();

	}
	/**
	 * Results come from two sources: the friend picker started with code 10, and the share SDK's
	 * authorisation screens, which are passed on to UMShareAPI.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, and a cancelled picker, go to the else branch.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			dataadd = (ArrayList<FriendShareBackBean>) data.getSerializableExtra("data");
			buffer.setLength(0);
			idbuffer.setLength(0);
			// Each name and id gets a trailing comma, so picking A and B gives "A,B,", which
			// ShareToMyFriend trims to "A,B".
			for (int i = 0; i < dataadd.size(); i++) {
				buffer.append(dataadd.get(i).getFriendName()+",");
				idbuffer.append(dataadd.get(i).getFriendId()+",");
			}
			// An empty selection shows "所有人", and ShareToMyFriend then sends "all".
			if (buffer.length()==0) {
				tv_shareto.setText("所有人");
			}else {
				tv_shareto.setText(buffer.toString());
			}
		}else {
			// Forwarded only when the result is RESULT_OK.
			if (resultCode==RESULT_OK) {
				/**使用SSO授权必须添加如下代码
				 * */
				mShareAPI.onActivityResult(requestCode, resultCode, data);
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
	}
	
	/**
	 * 上传图片分享
	 * 输出接口，用来返回一个分享地址
	 */
	private void initPICURl() {
		// Sends a multipart POST with the image file and the current metadata to the share URL on
		// the server address held by HomeActivity. The progress dialog shown here is dismissed in
		// both callbacks.
		showDialog("");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		File file=new File(picpath);
		params.addBodyParameter("img",file);
		params.addBodyParameter("title",title);
		params.addBodyParameter("phone",ConfigManager.getString(this, Constant.PHONE, ""));
		params.addBodyParameter("camera",cameraname);
		params.addBodyParameter("remarks",remark);
		params.addBodyParameter("userName",ConfigManager.getString(this, Constant.user_name, ""));
		params.addBodyParameter("siteName",ConfigManager.getString(this, Constant.SITE_NAME, ""));
		// The server gets the time with a space, for example "2020-01-02 03:04:05" from the stored
		// "2020-01-02_03:04:05".
		params.addBodyParameter("time",time.replace("_", " "));
		http.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort + Constant.PIC_SHARE_URL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDialog();
						ToastUtils.showToast(PicDetailsActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						String json = responseInfo.result;
						PICgenerate cgenerate = GsonUtils.json2Bean(json, PICgenerate.class);
						// The data field of a successful reply is the link that the share board
						// sends; a failed reply shows the server's message and opens no board.
						if (cgenerate.isSuccess()) {
							dataurl = cgenerate.getData();
							// initShare builds and opens the board through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initShare();
								}
							});
						} else {
							ToastUtils.showToast(PicDetailsActivity.this, cgenerate.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}
				);
	}
	/**
	 * 好友分享
	 */
	private void ShareToMyFriend(String picurl,String cameraid,String startpalytime,String title,String remark) {
		//开启服务
		Intent vodintent = new Intent(this, RealTimeService.class);
		// Builds the intent for RealTimeService: the friend list, a fixed "30" for both length
		// extras, and the uploaded picture's JSON as content. The service does the actual friend
		// share.
		vodintent.putExtra("tag", "分享");
		vodintent.putExtra("shareby", ConfigManager.getString(this, Constant.USER_ID, ""));
		vodintent.putExtra("cameraid", "图片");

       vodintent.putExtra("startpalytime", startpalytime);
		vodintent.putExtra("cameraplaylength", "30");
		vodintent.putExtra("effective", "30");


		// An empty selection addresses "all"; otherwise the last character, the trailing comma, is
		// cut from both buffers.
		if (buffer.length() == 0) {
			vodintent.putExtra("shareto", "all");
			vodintent.putExtra("sharetoid", "all");
		} else {
			//去掉末尾的逗号
			vodintent.putExtra("shareto", buffer.substring(0, buffer.length() - 1));
			vodintent.putExtra("sharetoid", idbuffer.substring(0, idbuffer.length() - 1));
		}
		
		Log.i("cvcv", idbuffer.toString()+"图片返回");

		vodintent.putExtra("title", title);

		// picurl is the JSON produced by PICUploadData from the Content built around the upload
		// reply.
		vodintent.putExtra("content",picurl);
		vodintent.putExtra("remark", remark);

		Log.i("cvcv", "执行到此");
		startService(vodintent);
	}
	/**
	 * 手机端上传录屏截图到服务器
	 */
	private void PICUploadData(File file,String date) {
		// Posts the raw file and the space-separated date to the upload URL; a successful reply's
		// data is wrapped in Content, turned into JSON, and passed to ShareToMyFriend.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("file",file);
		params.addBodyParameter("date",date);
		http.send(HttpRequest.HttpMethod.POST,
				"http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort + Constant.PIC_UPLOAD_URL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("realtimeService", error.toString());
						ToastUtils.showToast(PicDetailsActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						PicUrl urlBean = GsonUtils.json2Bean(json, PicUrl.class);
						if (urlBean.isSuccess()) {
							Content content = new Content(urlBean.getData() );
							// cameraname, time, title and remark are read from the fields when the
							// reply arrives, not when the request was sent.
							ShareToMyFriend(GsonUtils.toGson(content).toString(),cameraname,time.replace("_", " "),title,remark);
						} else {
							ToastUtils.showToast(PicDetailsActivity.this, "上传图片失败", Toast.LENGTH_LONG);
						}
					}
				}
				);
	}
	/**
	 * Builds the share dialog once and keeps it in sharedialog; its edit boxes and share-to label
	 * are kept in fields so onClickEvent, the arrows and onActivityResult can update them.
	 */
	private void showShareDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_pic_share, null);
		TextView tvcancel = (TextView) logoutDialog.findViewById(R.id.dialog_picdetails_cancel);
		TextView tvlogout = (TextView) logoutDialog.findViewById(R.id.dialog_picdetails_positive);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		ed_title = (EditText) logoutDialog.findViewById(R.id.real_picdetails_title);
		// Filled when the dialog is built and again when the arrows step to another photo. The
		// positive button copies whatever these fields hold back into title and remark before uploading.
		ed_title.setText(title);
		ed_remark = (EditText) logoutDialog.findViewById(R.id.real_picdetails_note);
		ed_remark.setText(remark);
		tv_shareto = (TextView) logoutDialog.findViewById(R.id.picdetails_dialogsharetoname);
		im_address = (ImageView) logoutDialog.findViewById(R.id.real_picdetails_address);
		im_address.setOnClickListener(this);

		// A plain Dialog that owns the inflated view.
		sharedialog = new Dialog(this);
		Window window = sharedialog.getWindow();
		// The no-title feature is requested before setContentView, because Android accepts window
		// features only before content is added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		sharedialog.setContentView(logoutDialog);

	}
}
