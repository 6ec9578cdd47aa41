/*
 * One site of the camera list: siteName plus the SeeDatas camera types under it, read through
 * getters only.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class SeeDatap implements Serializable {
	private static final long serialVersionUID = 2209815571446218013L;
	private String siteName;
	private List<SeeDatas> data;

	public String getSiteName() {
		return siteName;
	}

	public List<SeeDatas> getData() {
		return data;
	}

}
