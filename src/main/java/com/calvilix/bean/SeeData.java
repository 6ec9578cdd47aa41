package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Camera list answer: sites (SeeDatap), each with camera types (SeeDatas).
 */
public class SeeData implements Serializable {
	private static final long serialVersionUID = -5068836180934415727L;
	private boolean success;
	private String msg;
	private List<SeeDatap> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<SeeDatap> getData() {
		return data;
	}

}
