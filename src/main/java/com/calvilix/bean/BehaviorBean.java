/*
 * Stores a count per target object and statistic type; the @Id on destObjId makes it the xUtils
 * table key, so each destObjId maps to at most one row.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class BehaviorBean implements Serializable {

	private static final long serialVersionUID = 2478154404109537477L;
	@Id
	private String destObjId;
	private int statType;
	private int count;

	public int getStatType() {
		return statType;
	}

	public void setStatType(int statType) {
		this.statType = statType;
	}

	public String getDestObjId() {
		return destObjId;
	}

	public void setDestObjId(String destObjId) {
		this.destObjId = destObjId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
