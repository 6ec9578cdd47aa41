/*
 * Serializable record of a saved screenshot, holding its file path, note, camera name, title, cut
 * type and site name, and keyed by its datetime string.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class ScreenShotPhoto implements Serializable {

	private static final long serialVersionUID = 1261092982832538659L;
	/**
	 * datetime is the xUtils key, so two shots stored with the same datetime text share one key;
	 * the string needs enough precision to keep separate shots apart.
	 */
	@Id
	private String datetime;
	/**
	 * Holds only the path string; this bean does not check that the file exists.
	 */
	private String picpath;
	private String note;
	private String cameraname;
	private String title;
	private String cuttype;
	private String sitename;
	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getCuttype() {
		return cuttype;
	}

	public void setCuttype(String cuttype) {
		this.cuttype = cuttype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCameraname() {
		return cameraname;
	}

	public void setCameraname(String cameraname) {
		this.cameraname = cameraname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
