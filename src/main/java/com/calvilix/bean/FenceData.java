/*
 * Serializable record of a site name, camera name, camera id and type.
 */
package com.calvilix.bean;

import java.io.Serializable;

public class FenceData implements Serializable {
	private static final long serialVersionUID = -9158173617632871975L;
	private String SITE_NAME;
	private String DEVICE_CAMERA_NAME;
	private String CAMERA_ID;
	private String type;

	public String getSITE_NAME() {
		return SITE_NAME;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field; naming it SITE_NAME would assign it to itself.
	 */
	public void setSITE_NAME(String sITE_NAME) {
		SITE_NAME = sITE_NAME;
	}

	public String getDEVICE_CAMERA_NAME() {
		return DEVICE_CAMERA_NAME;
	}

	public void setDEVICE_CAMERA_NAME(String dEVICE_CAMERA_NAME) {
		DEVICE_CAMERA_NAME = dEVICE_CAMERA_NAME;
	}

	public String getCAMERA_ID() {
		return CAMERA_ID;
	}

	public void setCAMERA_ID(String cAMERA_ID) {
		CAMERA_ID = cAMERA_ID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
