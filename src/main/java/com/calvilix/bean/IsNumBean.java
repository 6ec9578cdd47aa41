/*
 * Holds one string marked as the xUtils key, so a table of these keeps one row per distinct num.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class IsNumBean implements Serializable{

	private static final long serialVersionUID = -6304086790976980783L;
	
	@Id
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
	
}
