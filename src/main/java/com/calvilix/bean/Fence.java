/*
 * A response holding a success flag, a msg and a list of FenceData entries, read through getters;
 * it has no setters.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fence captures of a site.
 */
public class Fence implements Serializable {
	private static final long serialVersionUID = -4034986317297756128L;
	private boolean success;
	private String msg;
	private List<FenceData> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<FenceData> getData() {
		return data;
	}

}
