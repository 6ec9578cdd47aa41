/*
 * Response holder with a code, message, success flag and a list of DeviceBean entries, each naming
 * a device and its site and giving the last change time as a string.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName DeviceOfflineBean
 */
public class DeviceOfflineBean implements Serializable{

	private static final long serialVersionUID = 3369966739487941837L;
	public String code;
	public String msg;
	public boolean success;
	public List<DeviceBean> data;
	public class DeviceBean implements Serializable{
		private static final long serialVersionUID = -671598348728393957L;
		public String dvr_name;
		public String site_name;
		public String last_change_time;
	}
}
