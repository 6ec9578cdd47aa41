/*
 * The same shape as PICgenerate: a success flag, a msg and a single String in data, each read
 * through a getter with no setters.
 */
package com.calvilix.bean;

import java.io.Serializable;

/**
 * Upload answer: data is the stored picture's URL.
 */
public class PicUrl implements Serializable {
	private static final long serialVersionUID = -4410382996745162718L;
	private boolean success;
	private String msg;
	private String data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
