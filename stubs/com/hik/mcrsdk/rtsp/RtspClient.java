// Stand-in for the Hikvision RTSP client SDK: builds live and playback URLs from their arguments
// and, for the app's LiveControl/PlayBackControl, delivers the frames of a started stream until it is stopped.
package com.hik.mcrsdk.rtsp;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class RtspClient {

	/** Receives the frames of a stream started with startStream, on a worker thread. */
	public interface StreamCallback {
		void onData(byte[] data, int length);
	}

	private static final int FRAME_SIZE = 1024;
	private static final long FRAME_PAUSE_MS = 100;

	private static RtspClient sInstance;

	private final Set<Integer> mStreams = new HashSet<Integer>();
	private int mLastHandle;

	public static synchronized RtspClient getInstance() {
		if (sInstance == null) {
			sInstance = new RtspClient();
		}
		return sInstance;
	}

	/** rtsp://magIp:magPort/live/camera?token=..&streamtype=..&... from the LiveInfo. */
	public String generateLiveUrl(LiveInfo info) {
		return "rtsp://" + info.magIp + ":" + info.magPort + "/live/"
				+ Uri.encode(info.cameraIndexCode) + "?token=" + Uri.encode(info.token)
				+ "&streamtype=" + info.streamType + "&mcunetid=" + info.mcuNetID
				+ "&devicenetid=" + info.deviceNetID + "&priority=" + info.iPriority
				+ "&cascade=" + info.cascadeFlag + "&internet=" + info.isInternet
				+ "&transcode=" + (info.bTranscode ? 1 : 0);
	}

	/**
	 * rtsp://magIp:magPort/playback?url=..&token=.. from the PlaybackInfo; without a gateway
	 * address (callers set it only when they have one) the record URL itself with the token.
	 */
	public String generatePlaybackUrl(PlaybackInfo info) {
		if (info.magIp == null) {
			return info.playbackUrl + (info.playbackUrl.indexOf('?') < 0 ? "?" : "&") + "token="
					+ Uri.encode(info.token);
		}
		return "rtsp://" + info.magIp + ":" + info.magPort + "/playback?url="
				+ Uri.encode(info.playbackUrl) + "&token=" + Uri.encode(info.token);
	}

	/**
	 * Starts the stream at url: returns a handle > 0 and delivers 1 KB frames, 100 ms apart, to
	 * callback.onData on a worker thread until stopStream. -1 when url is not an
	 * rtsp:// URL.
	 */
	public int startStream(String url, String name, String password, final StreamCallback callback) {
		if (url == null || !url.startsWith("rtsp://")) {
			return -1;
		}
		final int handle;
		synchronized (this) {
			handle = ++mLastHandle;
			mStreams.add(handle);
		}
		Thread streamer = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int n = 0; ; n++) {
					if (n > 0) {
						try {
							Thread.sleep(FRAME_PAUSE_MS);
						} catch (InterruptedException e) {
							return;
						}
					}
					if (!isStreaming(handle)) {
						return;
					}
					byte[] frame = new byte[FRAME_SIZE];
					frame[0] = (byte) n;
					callback.onData(frame, frame.length);
				}
			}
		}, "rtsp-stream-" + handle);
		streamer.setDaemon(true);
		streamer.start();
		return handle;
	}

	public synchronized void stopStream(int handle) {
		mStreams.remove(handle);
	}

	private synchronized boolean isStreaming(int handle) {
		return mStreams.contains(handle);
	}
}
