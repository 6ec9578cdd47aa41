/*
 * Plays one camera's video on a single Android screen. When type is "大华" it uses the DPSDK stream
 * calls feeding PlaySDK; for other types it uses VMSNetSDK with LiveControl or PlayBackControl, in
 * live mode (tag "首页") or recorded playback (tag "历史"). loadViewLayout reads the intent extras,
 * findViewById builds the time wheels and dialogs and then starts playback, setListener wires the
 * widgets, and every click lands in onClickEvent, which switches on the view id. The fields year,
 * month, date, hour, min and second hold the chosen playback moment; the wheels, the ruler and the
 * date dialog all write them, and whichever changed last wins. Stills and recordings are written
 * under external storage, saved as rows in MyApplication.sTAFF_DB and can be uploaded, after which
 * RealTimeService receives the share details. DHvedio, getCameraDetailInfo and queryPlaybackInfo
 * make their SDK calls on new threads, so view changes from them go through runOnUiThread.
 */
package com.calvilix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RealStream_Info_t;
import com.dh.DpsdkCore.Get_RecordStream_Time_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.PlaybackInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.ABS_TIME;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.RecordInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.calvilix.adapter.MyCustomAdapter;
import com.calvilix.adapter.SpinnerAdapter;
import com.calvilix.bean.AddressData;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.bean.AdressBeanFriend;
import com.calvilix.bean.Content;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.bean.PicUrl;
import com.calvilix.bean.RealData;
import com.calvilix.bean.RealGroup;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.fragment.MainFragment;
import com.calvilix.haikang.Config;
import com.calvilix.haikang.LiveCallBack;
import com.calvilix.haikang.LiveControl;
import com.calvilix.haikang.PlayBackCallBack;
import com.calvilix.haikang.PlayBackControl;
import com.calvilix.haikang.PlayBackParams;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.RealTimeService;
import com.calvilix.sortview.CharacterParser;
import com.calvilix.sortview.PinyinComparator;
import com.calvilix.sortview.SortAdapter;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.utils.VedioUtils;
import com.calvilix.view.RuleView;
import com.calvilix.wheel.ArrayWheelAdapter;
import com.calvilix.wheel.OnWheelChangedListener;
import com.calvilix.wheel.WheelView;
import com.calvilix.yingsu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself with LiveControl and PlayBackControl as their callback, so their status codes
 * reach onMessageCallback.
 */
public class RealTimeActivity extends BaseActivity implements LiveCallBack,PlayBackCallBack{
	private SurfaceView surface;
	private TextView tv_title;
	private TextView tv_back;
	private TextView tv_share,reset_time;
	private ImageView piccut;
	private ImageView imshare, imback;
	private ImageView vedio;
	private ImageView history;
	//录屏
	private OutputStream os;
	/**
	 * Destination of the current "大华" recording; it is created when recording starts, os is opened
	 * on it, and os is closed again when recording stops.
	 */
	private File file;
	//拍照
	private Dialog picdialog;
	private EditText pic_title, pic_note;
	private TextView pic_date,selsect_show;
	
	//地址录屏
	private EditText vedio_ed_title, vedio_ed_remark;
	private TextView  sharetoname;
	private TextView sharedate;
	private RuleView rulev;
	/**
	 * True while a recording runs. Both DPSDK media callbacks append each received chunk to os
	 * only while it is set, and the record button flips it for every type, which also decides the
	 * icon the button shows.
	 */
	private boolean isvedio;
	private View dateDialog;

	private View editorDialog,customDialog;
	//地址拍照
	private EditText share_title,
	 share_remark,share_min,share_date;
	private File vediocut;
	private Dialog vediodialog,sharedialog;
	
	private ImageView editor;
	private  AlertDialog.Builder editorbuilder;
	private Dialog editordialog;
	
	private ImageView share_image;
	private LinearLayout lineargroup;
	private CheckBox groupcheck;
	private EditText group_name,group_add;
	private TextView group_sure;
	//拨动数据
	private TextView dateshow;
	private TextView timeshow;
	/**
	 * Group list returned by groupData for the editor spinner; the spinner listener indexes it by
	 * position, so it stays null until a successful response arrives.
	 */
	private List<RealData> groupdata;
	private SpinnerAdapter adapter;
	private Spinner grouplist;

	static IDpsdkCore dpsdkcore = new IDpsdkCore();
	static long m_loginHandle = 0;
	/**
	 * Static, so shared by every instance of this screen: DHPlay and history pass a value holder
	 * to the stream calls, and this one's nReturnValue is used as the sequence when record streams
	 * are closed.
	 */
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	static int m_nLastError = 0;

	/**
	 * DPSDK handle taken from MainFragment on DHvedio's worker thread; onStop closes the real
	 * stream through it, while the other stream calls use DHhandler.
	 */
	protected int m_pDLLHandle;
	/**
	 * Read from ConfigManager under "DHhandler", with -1 when nothing is stored, and passed to
	 * every stream open and close call except the one in onStop.
	 */
	private int DHhandler;
	/**
	 * PlaySDK port picked by PLAYGetFreePort before DHvedio runs. The media callbacks feed data to
	 * this port, and DHPlay copies it into m_nPort, which StartRealPlay, StopRealPlay and
	 * JieTuForViedio use.
	 */
	private int Port;
	/**
	 * Surface PlaySDK draws to; it is null until DHPlay runs, and StartRealPlay returns false
	 * without calling the SDK while it is null.
	 */
	private SurfaceView m_svPlayer;
	private boolean getCameraDetailInfoResult;
	private boolean getDeviceInfoResult;
	private CameraInfoEx cameraInfoEx;
	private DeviceInfo deviceInfo;
	private LiveControl kmLiveControl;
	private boolean kgetDeviceInfoResult;
	private String kmDeviceID,kmCameraID,kmToken,kmName,kmPassword;
	private CameraInfoEx kcameraInfoEx;
	private DeviceInfo kdeviceInfo;
	private RealPlayURL kmRealPlayURL;
	private RtspClient kmRtspHandle;
	private ServInfo kmServInfo;
	private VMSNetSDK kmVmsNetSDK;
	private List<String> keyList;
	private View shareDialog;

	private ListView addressview;
	private View PopViewForMenu;
	private Dialog PopDialogForMenu;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapterpop;
	private List<AddressDataFriend> datapop;
	private List<AddressDataFriend> filterDateListpop = new ArrayList<AddressDataFriend>();
	/**
	 * Friends ticked in the picker. The same list is handed to SortAdapter, and the picker's
	 * confirm button builds the recipient names and ids from it.
	 */
	private ArrayList<FriendShareBackBean> back = new ArrayList<FriendShareBackBean>();
	private ListView realpoplist;
	private ImageView realpopback;

	private Handler handler = new Handler();
	private ArrayList<AddressData> dataadp=new ArrayList<AddressData>();
	private ArrayList<AddressData> datasend=new ArrayList<AddressData>();
	private ArrayList<AddressData> dataadd=new ArrayList<AddressData>();

	private TextView realpopover;

	/**
	 * One "true" or "false" flag per row of the address search adapter, separator rows included,
	 * so a row's adapter position and its flag position match.
	 */
	private ArrayList<String> arr=new ArrayList<String>();
	private String TAG = "realtimeactivity";
	private String serAddr;
	private String sessionid;
	
