/*
 * A row of the local clip table mapped by the xUtils database layer: datetime carries @Id and is
 * the primary key, so each stored clip needs a distinct datetime. The other six fields are plain
 * Strings with getters and setters.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * A recorded clip kept in the local database; deleted by datetime, its key.
 */
public class ScreenVedio implements Serializable {
	private static final long serialVersionUID = -7589926306307166840L;
	/**
	 * The database does not generate a String key, so setDatetime must be called before the record
	 * is saved.
	 */
	@Id
	private String datetime;
	private String picpath;
	private String picpathback;
	private String title;
	private String cameid;
	private String sitename;
	private String type;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getPicpathback() {
		return picpathback;
	}

	public void setPicpathback(String picpathback) {
		this.picpathback = picpathback;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCameid() {
		return cameid;
	}

	public void setCameid(String cameid) {
		this.cameid = cameid;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
