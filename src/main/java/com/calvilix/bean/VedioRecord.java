package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * A watched stretch of video kept in the local database. time has second precision, so the key
 * is picpath: the snapshot file, named by the epoch-ms time it was taken.
 */
public class VedioRecord implements Serializable {
	private static final long serialVersionUID = 3658208851473219945L;
	@Id
	private String picpath;
	private String time;
	private String cameraId;
	private String title;
	private String type;

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
