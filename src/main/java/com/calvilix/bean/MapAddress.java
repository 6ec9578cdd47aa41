/*
 * Holds a status string and a list of results, each with one formatted address.
 */
package com.calvilix.bean;

import java.util.List;

/**
 * @ClassName MapAddress
 */
public class MapAddress {
	public String status;
	public List<Results> results;

	public class Results {
		public String formatted_address;
	}
}
