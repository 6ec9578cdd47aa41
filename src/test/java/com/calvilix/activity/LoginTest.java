/*
 * Signs in through the login screen against the test server and checks what the app stores in
 * ConfigManager: user fields, the API and monitor server addresses, the home background URL, and
 * the last login offered to the next user. Two tests cover refusals: a wrong password shows the
 * server's message and starts nothing, and blank fields are refused before any session exists on
 * the server.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.calvilix.AppTestBase;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	@Test
	public void seededUsersSignInThroughThePlatformAndReachHome() {
		// zhangwei is a seeded user; the stored fields below are the server's answers for that
		// user.
		final HomeActivity home = login("zhangwei", "zw123456");
		assertEquals("1001", ConfigManager.getString(home, Constant.USER_ID, ""));
		assertEquals("320106001", ConfigManager.getString(home, Constant.SITEID_NO, ""));
		assertEquals("张伟", ConfigManager.getString(home, Constant.user_name, ""));
		assertEquals("C1001", ConfigManager.getString(home, Constant.CustomId, ""));
		assertEquals(true, ConfigManager.getBoolean(home, "isLogin", false));
		// product servers: the API server's address
		assertEquals("127.0.0.1", ConfigManager.getString(home, Constant.IPAdress, ""));
		// IpPort is a static field on HomeActivity holding the test server's port as text.
		assertEquals(String.valueOf(server.getPort()), HomeActivity.IpPort);
		// monitor servers: the Dahua and the Hikvision platform
		String[][] monitors = { { Constant.DHIP, "127.0.0.1" }, { Constant.DHPORT, "9000" },
				{ Constant.DHUSERNAME, "system" }, { Constant.DHPASSWORD, "dh123456" },
				{ Constant.HKIP, "127.0.0.1" }, { Constant.HKPORT, "8080" },
				{ Constant.HKUSERNAME, "admin" }, { Constant.HKPASSWORD, "hk123456" } };
		for (String[] m : monitors) {
			// The key doubles as the assertion message, so a failure names the setting.
			assertEquals(m[0], m[1], ConfigManager.getString(home, m[0], ""));
		}
		// product config: the home background, asked for beside the product servers
		waitFor("home background", new Callable<Boolean>() {
			public Boolean call() {
				return (server.baseUrl() + "/files/home_bg.jpg")
						.equals(ConfigManager.getString(home, Constant.HomeBackUrl, ""));
			}
		});

		// a second user on the same phone: the screen offers the last login, the new one replaces it
		LoginActivity login = launch(LoginActivity.class);
		assertEquals("zhangwei", ((EditText) login.findViewById(R.id.login_Name)).getText().toString());
		assertEquals("zw123456", ((EditText) login.findViewById(R.id.login_Pwd)).getText().toString());
		HomeActivity second = login("lina", "ln654321");
		assertEquals("lina", ConfigManager.getString(second, Constant.USER_NAME, ""));
		assertEquals("1002", ConfigManager.getString(second, Constant.USER_ID, ""));
		assertEquals("320102002", ConfigManager.getString(second, Constant.SITEID_NO, ""));
		assertEquals("玄武分站", ConfigManager.getString(second, Constant.SITE_NAME, ""));
		assertEquals("13951000002", ConfigManager.getString(second, Constant.PHONE, ""));
		synchronized (server) {
			// One session per signed-in user: zhangwei and lina.
			assertEquals(2, server.state().getAsJsonObject("sessions").size());
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText("lina");
		((EditText) login.findViewById(R.id.login_Pwd)).setText("wrong");
		click(login, R.id.login);
		waitForToast("用户名或密码错误");
		// No next activity means the home screen was not started.
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(ConfigManager.getBoolean(login, "isLogin", false));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText("lina");
		((EditText) login.findViewById(R.id.login_Pwd)).setText("   ");
		click(login, R.id.login);
		assertEquals("用户名和密码不能为空", lastToast());
		synchronized (server) {
			// No session on the server shows the refusal happened before any request was made.
			assertEquals(0, server.state().getAsJsonObject("sessions").size());
		}
	}
}
