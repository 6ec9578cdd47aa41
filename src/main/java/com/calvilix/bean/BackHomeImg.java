/*
 * A response whose data is a single nested BackData carrying the backgroundImg string.
 */
package com.calvilix.bean;

import java.io.Serializable;

/**
 * Product config answer; data is a single object, not a list.
 */
public class BackHomeImg implements Serializable {
	private static final long serialVersionUID = 7720931552746806418L;
	private boolean success;
	private BackData data;

	public boolean isSuccess() {
		return success;
	}

	public BackData getData() {
		return data;
	}

	/**
	 * A non-static inner class, so each BackData instance is tied to an enclosing BackHomeImg.
	 */
	public class BackData implements Serializable {
		private static final long serialVersionUID = -1565270034419947830L;
		private String backgroundImg;

		public String getBackgroundImg() {
			return backgroundImg;
		}
	}

}
