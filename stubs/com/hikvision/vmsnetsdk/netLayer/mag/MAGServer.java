// Stand-in for the Hikvision VMS SDK's media gateway (MAG) description, part of ServInfo.
package com.hikvision.vmsnetsdk.netLayer.mag;

import java.io.Serializable;

public class MAGServer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String magStreamSerAddr;
	private final int magStreamSerPort;
	private final String magHttpRequestAddrHead;

	public MAGServer(String streamAddr, int streamPort, String httpRequestAddrHead) {
		magStreamSerAddr = streamAddr;
		magStreamSerPort = streamPort;
		magHttpRequestAddrHead = httpRequestAddrHead;
	}

	public String getMagStreamSerAddr() {
		return magStreamSerAddr;
	}

	public int getMagStreamSerPort() {
		return magStreamSerPort;
	}

	/**
	 * The head of the platform's HTTP address ("http://host"); this stand-in has one head, so the
	 * flag the callers pass changes nothing.
	 */
	public String getMagHttpRequestAddrHead(boolean flag) {
		return magHttpRequestAddrHead;
	}
}
