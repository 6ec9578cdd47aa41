/*
 * One group entry holding only group_name, which SpinnerAdapter shows.
 */
package com.calvilix.bean;

import java.io.Serializable;

public class RealData implements Serializable {
	private static final long serialVersionUID = 5215563302180915948L;
	private String group_name;

	public String getGroup_name() {
		return group_name;
	}

}
