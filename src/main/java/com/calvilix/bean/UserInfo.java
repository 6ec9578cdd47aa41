/*
 * Serializable user record with a user name, login name, user id, phone, site id, site number,
 * site name, customer id and product id, all strings with plain accessors.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = -323322625739299591L;
	/**
	 * USER_NAME is the xUtils key, not USER_ID or LOGIN_NAME, so two users with the same USER_NAME
	 * share one key.
	 */
	@Id
	private String USER_NAME;
	private String SITE_ID;
	private String PHONE;
	private String SITE_NO;
	private String SITE_NAME;
	private String USER_ID;
	private String LOGIN_NAME;
	private String CUSTOMER_ID;
	private String PRODUCT_ID;

	public String getPRODUCT_ID() {
		return PRODUCT_ID;
	}

	/**
	 * Each setter's parameter differs from its field only by the case of the first letter, so the
	 * bare assignment targets the field.
	 */
	public void setPRODUCT_ID(String pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}

	public String getCUSTOMER_ID() {
		return CUSTOMER_ID;
	}

	public void setCUSTOMER_ID(String cUSTOMER_ID) {
		CUSTOMER_ID = cUSTOMER_ID;
	}

	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}

	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getSITE_NO() {
		return SITE_NO;
	}

	public void setSITE_NO(String sITE_NO) {
		SITE_NO = sITE_NO;
	}

	public String getSITE_ID() {
		return SITE_ID;
	}

	public void setSITE_ID(String sITE_ID) {
		SITE_ID = sITE_ID;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getSITE_NAME() {
		return SITE_NAME;
	}

	public void setSITE_NAME(String sITE_NAME) {
		SITE_NAME = sITE_NAME;
	}

}
