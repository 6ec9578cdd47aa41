// Stand-in for xUtils' HttpUtils: send() does the request with HttpURLConnection on a worker thread
// (so the JVM proxy settings apply) and calls the RequestCallBack on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private int timeout = 15000;

	public HttpUtils() {
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this returns
	 * nothing, so a started request cannot be stopped.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(params.appendQuery(url)).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.getContentType());
					byte[] body = params.getBody();
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					final long total = body.length;
					int written = 0;
					do {
						int n = Math.min(8192, body.length - written);
						out.write(body, written, n);
						written += n;
						final long current = written;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current, true);
							}
						});
					} while (written < body.length);
					out.close();
					final int code = conn.getResponseCode();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					final String text = in == null ? "" : read(in);
					// xUtils fails on any status from 300 up other than a redirect; here only 400
					// and above fail, and the message is the code and reason phrase.
					if (code >= 400) {
						final String msg = code + " " + conn.getResponseMessage();
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(msg), msg);
							}
						});
					} else {
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(text));
							}
						});
					}
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "HttpUtils").start();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
