package com.calvilix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product servers answer: the API server's address and port.
 */
public class Product implements Serializable {
	private static final long serialVersionUID = -2318467709342612205L;
	private boolean success;
	private String msg;
	private List<ProductData> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public List<ProductData> getData() {
		return data;
	}

	public class ProductData implements Serializable {
		private static final long serialVersionUID = 6108452310667784115L;
		private String serverAddr;
		/**
		 * port is a String, stored as such in the preferences.
		 */
		private String port;

		public String getServerAddr() {
			return serverAddr;
		}

		public String getPort() {
			return port;
		}
	}

}
