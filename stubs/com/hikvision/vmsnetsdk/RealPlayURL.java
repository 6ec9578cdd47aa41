// Stand-in for the Hikvision VMS SDK's holder of a camera's two live URLs.
package com.hikvision.vmsnetsdk;

import java.io.Serializable;

public class RealPlayURL implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url1;
	private String url2;

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}
}
