package com.calvilix.bean;

import java.io.Serializable;

/**
 * A comment on a share; create_time is "yyyy-MM-dd HH:mm:ss".
 */
public class MsgContext implements Serializable {
	private static final long serialVersionUID = -2960417803245578124L;
	private String realname;
	private String content;
	private String create_time;

	public String getRealname() {
		return realname;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

}
