/*
 * Pairs a history path with a time string; time carries @Id, so the time is the xUtils key and
 * paths saved with the same time share one key.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class URL_TEST implements Serializable{

	private static final long serialVersionUID = 791305385732122158L;
	private String historypath;
	@Id
	private String time;
	public String getHistorypath() {
		return historypath;
	}
	public void setHistorypath(String historypath) {
		this.historypath = historypath;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
