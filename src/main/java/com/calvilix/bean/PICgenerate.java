/*
 * A response with success and msg; data is a plain String rather than an object or a list.
 */
package com.calvilix.bean;

import java.io.Serializable;

/**
 * Share-link answer: data is the link.
 */
public class PICgenerate implements Serializable {
	private static final long serialVersionUID = 6623901428804552090L;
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
