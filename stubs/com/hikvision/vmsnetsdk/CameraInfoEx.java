// Stand-in for the Hikvision VMS SDK's camera description, filled by VMSNetSDK.getCameraInfoEx.
package com.hikvision.vmsnetsdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraInfoEx implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	String deviceId;
	int deviceNetId;
	int cascadeFlag;
	/** Where the camera's recordings are kept; empty until the camera is described. */
	final ArrayList<Integer> recordPos = new ArrayList<Integer>();

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getDeviceNetId() {
		return deviceNetId;
	}

	/** 1 when the camera sits on a cascaded platform. */
	public int getCascadeFlag() {
		return cascadeFlag;
	}

	public List<Integer> getRecordPos() {
		return recordPos;
	}
}
