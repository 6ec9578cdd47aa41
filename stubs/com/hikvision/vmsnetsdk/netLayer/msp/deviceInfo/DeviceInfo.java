// Stand-in for the Hikvision VMS SDK's device record: the device's login name and password.
package com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String loginPsw;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}
}
