// Stand-in for xUtils' RequestParams: query parameters for the URL and body parameters, sent
// form-encoded, or as multipart/form-data when a body parameter is a File.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private final String boundary = "----RequestParams" + Long.toHexString(System.nanoTime());

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	/** The url with the query parameters appended, URL-encoded (used by HttpUtils). */
	public String appendQuery(String url) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (String[] param : queryParams) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			appendPair(sb, param[0], param[1]);
		}
		return sb.toString();
	}

	/** The Content-Type of getBody() (used by HttpUtils). */
	public String getContentType() {
		return isMultipart() ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=" + charset;
	}

	/** The encoded body parameters (used by HttpUtils). */
	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!isMultipart()) {
			StringBuilder sb = new StringBuilder();
			for (Object[] param : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				appendPair(sb, (String) param[0], (String) param[1]);
			}
			out.write(sb.toString().getBytes(charset));
			return out.toByteArray();
		}
		for (Object[] param : bodyParams) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
			if (param[1] instanceof File) {
				File file = (File) param[1];
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
				if (param[1] != null) {
					head.append(param[1]);
				}
				out.write(head.toString().getBytes(charset));
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		return out.toByteArray();
	}

	private boolean isMultipart() {
		for (Object[] param : bodyParams) {
			if (param[1] instanceof File) {
				return true;
			}
		}
		return false;
	}

	private void appendPair(StringBuilder sb, String name, String value) throws IOException {
		sb.append(URLEncoder.encode(name, charset));
		if (value != null) {
			sb.append('=').append(URLEncoder.encode(value, charset));
		}
	}
}
