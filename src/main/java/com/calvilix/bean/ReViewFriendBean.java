/*
 * Response holder whose data gives a reviewer's rank, name, phone and counts, plus two lists of
 * Record entries for reviewed and unreviewed items.
 */
package com.calvilix.bean;

import java.util.List;

/**
 * @ClassName ReViewFriendBean
 */
public class ReViewFriendBean {
	public String code;
	public String msg;
	public boolean success;
	public ReViewFriend data;

	public class ReViewFriend {
		/**
		 * The rank and the counts are strings, so callers must parse them before doing any
		 * arithmetic.
		 */
		public String recordRank;// 排名
		public String recordMan;
		public String recordManPhone;
		public String recordNumber;// 回看次数
		public String noRecordNumber;// 未回看次数
		public List<Record> record;// 已经回看的列表
		public List<Record> noRecord;// 未回看的列表

		public class Record {
			/**
			 * This is the only numeric field in Record, and it reads 0 when never set.
			 */
			public int id;
			public String server_type;
			public String camera_id;
			public String device_camera_name;
			public String review_man_name;
			public String employee_phone;
			public String picture_time;
			public String review_type_name;
			public String review_image_url;
			public String review_with_date;// 回看的时间
			public String type_name;
		}
	}
}
