/*
 * Response holder with a code, message, success flag and a list of CFPC records, each giving the
 * camera, user, site, image URL, creation time, type name, camera name and phone as strings.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class ComeFromPCBean implements Serializable {
	private static final long serialVersionUID = 378522984391831542L;
	public String code;
	public String msg;
	public boolean success;
	public List<CFPC> data;

	public class CFPC implements Serializable {
		private static final long serialVersionUID = 5762364413505984384L;
		public String camera_id;
		public String user_name;
		public String site_name;
		public String img_url;
		public String create_time;
		public String type_name;
		public String device_camera_name;
		public String phone;
	}

}
