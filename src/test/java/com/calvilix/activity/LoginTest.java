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

public class LoginTest extends AppTestBase {

	@Test
	public void seededUserSignsInAndReachesHome() {
		HomeActivity home = login("zhangwei", "zw123456");
		assertEquals("1001", ConfigManager.getString(home, Constant.USER_ID, ""));
		assertEquals("320106001", ConfigManager.getString(home, Constant.SITEID_NO, ""));
		assertEquals("127.0.0.1", ConfigManager.getString(home, Constant.IPAdress, ""));
		assertEquals(String.valueOf(server.getPort()), HomeActivity.IpPort);
		assertEquals("127.0.0.1", ConfigManager.getString(home, Constant.DHIP, ""));
		assertEquals(true, ConfigManager.getBoolean(home, "isLogin", false));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText("lina");
		((EditText) login.findViewById(R.id.login_Pwd)).setText("wrong");
		click(login, R.id.login);
		waitForToast("用户名或密码错误");
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(ConfigManager.getBoolean(login, "isLogin", false));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText("lina");
		click(login, R.id.login);
		assertEquals("用户名和密码不能为空", lastToast());
		synchronized (server) {
			assertEquals(0, server.state().getAsJsonObject("sessions").size());
		}
	}
}
