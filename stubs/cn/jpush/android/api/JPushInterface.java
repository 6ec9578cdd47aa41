// Stand-in for the JPush SDK's entry point: the push service accepts the alias and tags.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	/** Answers callback.gotResult(0, alias, tags) on the main looper, logging what it accepted. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("JPush", "setAliasAndTags alias:" + alias + " tags:" + tags + " code:0");
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
