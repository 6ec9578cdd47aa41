/*
 * Response holder with a code, message, success flag and a list of entries, each giving an
 * employee type string and an integer employee state.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserPermissionBean implements Serializable {

	private static final long serialVersionUID = 845577944588220442L;
	public String code;
	public String msg;
	public boolean success;
	public List<GetUserPermissionData> data;

	public class GetUserPermissionData implements Serializable {
		public String employee_type;
		public int employee_state;
	}
}
