/*
 * Camera record whose accessors expose its fields under other names: the group name reads
 * type_name, the custom alias reads device_camera_name, and the camera id reads device_camera_id.
 */
package com.calvilix.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class CameraData implements Serializable {
	private static final long serialVersionUID = -8342750517707670159L;
	private String camera_group_id;
	private String device_camera_id;
	private String type;
	private String device_camera_name;
	/**
	 * type_name is the xUtils key, so two cameras with the same group name share one key.
	 */
	@Id
	private String type_name;

	/**
	 * Reads and writes type_name; there is no separate group name field.
	 */
	public String getGroup_name() {
		return type_name;
	}

	public void setGroup_name(String group_name) {
		type_name = group_name;
	}

	public String getCamera_group_id() {
		return camera_group_id;
	}

	public void setCamera_group_id(String camera_group_id) {
		this.camera_group_id = camera_group_id;
	}

	public String getCamera_custom_alias() {
		return device_camera_name;
	}

	public void setCamera_custom_alias(String camera_custom_alias) {
		this.device_camera_name = camera_custom_alias;
	}

	public String getCamera_id() {
		return device_camera_id;
	}

	public void setCamera_id(String camera_id) {
		this.device_camera_id = camera_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
