/*
 * Serializable record of one shared item or message: ids, title, content, the sharer and real
 * name, an avatar URL, camera and site fields, play start and end times, a remark, a numeric
 * message type and a list of MsgContext entries. Each field has a getter and setter that read or
 * write only that field, with no parsing or checks, so times and dates stay raw strings.
 */
package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

public class FriendItems implements Serializable {
	private static final long serialVersionUID = -410570559663357025L;
	private String end_play_time;
	private String msg_id;
	private String update_date;
	private String shared_by;
	private String id;
	private String title;
	private String content;
	/**
	 * DEVICE_SITE_ID, PHONE and TYPE_NAME use upper-case names, unlike the snake_case fields
	 * around them, and their accessors keep that case.
	 */
	private String DEVICE_SITE_ID;
	private String PHONE;
	private String TYPE_NAME;
	private String device_camera_id;
	private String realname;
	/**
	 * This is the only int field, so it reads 0 when never set, while every other field reads
	 * null.
	 */
	private int msg_type;
	private String head_img_url;
	private String device_camera_name;
	private String site_name;
	private String type;
	private String start_play_time;
	private String remark;
	/**
	 * getMsgContext returns, and setMsgContext stores, this same list object, so a change made
	 * through either side shows up in the bean.
	 */
	private List<MsgContext> msgContext;

	public String getDevice_camera_id() {
		return device_camera_id;
	}

	public void setDevice_camera_id(String device_camera_id) {
		this.device_camera_id = device_camera_id;
	}

	/**
	 * Kept as text; nothing here checks that it comes before end_play_time.
	 */
	public String getStart_play_time() {
		return start_play_time;
	}

	public void setStart_play_time(String start_play_time) {
		this.start_play_time = start_play_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getDevice_camera_name() {
		return device_camera_name;
	}

	public void setDevice_camera_name(String device_camera_name) {
		this.device_camera_name = device_camera_name;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDEVICE_SITE_ID() {
		return DEVICE_SITE_ID;
	}

	/**
	 * Parameters such as dEVICE_SITE_ID differ from their fields only by case, which is why these
	 * upper-case setters can assign without this.
	 */
	public void setDEVICE_SITE_ID(String dEVICE_SITE_ID) {
		DEVICE_SITE_ID = dEVICE_SITE_ID;
	}

	public String getTYPE_NAME() {
		return TYPE_NAME;
	}

	public void setTYPE_NAME(String tYPE_NAME) {
		TYPE_NAME = tYPE_NAME;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnd_play_time() {
		return end_play_time;
	}

	public void setEnd_play_time(String end_play_time) {
		this.end_play_time = end_play_time;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getShared_by() {
		return shared_by;
	}

	public void setShared_by(String shared_by) {
		this.shared_by = shared_by;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public List<MsgContext> getMsgContext() {
		return msgContext;
	}

	public void setMsgContext(List<MsgContext> msgContext) {
		this.msgContext = msgContext;
	}

}
