/*
 * Response holder with a code, message, success flag and a list of SDKData entries, each giving an
 * id, address, port, remark, login name, password and creation time.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class SDKInfor implements Serializable {
	private static final long serialVersionUID = 5954657663564233081L;
	public String code;
	public String msg;
	public boolean success;
	public List<SDKData> data;

	public class SDKData implements Serializable {
		private static final long serialVersionUID = -7443263576326316315L;
		public String id;
		public String ip;
		/**
		 * The port is kept as a string, so it must be parsed before it is used as a number.
		 */
		public String port;
		public String remark;
		public String userName;
		public String password;
		public String createTime;
	}

}
