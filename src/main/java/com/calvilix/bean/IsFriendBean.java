/*
 * Response holder whose data carries one integer isFriend value, next to a code, message and
 * success flag.
 */
package com.calvilix.bean;

import java.io.Serializable;

public class IsFriendBean implements Serializable{

	private static final long serialVersionUID = -7981209230287577085L;
	public String code;
	public String msg;
	public boolean success;
	public IsFriendData data;
	public class IsFriendData implements Serializable{
		public int isFriend;
	}
}
