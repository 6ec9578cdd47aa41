package com.calvilix.bean;

import java.io.Serializable;

/**
 * Login answer; also the plain {success, msg} answer of the add, edit and delete calls.
 */
public class LogInMessage implements Serializable {
	private static final long serialVersionUID = 4471893305521779042L;
	private boolean success;
	private String msg;
	private String login_key;
	private UserInfo userInfo;
	private Softupdate softupdate;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getLogin_key() {
		return login_key;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public Softupdate getSoftupdate() {
		return softupdate;
	}

}
