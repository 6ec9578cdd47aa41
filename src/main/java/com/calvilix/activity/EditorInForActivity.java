/*
 * Edits the user's profile: head image, nickname and motto, with the current values taken from the
 * launching intent's extras. Nickname and motto share one input dialog, and the tag field records
 * which of them is being edited. Confirming sends the change to EditorUserInforService together
 * with the stored user id, login name and phone. If an addtag extra is present, a "添加" request
 * carrying the fuller profile is sent instead. For a new head image, the camera (request 10) or
 * the gallery (request 12) leads to a 300×300 crop (request 3). The cropped bitmap is saved as a
 * JPEG and uploaded, and the URL the server returns is then sent to the service with tag "头像".
 */
package com.calvilix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calvilix.bean.PicUrl;
import com.calvilix.service.EditorUserInforService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.view.TakePhotoPopWin;
import com.calvilix.yingsu.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditorInForActivity extends BaseActivity {

	private ImageView imback;
	private TextView tv_title;
	private TextView tv_back;
	private TextView tv_other;
	private String userheadImgUrl;
	private ImageView headimage;
	private TextView nickname;
	private TextView motto;
	private TakePhotoPopWin takePhotoPopWin;
	/**
	 * initView replaces this initial value with the intent's "oneWords" extra.
	 */
	private String oneWords = "";
	private AlertDialog.Builder builder;
	private AlertDialog photodialog;
	private Dialog cameradialog;
	/**
	 * initView overwrites this with the "addtag" extra, which is null when the extra is absent.
	 * Null selects the single-field update requests; any other value selects the "添加" request.
	 */
	private String addtag="";
	private String realname;
	private String loginAddress;
	/**
	 * Set by the nickname or motto click and read by the confirm button to decide which field to
	 * save.
	 */
	private String tag;
	/**
	 * Created in showUpDateDialog and shared by the nickname and motto edits.
	 */
	private EditText update_ed;
	private Dialog updatedialog;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	// 选择头像来源：0 拍照，其他 从相册选择
	private DialogInterface.OnClickListener dialogClikeLis = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 10 routes the result to the camera branch of onActivityResult, and
				// 12 to the gallery branch.
				startActivityForResult(intent, 10);
			} else {
				Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				intent1.putExtra("return-data", true);
				startActivityForResult(intent1, 12);
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_editor_infor);
	}

	/**
	 * Reads the intent extras before findViewById uses realname, userheadImgUrl and oneWords. It
	 * also builds the dialogs, so update_ed and updatedialog exist before any click reaches
	 * onClickEvent.
	 */
	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView)findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);	
		tv_title = (TextView)findViewById(R.id.main_title_btn);
		tv_title.setText("编辑资料");
		tv_other = (TextView)findViewById(R.id.main_other_btn);
		Intent intent = getIntent();
		addtag = intent.getStringExtra("addtag");
		loginAddress = intent.getStringExtra("loginaddress");
		realname = intent.getStringExtra("name");
		userheadImgUrl = intent.getStringExtra("url");
		oneWords = intent.getStringExtra("oneWords");
		showUpDateDialog();
		initCameraDialog();
	}
	
	@Override
	protected void findViewById() {
		// initView must run first, because the lines below display the values it reads from the
		// intent.
		initView();
		// onClickEvent handles btn_take_photo, btn_pick_photo and btn_cancel, and each of those
		// cases dismisses this window.
		takePhotoPopWin = new TakePhotoPopWin(this, this);
		headimage =(ImageView) findViewById(R.id.editorinfor_imhead);
		initimageloader(userheadImgUrl, headimage);
		nickname = (TextView) findViewById(R.id.editorinfor_nickname);
		nickname.setText(realname);
		motto = (TextView) findViewById(R.id.editorinfor_motto);
		if(!oneWords.equals("")){
			motto.setText(oneWords);
		}
	}

	@Override
	protected void setListener() {
		headimage.setOnClickListener(this);
		nickname.setOnClickListener(this);
		motto.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.editorinfor_imhead:
			// Shows the photo-source window centred over the main_view layout.
			takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
			break;
			
		case R.id.editorinfor_nickname:
			tag = "用户名";
			// The same EditText serves both fields, so its length limit is replaced on each open:
			// 5 characters for a nickname, 60 for a motto.
			update_ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			if(!updatedialog.isShowing()){
				// The text is cleared only when the dialog is not already showing, so each fresh
				// open starts empty.
				update_ed.setText("");
				updatedialog.show();
			}
			break;
			
		case R.id.editorinfor_motto:
			tag = "座右铭";
			update_ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
			if(!updatedialog.isShowing()){
				update_ed.setText("");
				updatedialog.show();
			}
			
			break;
		
		case R.id.main_imback:
			onBackPressed();
			break;
			
		case R.id.main_back_btn:
			onBackPressed();
			break;
			
		case R.id.dialog_inoforeditor_cancel:
			updatedialog.dismiss();
			break;
			
		case R.id.dialog_inoforeditor_positive:
			// Each tag branch builds its own service intent. With addtag null, only the changed
			// field and the identity extras are sent. Otherwise the request goes as "添加" with the
			// name, head URL and login address as well.
			if(tag.equals("用户名")){
				Log.i("cvcv", "addtag"+addtag);
				// The label is updated locally with the trimmed text before the service is
				// started; it does not wait for the server.
				nickname.setText(update_ed.getText().toString().trim());
				Intent intent =new Intent(this,EditorUserInforService.class);
				if(addtag == null){
					intent.putExtra("tag", "用户名");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					intent.putExtra("realname", update_ed.getText().toString().trim());
				}else{
					intent.putExtra("tag", "添加");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					intent.putExtra("realname", update_ed.getText().toString().trim());
					intent.putExtra("headImgUrl", userheadImgUrl);
					intent.putExtra("loginAddress", loginAddress);
				}
				startService(intent);
			}
			
			if(tag.equals("地址")){
				// Unlike the other branches, this one sends the loginAddress received from the
				// intent rather than the dialog text.
				Intent intent =new Intent(this,EditorUserInforService.class);
				if(addtag == null){
					intent.putExtra("tag", "地址");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					intent.putExtra("loginAddress", loginAddress);
				}else{
					intent.putExtra("tag", "添加");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					// In the "添加" case the current nickname label is sent along, so the request
					// carries the full profile.
					intent.putExtra("realname", nickname.getText().toString().trim());
					intent.putExtra("headImgUrl", userheadImgUrl);
					intent.putExtra("loginAddress", loginAddress);
				}
				startService(intent);
			}
			if(tag.equals("座右铭")){
				motto.setText(update_ed.getText().toString().trim());
				Intent intent =new Intent(this,EditorUserInforService.class);
				if(addtag == null){
					intent.putExtra("tag", "座右铭");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					intent.putExtra("oneWords", update_ed.getText().toString().trim());
				}
				else{
					intent.putExtra("tag", "添加");
					intent.putExtra("sso_user_id", ConfigManager.getString(this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(this, Constant.PHONE, ""));
					intent.putExtra("realname", nickname.getText().toString().trim());
					intent.putExtra("headImgUrl", userheadImgUrl);
					intent.putExtra("loginAddress", loginAddress);
					intent.putExtra("oneWords", update_ed.getText().toString().trim());
				}
				
				startService(intent);
			}
			// The dialog is dismissed after the confirm button, whichever tag was handled.
			updatedialog.dismiss();
			
			break;
		case R.id.btn_take_photo:
			//指定开启系统相机的Action
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 10 is handled by the camera branch of onActivityResult.
			startActivityForResult(intents,10);
			takePhotoPopWin.dismiss();
			break;
			
		case R.id.btn_pick_photo:
			 Intent intent1 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			 intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);  
			 intent1.putExtra("return-data", true);  
			 // Request code 12 is handled by the gallery branch, which passes the picked URI
			 // straight to the crop.
			 startActivityForResult(intent1, 12);
			 takePhotoPopWin.dismiss();
			break;
			
		case R.id.btn_cancel:
			takePhotoPopWin.dismiss();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
	}
	 /**
	 * 处理拍照、相册选择和裁剪的返回结果
	 */
    @Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera branch runs only when external storage is mounted. It takes the bitmap from
		// the "data" extra, writes it as a JPEG at quality 100, then crops that file.
		if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 获取照相时间作为照片的名称
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				Bitmap bm = (Bitmap) data.getExtras().get("data");

				FileOutputStream fout = null;
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// The folder path is appended to the external storage root, and mkdirs creates any
				// missing parent folders.
				File file = new File(path + "/sdcard/yingsuhead/");

				Log.i("homefragment", "=====file===========" + file.mkdirs());
				file.mkdirs();
				String filename = file.getPath() + File.separator + name;
				try {
					fout = new FileOutputStream(filename);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					// The crop starts only after compress has written the file. If the stream
					// cannot be opened, the crop is skipped, but the preview below is still set.
					startPhotoZoom(Uri.fromFile(new File(filename)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fout != null) {
						try {
							fout.flush();
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The camera bitmap is shown at once; the cropped result replaces it when request
				// 3 returns.
				headimage.setImageBitmap(bm);
			} 
			
		} else if (requestCode == 12 && resultCode == RESULT_OK && null != data) {
			// 取得URI
			Uri uri = data.getData();
			startPhotoZoom(uri);  

		} else if (requestCode == 3&& resultCode ==RESULT_OK && null != data){
			// The crop returns its bitmap in the "data" extra because startPhotoZoom sets
			// return-data to true. It is shown here, then saved and uploaded by savePic.
			Bitmap bm = data.getExtras().getParcelable("data");
			headimage.setImageBitmap(bm);
			savePic(bm);
		}
		
	}
	
	/**
	 * Sends the image file and the value of DateUtils.getTime as a multipart POST to the upload
	 * URL on the HomeActivity server address.
	 */
	private void sendpicture(String imagefile) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(imagefile));
		params.addBodyParameter("date",DateUtils.getTime());
		http.send(HttpRequest.HttpMethod.POST, 
				
				"http://"+HomeActivity.IpAdress+":"+HomeActivity.IpPort+Constant.PIC_UPLOAD_URL
				, params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				// A failed upload only shows a toast, and the service is not started.
				ToastUtils.showToast(EditorInForActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// On success, the data field of PicUrl holds the uploaded image URL. It is stored
				// in userheadImgUrl so that later "添加" requests send the new head image.
				PicUrl url = GsonUtils.json2Bean(responseInfo.result, PicUrl.class);
				if(url.isSuccess()){
					// 开启服务上传头像
					Intent intent =new Intent(EditorInForActivity.this,EditorUserInforService.class);
					intent.putExtra("tag", "头像");
					intent.putExtra("sso_user_id", ConfigManager.getString(EditorInForActivity.this, Constant.USER_ID, ""));
					intent.putExtra("employeeCode", ConfigManager.getString(EditorInForActivity.this, Constant.LOGIN_NAME, ""));
					intent.putExtra("phone", ConfigManager.getString(EditorInForActivity.this, Constant.PHONE, ""));
					intent.putExtra("headImgUrl", url.getData());
					userheadImgUrl = url.getData();
					startService(intent);
				}
			}
			
		});
	}
	/**
	 * Inflates dialog_update and makes this activity the listener for its cancel and confirm
	 * buttons, so onClickEvent handles them. requestFeature is called before setContentView,
	 * because Android rejects window features once content has been added.
	 */
	private void showUpDateDialog(){
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_update,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_inoforeditor_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_inoforeditor_positive);
		update_ed = (EditText)logoutDialog.findViewById(R.id.home_dialog_update);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		updatedialog = new Dialog(this);
		Window window = updatedialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		updatedialog.setContentView(logoutDialog);
	}
	
	/**
	 * While an image loads, the logo is shown. The item background is shown for an empty URI or a
	 * failed load. Loading waits 1000 ms, and images are cached in memory only.
	 */
	private void initimageloader(String url,ImageView im){
        ImageLoader imageLoader = ImageLoader.getInstance();  
         
          DisplayImageOptions options = 
                new DisplayImageOptions.Builder()  
                    .showImageOnLoading(R.drawable.logo) // resource or drawable,加载图片时的图片  
                    .showImageForEmptyUri(R.drawable.mainfragment_item_backgroud) // resource or  
                    // drawable 加载空图片时的图片
                    .showImageOnFail(R.drawable.mainfragment_item_backgroud) // resource or drawable ,加载失败图片
                    .resetViewBeforeLoading(false) // default  
                    .delayBeforeLoading(1000)  
                    .cacheInMemory(true)  
                    .cacheOnDisk(false) // default  
                    .build();  
          imageLoader.displayImage(url, im, options);

	}
	
	/**
	 * Builds a titleless, transparent dialog with camera, gallery and cancel buttons, all of them
	 * routed to this activity's click listener.
	 */
	private void initCameraDialog(){
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_camera,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_camera_cancel);
		TextView tvcamera = (TextView) logoutDialog
				.findViewById(R.id.dialog_camera_camera);
		TextView tvtuku = (TextView) logoutDialog
				.findViewById(R.id.dialog_camera_tuku);
		tvcancel.setOnClickListener(this);
		tvcamera.setOnClickListener(this);
		tvtuku.setOnClickListener(this);
		cameradialog = new Dialog(this);
		Window window = cameradialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		cameradialog.setContentView(logoutDialog);
	}
   /**
   * 以时间命名图片
   * @return 返回图片文件名
   */
  private String getPhotoFileName() {
      Date date = new Date(System.currentTimeMillis());
      // The quoted 'IMG' is a literal and HH is the 24-hour field, giving names of the form
      // IMG_yyyyMMdd_HHmmss.jpg.
      SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
      return dateFormat.format(date) + ".jpg";
  }
		   
		/**
		 * 裁剪图片方法实现
		 * @param uri
		 */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 1:1 aspect and 300×300 output give a square head image. return-data makes the crop
        // activity return the bitmap in its extras, which the request-3 branch reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }
    
    /**
     * Holds the stream to the most recently saved head image file.
     */
    private FileOutputStream tempFile;
    public void savePic(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses at quality 50 in memory, so the upload is smaller than the quality-100 file
		// from the camera branch.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] buffer = baos.toByteArray();// 这个字节数组就需要写入到文件
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();// 文件目录
			// 组织文件目录和文件名
			File targetFile = new File(sdcardDir + "/" + getPhotoFileName());// 文件
			tempFile = new FileOutputStream(targetFile);
			BufferedOutputStream bos = new BufferedOutputStream(tempFile);
			bos.write(buffer);// 开始写文件
			bos.flush();
			// Closing the buffered stream also closes the underlying FileOutputStream.
			bos.close();
			// The upload starts only after the whole file is written. If writing throws, the stack
			// trace is printed and no upload happens.
			sendpicture(targetFile.getAbsolutePath());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
}
