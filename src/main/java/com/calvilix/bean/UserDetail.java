package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Profile answer; an empty data list means the user has no profile yet.
 */
public class UserDetail implements Serializable {
	private static final long serialVersionUID = 1802737455870112663L;
	private boolean success;
	private List<UserDetailData> data;

	public boolean isSuccess() {
		return success;
	}

	public List<UserDetailData> getData() {
		return data;
	}

	public class UserDetailData implements Serializable {
		private static final long serialVersionUID = -3956200187306654211L;
		private String realname;
		private String login_address;
		private String siteName;
		private String one_words;
		private String phone;
		/**
		 * picurl holds bare JSON objects {"picUrl":...} joined by commas, not a JSON array.
		 */
		private String picurl;
		private String head_img_url;

		public String getRealname() {
			return realname;
		}

		public String getLogin_address() {
			return login_address;
		}

		public String getSiteName() {
			return siteName;
		}

		public String getOne_words() {
			return one_words;
		}

		public String getPhone() {
			return phone;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getHead_img_url() {
			return head_img_url;
		}
	}

}
