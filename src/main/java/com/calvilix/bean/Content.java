/*
 * Wraps one picture URL, which is set through the constructor and left public.
 */
package com.calvilix.bean;

public class Content {
	public String picUrl;
	
	public Content(String picUrl){
		this.picUrl = picUrl;
	}
}
