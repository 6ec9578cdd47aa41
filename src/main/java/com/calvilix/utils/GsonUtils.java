package com.calvilix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

/**
 * JSON to beans and back. Parsing is lenient: some answers (and HisInforActivity's own wrapper)
 * have unquoted names.
 */
public class GsonUtils {

	private static final Gson GSON = new GsonBuilder().setStrictness(Strictness.LENIENT).create();

	public static <T> T json2Bean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String toGson(Object object) {
		return GSON.toJson(object);
	}
}
