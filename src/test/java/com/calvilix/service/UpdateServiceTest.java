/*
 * Robolectric tests of UpdateService as HomeActivity's resume starts it. runUpdate takes the
 * service Intent that home started and runs the service by hand. The tests check the sign-in that
 * stores the permission, the sign-out after a refused password, the download and install of a
 * mandatory new version, and that the permission answer can be serialized. The server's JSON state
 * is read and changed only while holding its lock.
 */
package com.calvilix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvilix.AppTestBase;
import com.calvilix.activity.HomeActivity;
import com.calvilix.bean.GetUserPermissionBean;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.yingsu.MainActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

public class UpdateServiceTest extends AppTestBase {

	@Test
	public void eachResumeOfHomeSignsInAgainAndStoresThePermission() {
		final HomeActivity home = login("lina", "ln654321");
		// The name and customer id are blanked first, so the values read afterwards can only come
		// from the service.
		ConfigManager.put(home, Constant.user_name, "");
		ConfigManager.put(home, Constant.CustomId, "");
		runUpdate(home);
		waitFor("permission", new Callable<Boolean>() {
			public Boolean call() {
				// Polled because the service's answer comes in later; a state of 6 means the
				// permission has been stored.
				return ConfigManager.getInt(home, Constant.EMPLOYEE_STATE, 0) == 6;
			}
		});
		assertEquals("区域主管", ConfigManager.getString(home, Constant.EMPLOYEE_TYPE, ""));
		assertEquals("李娜", ConfigManager.getString(home, Constant.user_name, ""));
		assertEquals("C1001", ConfigManager.getString(home, Constant.CustomId, ""));
		synchronized (server) {
			// There are two sessions, both for user id 1002: the user signed in twice.
			assertEquals(2, server.state().getAsJsonObject("sessions").size());
			for (Map.Entry<String, JsonElement> s : server.state().getAsJsonObject("sessions").entrySet()) {
				assertEquals("1002", s.getValue().getAsString());
			}
		}
		settle(300);
		// For this user the service starts no screen, neither the installer nor the way back to
		// the start.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aRefusedLoginSignsTheUserOutAndHomeGoesBackToTheStart() {
		final HomeActivity home = login("zhangwei", "zw123456");
		synchronized (server) { // zhangwei's password was changed elsewhere
			// The stored password no longer matches, so the service's sign-in is refused.
			server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "0");
		}
		runUpdate(home);
		waitForToast("Version用户名或密码错误");
		assertFalse(ConfigManager.getBoolean(home, "isLogin", true));
		// The defaults "x" and true make sure that an empty name and password and a false isLogin
		// were actually stored.
		assertEquals("", ConfigManager.getString(home, Constant.USER_NAME, "x"));
		assertEquals("", ConfigManager.getString(home, Constant.USER_PWD, "x"));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		// Pausing and resuming home makes it see the signed-out state; it then opens MainActivity
		// and finishes.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		next(home, MainActivity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void aMandatoryNewVersionIsDownloadedAndInstalled() throws Exception {
		HomeActivity home = login("wangqiang", "wq888888");
		runUpdate(home);
		final Intent[] install = new Intent[1];
		// The installer starts from the application context and only once the download is done, so
		// the test polls for it.
		waitFor("installer", new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The installed file must match the server's yingsu_2.apk byte for byte.
		assertArrayEquals(server.file("yingsu_2.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void thePermissionAnswerCanBeSerialized() throws Exception {
		GetUserPermissionBean bean = GsonUtils.json2Bean(
				"{\"success\":true,\"data\":[{\"employee_type\":\"区域主管\",\"employee_state\":6}]}",
				GetUserPermissionBean.class);
		// writeObject throws if the bean or anything it holds in data is not Serializable, which
		// fails the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
	}

	/** Runs UpdateService as the system would, with the Intent Home's resume started. */
	private void runUpdate(HomeActivity home) {
		// getNextStartedService removes the Intent it returns, so each resume allows one
		// runUpdate.
		Intent intent = shadowOf(home).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}
}
