/*
 * A response whose data is a list of FriendItems, the same item type as a FriendBean page, next to
 * success and msg.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One share with its comments (a one-element list).
 */
public class MSDetatilsBean implements Serializable {
	private static final long serialVersionUID = 7003520746418826649L;
	private boolean success;
	private String msg;
	private List<FriendItems> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<FriendItems> getData() {
		return data;
	}

}
