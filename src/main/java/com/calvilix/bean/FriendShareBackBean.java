/*
 * Holds one contact's name and id. Both fields have setters, so the bean is built by assignment,
 * and Serializable lets it travel inside an Intent.
 */
package com.calvilix.bean;

import java.io.Serializable;

/**
 * A picked contact handed back in the "data" extra.
 */
public class FriendShareBackBean implements Serializable {
	private static final long serialVersionUID = 2745318069902131257L;
	private String friendName;
	private String friendId;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

}
