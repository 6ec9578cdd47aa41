package com.calvilix.bean;

import java.io.Serializable;

/**
 * A contact; recent search picks are kept in the local database (key id).
 */
public class AddressDataFriend implements Serializable {
	private static final long serialVersionUID = -1276085529346618742L;
	private String id;
	private String user_name;
	private String head_img_url;
	/**
	 * First pinyin letter of user_name (A-Z or "#"), set on the client for sorting.
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
