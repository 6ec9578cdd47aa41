// Stand-in for xUtils' LogUtils: the e(String) call the app makes, logged through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void e(String content) {
		Log.e(TAG, content);
	}
}
