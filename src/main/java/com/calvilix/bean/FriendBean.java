/*
 * A paged response: data is a FriendPage holding totalPage and that page's FriendItems, next to
 * success and msg.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of shares.
 */
public class FriendBean implements Serializable {
	private static final long serialVersionUID = 4216663057940719371L;
	private boolean success;
	private String msg;
	private FriendPage data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public FriendPage getData() {
		return data;
	}

	public class FriendPage implements Serializable {
		private static final long serialVersionUID = -8106243927318842510L;
		/**
		 * The page count as reported by the response, kept apart from the number of items on this
		 * page.
		 */
		private int totalPage;
		private List<FriendItems> items;

		public int getTotalPage() {
			return totalPage;
		}

		public List<FriendItems> getItems() {
			return items;
		}
	}

}
