/*
 * A response pairing a success flag with the RealData list that feeds SpinnerAdapter, read through
 * getters only.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Group list of a site.
 */
public class RealGroup implements Serializable {
	private static final long serialVersionUID = -8841725066311780463L;
	private boolean success;
	private List<RealData> data;

	public boolean isSuccess() {
		return success;
	}

	public List<RealData> getData() {
		return data;
	}

}
