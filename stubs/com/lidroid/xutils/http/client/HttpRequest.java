// Stand-in for xUtils' HttpRequest: only the HttpMethod enum the app names (POST).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