	protected int han=0;
	private int m_nPort = 0;
	private byte[] m_szCameraId = null;
	private int m_nSeq = 0;
	private ProgressBar bar;
	private TextView tv_search;
	private CheckBox allbox;
	private ImageView addressimback;
	private TextView addresstv_back;
	private EditText ed_search;
	private DatePicker datePicker;
	private String time;
	private Dialog datedialog;
	/**
	 * Start of the recorded-playback window; initPlayback sets it and queryPlaybackInfo's thread
	 * reads it.
	 */
	private Calendar mPlaybackTime = null;
	/**
	 * Search results keyed by area name; address_search clears and refills it for each query.
	 */
	private Map<String, ArrayList<AddressData>> map;
	private MyCustomAdapter addressadapter;
	private List<AddressData> data;
    private boolean kgetCameraDetailInfoResult=false;
    private ServInfo mServInfo;
    private PlayBackControl mControl;
    private String mDeviceID,mCameraID;
	private AlertDialog.Builder builder,datebuilder,sharebuilder;
	private PlayBackParams mParamsObj;
	private VMSNetSDK mVmsNetSDK;
	private RecordInfo mRecordInfo;
	private String mPlaybackUrl;
	private Calendar mStartCalendar;
	private Calendar mEndCalendar;
	private Integer mPlaybackMedium;
	private List<Integer> mPlaybackMediums;
	/**
	 * Recipient names, each followed by a comma, e.g. "A,B,"; idbuffer holds the matching ids in
	 * the same order. PICUploadData strips the last comma, and an empty buffer means the share
	 * goes to everyone.
	 */
	private StringBuffer buffer;
	private StringBuffer idbuffer;
	/**
	 * Playback mode, "首页" for live and "历史" for recorded. The history and reset buttons switch it,
	 * and the capture, recording and share branches pick kmLiveControl or mControl by it.
	 */
	private String tag;
	private String Cameradata;
	private String Cameraname;
	/**
	 * Chosen playback moment; month is 1-based, so each Calendar.set subtracts 1 from it.
	 */
	private int year;
	private  int month;
	private int date;
	private int hour;
	private int min;
	private int second=0;
	private String type;
	private String intentgroup;
	private String sitename="";
	private String picurl;
	/**
	 * Picks the time source in initPlayback: "首页" uses the chosen year to second fields, and any
	 * other value parses the intent's time string.
	 */
	private String taghis;
	private String isshare;
	/**
	 * Starts a DPSDK live stream for one camera and shows it on the given surface. It stores the
	 * surface and port and registers a surface callback that binds the PlaySDK port to the
	 * surface. It opens the player through StartRealPlay, and only then asks DPSDK for the stream
	 * with the camera id copied into the request. On success the returned sequence is kept, the
	 * progress bar is hidden, and unless tag is "历史" VedioUtils.vedioRecord runs three seconds
	 * later. If StartRealPlay fails, no stream is requested and no message is shown. It runs on
	 * DHvedio's worker thread.
	 */
	private void DHPlay(final SurfaceView play, final int port,final String camerid,
			fMediaDataCallback mediaCallback, Return_Value_Info_t returnValue) {
		m_svPlayer = play;
		m_nPort = port;
		SurfaceHolder holder = m_svPlayer.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d("xss", "surfaceCreated");

				// Runs on each surface creation, so the port is bound again whenever the surface
				// is recreated.
				IPlaySDK.InitSurface(m_nPort, m_svPlayer);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

				Log.d("xss", "surfaceChanged");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				holder.getSurface().release();

				Log.d("xss", "surfaceDestroyed");
			}
		});

		
		if (StartRealPlay()) {

			try {
				Get_RealStream_Info_t getRealStreamInfo = new Get_RealStream_Info_t();

				// Copies the id bytes into the fixed szCameraId array; an id longer than that
				// array makes arraycopy throw, and the catch below only logs it, so no stream is
				// requested.
				m_szCameraId =camerid.getBytes();
				System.arraycopy(m_szCameraId, 0,
						getRealStreamInfo.szCameraId, 0, m_szCameraId.length);
				getRealStreamInfo.nMediaType = 1;
				getRealStreamInfo.nRight = 0;
				getRealStreamInfo.nStreamType = 1;
				getRealStreamInfo.nTransType = 1;

				int ret = IDpsdkCore.DPSDK_GetRealStream(DHhandler, returnValue,
						getRealStreamInfo, mediaCallback, 30000);
				
				if (ret == 0) {
					m_nSeq = returnValue.nReturnValue;
					Log.e("xss DPSDK_GetRealStream success!", ret + "");
					dismissDialog();
					// DHPlay runs on a worker thread, so the progress bar is hidden on the UI
					// thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bar.setVisibility(View.GONE);
						}
					});
					if (!tag.equals("历史")) {
						// Posted to the main-thread handler with a three-second delay after the
						// stream request succeeds, so VedioUtils.vedioRecord runs on the main
						// thread.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								VedioUtils.vedioRecord(port,
										RealTimeActivity.this,
										DateUtils.getDateYMDHms(), camerid,
										Cameraname,DateUtils.getTime(),"大华");
								
							}
						}, 3000);
						
						
					}
				} else {
					
					Log.e(TAG, "xss DPSDK_GetRealStream failed!" + ret);
					ToastUtils.showToast(this,
							VedioUtils.getWarnPrompt(ret), Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				Log.e("xss", e.toString());
			}
		}
	}
	/**
	 * Live-stream callback: each chunk goes to the PlaySDK port for display and, while isvedio is
	 * set, is also appended to the recording file.
	 */
	private fMediaDataCallback mDataCallBackMC = new fMediaDataCallback() {
		@Override
		public void invoke(int nPDLLHandle, int nSeq, int nMediaType,
				byte[] szNodeId, int nParamVal, byte[] szData, int nDataLen) {
			
			IPlaySDK.PLAYInputData(Port, szData, nDataLen);
			Log.i("cvcv", "跑流量");
			if (isvedio) {
				luzhi(szData, nDataLen);
			}
		}
	};
	/**
	 * Writes one chunk to os and flushes, so the file holds all data received so far; write errors
	 * are only logged, so a failed chunk is dropped while recording goes on.
	 */
	private void luzhi(byte[] data, int length){
		try {
			os.write(data, 0, length);//写入到文件中
			os.flush();
		} catch (FileNotFoundException e) {
			LogUtils.e("写入文件错误");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the launch extras. findViewById later calls equals on isshare, type and tag, so the
	 * launching intent must supply those three.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_realtime);
		// 设置背景透明
		getWindow()
		.setFormat(PixelFormat.TRANSPARENT);
		isshare = getIntent().getStringExtra("isshare");
		tag=getIntent().getStringExtra("tag");
		type=getIntent().getStringExtra("type");
		Cameradata=getIntent().getStringExtra("data");
		Cameraname=getIntent().getStringExtra("dataname");
		 time=getIntent().getStringExtra("time");
		 sitename=getIntent().getStringExtra("sitename");
		 Log.i("cvcv", "isshare"+isshare+"tag"+tag+"type"+type+"Cameradata"+Cameradata+"Cameraname"+Cameraname+"sitename"+sitename);
	}
	/**
	 * Builds the friend-picker dialog: a left-docked window sized to MyApplication.width and
	 * height that closes on an outside touch. It then fills the dialog's list through initpopData,
	 * which starts the address request at once.
	 */
	public void initPopViewForMenu() {
		PopViewForMenu = getLayoutInflater().inflate(
				R.layout.activity_addresss_pop, null, false);
		 PopViewForMenu.getBackground().setAlpha(255);
		PopDialogForMenu = new Dialog(this, R.style.CustomDialog);
		PopDialogForMenu.setCanceledOnTouchOutside(true);
		PopDialogForMenu.setContentView(PopViewForMenu);
		Window window = PopDialogForMenu.getWindow();
		window.setWindowAnimations(R.style.PopAnimal);
		WindowManager.LayoutParams wm = window.getAttributes();
		wm.width = MyApplication.width;
		wm.height = MyApplication.height;
		wm.gravity = Gravity.LEFT;
		initpopData();
	}
	/**
	 * Builds the screen in a fixed order. selsect_show is found before initWheelView because
	 * setOriTime ends in showDate, which writes to it. The four dialogs are built before
	 * setListener attaches to widgets inside them, and playback starts only once everything
	 * exists. For "大华" a free PlaySDK port is taken before DHvedio. For other types, tag "首页"
	 * starts live view, "历史" starts recorded playback, and any other tag starts nothing.
	 */
	@Override
	protected void findViewById() {
		buffer = new StringBuffer();
		idbuffer = new StringBuffer();
		reset_time=(TextView) findViewById(R.id.time_reset_time);
		selsect_show=(TextView) findViewById(R.id.time_select_show);
		bar = (ProgressBar) findViewById(R.id.realtime_progress);
		dateshow = (TextView) findViewById(R.id.real_date);
		timeshow = (TextView) findViewById(R.id.real_time);
		rulev = (RuleView) findViewById(R.id.realtime_rule);

		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.realtime_back);
		piccut = (ImageView) findViewById(R.id.realtime_pic_cut);
		tv_share = (TextView) findViewById(R.id.realtime_share);
		imshare = (ImageView) findViewById(R.id.realtime_imshare);
		// "隐藏" hides only the share icon; the text share button stays visible.
		if (isshare.equals("隐藏")) {
			imshare.setVisibility(View.GONE);
		}
		vedio = (ImageView) findViewById(R.id.realtime_vedio);
		editor = (ImageView) findViewById(R.id.realtime_editor);
		builder = new AlertDialog.Builder(getApplicationContext());
		surface = (SurfaceView) findViewById(R.id.realtime_surface);
		tv_title = (TextView) findViewById(R.id.realtime_title);
		tv_title.setText(Cameraname);
		history = (ImageView) findViewById(R.id.realtime_history);
		initWheelView();
		showPCDialog();
		showDateDialog();
		showEditorDialog();
		showShareDialog();
		showVedioShareDialog();
		initPopViewForMenu();
		if (type.equals("大华")) {
			Port = IPlaySDK.PLAYGetFreePort();
			DHvedio();
		}else {
			if (tag.equals("首页")) {
				taghis="首页";
				HKPlay(surface, Cameradata);
				
			}
			if (tag.equals("历史")) {
				taghis="历史";
				HKHistoryVedio();
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Handles status codes from the live and playback controls. Code 10002 hides the progress bar
	 * and, four seconds later on the main thread, takes a still from kmLiveControl into
	 * yspicsdcard named by the current time; the still goes to VedioUtils.hkvedioRecord only if
	 * the capture succeeds. Code 1001 only hides the bar, and 10006 shows a connection-timeout
	 * toast. Other codes are only logged. View changes go through runOnUiThread, so they work
	 * whichever thread delivers the code.
	 */
	@Override
	public void onMessageCallback(int message) {
		Log.i("cvcv", message+"message");
		if (message == 10002) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bar.setVisibility(View.GONE);
				}
			});
			
			handler.postDelayed(new Runnable() {
				public void run() {
					String jdate=DateUtils.getTime();
					String jname=jdate+".jpg";
					File jfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
					if (kmLiveControl.capture(jfile.getAbsolutePath(), jname)) {
						VedioUtils.hkvedioRecord(jfile.getAbsolutePath()+"/"+jname, DateUtils.getDateYMDHms(),Cameradata, Cameraname, jdate, "海康");
					}
				};
			}, 4000);
			
		}
		if (message == 1001) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bar.setVisibility(View.GONE);
				}
			});
			
		}
		if (message == 10006) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.showToast(RealTimeActivity.this, "网络连接超时", Toast.LENGTH_LONG);
				}
			});
		}

		}
	@Override
	protected void setListener() {
		selsect_show.setOnClickListener(this);
		piccut.setOnClickListener(this);
		vedio.setOnClickListener(this);
		history.setOnClickListener(this);
		dateshow.setOnClickListener(this);
		editor.setOnClickListener(this);
		groupcheck.setOnClickListener(this);
		group_sure.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		share_image.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		imshare.setOnClickListener(this);
		reset_time.setOnClickListener(this);
		grouplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Keeps intentgroup equal to the selected group's name, which the editor's confirm
				// button sends.
				intentgroup=groupdata.get(arg2).getGroup_name();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		rulev.setValueChangeListener(new RuleView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				int random=(int)(Math.random()*10);
				float factor = Float.parseFloat("100."+random);
				 // The ruler value times 100 is read as seconds of the day. Value 450 gives 45000
				 // s, so hours are 45000/3600 = 12.5, cut to 12, and minutes are 45000/60 = 750,
				 // modulo 60 = 30, showing 12时30分.
				 int h = (int)(value *100/ 3600 % 24); 
				 int m = (int)(value *100/ 60 % 60); 
				 int s = (int)(value *factor% 60) ; 
				// An hour of 0 is shown as 24; hour keeps 0, so playback stays on the chosen day.
				if (h==0) {
					h=24;
				}
				hour=h%24;
				min=m;
				second=s;
				timeshow.setText(h+"时"+min+"分"+second+"秒");
				// The ruler changes only hour, min and second, so the toast reminds the user to
				// confirm a date before pressing playback.
				ToastUtils.showToast(RealTimeActivity.this, "确定日期后点击回放",Toast.LENGTH_LONG);
			}

		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void processLogic() {

	}
	/**
	 * Dispatches every click by view id, covering the screen buttons, the four dialogs and the
	 * friend picker. Several cases break early when validation fails, which leaves their dialog
	 * open.
	 */
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.address_main_imback:
			PopDialogForMenu.dismiss();
			break;
		case R.id.address_tv_back:
			PopDialogForMenu.dismiss();
			break;
		// Collects rows whose flag is "true" into datasend. It joins their names and ids into
		// buffer and idbuffer, each followed by a comma, shows the names on the current
		// sharetoname label and clears every flag for the next pick. Entries with a null employee
		// name are left out of both buffers.
		case R.id.address_sure:
			buffer.delete(0, buffer.length());
			idbuffer.delete(0, idbuffer.length());
			buffer.setLength(0);
			idbuffer.setLength(0);
			for (int i = 0; i < dataadp.size(); i++) {
				if (arr.get(i).equals("true")) {
					datasend.add(dataadp.get(i));
				}
			}
			for (int i = 0; i < datasend.size(); i++) {
				if (datasend.get(i).getEmployee_name() != null) {
					buffer.append(datasend.get(i).getEmployee_name()+",");
					idbuffer.append(datasend.get(i).getId()+",");
				}
			}
			
			sharetoname.setText(buffer.toString());
			for (int i = 0; i < dataadp.size(); i++) {
				arr.set(i, "false");
			}

			PopDialogForMenu.dismiss();
			break;
		// Searches the staff table for names containing the keyword. It rebuilds the list as one
		// separator per area followed by that area's entries, adding a "false" flag for each row
		// so the flags line up with adapter positions. For example, three matches in two areas
		// give five rows and five flags. An empty keyword matches every non-null name.
		case R.id.address_search:
			String keyword = ed_search.getText().toString().trim();

			try {
				data = MyApplication.sTAFF_DB.findAll(Selector.from(
						AddressData.class).where("employee_name", "like",
						"%" + keyword + "%"));
				arr.clear();
				map.clear();
				addressadapter.clearItem();
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						// Creates each area's list once before the second pass appends, so the
						// lookup in that pass always finds a list.
						if (!map.containsKey(data.get(i).getArea_name())) {
							map.put(data.get(i).getArea_name(),
									new ArrayList<AddressData>());
						}
					}
					for (int j = 0; j < data.size(); j++) {
						String name = data.get(j).getArea_name();
						ArrayList<AddressData> list = map.get(name);
						list.add(data.get(j));

					}

					keyList = Set2List(map.keySet());
					Collections.reverse(keyList);
					for (int i = 0; i < keyList.size(); i++) {
						AddressData da = new AddressData();
						da.setArea_name(keyList.get(i));
						addressadapter.addSeparatorItem(da);
						arr.add("false");
						for (int j = 0; j < map.get(keyList.get(i)).size(); j++) {
							addressadapter
									.addItem(map.get(keyList.get(i)).get(j));
							arr.add("false");
						}
					}
					addressadapter.notifyDataSetChanged();

				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			break;
		// Sets every flag, separators included, to match the select-all box, then redraws so the
		// rows show the new state.
		case R.id.address_all:
			if (allbox.isChecked()) {
				for (int i = 0; i < arr.size(); i++) {
					arr.set(i, "true");
				}
			} else {
				for (int i = 0; i < arr.size(); i++) {
					arr.set(i, "false");
				}
			}
			addressadapter.notifyDataSetChanged();
			break;
		case R.id.realpop_main_imback:
			PopDialogForMenu.dismiss();
			break;

		// Rebuilds the recipients from the ticked friends. With none ticked the label reads "所有人",
		// which matches PICUploadData sending "all" when buffer is empty.
		case R.id.realpop_main_other_btn:
			buffer.setLength(0);
			idbuffer.setLength(0);
			for (int i = 0; i < back.size(); i++) {
				buffer.append(back.get(i).getFriendName()+",");
				idbuffer.append(back.get(i).getFriendId()+",");
			}
			if (buffer.length() == 0) {
				sharetoname.setText("所有人");
			}else {
				sharetoname.setText(buffer.toString());
			}
			
			PopDialogForMenu.dismiss();
			break;
		case R.id.main_imback:
			finish();
			break;
		case R.id.realtime_back:
			
			 finish();
			break;
		// The text and icon share buttons open the same dialog; the isShowing check keeps a second
		// tap from showing it again.
		case R.id.realtime_share:
			if (!sharedialog.isShowing()) {
				sharedialog.show();
			}
			break;
		case R.id.realtime_imshare:
			if (!sharedialog.isShowing()) {
				sharedialog.show();
			}
			break;
		case R.id.realtime_pic_cut:
			if (!picdialog.isShowing()) {
				picdialog.show();
			}
			break;
			/**
			 * 录像
			 */
		case R.id.realtime_vedio:
			// Recording needs more than 100 MB free as reported by VedioUtils.getFreeSpaceMB; at
			// 100 or less, nothing starts or stops.
			long sdcard = VedioUtils.getFreeSpaceMB(getApplicationContext());
			if (sdcard<=100) {
				ToastUtils.showToast(this, "手机内存不足", Toast.LENGTH_LONG);
			} else {
				// For "大华" the toggle runs only when StartRealPlay() returns false; a true result
				// shows the playback-check toast instead. Stopping clears isvedio before closing
				// os, so the media callbacks stop writing before the stream closes, then opens the
				// details dialog.
				if (type.equals("大华")) {
					if (!StartRealPlay()) {
						if (isvedio) {
							vedio.setImageResource(R.drawable.vedio);
							ToastUtils.showToast(this, "录制结束", Toast.LENGTH_LONG);
							isvedio = false;
							try {
								os.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (!vediodialog.isShowing()) {
								vediodialog.show();
							}
						} else {
							vedio.setImageResource(R.drawable.vedio_now);
							ToastUtils.showToast(this, "录制开始", Toast.LENGTH_LONG);
							String startTime=DateUtils.getTime();
							// The clip goes into a "sdcard" folder under the external storage
							// root, named by the start time plus ".mp4"; mkdirs creates that
							// folder when it is missing.
							file = new File(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()+"/sdcard"+"/"+startTime+".mp4");
							file.getParentFile().mkdirs();
							try {
								// If the file cannot be opened, os keeps its previous value and
								// the error is only logged.
								os = new FileOutputStream(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// The thumbnail must be captured while the stream is live. If the
							// capture fails, vediocut is null and the clip is saved without one.
							vediocut=JieTuForViedio(DateUtils.getTime());
							ScreenVedio photo=new ScreenVedio();
							photo.setTitle(Cameraname);
							photo.setDatetime(startTime);
							photo.setSitename(sitename);
							photo.setType("大华");
							photo.setCameid(Cameradata);
							photo.setPicpathback(vediocut == null ? null : vediocut.getAbsolutePath());
							photo.setPicpath(file.getAbsolutePath());
							try {
								MyApplication.sTAFF_DB.save(photo);
							} catch (DbException e) {
								e.printStackTrace();
							}
							// isvedio is set last, after os is open and the row is saved, so the
							// callbacks never write before the file exists.
							isvedio = true;
						}
					}else {
						ToastUtils.showToast(this, "请确认是否正在播放", Toast.LENGTH_LONG);
					}
					
				}
				// Live mode records through kmLiveControl.startRecord into yspicsdcard. On success
				// a thumbnail is taken and a ScreenVedio row saved; on failure the icon is reset.
				// Stopping opens the details dialog and then stops the recording.
				if (type.equals("海康")) {
					if (tag.equals("首页")) {
						if (!isvedio) {
							isvedio = true;
							vedio.setImageResource(R.drawable.vedio_now);
							String date=DateUtils.getTime();
							String name=date+".mp4";
							File hkl=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
							if (kmLiveControl.startRecord(hkl.getAbsolutePath(), name)) {
								vediocut=JieTuForViedio(DateUtils.getTime());
								Log.i("cvcv", "截图路径"+vediocut);
								ScreenVedio photo=new ScreenVedio();
								photo.setTitle(Cameraname);
								photo.setCameid(Cameradata);
								photo.setSitename(sitename);
								photo.setDatetime(date);
								photo.setType("海康");
								photo.setPicpathback(vediocut == null ? null : vediocut.getAbsolutePath());
								photo.setPicpath(hkl.getAbsolutePath()+"/"+name);
								try {
									MyApplication.sTAFF_DB.save(photo);
								} catch (DbException e) {
									e.printStackTrace();
								}
								ToastUtils.showToast(this, "录像开始",Toast.LENGTH_LONG);
							}else {
								vedio.setImageResource(R.drawable.vedio);
								ToastUtils.showToast(getApplicationContext(), "录像失败请确认是否为播放状态", Toast.LENGTH_LONG);
							}
						} else {
							if (!vediodialog.isShowing()) {
								vediodialog.show();
							}
							isvedio = false;
							vedio.setImageResource(R.drawable.vedio);
							kmLiveControl.stopRecord();
							ToastUtils.showToast(this, "录像结束", Toast.LENGTH_LONG);
						}
					}
					// Same toggle for recorded playback, using mControl instead of kmLiveControl.
					if (tag.equals("历史")) {
						if (!isvedio) {
							isvedio = true;
							vedio.setImageResource(R.drawable.vedio_now);
							String date=DateUtils.getTime();
							String name=date+".mp4";
							File hkl=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
							if (mControl.startRecord(hkl.getAbsolutePath(), name)) {
								vediocut=JieTuForViedio(DateUtils.getTime());
								ScreenVedio photo=new ScreenVedio();
								photo.setTitle(Cameraname);
								photo.setDatetime(date);
								photo.setSitename(sitename);
								photo.setCameid(Cameradata);
								photo.setType("海康");
								photo.setPicpathback(vediocut == null ? null : vediocut.getAbsolutePath());
								photo.setPicpath(hkl.getAbsolutePath()+"/"+name);
								try {
									MyApplication.sTAFF_DB.save(photo);
								} catch (DbException e) {
									e.printStackTrace();
								}
								ToastUtils.showToast(this, "录像开始",Toast.LENGTH_LONG);
							}else {
								vedio.setImageResource(R.drawable.vedio);
								ToastUtils.showToast(getApplicationContext(), "录像失败请确认是否为播放状态", Toast.LENGTH_LONG);
							}
						} else {
							if (!vediodialog.isShowing()) {
								vediodialog.show();
							}
							vedio.setImageResource(R.drawable.vedio);
							isvedio = false;
							mControl.stopRecord();
							ToastUtils.showToast(this, "录像结束", Toast.LENGTH_LONG);
						}
					}
				}
			}
			break;
		case R.id.realtime_history:
			try {
				// Rejects a playback moment later than now. The fields are joined without zero
				// padding, e.g. month 3, day 5, hour 9, minute 7 give "…-3-5 9:7:0", which this
				// pattern still parses. A parse failure is only logged and the request goes ahead;
				// the break inside the if leaves the whole switch.
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				Date yeardate = format.parse(year+"-"+month+"-"+date+" "+hour+":"+min+":"+second);
				if (new Date().getTime()<yeardate.getTime()) {
					ToastUtils.showToast(this, "请确定选择时间在当前时间之前", Toast.LENGTH_LONG);
					break;
				}
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			if (type.equals("大华")) {
				bar.setVisibility(View.VISIBLE);
				// Closes the record stream whose sequence m_ReValue holds from the last playback
				// before history opens a new one with the same object.
				int nPlaybackReq = m_ReValue.nReturnValue;
				IDpsdkCore.DPSDK_CloseRecordStreamBySeq(DHhandler, nPlaybackReq, 10000);
				// 进行回放
				history(Cameradata,m_ReValue,mDataCallBackHistory);	
			}
			if (type.equals("海康")) {
				
			// A year of 0 means no date was picked yet.
			if (year==0) {
				ToastUtils.showToast(this, "请选择日期和时间", Toast.LENGTH_LONG);
				
			}else{
				// Switches to recorded mode. Tag "历史" routes later captures and recording to
				// mControl, and taghis "首页" makes initPlayback use the chosen fields. Both
				// controls are stopped before HKHistoryVedio builds new ones.
				bar.setVisibility(View.VISIBLE);
				tag="历史";
				taghis="首页";
				ToastUtils.showToast(getApplicationContext(), "开始回放 ", Toast.LENGTH_LONG);
	    		if ( kmLiveControl != null) {   		    	 
	    	  	   kmLiveControl.stop();    	 
	    	 }
	    	 if ( mControl != null) {   		    	 
	    		 mControl.stopPlayBack();    	 
	    	 }
	             HKHistoryVedio();         
	    	}
			}
			break;
		case R.id.realtime_editor:
			// Requests the group list for the stored site before showing the dialog; the spinner
			// fills when the response arrives, possibly after the dialog is already visible.
			if (!editordialog.isShowing()) {
				groupData(ConfigManager.getString(this, Constant.SITEID_NO, ""));
				editordialog.show();
			}
			break;
		case R.id.time_reset_time:
		      // Returns to live view: tag becomes "首页", taghis becomes "历史", and the wheels reset
		      // to a fresh Calendar for the current time.
		      tag="首页";
		      taghis="历史";
		      c=Calendar.getInstance();
		      setOriTime();
		      if (type.equals("大华")) {
		    	  
		    	  
				//关闭录像流
		   		int nPlaybackReq = m_ReValue.nReturnValue;
		    	// For "大华" both the record stream and the camera's real stream are closed and the
		    	// player stopped before DHvedio starts a new live stream on its worker thread; the
		    	// return codes are only logged.
		    	int ret = IDpsdkCore.DPSDK_CloseRecordStreamBySeq(DHhandler, nPlaybackReq, 10000);
		    	//关闭之前开的实时流:停止解码和显示、关闭数据接收、通知服务器关闭数据流
		                	int	retq = IDpsdkCore.DPSDK_CloseRealStreamByCameraId(DHhandler, Cameradata.getBytes(), 30000);
		    	StopRealPlay();
				Log.i("cvcv", ret+"关闭历史"+retq);
				DHvedio();
			}else {
				// For other types, whichever controls exist are stopped, then HKPlay builds a new
				// LiveControl.
				if ( kmLiveControl != null) {   		    	 
			  	   kmLiveControl.stop();    	
		       }
			   if ( mControl != null) {   		    	 
				 mControl.stopPlayBack();    	 
			   }
				HKPlay(surface, Cameradata);
			}
			break;
		case R.id.real_date:
			if (!datedialog.isShowing()) {
				datedialog.show();
			}
			break;
		case R.id.dialog_time_cancel:
			datedialog.dismiss();
			break;
		case R.id.dialog_time_positive:
				// DatePicker months are zero-based; month keeps the 1-based value the wheels give.
				year=datePicker.getYear();
				  month=datePicker.getMonth()+1;
					date=datePicker.getDayOfMonth();
					dateshow.setText(year+"年"+month+"月"+date+"日");
				
				// The picked date holds only until a wheel moves, since showDate then rewrites all
				// six fields.
				datedialog.dismiss();
			break;
		case R.id.group_check:
			// Shows the new-group row only while the box is ticked.
			if (groupcheck.isChecked()) {
				lineargroup.setVisibility(View.VISIBLE);
			}else {
				lineargroup.setVisibility(View.GONE);
			}
			break;
		case R.id.group_add_sure:
			// Asks RealTimeService to add the typed group name, sending an empty name as is; the
			// spinner list is not reloaded here.
			Intent intent=new Intent(this, RealTimeService.class);
			intent.putExtra("tag", "添加组");
			intent.putExtra("groupname", group_add.getText().toString());
			startService(intent);
			break;
		case R.id.dialog_editor_cancel:
			editordialog.dismiss();
			break;
		case R.id.dialog_editor_positive:
			// Asks RealTimeService to file this camera under an alias, which must not be empty.
			// intentgroup is null only until groupData or the spinner sets it; while null, the
			// typed group is used and must not be empty. After an empty group list loads,
			// intentgroup is "", which takes the spinner branch. The dialog closes only after the
			// service is started.
			Intent intented=new Intent(this, RealTimeService.class);
			intented.putExtra("tag", "添加头");
			intented.putExtra("cameraid", Cameradata);
			if (group_name.getText().toString().equals("")) {
				ToastUtils.showToast(this, "别名不能为空", Toast.LENGTH_LONG);
				break;
			}
			intented.putExtra("cameraname", group_name.getText().toString());
			if (intentgroup!=null) {
				intented.putExtra("groupname", intentgroup);
			}else {
				if (group_add.getText().toString().equals("")) {
					ToastUtils.showToast(this, "分组不能为空", Toast.LENGTH_LONG);
					break;
				}
				intented.putExtra("groupname", group_add.getText().toString());
			}
			startService(intented);
			editordialog.dismiss();
			break;
		case R.id.dialog_picdetails_cancel:
			// showVedioShareDialog labels this button "保存". The ScreenVedio row was already saved
			// when recording began, so it only closes the dialog.
			vediodialog.dismiss();
			break;
		case R.id.dialog_picdetails_positive:
			// Labelled "保存并分享": uploads the recording's thumbnail in vediocut with the title
			// prefixed by sitename and ":", using "无标题" and "无备注" for blank fields, then closes
			// the dialog.
			String vediotitle;
			if (vedio_ed_title.getText().toString().equals("")) {
				vediotitle = sitename+":"+"无标题";
			} else {
				vediotitle = sitename+":"+vedio_ed_title.getText().toString();
			}
			String vedioremark;
			if (vedio_ed_remark.getText().toString().equals("")) {
				vedioremark = "无备注";
			} else {
				vedioremark = vedio_ed_remark.getText().toString();
			}
			PICUploadData(vediocut,DateUtils.getTime(),vediotitle, vedioremark);
			vediodialog.dismiss();
			break;
		case R.id.dialog_piccut_cancel:
			// The picture dialog's cancel button saves a still without uploading it. For "大华",
			// VedioUtils.jietu is handed Port, the title and the remark, but only when
			// StartRealPlay() returns false. Otherwise the active control captures into
			// yspicsdcard under the current time, and a ScreenShotPhoto row is saved when the
			// capture succeeds.
			if (type.equals("大华")) {
				if (!StartRealPlay()) {
					String photoremark;
					String phototitle;
					if (pic_title.getText().toString().equals("")) {
						phototitle = sitename+":"+"无标题";
					} else {
						phototitle = sitename+":"+pic_title.getText().toString();
					}
					if (pic_note.getText().toString().equals("")) {
						photoremark = "无备注";
					} else {
						photoremark = pic_note.getText().toString();
					}
					VedioUtils.jietu(Port,this, phototitle, photoremark,
							DateUtils.getTime(),Cameraname);
				}else {
					ToastUtils.showToast(this, "请确定是否播放", Toast.LENGTH_LONG);
				}
			}else {
				if (tag.equals("首页")) {
					String phototitle;
					if (pic_title.getText().toString().equals("")) {
						phototitle = sitename+":"+"无标题";
					} else {
						phototitle = sitename+":"+pic_title.getText().toString();
					}
					String photoremark;
					if (pic_note.getText().toString().equals("")) {
						photoremark = "无备注";
					} else {
						photoremark = pic_note.getText().toString();
					}
					String date=DateUtils.getTime();
					String name=date+".jpg";
					File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
					if (kmLiveControl.capture(file.getAbsolutePath(), name)) {
						
					ScreenShotPhoto photo=new ScreenShotPhoto();
					photo.setTitle( phototitle);
					photo.setCameraname(Cameraname);
					photo.setSitename(sitename);
					photo.setCuttype("视频截图");
					photo.setNote(photoremark);
					photo.setDatetime(date);
					photo.setPicpath(file.getAbsolutePath()+"/" + name);
					try {
						MyApplication.sTAFF_DB.save(photo);
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					ToastUtils.showToast(this, "截图成功", Toast.LENGTH_LONG);
					}else {
						ToastUtils.showToast(this, "截图失败", Toast.LENGTH_LONG);
					}
				}
				if (tag.equals("历史")) {
					String title;
					if (pic_title.getText().toString().equals("")) {
						title = sitename+":"+"无标题";
					} else {
						title = sitename+":"+pic_title.getText().toString();
					}
					String notehis;
					if (pic_note.getText().toString().equals("")) {
						notehis = "无备注";
					} else {
						notehis = pic_note.getText().toString();
					}
					String date=DateUtils.getTime();
					String name=date+".jpg";
					File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
					if (mControl.capture(file.getAbsolutePath(), name)) {
						ScreenShotPhoto photo=new ScreenShotPhoto();
						photo.setTitle(title);
						photo.setCameraname(Cameraname);
						photo.setSitename(sitename);
						photo.setCuttype("视频截图");
						photo.setNote(notehis);
						photo.setDatetime(date);
						photo.setPicpath(file.getAbsolutePath()+"/" + name);
						try {
							MyApplication.sTAFF_DB.save(photo);
						} catch (DbException e1) {
							e1.printStackTrace();
						}
						ToastUtils.showToast(this, "截图成功", Toast.LENGTH_LONG);
					}else {
						ToastUtils.showToast(this, "截图失败", Toast.LENGTH_LONG);
					}
				}
			}
			picdialog.dismiss();
			break;
			/**
			 * 拍照跟分享
			 */
			
		case R.id.dialog_piccut_positive:
			// Receives the "大华" capture; the other branches upload the file they captured
			// themselves.
			File share=null;
			
			// Same capture as the cancel button, followed by PICUploadData. For "海康" the
			// ScreenShotPhoto row is saved before the upload starts, so the still is kept even if
			// the upload fails.
			if (type.equals("大华")) {
				if (!StartRealPlay()) {
				
					String title;
					if (pic_title.getText().toString().equals("")) {
						title = sitename+":"+"无标题";
					} else {
						title = sitename+":"+pic_title.getText().toString();
					}
					String remark;
					if (pic_note.getText().toString().equals("")) {
						remark = "无备注";
					} else {
						remark = pic_note.getText().toString();
					}
				share= VedioUtils.jietu(Port,this, title, remark,
						DateUtils.getTime(),Cameraname);
			 PICUploadData(share, DateUtils.getTime(), title, remark);
				}else {
					ToastUtils.showToast(this, "请确定是否播放", Toast.LENGTH_LONG);

				}
			}
			if (type.equals("海康")) {
				String title;
				if (pic_title.getText().toString().equals("")) {
					title = sitename+":"+"无标题";
				} else {
					title = sitename+":"+pic_title.getText().toString();
				}
				String remark;
				if (pic_note.getText().toString().equals("")) {
					remark = "无备注";
				} else {
					remark = pic_note.getText().toString();
				}
				if (tag.equals("首页")) {
					String date=DateUtils.getTime();
					String name=date+".jpg";
					File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
					if (kmLiveControl.capture(file.getAbsolutePath(), name)) {
					
					ScreenShotPhoto photo=new ScreenShotPhoto();
					photo.setTitle(title);
					photo.setCameraname(Cameraname);
					photo.setSitename(sitename);
					photo.setCuttype("视频截图");
					photo.setNote(remark);
					photo.setDatetime(date);
					photo.setPicpath(file.getAbsolutePath()+"/" + name);
					try {
						MyApplication.sTAFF_DB.save(photo);
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					 PICUploadData(new File(file, name), date, title, remark);
					 ToastUtils.showToast(this, "截图成功", Toast.LENGTH_LONG);
					}else {
						ToastUtils.showToast(this, "截图失败", Toast.LENGTH_LONG);
					}
				}
				if (tag.equals("历史")) {
					String date=DateUtils.getTime();
					String name=date+".jpg";
					File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
					if (mControl.capture(file.getAbsolutePath(), name)) {
						ScreenShotPhoto photo=new ScreenShotPhoto();
						photo.setTitle(title);
						photo.setCameraname(Cameraname);
						photo.setSitename(sitename);
						photo.setNote(remark);
						photo.setCuttype("视频截图");
						photo.setDatetime(date);
						photo.setPicpath(file.getAbsolutePath()+"/" + name);
						try {
							MyApplication.sTAFF_DB.save(photo);
						} catch (DbException e1) {
							e1.printStackTrace();
						}
						 PICUploadData(new File(file, name), date, title, remark);
						 ToastUtils.showToast(this, "截图成功", Toast.LENGTH_LONG);
					}else {
						ToastUtils.showToast(this, "截图失败", Toast.LENGTH_LONG);
					}
				}
			}
				
		picdialog.dismiss();
			break;
			/**
			 * 地址
			 */
		case R.id.real_picdetails_address:
		case R.id.real_dialogshare_address:
			// The picker writes the chosen names into the label of the dialog that opened it.
			sharetoname = (TextView) v.getTag();
			PopDialogForMenu.show();
			break;
		case R.id.dialog_share_cancel:
			sharedialog.dismiss();
			break;
		case R.id.dialog_share_positive:
			// All four share fields must be filled; otherwise only a toast shows and the dialog
			// stays open. A fresh still is then captured and uploaded with the share title and
			// remark, and PICUploadData reads share_min and share_date again once the upload
			// succeeds.
			if (share_min.getText().toString().equals("")||share_date.getText().toString().equals("")||share_title.getText().toString().equals("")
					||share_remark.getText().toString().equals("")) {
				ToastUtils.showToast(this, "信息不全请确认", Toast.LENGTH_LONG);
			}else {
				if (type.equals("大华")) {
					// The "大华" capture uses the fixed title and remark "分享时"; the user's title and
					// remark go only to the upload.
					File shot=VedioUtils.jietu(Port,this, "分享时", "分享时",
							DateUtils.getTime(),Cameraname);
					PICUploadData(shot, DateUtils.getTime(), share_title.getText().toString(), share_remark.getText().toString());
				}else {
					if (tag.equals("首页")) {
						String date=DateUtils.getTime();
						String name=date+".jpg";
						File filepath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
						if (kmLiveControl.capture(filepath.getAbsolutePath(), name)) {
							File file =new File(filepath.getAbsolutePath()+"/" + name);
							PICUploadData(file, DateUtils.getTime(), share_title.getText().toString(), share_remark.getText().toString());
							ToastUtils.showToast(this, "得到上传图片", Toast.LENGTH_LONG);
						}else {
							ToastUtils.showToast(this, "未得到上传图片", Toast.LENGTH_LONG);
						}
					}
					if (tag.equals("历史")) {
						String date=DateUtils.getTime();
						String name=date+".jpg";
						File filepath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
						if (mControl.capture(filepath.getAbsolutePath(), name)) {
							File file =new File(filepath.getAbsolutePath()+"/" + name);
							PICUploadData(file, DateUtils.getTime(), share_title.getText().toString(), share_remark.getText().toString());
							ToastUtils.showToast(this, "得到上传图片", Toast.LENGTH_LONG);
						}else{
							ToastUtils.showToast(this, "未得到上传图片", Toast.LENGTH_LONG);
						}
					}
				}
				
					sharedialog.dismiss();
				}
			
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};
	/**
	 * Builds the screenshot dialog once, so its date label keeps the build-time value and is not
	 * refreshed when shown. requestFeature comes before setContentView, as Android requires for
	 * window features.
	 */
	private void showPCDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_piccut,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_piccut_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_piccut_positive);
		pic_title = (EditText) logoutDialog
				.findViewById(R.id.real_dialogpic_title);
		pic_note = (EditText) logoutDialog
				.findViewById(R.id.real_dialogpic_note);
		pic_date = (TextView) logoutDialog
				.findViewById(R.id.real_dialogpic_date);
		pic_date.setText(DateUtils.getDateYMDHms());
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		picdialog = new Dialog(this);
		Window window = picdialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		picdialog.setContentView(logoutDialog);
	}
	/**
	 * Builds the date dialog; its DatePicker is read only when the confirm button is pressed.
	 */
	private void showDateDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_date,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_time_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_time_positive);
		datePicker = (DatePicker) logoutDialog.findViewById(R.id.realtime_date);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		datedialog = new Dialog(this);
		Window window = datedialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		datedialog.setContentView(logoutDialog);
	}

	/**
	 * 视频分享
	 */
	private void showVedioShareDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_pic_share, null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_picdetails_cancel);
		tvcancel.setText("保存");
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_picdetails_positive);
		tvlogout.setText("保存并分享");
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		vedio_ed_title = (EditText) logoutDialog
				.findViewById(R.id.real_picdetails_title);
		vedio_ed_remark = (EditText) logoutDialog
				.findViewById(R.id.real_picdetails_note);
		TextView view = (TextView) logoutDialog
				.findViewById(R.id.picdetails_dialogsharetoname);
		ImageView vedio_im_address = (ImageView) logoutDialog
				.findViewById(R.id.real_picdetails_address);
		vedio_im_address.setOnClickListener(this);
		vedio_im_address.setTag(view);
		vediodialog = new Dialog(this);
		Window window = vediodialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		vediodialog.setContentView(logoutDialog);
	}
