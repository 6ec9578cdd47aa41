/*
 * A response with a success flag and a list of AddressData entries, read through getters only.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Employee directory answer.
 */
public class AddressBean implements Serializable {
	private static final long serialVersionUID = -6917725406151135238L;
	private boolean success;
	private List<AddressData> data;

	public boolean isSuccess() {
		return success;
	}

	public List<AddressData> getData() {
		return data;
	}

}
