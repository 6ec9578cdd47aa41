/*
 * Holds a list of entries that each carry a single picture URL.
 */
package com.calvilix.bean;

import java.util.List;

public class HisInforBean {
	public List<HisData> data;

	public class HisData {
		public String picUrl;
	}
}
