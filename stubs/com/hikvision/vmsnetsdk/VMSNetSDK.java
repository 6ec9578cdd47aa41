// Stand-in for the Hikvision VMS platform SDK: a platform that accepts the login, describes each
// camera it is asked about and hands out tokens and record URLs built from the arguments.
package com.hikvision.vmsnetsdk;

import android.net.Uri;

import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VMSNetSDK {

	/** getLastErrorCode after a call made with a session this platform did not hand out. */
	private static final int ERROR_SESSION_INVALID = 162;
	private static final int MAG_STREAM_PORT = 554;

	private static VMSNetSDK sInstance;

	private final Set<String> mSessions = new HashSet<String>();
	private int mSessionCount;
	private int mLastErrorCode;

	public static synchronized VMSNetSDK getInstance() {
		if (sInstance == null) {
			sInstance = new VMSNetSDK();
		}
		return sInstance;
	}

	/**
	 * Accepts the login and fills servInfo: a new session id, the media gateway on the host of
	 * servAddr (stream port 554, HTTP head servAddr), app net id 1, authority 1, internet.
	 */
	public synchronized boolean login(String servAddr, String userName, String password,
			String macAddr, ServInfo servInfo) {
		mSessionCount++;
		String session = Integer.toHexString((servAddr + "|" + userName).hashCode()) + "-"
				+ mSessionCount;
		mSessions.add(session);
		servInfo.sessionID = session;
		servInfo.magServer = new MAGServer(Uri.parse(servAddr).getHost(), MAG_STREAM_PORT,
				servAddr);
		servInfo.appNetId = 1;
		servInfo.userAuthority = 1;
		servInfo.internet = true;
		mLastErrorCode = 0;
		return true;
	}

	/** Describes the camera cameraID: device "dev" + cameraID, net id 1, not cascaded, records at position 1. */
	public synchronized boolean getCameraInfoEx(String servAddr, String sessionID, String cameraID,
			CameraInfoEx cameraInfoEx) {
		if (!checkSession(sessionID)) {
			return false;
		}
		cameraInfoEx.setId(cameraID);
		cameraInfoEx.deviceId = "dev" + cameraID;
		cameraInfoEx.deviceNetId = 1;
		cameraInfoEx.cascadeFlag = 0;
		cameraInfoEx.recordPos.clear();
		cameraInfoEx.recordPos.add(1);
		return true;
	}

	/** The device's login: name "admin", password "pw-" + deviceID. */
	public synchronized boolean getDeviceInfo(String servAddr, String sessionID, String deviceID,
			DeviceInfo deviceInfo) {
		if (!checkSession(sessionID)) {
			return false;
		}
		deviceInfo.setLoginName("admin");
		deviceInfo.setLoginPsw("pw-" + deviceID);
		return true;
	}

	/** A play token for the session; null for a session this platform did not hand out. */
	public synchronized String getPlayToken(String sessionID) {
		if (!checkSession(sessionID)) {
			return null;
		}
		return "token-" + sessionID;
	}

	/**
	 * Finds one recorded segment covering the range asked and the RTSP URL that plays it back
	 * (host of servHeadAddr, port 554, camera, position, types and range in the URL).
	 */
	public synchronized boolean queryCameraRecord(String servHeadAddr, String sessionID,
			String cameraID, String recordType, String recordPos, ABS_TIME startTime,
			ABS_TIME endTime, RecordInfo recordInfo) {
		if (!checkSession(sessionID)) {
			return false;
		}
		String begin = format(startTime);
		String end = format(endTime);
		recordInfo.recSegmentList.add(begin + "-" + end);
		recordInfo.segmentListPlayUrl = "rtsp://" + Uri.parse(servHeadAddr).getHost() + ":"
				+ MAG_STREAM_PORT + "/record/" + Uri.encode(cameraID) + "?pos=" + recordPos
				+ "&type=" + Uri.encode(recordType) + "&begin=" + begin + "&end=" + end;
		return true;
	}

	public synchronized int getLastErrorCode() {
		return mLastErrorCode;
	}

	private boolean checkSession(String sessionID) {
		mLastErrorCode = mSessions.contains(sessionID) ? 0 : ERROR_SESSION_INVALID;
		return mLastErrorCode == 0;
	}

	private static String format(ABS_TIME time) {
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", time.dwYear, time.dwMonth + 1,
				time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
	}
}
