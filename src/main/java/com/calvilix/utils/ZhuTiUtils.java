package com.calvilix.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class ZhuTiUtils {

	/**
	 * 沉浸式: a translucent status bar from API 19 on.
	 */
	public static void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
