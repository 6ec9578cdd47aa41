// Stand-in for the Hikvision VMS SDK's login result: VMSNetSDK.login fills it.
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;

import java.io.Serializable;

public class ServInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String sessionID;
	MAGServer magServer;
	int appNetId;
	int userAuthority;
	boolean internet;

	public String getSessionID() {
		return sessionID;
	}

	public MAGServer getMagServer() {
		return magServer;
	}

	public int getAppNetId() {
		return appNetId;
	}

	public int getUserAuthority() {
		return userAuthority;
	}

	public boolean isInternet() {
		return internet;
	}
}