/**
 * 编辑
 */
	private void showEditorDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_edit,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_editor_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_editor_positive);
		grouplist = (Spinner) logoutDialog.findViewById(R.id.group_spiner);
		groupcheck = (CheckBox) logoutDialog.findViewById(R.id.group_check);
		group_name = (EditText) logoutDialog.findViewById(R.id.group_name);
		lineargroup = (LinearLayout) logoutDialog.findViewById(R.id.linear_add_group);
		group_add = (EditText) logoutDialog.findViewById(R.id.group_add_group);
		group_sure = (TextView) logoutDialog.findViewById(R.id.group_add_sure);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		editordialog = new Dialog(this);
		Window window = editordialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		editordialog.setContentView(logoutDialog);
	}

	/**
	 * 分享
	 */
	private void showShareDialog() {
		View logoutDialog = getLayoutInflater().inflate(R.layout.dialog_share,
				null);
		TextView tvcancel = (TextView) logoutDialog
				.findViewById(R.id.dialog_share_cancel);
		TextView tvlogout = (TextView) logoutDialog
				.findViewById(R.id.dialog_share_positive);
		sharedate = (TextView) logoutDialog
				.findViewById(R.id.real_dialogshare_date);
		sharedate.setText(DateUtils.getDateYMDHms());
		sharetoname = (TextView) logoutDialog
				.findViewById(R.id.real_dialogsharetoname);
		share_image = (ImageView) logoutDialog
				.findViewById(R.id.real_dialogshare_address);
		share_image.setTag(sharetoname);
		share_title = (EditText) logoutDialog
				.findViewById(R.id.real_dialogshare_title);
		share_remark = (EditText) logoutDialog
				.findViewById(R.id.real_dialogshare_note);
		share_min = (EditText) logoutDialog
				.findViewById(R.id.real_dialogshare_min);
		share_date = (EditText) logoutDialog
				.findViewById(R.id.real_dialogshare_edte);
		tvcancel.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		sharedialog = new Dialog(this);
		Window window = sharedialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.color.transparent);
		sharedialog.setContentView(logoutDialog);
	}
	
	/**
	 * 大华视频
	 */
	private void DHvedio() {
		DHhandler=ConfigManager.getInt(this, "DHhandler", -1);
   	 new Thread(new Runnable() {
   		
   		@Override
   		public void run() {
   	   		 m_pDLLHandle=MainFragment.getDpsdkHandle();
   	   		 try{
	         	int nRet = 0;
	         	
	         if (nRet == 0) {
	         	LogUtils.e("加载组织结构成功！");
			 	
			 	m_svPlayer = surface;

			 	 if (tag.equals("首页") ) {
	            	 DHPlay(surface ,Port,Cameradata,mDataCallBackMC,new Return_Value_Info_t());
			 	 }else {
			 		 DHPlay(surface ,Port,Cameradata,new fMediaDataCallback() {
			 			 @Override
			 			 public void invoke(int nPDLLHandle, int nSeq, int nMediaType,
			 					 byte[] szNodeId, int nParamVal, byte[] szData, int nDataLen) {
			 			 }
			 		 },new Return_Value_Info_t());
				     year=DateUtils.getYear(time);
				     // Kept one above DateUtils.getMonth(time); history() subtracts the one again
				     // when it sets the Calendar.
				     month=DateUtils.getMonth(time)+1;
					 date=DateUtils.getDate(time);
					 hour = DateUtils.getHour(time);
					 min = DateUtils.getMin(time);
				     second=DateUtils.getSecond(time);
				     int nPlaybackReq = m_ReValue.nReturnValue;
					 IDpsdkCore.DPSDK_CloseRecordStreamBySeq(DHhandler, nPlaybackReq, 10000);
					 // 进行回放
					 history(Cameradata,m_ReValue,mDataCallBackHistory);	
			 	 }
			 	 
			 	
			} else {
         		LogUtils.e("加载组织结构失败！");
        		dismissDialog();			 
         	} 
	} catch (Exception e) {
		e.printStackTrace();
	}
   			
   		}
   	}).start();
		

	}
	/**
	 * Tears playback down whenever the screen stops, for both types. It closes the camera's DPSDK
	 * real stream through m_pDLLHandle, stops the PlaySDK port and stops both controls if they
	 * exist. onResume does nothing, so video stays stopped after the screen returns until reset or
	 * playback is pressed.
	 */
	@Override
	protected void onStop() {
		int ret = IDpsdkCore.DPSDK_CloseRealStreamByCameraId(m_pDLLHandle, Cameradata.getBytes(), 30000);
		Log.i("cvcv", ret+"实时播放大华关闭流");
		if (ret == 0) {
			Log.e("xss", "DPSDK_CloseRealStreamByCameraId success!");
		} else {
			Log.e("xss", "DPSDK_CloseRealStreamByCameraId failed! ret = " + ret);
		}
		StopRealPlay();
		
		if ( kmLiveControl != null) {   		    	 
		  	   kmLiveControl.stop();    	 
		  }
		 if ( mControl != null) {   		    	 
			 mControl.stopPlayBack();    	 
		 }
		super.onStop();
	}
	/**
	 * Returns the stored DPSDK value only when m_loginHandle equals 1, and 0 otherwise.
	 */
	public static int getDpsdkHandle() {
		if (m_loginHandle != 1) {
			return 0;
		} else {
			return m_ReValue.nReturnValue;
		}
	}
	/**
	 * Playback callback: displays each chunk on Port and appends it to the recording while isvedio
	 * is set.
	 */
	private fMediaDataCallback mDataCallBackHistory = new fMediaDataCallback() {

		@Override
		public void invoke(int nPDLLHandle, int nSeq, int nMediaType,
				byte[] szNodeId, int nParamVal, byte[] szData, int nDataLen) {
			
			IPlaySDK.PLAYInputData(Port, szData, nDataLen);
			if (isvedio) {
				luzhi(szData, nDataLen);
			}
		}
	};

	/**
	 * Replaces the live stream with recorded playback: it closes the camera's real stream, stops
	 * and reopens the PlaySDK player, then requests the recording by time. The begin time is the
	 * chosen moment. endCalendar keeps the current time, so the request covers the chosen moment
	 * up to now; a moment one hour ago spans 3600 s. If reopening the player fails, only a log
	 * line is written.
	 */
	private void history(String cameraid,
			Return_Value_Info_t playbackSeq,fMediaDataCallback mediaCallback) {
		ToastUtils.showToast(this, "开始回放", Toast.LENGTH_LONG);
		int ret = IDpsdkCore.DPSDK_CloseRealStreamByCameraId(DHhandler, Cameradata.getBytes(), 30000);
			if (ret == 0) {
				Log.e("xss", "DPSDK_CloseRealStreamByCameraId success!");
			} else {
				Log.e("xss", "DPSDK_CloseRealStreamByCameraId failed! ret = " + ret);
			}
		StopRealPlay();
		// 重新打开PlayerSDK

		if (!StartRealPlay()) {
			Log.e("xss", "StartRealPlay failed!");
		} else {
			Get_RecordStream_Time_Info_t getRecordStreamTimeInfo = new Get_RecordStream_Time_Info_t();
			try {
				// The id is sent as UTF-8 bytes here, while DHPlay uses the platform default
				// charset.
				getRecordStreamTimeInfo.szCameraId = cameraid.getBytes("utf-8");
				getRecordStreamTimeInfo.nMode = 1;
				getRecordStreamTimeInfo.nRight = 0;
				getRecordStreamTimeInfo.nSource = 2;
				Calendar startCalendar = Calendar.getInstance();
				startCalendar.set(year, month-1,date, hour,min, second);
				Calendar endCalendar = Calendar.getInstance();
				startCalendar.set(year, month-1,date, hour,min, second);
				// Dividing the milliseconds by 1000 gives whole seconds since the epoch.
				getRecordStreamTimeInfo.uBeginTime = startCalendar.getTimeInMillis() / 1000;
				getRecordStreamTimeInfo.uEndTime = endCalendar.getTimeInMillis() / 1000;
				int nRet = IDpsdkCore.DPSDK_GetRecordStreamByTime(DHhandler, playbackSeq, getRecordStreamTimeInfo,
						 mediaCallback, 40000);
				Log.e(TAG,nRet+"");
				if (nRet == 0) {
					Log.e("xss", "DPSDK_GetRecordStreamByTime success!");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bar.setVisibility(View.GONE);
						}
					});
					if (!tag.equals("历史")) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
										
											}
											}, 3000);
									}
				} else {
					Log.e("xss", "DPSDK_GetRecordStreamByTime failed!");
					ToastUtils.showToast(this, VedioUtils.getWarnPrompt(nRet), Toast.LENGTH_LONG);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Undoes StartRealPlay in reverse order: sound, playback, then the stream. Exceptions are only
	 * printed.
	 */
	public void StopRealPlay() {
		try {
			IPlaySDK.PLAYStopSoundShare(m_nPort);
			IPlaySDK.PLAYStop(m_nPort);
			IPlaySDK.PLAYCloseStream(m_nPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs out only when a login handle is recorded, and clears it only when DPSDK_Logout returns
	 * 0, so a failed logout can be tried again.
	 */
	public void Logout(){
		if(m_loginHandle != 0){
			int nRet = IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 10000);
			if(nRet == 0){
				m_loginHandle = 0;
			}
		}
	}
	/**
	 * Opens the PlaySDK stream on m_nPort, plays it on m_svPlayer, then enables shared sound,
	 * treating a 0 result from each call as failure. Each failure undoes the steps already done,
	 * so true means all three succeeded and the port is left open. Until DHPlay sets a surface, it
	 * returns false without calling the SDK.
	 */
	public boolean StartRealPlay(){
		boolean bRet = false;
		boolean bOpenRet = false;
		boolean bPlayRet = false;
		boolean bSuccess = false;

		if(m_svPlayer != null){
			if(IPlaySDK.PLAYOpenStream(m_nPort, null, 0, 1536000) == 0){
				bOpenRet = false;
			}
			else{
				bOpenRet = true;
			}
			if(bOpenRet){
				if(IPlaySDK.PLAYPlay(m_nPort, m_svPlayer) == 0){
					bPlayRet = false;
				}
				else{
					bPlayRet = true;
				}
				if(bPlayRet){
					if(IPlaySDK.PLAYPlaySoundShare(m_nPort) == 0){
						bSuccess = false;
					}
					else{
						bSuccess = true;
					}
					if(!bSuccess){
						IPlaySDK.PLAYStop(m_nPort);
						IPlaySDK.PLAYCloseStream(m_nPort);
					}
					else{
						bRet = true;
					}
				}
				else{
					IPlaySDK.PLAYCloseStream(m_nPort);
				}
			}
		}
		return bRet;
	}
	/**
	 * Closes the last DPSDK record stream and stops both controls; the real stream is closed in
	 * onStop, which runs before destruction.
	 */
	@Override
	protected void onDestroy() {
	    overridePendingTransition(R.anim.push_right_in , R.anim.push_left_out);
		IDpsdkCore.DPSDK_CloseRecordStreamBySeq(DHhandler, m_ReValue.nReturnValue, 10000);
		if (kmLiveControl != null) {
			kmLiveControl.stop();
		}
		if (mControl != null) {
			mControl.stopPlayBack();
		}
		super.onDestroy();
	}

/**
 * Loads the site's groups for the editor spinner by POSTing siteId to the configured server. On
 * success it replaces groupdata, presets intentgroup to the first group name (or "" for an empty
 * list) and sets a new SpinnerAdapter. Request failures are ignored. A null or empty site id only
 * shows a toast.
 */
private void groupData(String siteid) {if (siteid!=null&&!siteid.equals("")) {
	HttpUtils http = new HttpUtils();
	RequestParams params = new RequestParams();
	params.addBodyParameter("siteId", siteid);
	params.addBodyParameter("dbcode","1");
	http.send(HttpRequest.HttpMethod.POST,
			"http://" + HomeActivity.IpAdress + ":"
					+ HomeActivity.IpPort + Constant.MyGROUP_URL, params,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> resultresponse) {
					RealGroup groups = GsonUtils.json2Bean(
							resultresponse.result, RealGroup.class);
					if (groups.isSuccess()) {
						groupdata = groups.getData();
						if (groupdata.size()>0) {
							intentgroup=groupdata.get(0).getGroup_name();
						}else {
							intentgroup="";	
						}
						adapter = new SpinnerAdapter(
								RealTimeActivity.this, groupdata);
						grouplist.setAdapter(adapter);
					}
				}
			});
}else{
	ToastUtils.showToast(getApplicationContext(), "站点编号不能为空", Toast.LENGTH_LONG);
}
}
/**
 * 照片多环境共用数据上传
 */
private void PICUploadData(File file, String date, final String title, final String remark) {
	// Uploads the file and date as POST body parameters, then starts the share. On success the
	// returned data is wrapped in Content and serialised to JSON as picurl. RealTimeService then
	// gets a "分享" request with the sharer's user id, the camera, the current time, play length and
	// validity, the recipients, title, content and remark. An HTTP failure is only logged; a
	// parsed response shows the server's message whether or not it reports success, and nothing is
	// shared unless it does.
	HttpUtils http = new HttpUtils();
	RequestParams params = new RequestParams();
	params.addBodyParameter("file", file);
	params.addBodyParameter("date", date);
	http.send(
			HttpRequest.HttpMethod.POST,
			"http://" + HomeActivity.IpAdress + ":"
					+ HomeActivity.IpPort + Constant.PIC_UPLOAD_URL,
			params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("realtimeService", arg0.toString());
				}
				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					PicUrl urlBean = GsonUtils.json2Bean(
							responseInfo.result,
							PicUrl.class);

					if (urlBean.isSuccess()) {
						Content content=new Content(urlBean.getData());
						GsonUtils.toGson(content);
						picurl = GsonUtils.toGson(content).toString();
						Intent intent = new Intent(
								RealTimeActivity.this,
								RealTimeService.class);
						intent.putExtra("tag", "分享");
						intent.putExtra("shareby",
								ConfigManager.getString(
										RealTimeActivity.this,
										Constant.USER_ID, ""));
						intent.putExtra("cameraid",
								Cameradata);
						intent.putExtra("startpalytime", DateUtils.getDateYMDHms());
						// Blank share fields default to "30", so uploads started from the picture
						// or recording dialog, where those fields may be empty, still send both
						// values.
						if (share_min.getText().toString().equals("")) {
							intent.putExtra("cameraplaylength", "30");
						}else {
						intent.putExtra("cameraplaylength", share_min.getText().toString());
						}
						if (share_date.getText().toString().equals("")) {
							intent.putExtra("effective", "30");
						}else {
						intent.putExtra("effective", share_date.getText().toString());
						}
						// The trailing comma is dropped, e.g. "A,B," becomes "A,B"; an empty
						// buffer sends "all" for both names and ids.
						if (buffer.length() == 0) {
							intent.putExtra("shareto", "all");
							intent.putExtra("sharetoid", "all");
						}else {
							// 去掉末尾的逗号
							intent.putExtra("shareto", buffer.substring(0, buffer.length()-1));
							intent.putExtra("sharetoid", idbuffer.substring(0, idbuffer.length() - 1));
						}
						intent.putExtra(
								"title",
								title);
						intent.putExtra("content",picurl);
						intent.putExtra(
								"remark", remark);
						startService(intent);
						ToastUtils.showToast(RealTimeActivity.this,urlBean.getMsg(), Toast.LENGTH_LONG);
					} else {
						ToastUtils.showToast(RealTimeActivity.this,urlBean.getMsg(), Toast.LENGTH_LONG);
					}
				}
			});
}
/**
 * 海康
 */
	private void HKPlay(SurfaceView surfaceView,String cameraid) {
		// Starts live view for one camera. A new RealPlayURL and LiveControl are created on each
		// call, with this activity as the status callback, and the SDK and RTSP handle come from
		// MyApplication. Only when the RTSP handle exists does it take the login data from
		// TempData and start the camera query; otherwise nothing plays and no message is shown.
		kmRealPlayURL = new RealPlayURL();
		kmLiveControl = new LiveControl();
		kmLiveControl.setLiveCallBack(this);
		kmVmsNetSDK = MyApplication.kmVmsNetSDK;
		kmRtspHandle = MyApplication.kmRtspHandle;
		if (kmRtspHandle!=null) {
			kmServInfo = TempData.getIns().getLoginData();
			getCameraDetailInfo(surfaceView,cameraid);
			
		}
		
	}

	/**
	 * 取流。
	 */
	private void getCameraDetailInfo(final SurfaceView surfaceView,String cameraid) {
		// Looks up camera and then device data on a worker thread and starts the live stream from
		// there. The DC login name and password come from the device record, with fixed fallback
		// values when the device query fails. The stream starts only if the camera query
		// succeeded, using stream type 1 from getPlayUrl.
		kmCameraID = cameraid;
		kcameraInfoEx = new CameraInfoEx();
		kcameraInfoEx.setId(kmCameraID);
		// The server address and session are read before the thread starts, so the thread uses the
		// values current at the call.
		final String serAddr = Config.getIns().getServerAddr();
		final String sessionid = kmServInfo.getSessionID();
		new Thread(new Runnable() {

			@Override
			public void run() {
				kgetCameraDetailInfoResult = kmVmsNetSDK.getCameraInfoEx(serAddr,
						sessionid, kmCameraID, kcameraInfoEx);
				kmDeviceID = kcameraInfoEx.getDeviceId();
				Log.i("cvcv", kgetCameraDetailInfoResult+"海康取流");
				kdeviceInfo = new DeviceInfo();
				kgetDeviceInfoResult = kmVmsNetSDK.getDeviceInfo(serAddr,
						sessionid, kmDeviceID, kdeviceInfo);
				/**
				 * 注意DeviceInfo有时返回为null
				 */
				if (!kgetDeviceInfoResult||kdeviceInfo == null||kdeviceInfo.equals("")) {
					kdeviceInfo.setLoginName("admin");
					kdeviceInfo.setLoginPsw("12345");
				}
				// 通过查询监控点数据信息结果获得登陆DC的用户名和密码
				kmName = kdeviceInfo.getLoginName();
				kmPassword = kdeviceInfo.getLoginPsw();
				
				if (kgetCameraDetailInfoResult) {
					kmLiveControl.setLiveParams(getPlayUrl(1), kmName,
							kmPassword);
					kmLiveControl.startLive(surfaceView);
				}
			}
		}).start();

	}
	/**
	 * Builds the RTSP live URL from the login data, a fresh play token and the camera's ids. When
	 * the server reports internet access, a non-transcoded URL goes into url1; if url1 is still
	 * null, a transcoded URL is generated into url2 and returned. Because HKPlay creates a new
	 * RealPlayURL each time, url1 comes only from the internet branch. Returns null when no
	 * RealPlayURL exists or generation yields null.
	 */
	private String getPlayUrl(int streamType) {
		if (kmRealPlayURL == null) {
			return null;
		}

		kmToken = kmVmsNetSDK.getPlayToken(kmServInfo.getSessionID());
		LiveInfo liveInfo = new LiveInfo();
		liveInfo.setMagIp(kmServInfo.getMagServer().getMagStreamSerAddr());
		liveInfo.setMagPort(kmServInfo.getMagServer().getMagStreamSerPort());
		liveInfo.setCameraIndexCode(kcameraInfoEx.getId());
		liveInfo.setToken(kmToken);
		liveInfo.setStreamType(streamType);
		liveInfo.setMcuNetID(kmServInfo.getAppNetId());
		liveInfo.setDeviceNetID(kcameraInfoEx.getDeviceNetId());
		liveInfo.setiPriority(kmServInfo.getUserAuthority());
		liveInfo.setCascadeFlag(kcameraInfoEx.getCascadeFlag());
		if (kdeviceInfo != null && kcameraInfoEx.getCascadeFlag() == 1) {
			kdeviceInfo.setLoginName("admin");
			kdeviceInfo.setLoginPsw("12345");
		}
		if (kmServInfo.isInternet()) {
			liveInfo.setIsInternet(1);
			liveInfo.setbTranscode(false);
			kmRealPlayURL.setUrl1(kmRtspHandle
					.generateLiveUrl(liveInfo));
		}

		String url = kmRealPlayURL.getUrl1();
		if (url == null) {
			liveInfo.setbTranscode(true);
			kmRealPlayURL.setUrl2(kmRtspHandle
					.generateLiveUrl(liveInfo));
			url = kmRealPlayURL.getUrl2();
		}

		return url;
	}

	/**
	 * 海康历史查询
	 */
	private void HKHistoryVedio() {
    
    	// The order matters: getPlayBackInfo sets mCameraID, which init puts into cameraInfoEx.
    	// initPlayback sets mPlaybackTime, and init creates mControl, mParamsObj and the session
    	// fields that queryPlaybackInfo's thread reads.
    	getPlayBackInfo();
		initPlayback();
    	init();
    	queryPlaybackInfo();
	}
	    
	/**
	 * Creates a fresh PlayBackControl reporting to this activity and a parameter object drawing on
	 * the main surface, and takes the server address and session id for the queries.
	 */
	private void init(){
		mVmsNetSDK = MyApplication.kmVmsNetSDK;
		mControl = new PlayBackControl();
	    mControl.setPlayBackCallBack(this);
        mParamsObj = new PlayBackParams();
        mParamsObj.surfaceView = surface;
	    mServInfo = TempData.getIns().getLoginData();
	    cameraInfoEx = new CameraInfoEx();
		cameraInfoEx.setId(mCameraID);
		serAddr = Config.getIns().getServerAddr();
		sessionid = mServInfo.getSessionID();
	}
    /**
     * Starts mPlaybackTime at today's midnight. With taghis "首页" it takes the chosen fields
     * instead, e.g. hour 14, min 5, second 30 on the chosen day gives 14:05:30.000. Otherwise it
     * parses the intent's time string as "yyyy-MM-dd HH:mm:ss". If parsing fails, today's midnight
     * remains.
     */
    private void initPlayback(){
		mPlaybackTime = getDefaultCurrentTime();
		try {
			if (taghis.equals("首页")) {
				
			
			mPlaybackTime.set(Calendar.YEAR, year);
			mPlaybackTime.set(Calendar.MONTH, month-1);
			mPlaybackTime.set(Calendar.DAY_OF_MONTH, date);
			
			mPlaybackTime.set(Calendar.HOUR_OF_DAY, hour);
			mPlaybackTime.set(Calendar.MINUTE, min);
            mPlaybackTime.set(Calendar.SECOND, second);
			mPlaybackTime.set(Calendar.MILLISECOND, 0);
			Log.i("cvcv", second+"s"+min+"min");
			}else {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss"); // 格式化时间
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(time)); 
				mPlaybackTime = calendar;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
    /**
     * Today's date with the time of day cleared to 00:00:00.000 in the default time zone.
     */
    private Calendar getDefaultCurrentTime() {
		Calendar currentTimeCalendar = Calendar.getInstance();
		currentTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
		currentTimeCalendar.set(Calendar.MINUTE, 0);
		currentTimeCalendar.set(Calendar.SECOND, 0);
		currentTimeCalendar.set(Calendar.MILLISECOND, 0);
		return currentTimeCalendar;
	}
    private void getPlayBackInfo() {
		mCameraID = Cameradata;
	}
    /**
     * Runs the recorded-playback query on a worker thread. It fetches camera and device data, with
     * fixed login fallbacks when the device query fails. It then sets a window from mPlaybackTime
     * to 24 hours minus one second later, e.g. 08:00:00 to 07:59:59 the next day, and finds
     * recordings in it through queryRecord. The segment URL becomes an RTSP playback URL.
     * startPlayBack is called when the control state is 2, and again when the state read
     * afterwards is 0 or 3; any other state ends the thread.
     */
    public void queryPlaybackInfo(){
		new Thread(new Runnable() {
			public void run(){
				getCameraDetailInfoResult = mVmsNetSDK.getCameraInfoEx(serAddr, sessionid, mCameraID, cameraInfoEx);
				mDeviceID = cameraInfoEx.getDeviceId();
				// 通过监控点数据，获取设备数据，用来获取登陆DC用户名密码
				deviceInfo = new DeviceInfo();
				getDeviceInfoResult = mVmsNetSDK.getDeviceInfo(serAddr, sessionid, mDeviceID, deviceInfo);
				Log.i("cvcv", "海康历史:"+getCameraDetailInfoResult+":"+getDeviceInfoResult);
				/**
				 * 注意DeviceInfo有时返回为null
				 */
				if (!getDeviceInfoResult||deviceInfo == null||deviceInfo.equals("")) {
					deviceInfo.setLoginName("admin");
					deviceInfo.setLoginPsw("12345");
				}
				mParamsObj.name = deviceInfo.getLoginName();
				mParamsObj.passwrod = deviceInfo.getLoginPsw();				
				mStartCalendar = Calendar.getInstance();
				mEndCalendar = Calendar.getInstance();
				mStartCalendar.setTimeInMillis(mPlaybackTime.getTimeInMillis());
				// 调用时结束时间使用时间对象，直接计算加一天时间
				mEndCalendar.setTimeInMillis(mStartCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1000);
												
				ABS_TIME startTime = new ABS_TIME(mStartCalendar);
				ABS_TIME endTime = new ABS_TIME(mEndCalendar);
				setParamsObjTime(startTime, endTime);
				mRecordInfo = new RecordInfo();				
				if(mVmsNetSDK == null){
					Log.i("cvcv", "海康历史null"+String.valueOf(mVmsNetSDK));
				}else{
					boolean ret = queryRecord(startTime, endTime, mRecordInfo);
					Log.i("cvcv", "海康历史ret"+ret);
					if (!ret) {
						Log.e(TAG, "queryPlaybackTimes queryRecordByMedium fail");
					} else {
						if (mControl != null) {
							setPlaybackUrl(mRecordInfo.segmentListPlayUrl, mStartCalendar, mEndCalendar);
							mParamsObj.url = mPlaybackUrl;
							if (2 == mControl.getPlayBackState()) {
								mControl.startPlayBack(mParamsObj);
							}
							if (0 == mControl.getPlayBackState()
									|| 3 == mControl.getPlayBackState()) {
								mControl.startPlayBack(mParamsObj);
							} else {
								return;
							}
						}
					}
				}
			}
		}).start();
	}
    /**
     * Turns the segment URL into an RTSP playback URL using a new play token and, when available,
     * the MAG stream address and port. It does nothing for a null or empty URL or a missing time;
     * the times are only checked, not placed in the URL. mPlaybackUrl keeps its previous value
     * when nothing is generated.
     */
    private void setPlaybackUrl(String recordPlayUrl, Calendar startTime, Calendar endTime) {
		if(recordPlayUrl != null && !recordPlayUrl.equals("") && startTime != null && endTime != null){
			String mToken = mVmsNetSDK.getPlayToken(mServInfo.getSessionID());
			if (mServInfo != null) {
				PlaybackInfo playbackInfo = new PlaybackInfo();
				
				MAGServer magServer = mServInfo.getMagServer();
				if (magServer != null && magServer.getMagStreamSerAddr() != null){
					playbackInfo.setMagIp(magServer.getMagStreamSerAddr());
					playbackInfo.setMagPort(magServer.getMagStreamSerPort());
					Log.d(TAG, "setPlaybackUrl magIP:" + magServer.getMagStreamSerAddr());
					Log.d(TAG, "setPlaybackUrl magPort:" + magServer.getMagStreamSerPort());
				}

				
				playbackInfo.setPlaybackUrl(recordPlayUrl);
				playbackInfo.setToken(mToken);
				Log.d(TAG, "setPlaybackUrl url:" + recordPlayUrl);
				mPlaybackUrl = RtspClient.getInstance().generatePlaybackUrl(playbackInfo);
			}
			
			Log.e(TAG, "setPlaybackUrl() PlaybackUrl:" + mPlaybackUrl);
		}			
	}

    /**
     * Copies each time from the vmsnetsdk ABS_TIME into the rtsp ABS_TIME that PlayBackParams
     * holds, raising the month by one on the way; dwMonth 2 becomes 3, and the other fields are
     * copied unchanged. Nothing is stored when mParamsObj is null.
     */
    protected void setParamsObjTime(ABS_TIME startTime, ABS_TIME endTime) {
    	com.hik.mcrsdk.rtsp.ABS_TIME mendTime = new com.hik.mcrsdk.rtsp.ABS_TIME();
		com.hik.mcrsdk.rtsp.ABS_TIME mStartime = new com.hik.mcrsdk.rtsp.ABS_TIME();

		mendTime.setYear(endTime.dwYear);
		mendTime.setMonth(endTime.dwMonth+1);
		mendTime.setDay(endTime.dwDay);
		mendTime.setHour(endTime.dwHour);
		mendTime.setMinute(endTime.dwMinute);
		mendTime.setSecond(endTime.dwSecond);	
		
		mStartime.setYear(startTime.dwYear);
		mStartime.setMonth(startTime.dwMonth+1);
		mStartime.setDay(startTime.dwDay);
		mStartime.setHour(startTime.dwHour);
		mStartime.setMinute(startTime.dwMinute);
		mStartime.setSecond(startTime.dwSecond);
		
		if(mParamsObj != null)
		{
			mParamsObj.endTime = mendTime;
			mParamsObj.startTime = mStartime;
		}
	}
    /**
     * Finds recordings for the camera between the two times, trying each of the camera's record
     * positions in order. The segment list is cleared before each try, so a failed try leaves no
     * stale segments, and the first success returns true with mPlaybackMedium left at that
     * position. With no positions it fails at once. After every position fails, the SDK's last
     * error decides the output: 160 and 162 are only logged, and any other code is also shown as a
     * toast.
     */
    private boolean queryRecord(ABS_TIME startTime, ABS_TIME endTime, RecordInfo recordInfo) {
		if (startTime == null || endTime == null) {
			Log.e(TAG, "queryPlaybackTimes play time is null");
			return false;
		}

		if (null == recordInfo) {
			Log.e(TAG, "queryPlaybackTimes recordInfo == null");
			return false;
		}

		String servHeadAddr = mServInfo.getMagServer().getMagHttpRequestAddrHead(true);
		Log.e(TAG, "servHeadAddr == " + servHeadAddr);
		String recordType = "1,2,4,16";
		List<Integer> recordPoses = null;
		if (null != cameraInfoEx) {
			recordPoses = cameraInfoEx.getRecordPos();
			Log.e(TAG, "recordPos == " + recordPoses);
		}
		if (null == recordPoses || 0 == recordPoses.size()) {
			Log.e(TAG, "queryPlaybackTimes queryCameraRecord null == recordPos");
			return false;
		}

		mPlaybackMediums = recordPoses;
		boolean ret;
		for (int i = 0; i != recordPoses.size(); i++) {
			mPlaybackMedium = recordPoses.get(i);
			recordInfo.recSegmentList.clear();
			ret = mVmsNetSDK.queryCameraRecord(servHeadAddr, sessionid, mCameraID, recordType,
					String.valueOf(mPlaybackMedium), startTime, endTime, recordInfo);
			if (!ret) {
				continue;
			} else {
				Log.d(TAG, "queryPlaybackTimes queryCameraRecord success, mPlaybackMediums:" + mPlaybackMediums);
				return true;
			}
		}
		{
			int errorCode = mVmsNetSDK.getLastErrorCode();
			if (errorCode == 160) {
				Log.e(TAG, "查询录像失败，没有录像文件");
			} else if (errorCode == 162) {
				Log.e(TAG, "查询录像失败，sessionid异常");
			} else {
				ToastUtils.showToast(this, "查询录像失败，错误码："+mVmsNetSDK.getLastErrorCode(), Toast.LENGTH_LONG);
				Log.e(TAG, "查询录像失败，错误码："+mVmsNetSDK.getLastErrorCode());
			}
		}

		return false;
	}
    /**地址显示界面
     */
    private void initpopData() {
		// Prepares the friend picker: the pinyin parser and comparator used for sorting, the list
		// with its empty view, and the back and confirm buttons; it then requests the friend list.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		realpoplist = (ListView) PopViewForMenu
				.findViewById(R.id.realpop_friend_list);
		View emptyView = findViewById(android.R.id.empty);
		realpoplist.setEmptyView(emptyView);
		realpopback = (ImageView) PopViewForMenu
				.findViewById(R.id.realpop_main_imback);
		realpopback.setOnClickListener(this);
		realpopover = (TextView) PopViewForMenu
				.findViewById(R.id.realpop_main_other_btn);
		realpopover.setOnClickListener(this);
		initaddress();
	}
    
    /**
     * Requests the user's friend list with userId as a query parameter. On success a copy of the
     * raw list goes into filterDateListpop, each friend gets a sort letter, and the list is sorted
     * by pinyin. It is then shown through a SortAdapter that is also given back, the list the
     * confirm button reads. Failures are only logged.
     */
    private void initaddress() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", ConfigManager.getString(this, Constant.USER_ID, ""));
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress
				+ ":" + HomeActivity.IpPort + Constant.TXL_GET, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("addressActivity", arg0.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("cvcv",responseInfo.result);
				AdressBeanFriend addressbean = GsonUtils.json2Bean(responseInfo.result, AdressBeanFriend.class);
				if (addressbean.isSuccess()) {
					datapop = addressbean.getData();
					filterDateListpop.addAll(datapop);
					datapop = filledData(datapop);
					Collections.sort(datapop, pinyinComparator);
					adapterpop = new SortAdapter(RealTimeActivity.this,datapop,back,"");
					realpoplist.setAdapter(adapterpop);
				}

			}

		});
	}
    
    /**
     * Sets each friend's sort letter from the first letter of the name's pinyin, uppercased.
     * Pinyin starting "zhang" gives "Z", and anything outside A to Z, such as a digit, gives "#".
     * An empty pinyin string makes substring(0, 1) throw. The list is changed in place and
     * returned.
     */
    private List<AddressDataFriend> filledData(List<AddressDataFriend> friends) {
		for (int i = 0; i < friends.size(); i++) {
			String pinyin = characterParser.getSelling(friends.get(i).getUser_name());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				friends.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				friends.get(i).setSortLetters("#");
			}
		}
		return friends;
	}
    /**
     * Copies the set into a new ArrayList in the set's iteration order, so the caller can reorder
     * it without touching the set.
     */
    public static <T> List<T> Set2List(Set<T> set) {
		List<T> list = new ArrayList<T>(set);
		return list;
	}
	/**
	 * Returns null when no image was captured; the record start branches then save the clip
	 * without a thumbnail.
	 */
	private File JieTuForViedio(String date) {
		// For "大华" the still is taken with PLAYCatchPic on m_nPort, only when StartRealPlay()
		// returns false, and a nonzero result counts as success. For "海康" it uses kmLiveControl in
		// live mode and mControl in playback mode. Every still is named date plus ".jpg" under
		// yspicsdcard.
		Log.i("cvcv", type+"：截图所使用的类型");
    	if (type.equals("大华")) {
			if (!StartRealPlay()) {
				String daname=date+".jpg";
				File file=new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/yspicsdcard" + "/" + daname);
				int playCatchPic = IPlaySDK.PLAYCatchPic(m_nPort, file.getAbsolutePath());
				if (0!=playCatchPic) {
					Log.i("cvcv", "执行成功1");
					return file;
				}
			}else {
				Log.i("cvcv", "执行失败1");
			}
		}
    	
    	if (type.equals("海康")) {
    		if (tag.equals("首页")) {
        		String huijianame=date+".jpg";
        		File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
        		if (kmLiveControl.capture(file.getAbsolutePath(), huijianame)) {
        			Log.i("cvcv", "执行成功2");
        			return new File(file.getAbsolutePath()+"/" + huijianame);
				}
        		
        		Log.i("cvcv", "执行失败2");
        	}
        	if (tag.equals("历史")) {
        		String name1=date+".jpg";
        		File filepath1=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yspicsdcard");
        		if (mControl.capture(filepath1.getAbsolutePath(), name1)) {
        			Log.i("cvcv", "执行成功3");
        			return new File(filepath1.getAbsolutePath()+"/" + name1);
				}
        		Log.i("cvcv", "执行失败3");
        	}
		}
		return null;
	}

	/**
	 * Six wheels for picking the playback moment; they write the shared year to second fields
	 * through showDate.
	 */
	private WheelView yearWV = null;
	private WheelView monthWV = null;
	private WheelView dayWV = null;
	private WheelView hourWV = null;
	private WheelView minuteWV = null;
	private WheelView secondWV = null;
	

	/**
	 * String items behind the wheels. dayArrayString is rebuilt whenever the year or month
	 * changes, so the day wheel has that month's length.
	 */
	String[] yearArrayString = null;
	String[] dayArrayString = null;
	String[] monthArrayString = null;
	String[] hourArrayString = null;
	String[] minuteArrayString = null;
	String[] seccondArrayString = null;
	/**
	 * Calendar the wheels reset to; setData creates it, and the reset button replaces it with the
	 * current time.
	 */
	Calendar c = null;

	/**
	 * Finds the six wheels, shows five rows each with a unit label, makes them cyclic and then
	 * fills them through setData.
	 */
	private void initWheelView(){
		yearWV = (WheelView) findViewById(R.id.time_year);
		monthWV = (WheelView) findViewById(R.id.time_month);
		dayWV = (WheelView) findViewById(R.id.time_day);
		hourWV = (WheelView) findViewById(R.id.time_hour);
		minuteWV = (WheelView) findViewById(R.id.time_minute);
		secondWV = (WheelView) findViewById(R.id.time_second);

		yearWV.setVisibleItems(5);// 设置显示行数
		monthWV.setVisibleItems(5);// 设置显示行数
		dayWV.setVisibleItems(5);// 设置显示行数
		hourWV.setVisibleItems(5);// 设置显示行数
		minuteWV.setVisibleItems(5);// 设置显示行数
		secondWV.setVisibleItems(5);// 设置显示行数

		yearWV.setLabel("年");
		monthWV.setLabel("月");
		dayWV.setLabel("日");
		hourWV.setLabel("时");
		minuteWV.setLabel("分");
		secondWV.setLabel("秒");

		yearWV.setCyclic(true);//可循环滚动
		monthWV.setCyclic(true);//可循环滚动
		dayWV.setCyclic(true);//可循环滚动
		hourWV.setCyclic(true);//可循环滚动
		minuteWV.setCyclic(true);//可循环滚动
		secondWV.setCyclic(true);//可循环滚动

		setData();		
	}
	/**
	 * Years run from 2010 for 19 entries, so the last is 2028. Months reuse getDayArray(12) for
	 * "1" to "12", while hours, minutes and seconds start at "0". The day wheel gets no adapter
	 * here; setOriTime builds it.
	 */
	private void setData(){
		yearArrayString = getYEARArray(2010,19);
		monthArrayString = getDayArray(12);
		hourArrayString = getHMArray(24);
		minuteArrayString = getHMArray(60);
		seccondArrayString = getHMArray(60);
		c = Calendar.getInstance();
		yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
		monthWV.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
		hourWV.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));
		minuteWV.setAdapter(new ArrayWheelAdapter<String>(minuteArrayString));
		secondWV.setAdapter(new ArrayWheelAdapter<String>(seccondArrayString));

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			// The year and month listeners do the same work: read both wheels, rebuild the day
			// list for that month and clamp the day position. Day 31, at position 30, moves to
			// position 29 when the month becomes one with 30 days.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				RealTimeActivity.this.year = Integer.parseInt(yearArrayString[yearWV.getCurrentItem()]);
				RealTimeActivity.this.month = Integer.parseInt(monthArrayString[monthWV.getCurrentItem()]);
				dayArrayString = getDayArray(getDay(year, month));
				dayWV.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
				if(dayWV.getCurrentItem()>=dayArrayString.length){
					dayWV.setCurrentItem(dayArrayString.length-1);
				}
				showDate();
			}
		};

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				RealTimeActivity.this.year = Integer.parseInt(yearArrayString[yearWV.getCurrentItem()]);
				RealTimeActivity.this.month = Integer.parseInt(monthArrayString[monthWV.getCurrentItem()]);
				dayArrayString = getDayArray(getDay(year, month));
				dayWV.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
				if(dayWV.getCurrentItem()>=dayArrayString.length){
					dayWV.setCurrentItem(dayArrayString.length-1);
				}

				showDate();
			}
		};

		// 添加"日"监听
		OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day, hour, minute and second listeners only push all six values into the
				// fields.
				showDate();
			}
		};

		// 添加"时"监听
		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		};

		// 添加"分"监听
		OnWheelChangedListener wheelListener_minute = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		};
		
		// 添加"秒"监听
		OnWheelChangedListener wheelListener_second = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		};

		yearWV.addChangingListener(wheelListener_year);
		monthWV.addChangingListener(wheelListener_month);
		dayWV.addChangingListener(wheelListener_day);
		hourWV.addChangingListener(wheelListener_hour);
		minuteWV.addChangingListener(wheelListener_minute);
		secondWV.addChangingListener(wheelListener_second);

		// 设置当前时间
		setOriTime();

	}
	/**
	 * Days in a month: 31 for months 1, 3, 5, 7, 8, 10 and 12. Month 2 has 29 when the year is
	 * divisible by 4 and not by 100, and 28 otherwise. Any other value, including 0 or 13, gives
	 * 30.
	 */
	public int getDay(int year,int month){
		int day = 30;
		boolean leapYear = year % 4 == 0 && year % 100 != 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = leapYear ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Consecutive years as strings, e.g. (2010, 3) gives "2010", "2011", "2012".
	 */
	public String[] getYEARArray(int startYear,int count){
		String[] yearArr = new String[count];
		for (int i = 0; i < count; i++) {
			yearArr[i] = (startYear + i) + "";
		}
		return yearArr;
	}
	/**
	 * Reads every wheel's current item and applies them; dayArrayString must already exist, which
	 * setOriTime ensures before its own call.
	 */
	void showDate(){
		createDate(yearArrayString[yearWV.getCurrentItem()], 
				monthArrayString[monthWV.getCurrentItem()], 
				dayArrayString[dayWV.getCurrentItem()], 
				hourArrayString[hourWV.getCurrentItem()],
				minuteArrayString[minuteWV.getCurrentItem()],
				seccondArrayString[secondWV.getCurrentItem()]			
				);
	}
	/**
	 * Parses the six strings into the playback fields and shows them as one label; this replaces a
	 * date picked in the date dialog, since all six fields are always set.
	 */
	void createDate(String year1, String month1, String day1, String hour1,
			String minute1,String second1) {
		 year =Integer.parseInt(year1);
		 month= Integer.parseInt(month1);
		 date=Integer.parseInt(day1);
		 hour = Integer.parseInt(hour1);
		 min = Integer.parseInt(minute1);
		 second=Integer.parseInt(second1);
		 String str = year1 + "年" + month1 +  "月" + day1 + "日" + hour1 + "时"
					+ minute1 + "分"+second1+"秒";					
		selsect_show.setText("选择时间为："+str);
	}
	/**
	 * Moves each wheel to c's value, finding the position with getNumData. The day list is rebuilt
	 * from the year and month fields as they stand at that point before the day wheel is
	 * positioned, and showDate then copies the result into the fields.
	 */
	void setOriTime() {
		yearWV.setCurrentItem(getNumData(c.get(Calendar.YEAR)+"", yearArrayString));
		monthWV.setCurrentItem(getNumData((c.get(Calendar.MONTH) + 1)+"", monthArrayString));
		hourWV.setCurrentItem(getNumData(c.get(Calendar.HOUR_OF_DAY)+"", hourArrayString));
		minuteWV.setCurrentItem(getNumData(c.get(Calendar.MINUTE)+"", minuteArrayString));
		secondWV.setCurrentItem(getNumData(c.get(Calendar.SECOND)+"", seccondArrayString));
		dayArrayString = getDayArray(getDay(year, month));
		dayWV.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
		dayWV.setCurrentItem(getNumData(c.get(Calendar.DAY_OF_MONTH)+"", dayArrayString));
		showDate();
	
	}
	/**
	 * Linear search for value among the items, returning its position or 0 when it is absent; "7"
	 * in the hour list gives 7, and a year outside the list gives position 0.
	 */
	int getNumData(String value,String[] array){
		int num = 0;
		for (int i = 0; i < array.length; i++) {
			if(value.equals(array[i])){
				num = i;
				break;
			}			
		}
		return num;
	}
	/**
	 * Items "1" to day, used for both days and months.
	 */
	public String[] getDayArray(int day){
		String[] dayArr = new String[day];
		for (int i = 0; i < day; i++) {
			dayArr[i] = (i+1)+"";
		}
		return dayArr;
	}
	/**
	 * Items "0" to day minus 1, e.g. 24 gives "0" to "23".
	 */
	public String[] getHMArray(int day){
		String[] dayArr = new String[day];
		for (int i = 0; i < day; i++) {
			dayArr[i] = i+"";
		}
		return dayArr;
	}
}
