/*
 * Shows a grid of live camera tiles, each backed by a CameraNowBean that holds either a play port
 * and stream return value (type "大华") or a live control with its URL and device records (type
 * "海康"). Messages sent to the handler drive it: what 0 and 1 toggle a camera through addCamera, 2
 * starts a tile through DHPlay or HKPlay, 6 hides a tile's spinner, 3 opens RealTimeActivity and
 * 10 toggles the menu popup. DHLogin runs once, on the first onResume, and keeps its session in
 * static fields shared by every instance. onPause moves the tiles into beanshistory and stops
 * their streams, and onResume puts them back. When the whole app goes to the background, onStop
 * saves the tiles to the database so the next onResume rebuilds them from there.
 */
package com.calvilix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RealStream_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.RealTimeActivity;
import com.calvilix.adapter.GridViewAdapter;
import com.calvilix.bean.CameraNowBean;
import com.calvilix.haikang.Config;
import com.calvilix.haikang.LiveCallBack;
import com.calvilix.haikang.LiveControl;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.CommonUtil;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.ToastUtils;
import com.calvilix.utils.VedioUtils;
import com.calvilix.view.MyGridView;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Basefragment {
	static IDpsdkCore dpsdkcore = new IDpsdkCore();
	/**
	 * Set to 1 after a successful login and back to 0 on logout or login failure; getDpsdkHandle
	 * returns the SDK handle only while it is 1.
	 */
	static long m_loginHandle = 0;
	/**
	 * DPSDK_Create writes the instance handle into nReturnValue; login, logout, compress type and
	 * destroy calls all read it from here.
	 */
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	static int m_nLastError = 0;
	private ImageView imagebgbg;
	/**
	 * Set on the post-login thread from getDpsdkHandle; the clear action, onPause and
	 * onDestroyView pass it when closing camera streams.
	 */
	protected int m_pDLLHandle;
	private String TAG = "mainfragment";
	private HomeActivity homeactivity;
	/**
	 * Holds the tiles taken off the grid in onPause, so onResume can restore them and onStop can
	 * save them; the clear action empties it.
	 */
	private List<CameraNowBean> beanshistory = new ArrayList<CameraNowBean>();

	/**
	 * Copy of the instance handle taken after a successful login, also stored in ConfigManager
	 * under "DHhandler"; DHPlay and addCamera open and close streams with it.
	 */
	private int DHhandler;
	private TextView poptv;
	private PopupWindow popwindow;
	private TextView clear;
	private CheckBox cswitch;
	private GridViewAdapter gridvadapter;
	/**
	 * One bean per tile in display order; the adapter reads this same list, so each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<CameraNowBean> beans;
	private boolean iscomefromback;
	/**
	 * Lets DHLogin run only on the first onResume of this instance.
	 */
	private boolean isload = true;

	/**
	 * Static handlers set by other screens; the clear action sends each of them message 1, so both
	 * must be set before it runs.
	 */
	private static Handler rehandler;
	private static Handler rehandler2;

	/**
	 * Stores the handler that receives message 1 when all tiles are cleared.
	 */
	public static void setRehandler(Handler rehandler) {
		MainFragment.rehandler = rehandler;
	}

	/**
	 * Overwritten with the tile's type on each add or play message and read only inside the
	 * handler.
	 */
	private String type = "type";
	/**
	 * Created with the looper of the thread that constructs the fragment. HomeActivity gets it in
	 * onAttach and the grid adapter gets it in findViewById, and SDK callbacks post here so that
	 * view changes do not run on their threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				type = "海康";
				Log.i("cvcv", "海康");
				Bundle hikCamera = msg.getData();
				ToastUtils.showToast(
						getActivity(),
						hikCamera.get("cameraname")
								.toString(), Toast.LENGTH_LONG);
				// Sending an id that is already on the grid removes that tile instead of adding a
				// duplicate, as addCamera toggles by id.
				addCamera(
						hikCamera.get("cameraid")
								.toString(),
						hikCamera.get("cameraname")
								.toString(), "海康",
						hikCamera.get("sitename")
								.toString());
				gridvadapter.notifyDataSetChanged();

				break;
			case 1:
				type = "大华";
				Log.i("cvcv", "大华");
				Bundle dahuaCamera = msg.getData();
				ToastUtils.showToast(
						getActivity(),
						dahuaCamera.get("cameraname")
								.toString(), Toast.LENGTH_LONG);
				addCamera(
						dahuaCamera.get("cameraid")
								.toString(),
						dahuaCamera.get("cameraname")
								.toString(), "大华",
						dahuaCamera.get("sitename")
								.toString());
				gridvadapter.notifyDataSetChanged();
				break;
			case 2:
				// msg.obj carries the tile's SurfaceView and the bundle carries its index in
				// beans; the surface is stored on the bean before playback starts.
				final SurfaceView surface = (SurfaceView) msg.obj;
				surface.setBackground(null);
				Bundle bundle = msg.getData();
				int position = bundle.getInt("position");
				type = beans.get(position).getType();
				Log.i("cvcv", position + "播放的位置" + type);
				// Finds the tile view at the same index as the bean and hides its placeholder
				// image so the video shows.
				final ImageView imagebg = (ImageView) vedioview.getChildAt(
						position).findViewById(R.id.mainfragment_imagebg);
				imagebg.setVisibility(View.GONE);
				surface.setBackground(null);
				beans.get(position).setSv(surface);
				if (type.equals("大华")) {
					DHPlay(beans.get(position).getSv(), beans.get(position)
							.getPort(), beans.get(position).getCameraID(),
							beans.get(position).getReturn_Value_Info_t(),
							position);
				}
				if (type.equals("海康")) {
					HKPlay(beans.get(position).getSv(), beans.get(position)
							.getCameraID(), beans.get(position).getPlayURL(),
							beans.get(position).getControl(), beans.get(
									position).getInforex(),
							beans.get(position).getDeviceinfo(), position);
				}
				break;
			case 3:
				// The flag is cleared and RealTimeActivity is opened for the bean in the bundle;
				// the fixed extras mark a launch from this page that is not shared and has no
				// time.
				iscomefromback = false;
				SurfaceView obj = (SurfaceView) msg.obj;
				Bundle dbbundle = msg.getData();
				CameraNowBean bean = (CameraNowBean) dbbundle
						.get("CameraNowBean");
				Intent intent = new Intent(getActivity(),
						RealTimeActivity.class);
				intent.putExtra("tag", "首页");
				intent.putExtra("type", bean.getType());
				intent.putExtra("sitename", bean.getSiteName());
				intent.putExtra("data", bean.getCameraID());
				intent.putExtra("dataname", bean.getCameraName());
				intent.putExtra("isshare", "非");
				intent.putExtra("time", "无");
				getActivity().startActivity(intent);
				break;
			case 5:
				// Posted by HKPlay when there is no login session or the stream reports failure;
				// msg.obj may hold a position, but it is not read here.
				ToastUtils.showToast(getActivity(), "请求rsp的失败请稍后重试", Toast.LENGTH_LONG);

				break;
			case 6:
				// Posted once per stream when its first data arrives; msg.obj is the tile index
				// whose progress bar is hidden.
				int position2 = (Integer) msg.obj;
				ProgressBar progress = (ProgressBar) vedioview
						.getChildAt(position2).findViewById(
								R.id.mainfragment_linaer_progress);
				progress.setVisibility(View.GONE);
				break;

			case 10:
				toggleMenuPopup();
				break;
			default:
				break;
			}
		};
	};
	protected int dpsdkHandle = 0;
	private View view;
	private MyGridView vedioview;
	private List<String> listcamera;

	// 海康的控件
	private VMSNetSDK kmVmsNetSDK;
	private RtspClient kmRtspHandle;
	private ServInfo kmServInfo;
	private boolean kgetCameraDetailInfoResult;
	private String kmName;
	private String kmPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main, null, false);
		findViewById();
		setListenner();
		// The value read here is discarded; onResume reads the flag again itself.
		ConfigManager.getBoolean(getActivity(), Constant.isfromback, false);
		return view;
	}

	/**
	 * 如果通过该适配器获取到的item是整行占据屏幕的话，那么用下面的代码即可完成在ScrollView中正确展开GridView
	 * 
	 * @param gridView
	 */
	public void setListViewHeightBasedOnChildren(GridView gridView) {
		// 获取gridView的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		int len = listAdapter.getCount();

		for (int i = 0; i < len; i++) {
			// 所有子项的高度相加
			View listItem = listAdapter.getView(i, null, gridView);
			// Both measure specs are 0, meaning UNSPECIFIED, so each item reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Example: three items measuring 100 px each and a vertical spacing of 2 give 2 × 2 + 300 =
		// 304.
		params.height = gridView.getVerticalSpacing() * (listAdapter.getCount() - 1)
				+ totalHeight;

		// params.height最后得到整个GridView完整显示需要的高度
		gridView.setLayoutParams(params);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a HomeActivity, or this cast throws ClassCastException; the activity
		// then forwards camera picks to this fragment's handler.
		homeactivity = (HomeActivity) activity;
		homeactivity.setHandler(handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ConfigManager.getBoolean(getActivity(), Constant.isfromback, false)) {
			// The flag is reset at once, so the database restore happens only once per trip to the
			// background.
			ConfigManager.put(getActivity(), Constant.isfromback, false);
			try {
				Log.i("cvcv", "执行后台添加");
				List<CameraNowBean> cameras = MyApplication.sTAFF_DB
						.findAll(CameraNowBean.class);
				// Each saved camera goes through addCamera, so it gets a new bean with a fresh
				// port or live control rather than the stored objects.
				for (int i = 0; i < cameras.size(); i++) {
					addCamera(cameras.get(i).getCameraID(), cameras.get(i)
							.getCameraName(), cameras.get(i).getType(), cameras
							.get(i).getSiteName());
				}
				Log.i("cvcv", "listcamera" + cameras.size());
			} catch (DbException e) {

				e.printStackTrace();
			}
		} else {
			Log.i("cvcv", "执行前台添加");
			// Puts back the beans saved in onPause with their ports and controls, and rebuilds the
			// id list in the same order, which addCamera relies on.
			beans.addAll(beanshistory);
			for (int i = 0; i < beanshistory.size(); i++) {
				listcamera.add(beanshistory.get(i).getCameraID());
			}
		}

		gridvadapter.notifyDataSetChanged();
		if (isload) {
			// A zero delay still posts the login to the handler's queue, so it runs after onResume
			// has returned.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					DHLogin();

				}
			}, 0);
			isload = false;
		}
	}

	private void findViewById() {
		poptv = (TextView) view.findViewById(R.id.main_text);
		vedioview = (MyGridView) view.findViewById(R.id.mainfragment_gridview);

		// Both lists are created here, so onResume and the handler depend on onCreateView having
		// run first.
		beans = new ArrayList<CameraNowBean>();
		listcamera = new ArrayList<String>();
		gridvadapter = new GridViewAdapter(getActivity(), beans, handler);
		vedioview.setAdapter(gridvadapter);
	}

	private void setListenner() {

	}

	/**
	 * The popup is built once and reused; each call shows it under poptv, or dismisses it if it is
	 * already showing.
	 */
	private void toggleMenuPopup() {
		if (popwindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mianfragment_right_pop, null);
			clear = (TextView) view.findViewById(R.id.mainfrangment_clear);
			cswitch = (CheckBox) view.findViewById(R.id.mainfragment_switch);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops every tile according to its type: "大华" tiles close their camera stream
					// and release their play port, and the others stop their live control.
					for (int i = 0; i < beans.size(); i++) {
						if (beans.get(i).getType().equals("大华")) {
							int ret = IDpsdkCore
									.DPSDK_CloseRealStreamByCameraId(
											m_pDLLHandle, beans.get(i)
													.getCameraID().getBytes(),
											30000);
							Log.i("cvcv", ret + "shouye");
							if (ret == 0) {
								Log.e("xss",
										"DPSDK_CloseRealStreamByCameraId success!");
							} else {
								Log.e("xss",
										"DPSDK_CloseRealStreamByCameraId failed! ret = "
												+ ret);
							}
							// StopRealPlay works on the shared m_nPort, so that field is set to
							// this tile's port before the call.
							m_nPort = beans.get(i).getPort();
							StopRealPlay();
						} else {
							beans.get(i).getControl().stop();
						}
					}
					listcamera.clear();
					beans.clear();
					beanshistory.clear();
					gridvadapter.notifyDataSetChanged();
					rehandler.sendEmptyMessage(1);
					rehandler2.sendEmptyMessage(1);
					popwindow.dismiss();
				}

			});
			cswitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When checked the grid shows one column, otherwise two.
					if (cswitch.isChecked()) {
						vedioview.setNumColumns(1);
					} else {
						vedioview.setNumColumns(2);
					}
					popwindow.dismiss();
				}

			});
			// The popup has a fixed size of 200 by 220 pixels.
			popwindow = new PopupWindow(view, 200, 220);
		}
		// 需要设置一下此参数，点击外边可消失
		popwindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popwindow.setOutsideTouchable(true);
		if (!popwindow.isShowing()) {
			popwindow.showAsDropDown(poptv);
		} else {
			popwindow.dismiss();
		}
	}

	/**
	 * 海康的播放视频
	 * 
	 * @param su
	 * @param cameraid
	 * @param playURL
	 * @param control
	 * @param inforex
	 * @param deviceInfo
	 * @param position
	 */
	private void HKPlay(final SurfaceView su, final String cameraid,
			final RealPlayURL playURL, LiveControl control,
			final CameraInfoEx inforex, final DeviceInfo deviceInfo,
			final int position) {
		// The callback may fire on an SDK thread, so it only posts messages: 10006 becomes message
		// 5 for the toast and 10002 becomes message 6 for this tile.
		control.setLiveCallBack(new LiveCallBack() {
			@Override
			public void onMessageCallback(int message) {
				Log.i("cvcv", "message" + message);
				if (message == 10006) {// 播放失败
					Message msg = handler
							.obtainMessage();
					msg.what=5;
					msg.obj=position;
					handler.sendMessage(msg);
				}
				if (message == 10002) {// 建立码流成功
					Message msg = handler
							.obtainMessage();
					msg.what=6;
					msg.obj=position;
					handler.sendMessage(msg);
				}
			}
		});
		kmVmsNetSDK = VMSNetSDK.getInstance();
		kmRtspHandle = RtspClient.getInstance();
		// If the RTSP client instance is null nothing is started, and the tile keeps its progress
		// bar.
		if (kmRtspHandle != null) {
			kmServInfo = TempData.getIns().getLoginData();
			// Until the platform login has succeeded there is no session: the tile says it failed.
			if (kmServInfo == null) {
				handler.sendEmptyMessage(5);
				return;
			}
			getCameraDetailInfo(su, cameraid, playURL, control, inforex,
					deviceInfo);
		}
	}

	private void getCameraDetailInfo(final SurfaceView su,
			final String cameraid, final RealPlayURL realplay,
			final LiveControl control, final CameraInfoEx inforex,
			final DeviceInfo deviceInfo) {

		// The server address and session id are read on the calling thread, and the network
		// lookups run on a new thread.
		inforex.setId(cameraid);
		final String serAddr = Config.getIns().getServerAddr();
		final String sessionid = kmServInfo.getSessionID();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean kgetCameraDetailInfoResult = kmVmsNetSDK.getCameraInfoEx(
						serAddr, sessionid, cameraid, inforex);
				Log.i("cvcv", kgetCameraDetailInfoResult + "海康取流");
				// The device is looked up by the id that getCameraInfoEx wrote into inforex, so
				// this call must come after it.
				boolean kgetDeviceInfoResult = kmVmsNetSDK.getDeviceInfo(serAddr,
						sessionid, inforex.getDeviceId(), deviceInfo);
				// When the device lookup fails, fixed fallback login values are written into
				// deviceInfo before its name and password are read.
				if (!kgetDeviceInfoResult || deviceInfo == null
						|| deviceInfo.equals("")) {
					deviceInfo.setLoginName("admin");
					deviceInfo.setLoginPsw("12345");
				}
				String kmName = deviceInfo.getLoginName();
				String kmPassword = deviceInfo.getLoginPsw();
				// Playback starts only if the camera lookup succeeded; otherwise the tile is left
				// as it is and no message is posted.
				if (kgetCameraDetailInfoResult) {
					control.setLiveParams(getPlayUrl(1, realplay, inforex,
							deviceInfo), kmName, kmPassword);
					control.startLive(su);
				}
			}
		}).start();
	}

	/**
	 * Builds a LiveInfo from the login session and the camera record and asks the RTSP client for
	 * a live URL; the only caller passes stream type 1.
	 */
	private String getPlayUrl(int streamType, RealPlayURL realplay,
			CameraInfoEx infoEx, DeviceInfo deviceInfo) {
		LiveInfo liveInfo = new LiveInfo();
		liveInfo.setMagIp(kmServInfo.getMagServer().getMagStreamSerAddr());
		liveInfo.setMagPort(kmServInfo.getMagServer().getMagStreamSerPort());
		liveInfo.setCameraIndexCode(infoEx.getId());
		liveInfo.setToken(kmVmsNetSDK.getPlayToken(kmServInfo.getSessionID()));
		liveInfo.setStreamType(streamType);
		liveInfo.setMcuNetID(kmServInfo.getAppNetId());
		liveInfo.setDeviceNetID(infoEx.getDeviceNetId());
		liveInfo.setiPriority(kmServInfo.getUserAuthority());
		liveInfo.setCascadeFlag(infoEx.getCascadeFlag());
		if (deviceInfo != null && infoEx.getCascadeFlag() == 1) {
			deviceInfo.setLoginName("admin");
			deviceInfo.setLoginPsw("12345");
		}
		// The two branches differ only in the internet flag; the first attempt always has
		// transcoding off.
		if (kmServInfo.isInternet()) {
			liveInfo.setIsInternet(1);
			liveInfo.setbTranscode(false);
			realplay.setUrl1(kmRtspHandle.generateLiveUrl(liveInfo));

		} else {
			liveInfo.setIsInternet(0);
			liveInfo.setbTranscode(false);
			realplay.setUrl1(kmRtspHandle.generateLiveUrl(liveInfo));
		}
		String url = realplay.getUrl1();
		// If the first URL is null, a second one is generated with transcoding on and stored as
		// url2; that one may still be null.
		if (url == null) {
			liveInfo.setbTranscode(true);
			realplay.setUrl2(kmRtspHandle.generateLiveUrl(liveInfo));
			url = realplay.getUrl2();
		}
		return url;
	}

	/**
	 * 大华的播放视频
	 * 
	 * @param play
	 * @param port
	 * @param camerid
	 * @param return_Value_Info_t
	 * @param position
	 */
	private void DHPlay(final SurfaceView play, final int port, final String camerid,
			Return_Value_Info_t return_Value_Info_t, final int position) {
		// m_svPlayer and m_nPort are shared fields, so the last DHPlay call wins. surfaceCreated
		// binds this tile's port and surface, whenever it fires.
		m_svPlayer = play;
		m_nPort = port;
		SurfaceHolder holder = m_svPlayer.getHolder();
		Log.i("cvcv", "大华视频进入");
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d("xss", "surfaceCreated");

				IPlaySDK.InitSurface(port, play);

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
		// StartRealPlay opens the port and starts rendering on the surface. If it fails, the
		// camera stream is closed and the port released instead of asking for data.
		if (!StartRealPlay()) {
			IDpsdkCore.DPSDK_CloseRealStreamByCameraId(DHhandler,
					camerid.getBytes(), 1000);
			StopRealPlay();
		} else {
			Return_Value_Info_t retVal = return_Value_Info_t;
			try {
				Get_RealStream_Info_t getRealStreamInfo = new Get_RealStream_Info_t();
				// The id bytes go into the fixed szCameraId buffer, so an id longer than that
				// buffer makes arraycopy throw, which the catch below logs.
				m_szCameraId = camerid.getBytes();
				System.arraycopy(m_szCameraId, 0,
						getRealStreamInfo.szCameraId, 0, m_szCameraId.length);
				getRealStreamInfo.nMediaType = 1;
				getRealStreamInfo.nRight = 0;
				getRealStreamInfo.nStreamType = 1;
				getRealStreamInfo.nTransType = 1;
				// Every media packet from the SDK is fed to this tile's play port, and the first
				// one accepted (return 1) posts message 6 for this tile.
				int ret = IDpsdkCore.DPSDK_GetRealStream(DHhandler, retVal,
						getRealStreamInfo, new fMediaDataCallback() {
							// 只在第一次成功输入数据时通知隐藏进度条
							boolean firstFrame = true;

							@Override
							public void invoke(int nPDLLHandle, int nSeq,
									int nMediaType, byte[] szNodeId,
									int nParamVal, byte[] szData, int nDataLen) {
								int ret = IPlaySDK.PLAYInputData(port, szData,
										nDataLen);
								if (ret == 1) {
									if (firstFrame) {
										Log.i("cvcv", "我的单独设置" + ret
												+ "cameraid" + camerid);
										Message msg = handler
												.obtainMessage();
										msg.what=6;msg.obj=position;
										handler.sendMessage(msg);
										firstFrame = false;
									}

								}

							}
						}, 2000);
				if (ret == 0) {
					Log.i("cvcv", "播放成功" + ret);
					// On success the stream sequence from the return value is kept in m_nSeq.
					m_nSeq = retVal.nReturnValue;
					Log.e("xss DPSDK_GetRealStream success!", ret + "");
				} else {
					Log.e(TAG, "xss DPSDK_GetRealStream failed!" + ret);
					ToastUtils.showToast(getActivity(),
							VedioUtils.getWarnPrompt(ret), Toast.LENGTH_LONG);
				}
			} catch (Exception e1) {
				Log.e("xss", e1.toString());
			}
		}

	}

	private void DHLogin() {
		// Drops any earlier session before creating the SDK instance, since the login state
		// fields are static and shared across instances.
		if (m_loginHandle != 0) {
			IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 100);
			m_loginHandle = 0;
		}
		// DPSDK_Create writes the new instance handle into m_ReValue, which every later SDK call
		// in this class reads.
		m_nLastError = IDpsdkCore.DPSDK_Create(1, m_ReValue);
		dpsdkHandle = getDpsdkHandle();
		Login_Info_t loginInfo = new Login_Info_t();
		Log.i("cvcv",
				"port"
						+ Integer.parseInt(ConfigManager.getString(
								getActivity(), Constant.DHPORT, "9000"))
						+ "ip"
						+ ConfigManager.getString(getActivity(), Constant.DHIP,
								""));
		// Address, port, user and password come from ConfigManager; the port defaults to 9000, and
		// parseInt throws on a stored value that is not numeric.
		loginInfo.szIp = ConfigManager
				.getString(getActivity(), Constant.DHIP, "")
				.getBytes();
		loginInfo.nPort = Integer.parseInt(ConfigManager.getString(
				getActivity(), Constant.DHPORT, "9000"));
		loginInfo.szUsername = ConfigManager
				.getString(getActivity(), Constant.DHUSERNAME, "")
				.getBytes();
		loginInfo.szPassword = ConfigManager
				.getString(getActivity(), Constant.DHPASSWORD, "")
				.getBytes();
		loginInfo.nProtocol = 2;

		int nRet = IDpsdkCore.DPSDK_Login(m_ReValue.nReturnValue, loginInfo,
				1000);
		if (nRet == 0) {
			DHhandler = m_ReValue.nReturnValue;
			ConfigManager.put(getActivity(), "DHhandler", DHhandler);
			Log.d("DpsdkLogin success:", nRet + "");
			Log.e(TAG, "平台登陆成功 DpsdkLogin success:");
			IDpsdkCore.DPSDK_SetCompressType(m_ReValue.nReturnValue, 1);
			m_loginHandle = 1;
			// Loading the organisation groups is allowed up to 60000 by its timeout, so it runs on
			// its own thread; dismissDialog is called on both success and failure.
			new Thread(new Runnable() {

				@Override
				public void run() {
					m_pDLLHandle = getDpsdkHandle();
					try {
						dismissDialog();
						Return_Value_Info_t ret_value = new Return_Value_Info_t();
						int ret = IDpsdkCore.DPSDK_LoadDGroupInfo(
								MainFragment.this.DHhandler, ret_value, 60000);
						if (ret == 0) {
							LogUtils.e("加载组织结构成功！");
							dismissDialog();
						} else {
							LogUtils.e("加载组织结构失败！");
							dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} else {
			dismissDialog();
			Log.d("DpsdkLogin failed:", nRet + "");
			m_loginHandle = 0;
			Toast.makeText(getActivity(), "登录信息验证失败", 100).show();
		}
	}

	/**
	 * Returns the instance handle only while m_loginHandle is 1, and 0 otherwise, including before
	 * the first login.
	 */
	public static int getDpsdkHandle() {
		if (m_loginHandle == 1) {
			return m_ReValue.nReturnValue;
		} else {
			return 0;
		}
	}

	/**
	 * Play port used by StartRealPlay and StopRealPlay; each caller sets it to the tile's own port
	 * first.
	 */
	private int m_nPort = 0;
	private SurfaceView m_svPlayer;
	private byte[] m_szCameraId = null;
	private int m_nSeq = 0;
	private boolean kgetDeviceInfoResult;

	/**
	 * Stops sound, then playback, then the stream on m_nPort, in the reverse order of
	 * StartRealPlay; exceptions are printed, not thrown.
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
	 * m_loginHandle is cleared only when logout returns 0, so after a failed logout getDpsdkHandle
	 * still returns the handle.
	 */
	public void Logout() {
		if (m_loginHandle != 0) {
			int nRet = IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 10000);
			if (nRet == 0) {
				m_loginHandle = 0;
			}
		}
	}

	/**
	 * Opens the stream, plays it on m_svPlayer, then opens shared sound. A failed step undoes the
	 * steps before it, and true comes back only when all three succeed; a null m_svPlayer returns
	 * false with nothing opened.
	 */
	public boolean StartRealPlay() {
		boolean bRet = false;

		if (m_svPlayer != null) {
			// 步骤1---设置播放库通道的流模式，播放连接
			int openstream = IPlaySDK.PLAYOpenStream(m_nPort, null, 0,
					1536000);
			boolean bOpenRet = true;
			if (openstream == 0)
				bOpenRet = false;
			// 步骤2--开始播放
			boolean bPlayRet = true;
			if (bOpenRet) {
				int play = IPlaySDK.PLAYPlay(m_nPort, m_svPlayer);
				if (play == 0)
					bPlayRet = false;
				// 步骤3--打开音频，需要注意在播放成功的时候打开
				boolean bSoundRet = true;
				if (bPlayRet) {
					int playsound = IPlaySDK.PLAYPlaySoundShare(m_nPort);
					if (playsound == 0)
						bSoundRet = false;

					if (!bSoundRet) {
						IPlaySDK.PLAYStop(m_nPort);
						IPlaySDK.PLAYCloseStream(m_nPort);
					} else {
						bRet = true;
					}
				} else {
					IPlaySDK.PLAYCloseStream(m_nPort);
				}
			}
		}

		return bRet;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The tiles are copied into beanshistory before their streams are stopped, so onResume and
		// onStop still have them after the grid is emptied.
		beanshistory.clear();
		beanshistory.addAll(beans);
		beans.clear();
		listcamera.clear();
		gridvadapter.notifyDataSetChanged();
		for (int i = 0; i < beanshistory.size(); i++) {
			if (beanshistory.get(i).getType().equals("大华")) {
				int ret = IDpsdkCore.DPSDK_CloseRealStreamByCameraId(
						m_pDLLHandle, beanshistory.get(i).getCameraID()
								.getBytes(), 30000);
				if (ret == 0) {
					Log.e("xss", "DPSDK_CloseRealStreamByCameraId success!");
				} else {
					Log.e("xss",
							"DPSDK_CloseRealStreamByCameraId failed! ret = "
									+ ret);
				}
				m_nPort = beanshistory.get(i).getPort();
				StopRealPlay();
			} else {
				beanshistory.get(i).getControl().stop();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only when the whole app goes to the background are the tiles saved, replacing any
		// earlier save, and the flag is set so the next onResume restores them from the database.
		if (CommonUtil.isApplicationBroughtToBackground(getActivity())) {// 后台运行时保存当前摄像头
			try {
				MyApplication.sTAFF_DB.deleteAll(CameraNowBean.class);
				Log.i("cvcv", beanshistory.size() + "oooooooo");
				for (int i = 0; i < beanshistory.size(); i++) {
					MyApplication.sTAFF_DB.save(beanshistory.get(i));
					Log.i("cvcv", i + "执行");
				}
			} catch (DbException e) {

				e.printStackTrace();
			}
			ConfigManager.put(getActivity(), Constant.isfromback, true);
		} else {
			ConfigManager.put(getActivity(), Constant.isfromback, false);
		}

		Log.i("cvcv",
				"前后台运行的判断"
						+ CommonUtil.isApplicationBroughtToBackground(getActivity()));
	}

	@Override
	public void onDestroyView() {
		// Each tile's camera stream is closed through the camera-id call and its port released;
		// then the session is logged out and the SDK instance destroyed.
		for (int i = 0; i < beans.size(); i++) {
			int ret = IDpsdkCore.DPSDK_CloseRealStreamByCameraId(m_pDLLHandle,
					beans.get(i).getCameraID().getBytes(), 30000);
			if (ret == 0) {
				Log.e("xss", "DPSDK_CloseRealStreamByCameraId success!");
			} else {
				Log.e("xss", "DPSDK_CloseRealStreamByCameraId failed! ret = "
						+ ret);
			}
			m_nPort = beans.get(i).getPort();
			StopRealPlay();
		}
		Logout();
		IDpsdkCore.DPSDK_Destroy(m_ReValue.nReturnValue);
		super.onDestroyView();
	}

	/**
	 * Toggles a camera on the grid: an id already shown is stopped and removed, and a new id gets
	 * a bean prepared for its type and is added at the end.
	 */
	private void addCamera(String cameraId, String cameraname, String type,
			String siteName) {

		if (listcamera.contains(cameraId)) {
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getCameraID().equals(cameraId)) {
					if (beans.get(i).getSv() != null) {
						beans.get(i).getSv()
								.setBackgroundResource(
										R.drawable.mainfragment_item_backgroud);
					}
					if (beans.get(i).getType().equals("大华")) {
						IDpsdkCore.DPSDK_CloseRealStreamByCameraId(DHhandler,
								cameraId.getBytes(), 30000);
						m_nPort = beans.get(i).getPort();
						StopRealPlay();
					} else {
						beans.get(i).getControl().stop();
					}
					// The bean and its id are removed at the same index, which relies on
					// listcamera keeping the same order as beans.
					beans.remove(i);
					listcamera.remove(i);
				}
			}

		} else {

			CameraNowBean bean = new CameraNowBean();
			if (type.equals("大华")) {
				// Each "大华" tile gets its own free port from the play library, which StartRealPlay
				// and StopRealPlay later use.
				int port = IPlaySDK.PLAYGetFreePort();
				bean.setPort(port);
				bean.setCameraName(cameraname);
				bean.setCameraID(cameraId);
				bean.setType(type);
				bean.setSiteName(siteName);
				bean.setReturn_Value_Info_t(new Return_Value_Info_t());
			} else {
				bean.setCameraName(cameraname);
				bean.setCameraID(cameraId);
				bean.setType(type);
				bean.setSiteName(siteName);
				bean.setPlayURL(new RealPlayURL());
				bean.setControl(new LiveControl());
				bean.setInforex(new CameraInfoEx());
				bean.setDeviceinfo(new DeviceInfo());
			}
			// More than five tiles only shows a warning. For example, with six tiles already shown
			// the seventh still gets added after the toast.
			if (beans.size() > 5) {
				ToastUtils.showToast(getActivity(), "摄像头过多", Toast.LENGTH_LONG);
			}
			beans.add(bean);
			listcamera.add(cameraId);
			// The grid height is worked out again so that every tile is shown in full.
			setListViewHeightBasedOnChildren(vedioview);
		}
		Log.i("cvcv", "listcamera" + listcamera.size());
	}

	/**
	 * Stores the second handler that receives message 1 when all tiles are cleared.
	 */
	public static void setRehandler2(Handler rehandler2) {
		MainFragment.rehandler2 = rehandler2;
	}

}
