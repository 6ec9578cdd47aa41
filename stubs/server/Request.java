/*
 * Stand-in for the vendor platform and API servers (helper of ApiServer): one parsed HTTP request,
 * its route and its parameters from the query string and a form or multipart body.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Request {
	/** A file part of a multipart body. */
	static class Upload {
		String fileName;
		byte[] bytes;
	}

	/** Path with scheme and host stripped and repeated slashes collapsed. */
	final String path;
	/** Query tokens without "=", e.g. "getShareLinks" in "?getShareLinks". */
	final List<String> markers = new ArrayList<String>();
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();

	Request(String rawUri, String contentType, InputStream body) throws IOException {
		String uri = rawUri;
		int scheme = uri.indexOf("://");
		if (scheme > 0 && scheme < uri.indexOf('/')) {
			// proxied request: "http://host[:port]/path?query"
			int slash = uri.indexOf('/', scheme + 3);
			int query = uri.indexOf('?', scheme + 3);
			int cut = slash < 0 ? query : (query < 0 ? slash : Math.min(slash, query));
			uri = cut < 0 ? "/" : uri.substring(cut);
		}
		String rawPath = uri;
		int q = uri.indexOf('?');
		if (q >= 0) {
			rawPath = uri.substring(0, q);
			parseForm(uri.substring(q + 1), true);
		}
		String p = decode(rawPath).replaceAll("/{2,}", "/");
		path = p.isEmpty() ? "/" : (p.charAt(0) == '/' ? p : "/" + p);

		byte[] bytes = readAll(body);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(bytes, boundary(contentType));
		} else if (bytes.length > 0) {
			parseForm(new String(bytes, StandardCharsets.UTF_8), false);
		}
	}

	/** The first non-empty value among the given parameter names, or null. */
	String get(String... names) {
		for (String name : names) {
			String v = params.get(name);
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	private void parseForm(String text, boolean query) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				if (query) {
					markers.add(decode(pair));
				} else {
					params.put(decode(pair), "");
				}
			} else {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String boundary(String contentType) {
		for (String part : contentType.split(";")) {
			String s = part.trim();
			if (s.toLowerCase().startsWith("boundary=")) {
				s = s.substring("boundary=".length());
				if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) {
					s = s.substring(1, s.length() - 1);
				}
				return s;
			}
		}
		return "";
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipCrlf(body, start);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int next = indexOf(body, delim, dataStart);
			if (next < 0) {
				break;
			}
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
				dataEnd -= 2;
			}
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (name != null) {
				byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				if (fileName != null) {
					Upload u = new Upload();
					u.fileName = fileName;
					u.bytes = data;
					uploads.put(name, u);
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				String s = part.trim();
				if (s.startsWith(key + "=")) {
					s = s.substring(key.length() + 1);
					if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) {
						s = s.substring(1, s.length() - 1);
					}
					return s;
				}
			}
		}
		return null;
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
			return i + 2;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
