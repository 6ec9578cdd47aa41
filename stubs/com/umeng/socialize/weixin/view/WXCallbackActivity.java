// Stand-in for the Umeng share SDK's WeChat callback activity (base of the app's WXEntryActivity);
// no WeChat client calls back here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
