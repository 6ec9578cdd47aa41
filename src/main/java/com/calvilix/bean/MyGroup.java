/*
 * A response with a success flag, a msg and a list of CameraData entries, all read through getters
 * only.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class MyGroup implements Serializable {
	private static final long serialVersionUID = 3390714627155902718L;
	private boolean success;
	private String msg;
	private List<CameraData> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<CameraData> getData() {
		return data;
	}

}
