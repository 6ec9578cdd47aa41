// Stand-in for the Dahua play SDK (decoder/renderer): keeps the state of each player port, takes
// the stream data and writes a placeholder JPEG on capture. Methods return 0 on failure.
package com.company.PlaySDK;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class IPlaySDK {

	private static final int CAPTURE_WIDTH = 64;
	private static final int CAPTURE_HEIGHT = 36;

	/** Ports handed out by PLAYGetFreePort and not closed since. */
	private static final Set<Integer> sTaken = new HashSet<Integer>();
	/** Ports with an open stream. */
	private static final Set<Integer> sOpen = new HashSet<Integer>();

	/** The lowest port (from 1) not handed out yet; it stays taken until PLAYCloseStream. */
	public static synchronized int PLAYGetFreePort() {
		int port = 1;
		while (sTaken.contains(port)) {
			port++;
		}
		sTaken.add(port);
		return port;
	}

	public static synchronized int InitSurface(int nPort, SurfaceView surface) {
		return nPort > 0 ? 1 : 0;
	}

	/** Opens the port's stream; 0 when the port is not valid or already open. */
	public static synchronized int PLAYOpenStream(int nPort, byte[] pFileHeadBuf, int nSize,
			int nBufPoolSize) {
		if (nPort <= 0 || sOpen.contains(nPort)) {
			return 0;
		}
		sOpen.add(nPort);
		sTaken.add(nPort);
		return 1;
	}

	public static synchronized int PLAYPlay(int nPort, SurfaceView surface) {
		return isOpen(nPort);
	}

	public static synchronized int PLAYPlaySoundShare(int nPort) {
		return isOpen(nPort);
	}

	public static synchronized int PLAYStopSoundShare(int nPort) {
		return isOpen(nPort);
	}

	/** Takes a block of stream data; 1 when the port is open. */
	public static synchronized int PLAYInputData(int nPort, byte[] pBuf, int nSize) {
		return isOpen(nPort);
	}

	public static synchronized int PLAYStop(int nPort) {
		return isOpen(nPort);
	}

	/** Closes the port's stream and frees the port; 0 when it was not open. */
	public static synchronized int PLAYCloseStream(int nPort) {
		sTaken.remove(nPort);
		return sOpen.remove(nPort) ? 1 : 0;
	}

	/**
	 * Writes a small placeholder JPEG at sFileName (making its folder); 1 when written, 0 when the
	 * port is not open or the file cannot be written.
	 */
	public static int PLAYCatchPic(int nPort, String sFileName) {
		if (isOpen(nPort) == 0) {
			return 0;
		}
		File file = new File(sFileName);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(CAPTURE_WIDTH, CAPTURE_HEIGHT, Bitmap.Config.ARGB_8888);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return 0;
		} finally {
			bitmap.recycle();
		}
		return 1;
	}

	private static synchronized int isOpen(int nPort) {
		return sOpen.contains(nPort) ? 1 : 0;
	}
}
