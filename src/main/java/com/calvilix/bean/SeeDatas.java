/*
 * One camera type under a site: typeName and its list of CameraDatas, with getters and no setters.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class SeeDatas implements Serializable {
	private static final long serialVersionUID = -7361409851623154469L;
	private String typeName;
	private List<CameraDatas> cameraData;

	public String getTypeName() {
		return typeName;
	}

	public List<CameraDatas> getCameraData() {
		return cameraData;
	}

}
