/*
 * Update-check record holding a new-version flag, a must-update flag, a download URL, a
 * description and the latest version code as text.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Softupdate implements Serializable {
	private static final long serialVersionUID = 8560918390490824097L;
	/**
	 * The int flag HAVE_NEW_VERSION is the xUtils key, so rows are keyed by the flag value rather
	 * than by version.
	 */
	@Id
	private int HAVE_NEW_VERSION;
	private int MUST_UPDATE;
	private String DOWNLOAD_URL;
	private String UPDATE_DESC;
	/**
	 * The version code is a string, so comparing it with an installed int version needs parsing
	 * first.
	 */
	private String LATEST_VERSION_CODE;

	public int getHAVE_NEW_VERSION() {
		return HAVE_NEW_VERSION;
	}

	public void setHAVE_NEW_VERSION(int hAVE_NEW_VERSION) {
		HAVE_NEW_VERSION = hAVE_NEW_VERSION;
	}

	public int getMUST_UPDATE() {
		return MUST_UPDATE;
	}

	public void setMUST_UPDATE(int mUST_UPDATE) {
		MUST_UPDATE = mUST_UPDATE;
	}

	public String getDOWNLOAD_URL() {
		return DOWNLOAD_URL;
	}

	public void setDOWNLOAD_URL(String dOWNLOAD_URL) {
		DOWNLOAD_URL = dOWNLOAD_URL;
	}

	public String getUPDATE_DESC() {
		return UPDATE_DESC;
	}

	public void setUPDATE_DESC(String uPDATE_DESC) {
		UPDATE_DESC = uPDATE_DESC;
	}

	public String getLATEST_VERSION_CODE() {
		return LATEST_VERSION_CODE;
	}

	public void setLATEST_VERSION_CODE(String lATEST_VERSION_CODE) {
		LATEST_VERSION_CODE = lATEST_VERSION_CODE;
	}

}
