package com.calvilix.bean;

/**
 * @ClassName Content2
 */
public class Content2 {
	/**
	 * The capital P differs from Content.picUrl, so any code matching by field name needs this
	 * exact case.
	 */
	public String PicUrl;
}
