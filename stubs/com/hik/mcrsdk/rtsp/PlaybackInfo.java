// Stand-in for the Hikvision RTSP SDK's playback parameters, read by RtspClient.generatePlaybackUrl.
package com.hik.mcrsdk.rtsp;

public class PlaybackInfo {

	String magIp;
	int magPort;
	String playbackUrl;
	String token;

	public void setMagIp(String magIp) {
		this.magIp = magIp;
	}

	public void setMagPort(int magPort) {
		this.magPort = magPort;
	}

	public void setPlaybackUrl(String playbackUrl) {
		this.playbackUrl = playbackUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
