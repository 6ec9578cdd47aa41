/*
 * Constructing the object starts the whole update; there is no separate start call. The worker
 * thread runs download and then install, so the installer opens only after the file is fully
 * written. An IOException during the download is logged and ends the thread without opening the
 * installer.
 */
package com.calvilix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvilix.bean.Softupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The forced update: the constructor downloads the new APK from DOWNLOAD_URL to
 * <external storage>/鹰溯/yings.apk on a worker thread, then opens the installer.
 */
public class NewUpDateTask {

	private Context context;
	private Softupdate softupdate;

	public NewUpDateTask(Context context, Softupdate softupdate) {
		// The application context is kept so the worker thread does not hold on to the caller's
		// activity.
		this.context = context.getApplicationContext();
		this.softupdate = softupdate;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					install(download());
				} catch (IOException e) {
					Log.e("NewUpDateTask", "download failed: " + e);
				}
			}
		}).start();
	}

	private File download() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constant.VERSIONDIR);
		dir.mkdirs();
		// The file name is fixed, so each download overwrites the previous APK.
		File apk = new File(dir, Constant.YINGSU + ".apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(softupdate.getDOWNLOAD_URL())
				.openConnection();
		// For an HTTP error reply this throws before the output file is opened.
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(apk);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The finally block releases the file, the stream and the connection even when a read
			// or write fails.
			out.close();
			in.close();
			conn.disconnect();
		}
		return apk;
	}

	private void install(File apk) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity is posted to the main thread rather than called from the worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startActivity(intent);
			}
		});
	}
}
