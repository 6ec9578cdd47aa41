/*
 * Tests the network checks that screens share. With no network, a launched screen shows
 * "当前没有网络...." and skips its own logic. On mobile data, a Wi-Fi dialog appears, and each of its
 * two buttons closes it.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calvilix.AppTestBase;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppTestBase {

	@Test
	public void withoutNetworkTheScreenSaysSoAndSkipsItsLogic() {
		// Signs in while Wi-Fi is still up, so that the login succeeds before the network is
		// dropped.
		HomeActivity online = login("zhangwei", "zw123456");
		setNetwork(-1);
		launch(new Intent(online, HomeActivity.class));
		assertTrue(ShadowToast.showedToast("当前没有网络...."));
		// run offline, Home's processLogic would toast its own "当前没有网络"
		assertFalse(ShadowToast.showedToast("当前没有网络"));
	}

	@Test
	public void onMobileDataTheWifiDialogShowsAndEitherButtonClosesIt() {
		launch(LoginActivity.class);
		// On Wi-Fi, no dialog is shown at launch.
		assertNull(ShadowDialog.getLatestDialog());
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		int[] buttons = { R.id.dialog_wifi_cancel, R.id.dialog_wifi_positive };
		for (int button : buttons) {
			// A fresh launch is made for each button, because the previous click closed the
			// dialog. getLatestDialog then returns the new one.
			launch(LoginActivity.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
	}
}
