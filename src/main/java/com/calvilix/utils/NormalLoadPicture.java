package com.calvilix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a URL and sets it as a layout's background.
 */
public class NormalLoadPicture {

	/**
	 * Downloads on a worker thread and sets the background on the main thread. A URL that cannot
	 * be read or is not a picture leaves the background as it is.
	 */
	public void getPicture(final String url, final LinearLayout layout) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								layout.setBackground(new BitmapDrawable(layout.getResources(), bitmap));
							}
						});
					}
				} catch (IOException e) {
					Log.e("NormalLoadPicture", "load " + url + ": " + e);
				}
			}
		}).start();
	}
}
