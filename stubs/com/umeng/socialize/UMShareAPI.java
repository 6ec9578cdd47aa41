// Stand-in for the Umeng share SDK's entry point: no platform app is installed, and authorisation
// and profile requests succeed, reported to the listener on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI sInstance;

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	/** False: no platform app is installed. */
	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	/** Reports onComplete with the platform's uid and access_token. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", platform.name().toLowerCase(Locale.US) + "-user");
		data.put("access_token", platform.name().toLowerCase(Locale.US) + "-token");
		complete(platform, ACTION_AUTHORIZE, data, listener);
	}

	/** Reports onComplete with the platform's uid and screen_name. */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", platform.name().toLowerCase(Locale.US) + "-user");
		data.put("screen_name", platform.name().toLowerCase(Locale.US) + "-user");
		complete(platform, ACTION_GET_PROFILE, data, listener);
	}

	/** An answer handed back by a platform's callback; no platform app is started, so none waits. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void complete(final SHARE_MEDIA platform, final int action,
			final Map<String, String> data, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, data);
			}
		});
	}
}
