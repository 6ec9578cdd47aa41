/*
 * Plays a stretch of recorded camera video in a full-window dialog, choosing between two SDK paths
 * by the "type" intent extra. The time extra is split into calendar fields when the layout loads.
 * findViewById then binds the surface and starts either the DpsdkCore path (a history stream fed
 * into an IPlaySDK port) or the VMSNetSDK path (camera and device lookup, record query, RTSP URL,
 * then PlayBackControl). Both paths do network work on background threads and return to the UI
 * thread to hide the progress bar. About three seconds after playback starts, a snapshot entry is
 * written through VedioUtils, and onDestroy tears down whichever path the type selected.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RecordStream_Time_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.hik.mcrsdk.rtsp.PlaybackInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.ABS_TIME;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RecordInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.lidroid.xutils.util.LogUtils;
import com.calvilix.haikang.Config;
import com.calvilix.haikang.PlayBackCallBack;
import com.calvilix.haikang.PlayBackControl;
import com.calvilix.haikang.PlayBackParams;
import com.calvilix.haikang.TempData;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.utils.VedioUtils;
import com.calvilix.yingsu.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 点击对话弹窗播放历史录像
 */
public class PlayDialogActivity extends BaseActivity implements PlayBackCallBack {
	private SurfaceView playSurface;
	/**
	 * Camera id from the intent; it is the camera id for both SDK paths and is also passed to the
	 * VedioUtils record calls.
	 */
	private String Cameradata;
	private String title;
	private String timeString;
	private int second = 0;
	private ProgressBar bar;
	private boolean isload = true;
	/**
	 * Created while the activity is constructed on the main thread, so the delayed snapshot
	 * runnables posted here run on the UI thread.
	 */
	private Handler handler = new Handler();
	//大华的
	private String TAG = "friendactivity";
    protected int m_pDLLHandle;
	protected int han = 0;
    /**
     * IPlaySDK port used by open, play, stop and surface binding; copied from Port when history
     * starts.
     */
    private int m_nPort = 0;
    private byte[] m_szCameraId = null;
    private int m_nSeq = 0;
    private int year;
    private int month;
    private int date;
    private int hour;
    private int min;
    private String type;
    /**
     * Start of the VMSNetSDK query window; filled by initPlayback and read later by the background
     * thread in queryPlaybackInfo.
     */
    private Calendar mPlaybackTime = null;
    ///海康
    private VMSNetSDK mVmsNetSDK;
    private ServInfo mServInfo;
    private Integer mPlaybackMedium;// 云台或设备返回的录像位置
	private List<Integer> mPlaybackMediums;
	private CameraInfoEx cameraInfoEx;// 摄像机的详细信息 //存有recordPos
	private boolean getCameraDetailInfoResult;
	private String mCameraID;
	private Calendar mStartCalendar;
	private Calendar mEndCalendar;
	private DeviceInfo deviceInfo;
	private String mDeviceID;
	private boolean getDeviceInfoResult;
	private RecordInfo mRecordInfo;
	private String serAddr;
	private String sessionid;
	private PlayBackParams mParamsObj ; 
	private String mPlaybackUrl ;
	private PlayBackControl mControl;
    
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_dialog);
		// Forces the dialog-styled window to fill the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Intent intent = getIntent();
		Cameradata = intent.getStringExtra("Cameradata");
		title = intent.getStringExtra("title");
		timeString = intent.getStringExtra("time");
		// Every field is parsed from the same time extra, and the DpsdkCore path later rebuilds
		// its begin time from them.
		year = DateUtils.getYear(timeString);
		month = DateUtils.getMonth(timeString);
		date = DateUtils.getDate(timeString);
		hour = DateUtils.getHour(timeString);
		min = DateUtils.getMin(timeString);
		second = DateUtils.getSecond(timeString);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		playSurface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() is called here and again inside onBackPressed before the superclass
				// handles the back press.
				finish();
				onBackPressed();
			}
		});
	}

	@Override
	protected void findViewById() {
		playSurface = (SurfaceView) findViewById(R.id.play_dialog_activity);
		bar = (ProgressBar) findViewById(R.id.play_dialog_progress);
		// Places the surface above the window so the video draws over the rest of the dialog
		// layout.
		playSurface.setZOrderOnTop(true);
		// history and StartRealPlay read m_svPlayer, so it must be assigned before DHvedio runs
		// below.
		m_svPlayer = playSurface;
		type =  getIntent().getStringExtra("type");
		Log.i("cvcv", type+"type"+"year"+year+"month"+month+"date"+date+"hour"+hour+"min"+min+"second"+second);
		// The type extra must be non-null here and in onDestroy, since equals is called on it
		// directly.
		if(type.equals("大华")){
			DHvedio();
		}else{
			HKHistoryVedio();
		}
	}

	private int DHhandler;
	private int Port;
	private void DHvedio() {
		// DPSDK handle stored earlier in ConfigManager; -1 is returned when no value was saved.
		DHhandler = ConfigManager.getInt(this, "DHhandler", -1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int nRet = 0;
					// nRet is set to 0 just above, so this branch runs.
					if (nRet == 0) {
						LogUtils.e("加载组织结构成功！");
						// The free port is taken before history runs, because history copies it
						// into m_nPort for the surface callback and the player calls.
						Port = IPlaySDK.PLAYGetFreePort();
						history(Cameradata, m_ReValue, new fMediaDataCallback() {
							@Override
							public void invoke(int nPDLLHandle, int nSeq,
									int nMediaType, byte[] szNodeId,
									int nParamVal, byte[] szData, int nDataLen) {
								// Called by the SDK for each received chunk; the raw bytes are
								// pushed straight into the decoder on Port.
								IPlaySDK.PLAYInputData(Port, szData, nDataLen);
							}
						});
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
	 * Order matters: init builds the control and reads the session, and initPlayback sets
	 * mPlaybackTime before the thread in queryPlaybackInfo reads it.
	 */
	private void HKHistoryVedio(){
		init();
		getPlayBackInfo();
		initPlayback();
		queryPlaybackInfo();
	}

	private void initPlayback(){
		// Midnight today is kept as the start time when the time extra cannot be parsed.
		mPlaybackTime = getDefaultCurrentTime();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(getIntent().getStringExtra("time")));

			mPlaybackTime = calendar;
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns today's date in local time with hour, minute, second and millisecond cleared to
	 * zero.
	 */
	private Calendar getDefaultCurrentTime(){
		Calendar currentTimeCalendar = Calendar.getInstance();
		currentTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
		currentTimeCalendar.set(Calendar.MINUTE, 0);
		currentTimeCalendar.set(Calendar.SECOND, 0);
		currentTimeCalendar.set(Calendar.MILLISECOND, 0);
		return currentTimeCalendar;
	}

	private void init(){
		mVmsNetSDK = VMSNetSDK.getInstance();
		mControl = new PlayBackControl();
		// This activity receives PlayBackControl messages through onMessageCallback.
		mControl.setPlayBackCallBack(this);
		mParamsObj = new PlayBackParams();
		mParamsObj.surfaceView = playSurface;
		mServInfo = TempData.getIns().getLoginData();
		cameraInfoEx = new CameraInfoEx();
		cameraInfoEx.setId(mCameraID);
		serAddr = Config.getIns().getServerAddr();
		sessionid = mServInfo.getSessionID();
	}

	private void getPlayBackInfo(){
		mCameraID = "33000000001310004879";
		// The camera id is taken from the Cameradata extra, replacing the value assigned just
		// above.
		mCameraID = getIntent().getStringExtra("Cameradata");
		Log.i("cvcv", mCameraID+"测试数据");
	}

	public void queryPlaybackInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取摄像机详细信息
				getCameraDetailInfoResult = mVmsNetSDK.getCameraInfoEx(serAddr,
						sessionid, mCameraID, cameraInfoEx);
				// 获取到设备ID
				mDeviceID = cameraInfoEx.getDeviceId();
				// 获取设备信息 DeviceInfo.getLoginName、DeviceInfo.getLoginPsw
				deviceInfo = new DeviceInfo();
				// The device id used here comes from the camera details fetched just before, so it
				// depends on that call having filled cameraInfoEx.
				getDeviceInfoResult = mVmsNetSDK.getDeviceInfo(serAddr,
						sessionid, mDeviceID, deviceInfo);
				Log.i("cvcv", ":"+getCameraDetailInfoResult+":"+getDeviceInfoResult);
				// When the device lookup reports failure, a fixed login name and password are
				// written into deviceInfo instead.
				if (getDeviceInfoResult==false||deviceInfo == null || deviceInfo.equals("")) {
					deviceInfo.setLoginName("admin");
					deviceInfo.setLoginPsw("12345");
				}
				
				//构造参数对象
				mParamsObj.name = deviceInfo.getLoginName();
				mParamsObj.passwrod = deviceInfo.getLoginPsw();
				//设置时间
				mStartCalendar = Calendar.getInstance();
				mEndCalendar = Calendar.getInstance();
				// The window starts at the playback time and ends 86,399,000 ms later; for a
				// 10:00:00 start that is 09:59:59 the next day.
				mStartCalendar.setTimeInMillis(mPlaybackTime.getTimeInMillis());
				mEndCalendar.setTimeInMillis(
						mStartCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1000);
				ABS_TIME startTime = new ABS_TIME(mStartCalendar);
				ABS_TIME endTime = new ABS_TIME(mEndCalendar);
				// Copies both times into mParamsObj in the RTSP time type before the record query.
				setParamsObjTime(startTime,endTime);
				mRecordInfo = new RecordInfo();
				if (null != mVmsNetSDK) {
					boolean ret = queryRecord(startTime, endTime , mRecordInfo);
					if (ret == false) {
						Log.e(TAG,
								"queryPlaybackTimes queryRecordByMedium fail");
					} else {
						// The URL is built only after a successful record query, from the segment
						// play URL that queryRecord wrote into mRecordInfo.
						if (null != mControl) {
							setPlaybackUrl(mRecordInfo.segmentListPlayUrl, mStartCalendar, mEndCalendar);
							mParamsObj.url = mPlaybackUrl;
							// State 2 is stopped first; playback is then started only when the
							// state reads 0 or 3.
							if(2 == mControl.getPlayBackState()){
								mControl.stopPlayBack();
							}
							if(0 == mControl.getPlayBackState() || 3 == mControl.getPlayBackState()){
								mControl.startPlayBack(mParamsObj);
							}
						}
					}
				}
			}

		}).start();
	}

	/**
	 * 重新设置时间
	 * */
	protected void setParamsObjTime(ABS_TIME startTime , ABS_TIME endTime) {
		// Copies each field into the RTSP time type, adding one to the month, so a dwMonth of 4
		// becomes 5.
		com.hik.mcrsdk.rtsp.ABS_TIME rtspEndTime = new com.hik.mcrsdk.rtsp.ABS_TIME();
		com.hik.mcrsdk.rtsp.ABS_TIME rtspStartTime = new com.hik.mcrsdk.rtsp.ABS_TIME();
		rtspEndTime.setYear(endTime.dwYear);
		rtspEndTime.setMonth(endTime.dwMonth + 1);
		rtspEndTime.setDay(endTime.dwDay);
		rtspEndTime.setHour(endTime.dwHour);
		rtspEndTime.setMinute(endTime.dwMinute);
		rtspEndTime.setSecond(endTime.dwSecond);

		rtspStartTime.setYear(startTime.dwYear);
		rtspStartTime.setMonth(startTime.dwMonth + 1);
		rtspStartTime.setDay(startTime.dwDay);
		rtspStartTime.setHour(startTime.dwHour);
		rtspStartTime.setMinute(startTime.dwMinute);
		rtspStartTime.setSecond(startTime.dwSecond);
		
		if (mParamsObj != null) {
			mParamsObj.endTime = rtspEndTime;
			mParamsObj.startTime = rtspStartTime;
		}
	}

	private void setPlaybackUrl(String url,Calendar startTime , Calendar endTime) {
		// Nothing is built when the URL is empty or either time is null, so mPlaybackUrl keeps its
		// previous value, null on the first call.
		if (url != null && !url.equals("") && startTime != null && endTime != null ) {
			String mToken = mVmsNetSDK
					.getPlayToken(mServInfo.getSessionID());
			if (mServInfo != null) {
				PlaybackInfo playbackInfo = new PlaybackInfo();
				MAGServer magserver = mServInfo.getMagServer();

				// MAG stream address and port are set only when the server reports an address; the
				// URL and token are set in every case.
				if (magserver != null
						&& magserver.getMagStreamSerAddr() != null) {
					playbackInfo.setMagIp(magserver.getMagStreamSerAddr());
					playbackInfo.setMagPort(magserver.getMagStreamSerPort());
					Log.d(TAG, "setPlaybackUrl magIP:" + magserver.getMagStreamSerAddr());
					Log.d(TAG, "setPlaybackUrl magPort:" + magserver.getMagStreamSerPort());
				}
				playbackInfo.setPlaybackUrl(url);
				playbackInfo.setToken(mToken);
				Log.d(TAG, "setPlaybackUrl url:" + url);
				Log.d(TAG, "setPlaybackUrl token:" + (mToken != null ? "<set>" : "null"));
				// RtspClient combines the MAG address, segment URL and token into the final URL
				// handed to PlayBackControl.
				mPlaybackUrl = RtspClient.getInstance().generatePlaybackUrl(playbackInfo);
			}
			Log.e(TAG, "setPlaybackUrl() PlaybackUrl:" + mPlaybackUrl);
		}
	}

	
	/**
	 * Tries each record position of the camera in list order and stops at the first successful
	 * query; returns false for null times, a null recordInfo, an empty position list or when every
	 * position fails.
	 */
	private boolean queryRecord(ABS_TIME startTime , ABS_TIME endTime , RecordInfo recordInfo){
		boolean ret = true;
		if (startTime == null || endTime == null) {
			ret = false;
			Log.e(TAG, "queryPlaybackTimes play time is null");
		} else {
			if (recordInfo == null) {
				ret = false;
				Log.e(TAG, "queryPlaybackTimes recordInfo == null");
			} else {
				String servHeadAddr = mServInfo.getMagServer()
						.getMagHttpRequestAddrHead(true);
				Log.e(TAG,"servHeadAddr == " + servHeadAddr);
				// The record types are fixed and sent as one comma-separated list with every
				// query.
				String recordType = "1,2,4,16";
				List<Integer> recordPoses = null;
				if (cameraInfoEx != null) {
					recordPoses = cameraInfoEx.getRecordPos();
					Log.e(TAG,"recordPos == " + recordPoses);
				}
				if ((recordPoses != null) && recordPoses.size()!=0) {
					mPlaybackMediums = recordPoses;
					for (int i = 0; i != recordPoses.size(); i++) {
						mPlaybackMedium = recordPoses.get(i);
						// Segments are cleared before each try so results from a failed position
						// are not mixed into the next.
						recordInfo.recSegmentList.clear();
						boolean found = mVmsNetSDK.queryCameraRecord(
								servHeadAddr, sessionid, mCameraID, recordType,
								String.valueOf(mPlaybackMedium), startTime,
								endTime, recordInfo);
						if (found == true) {
							Log.d(TAG, "queryPlaybackTimes queryCameraRecord success, mPlaybackMediums:"+ mPlaybackMediums);
							break;
						}
						// Only after the final position fails is the SDK's last error code read
						// and logged.
						if (i == recordPoses.size() - 1) { //最后一个地点
							ret = false;
							int errorCode = mVmsNetSDK.getLastErrorCode();
							if (errorCode == 160) { //回放没有此文件
								Log.e(TAG,"查询录像失败，没有录像文件");
							} else if (errorCode == 162) { //session失效
								Log.e(TAG,"查询录像失败，sessionid异常");
							}
							break;
						}
					}
				} else {
					ret = false;
					Log.e(TAG, "queryPlaybackTimes queryCameraRecord null == recordPos");
				}
			}
		}
		return ret;
	}

	@Override
	public void onMessageCallback(int message) {
		// Other message codes are ignored.
		if (message == 1001) {
			// 返回码：1001，代表准备就绪
			runOnUiThread(new Runnable() {
				public void run() {
					bar.setVisibility(View.GONE);
				}
			});
			// Three seconds after ready, a frame is captured into the yspicsdcard folder on
			// external storage, named by the current time with a .jpg suffix; success writes a
			// record entry, failure shows a toast.
			handler.postDelayed(new Runnable() {
				public void run() {
					String jdate = DateUtils.getTime();
					String jname = jdate + ".jpg";
					File jfile = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/yspicsdcard");
					if ((mControl.capture(jfile.getAbsolutePath(), jname)) == true) {
						VedioUtils.hkvedioRecord(jfile
								.getAbsolutePath()
								+ "/"
								+ jname, DateUtils
										.getDateYMDHms(), Cameradata,
								title, jdate,"海康");
					} else {
						ToastUtils.showToast(PlayDialogActivity.this,
								"历史记录保存失败", Toast.LENGTH_LONG);
					}
				}
			}, 3000);
			return;

		}
	}

	/**
	 * Static, so the SDK object, login handle and return value are shared by every instance of
	 * this activity.
	 */
	static IDpsdkCore dpsdkcore = new IDpsdkCore();
	static long m_loginHandle = 0;
	/**
	 * Passed to DPSDK_GetRecordStreamByTime as the playback sequence holder; its nReturnValue is
	 * later used to close the stream and to log out.
	 */
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	static int m_nLastError = 0;// 最后的错误码

	private SurfaceView m_svPlayer;

	private void history(final String cameraid, Return_Value_Info_t m_nPlaybackSeq,
			final fMediaDataCallback fm) {
		m_nPort = Port;
		SurfaceHolder holder = m_svPlayer.getHolder();
		// The player is bound to the surface only once the surface exists, through surfaceCreated.
		holder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
					int height) {
				Log.d("xss", "surfaceChanged");
			}

			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				Log.d("xss", "surfaceCreated");
				IPlaySDK.InitSurface(m_nPort, m_svPlayer);
			}

			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				Log.d("xss", "surfaceDestroyed");
			}
		});
		// The history stream is requested only after the port has been opened and playback and
		// sound have started.
		if (StartRealPlay()) {
			Get_RecordStream_Time_Info_t getRecordStreamTimeInfo = new Get_RecordStream_Time_Info_t();
			try {
				getRecordStreamTimeInfo.szCameraId = cameraid
						.getBytes("utf-8");
				getRecordStreamTimeInfo.nMode = 1; // 录像类型 ， 1 按时间
				getRecordStreamTimeInfo.nRight = 0;// 0-代理，1-直连
				getRecordStreamTimeInfo.nSource = 2;// 1-前端，2-平台服务

				Calendar startCalendar = Calendar.getInstance();
				// endCalendar keeps the current time, so the requested range runs from the parsed
				// moment to now.
				startCalendar.set(year, month, date, hour, min, second);
				Calendar endCalendar = Calendar.getInstance();
				startCalendar.set(year, month, date, hour, min, second);

				// Both times are sent in whole seconds since the epoch.
				getRecordStreamTimeInfo.uBeginTime = startCalendar
						.getTimeInMillis() / 1000;
				getRecordStreamTimeInfo.uEndTime = endCalendar
						.getTimeInMillis() / 1000;
				int nRet = IDpsdkCore.DPSDK_GetRecordStreamByTime(DHhandler,
						m_nPlaybackSeq, getRecordStreamTimeInfo, fm, 40000);
				Log.e("cvcv", nRet + "错误码");
				// On success the dialog and progress bar are hidden, and three seconds later
				// VedioUtils records a snapshot from the port.
				if (nRet == 0) {
					dismissDialog();
					Log.e("xss", "DPSDK_GetRecordStreamByTime success!");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 播放成功后隐藏
							bar.setVisibility(View.GONE);
						}

					});
					handler.postDelayed(new Runnable() {
						public void run() {
							VedioUtils.vedioRecord(m_nPort,
									PlayDialogActivity.this,
									DateUtils.getDateYMDHms(), Cameradata,
									title, DateUtils.getTime(), "大华");
						}
					}, 3000);
				} else {
					ToastUtils.showToast(this,
							VedioUtils.getWarnPrompt(nRet),
							Toast.LENGTH_LONG);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	}

	// 获取dpsdkhandle
	public static int getDpsdkHandle() {
		// Returns the stored SDK return value only when m_loginHandle equals 1, otherwise 0.
		if (m_loginHandle == 1) {
			return m_ReValue.nReturnValue;
		} else {
			return 0;
		}
	}

	// 停止播放实时音视频
	public void StopRealPlay() {
		try {
			// Undoes StartRealPlay in reverse order: sound, then playback, then the stream.
			IPlaySDK.PLAYStopSoundShare(m_nPort);
			IPlaySDK.PLAYStop(m_nPort);
			IPlaySDK.PLAYCloseStream(m_nPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 注销dpsdk用户
	public void Logout() {
		// Skips logout when there is no login handle; the handle is reset to 0 only on success, so
		// a failed logout can be retried.
		if (m_loginHandle != 0) {
			int nRet = IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 10000);
			if (nRet == 0) {
				m_loginHandle = 0;
			}
		}
	}

	// 开始播放实时音视频
	public boolean StartRealPlay() {
		// Opens the stream, starts playback, then starts shared sound; a failed step undoes the
		// earlier ones, and the result is true only when all three calls return nonzero.
		boolean ret = false;
		if (m_svPlayer != null) {
			boolean bRet = false;
			bRet = IPlaySDK.PLAYOpenStream(m_nPort, null, 0, 1536 * 1000) == 0 ? false
					: true;
			if (bRet) {
				bRet = IPlaySDK.PLAYPlay(m_nPort, m_svPlayer) == 0 ? false
						: true;
				if (bRet) {
					bRet = IPlaySDK.PLAYPlaySoundShare(m_nPort) == 0 ? false
							: true;
					if (!bRet) {
						IPlaySDK.PLAYStop(m_nPort);
						IPlaySDK.PLAYCloseStream(m_nPort);
					} else {
						ret = true;
					}
				} else {
					IPlaySDK.PLAYCloseStream(m_nPort);
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Teardown order follows the type chosen at startup: logout, close the record stream by
		// its sequence, then stop the local player.
		if(type.equals("大华")){
			Logout();
			IDpsdkCore.DPSDK_CloseRecordStreamBySeq(DHhandler, m_ReValue.nReturnValue, 10000);
			StopRealPlay();
		}else{
			// The other path only needs PlayBackControl stopped.
			mControl.stopPlayBack();
		}
		super.onDestroy();
	}

	@Override
	protected void onClickEvent(View v) {
	}

}
