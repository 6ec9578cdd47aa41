/*
 * Holds the state of one camera view: objects from the two vendor SDKs (return info, media
 * callback, device info, camera info, play URL), a LiveControl and the SurfaceView it draws on,
 * plus the name, site, type, port and start time. Each accessor only reads or writes its own
 * field, and setting one object never updates another, so callers must keep them consistent.
 * cameraID carries @Id, which makes it the xUtils key.
 */
package com.calvilix.bean;

import android.view.SurfaceView;

import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.lidroid.xutils.db.annotation.Id;
import com.calvilix.haikang.LiveControl;

import java.io.Serializable;

public class CameraNowBean implements Serializable {

	private static final long serialVersionUID = -7576573803073235288L;
	/**
	 * Stored as given, with no conversion; it reads 0 until setStartTime is called.
	 */
	private long startTime;
	private Return_Value_Info_t return_Value_Info_t;
	private String cameraName;
	/**
	 * Defaults to 0 until setPort is called.
	 */
	private int port;
	private DeviceInfo deviceinfo;
	private CameraInfoEx inforex;
	private RealPlayURL playURL;
	private LiveControl control;
	private String siteName;
	/**
	 * Key for xUtils storage, so beans with the same cameraID share one key.
	 */
	@Id
	private String cameraID;
	private String type;
	/**
	 * The bean keeps a reference to the view, so the view stays reachable for as long as the bean
	 * is.
	 */
	private SurfaceView sv;
	private fMediaDataCallback fm;

	public DeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(DeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public CameraInfoEx getInforex() {
		return inforex;
	}

	public void setInforex(CameraInfoEx inforex) {
		this.inforex = inforex;
	}

	public RealPlayURL getPlayURL() {
		return playURL;
	}

	public void setPlayURL(RealPlayURL playURL) {
		this.playURL = playURL;
	}

	public LiveControl getControl() {
		return control;
	}

	public void setControl(LiveControl control) {
		this.control = control;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public Return_Value_Info_t getReturn_Value_Info_t() {
		return return_Value_Info_t;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getCameraID() {
		return cameraID;
	}

	public void setCameraID(String cameraID) {
		this.cameraID = cameraID;
	}

	public SurfaceView getSv() {
		return sv;
	}

	public void setSv(SurfaceView sv) {
		this.sv = sv;
	}

	public fMediaDataCallback getFm() {
		return fm;
	}

	public void setFm(fMediaDataCallback fm) {
		this.fm = fm;
	}

	public void setReturn_Value_Info_t(Return_Value_Info_t return_Value_Info_t) {
		this.return_Value_Info_t = return_Value_Info_t;
	}

}
