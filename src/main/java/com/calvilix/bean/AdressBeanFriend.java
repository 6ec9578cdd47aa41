package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Contact list answer (also the answer of the user search).
 */
public class AdressBeanFriend implements Serializable {
	private static final long serialVersionUID = 8853120925164700185L;
	private boolean success;
	private List<AddressDataFriend> data;

	public boolean isSuccess() {
		return success;
	}

	public List<AddressDataFriend> getData() {
		return data;
	}

}
