/*
 * Plain serializable camera record holding a group name, group id, camera id, camera name and
 * type, each with a getter and setter that read or write only its own field.
 */
package com.calvilix.bean;

import java.io.Serializable;

public class CameraDatas implements Serializable {

	private static final long serialVersionUID = -5332402127293112509L;
	private String groupName;
	private String cameraGroupId;
	private String deviceCameraId;
	private String deviceCamereName;
	private String type;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDeviceCameraId() {
		return deviceCameraId;
	}

	public void setDeviceCameraId(String deviceCameraId) {
		this.deviceCameraId = deviceCameraId;
	}

	public String getDeviceCamereName() {
		return deviceCamereName;
	}

	public void setDeviceCamereName(String deviceCamereName) {
		this.deviceCamereName = deviceCamereName;
	}

	public String getCameraGroupId() {
		return cameraGroupId;
	}

	public void setCameraGroupId(String cameraGroupId) {
		this.cameraGroupId = cameraGroupId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
