/*
 * A response listing shares as MessageShareData entries. Each entry has id, realname,
 * head_img_url, update_date, title and remark, all Strings read through getters.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shares received by the user.
 */
public class MessageShareBean implements Serializable {
	private static final long serialVersionUID = 1564931874470325396L;
	private boolean success;
	private String msg;
	private List<MessageShareData> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<MessageShareData> getData() {
		return data;
	}

	/**
	 * A non-static inner class, so each MessageShareData belongs to an enclosing MessageShareBean
	 * instance. Its own serialVersionUID versions it separately.
	 */
	public class MessageShareData implements Serializable {
		private static final long serialVersionUID = -6528890637254208713L;
		private String id;
		private String head_img_url;
		private String realname;
		private String update_date;
		private String title;
		private String remark;

		public String getId() {
			return id;
		}

		public String getHead_img_url() {
			return head_img_url;
		}

		public String getRealname() {
			return realname;
		}

		public String getUpdate_date() {
			return update_date;
		}

		public String getTitle() {
			return title;
		}

		public String getRemark() {
			return remark;
		}
	}

}
