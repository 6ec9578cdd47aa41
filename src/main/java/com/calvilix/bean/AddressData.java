package com.calvilix.bean;

import java.io.Serializable;

/**
 * An employee of the directory, also kept in the local database (key id, searched by
 * employee_name). Area separators of the list are AddressData with only area_name and id set.
 */
public class AddressData implements Serializable {
	private static final long serialVersionUID = 3083604790950417322L;
	private String id;
	private String area_name;
	private String employee_name;
	private String employee_phone;
	private String site_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getEmployee_name() {
		return employee_name;
	}

	public String getEmployee_phone() {
		return employee_phone;
	}

	public String getSite_name() {
		return site_name;
	}

}
