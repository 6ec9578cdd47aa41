/*
 * Robolectric test of the app's start path. Each launch through start() starts ProtectService and
 * finishes MainActivity. The first launch sets isFirstUse and opens login directly. Later launches
 * go through WelComeActivity, which waits one second and then opens login while signed out, or
 * home once a sign-in has been stored.
 */
package com.calvilix.yingsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calvilix.AppTestBase;
import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.LoginActivity;
import com.calvilix.activity.WelComeActivity;
import com.calvilix.service.ProtectService;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

	@Test
	public void firstStartOpensLoginLaterStartsPassTheWelcomeScreen() {
		MainActivity first = start();
		// The first launch stores isFirstUse = 1, so later launches go to the welcome screen.
		assertEquals(1, ConfigManager.getInt(first, Constant.isFirstUse, 0));
		next(first, LoginActivity.class);

		// not signed in yet: the welcome screen waits its second, then opens login
		WelComeActivity welcome = next(start(), WelComeActivity.class);
		// Nothing starts before the one-second wait has run.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Moving the main looper's clock forward one second runs the welcome screen's delayed
		// step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LoginActivity login = next(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());

		((EditText) login.findViewById(R.id.login_Name)).setText("wangqiang");
		((EditText) login.findViewById(R.id.login_Pwd)).setText("wq888888");
		// A successful sign-in as wangqiang is what makes the next launch skip login.
		click(login, R.id.login);
		next(login, HomeActivity.class);

		// signed in: the next start goes on to the home screen
		welcome = next(start(), WelComeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		next(welcome, HomeActivity.class);
		assertTrue(welcome.isFinishing());
	}

	/** Starts the app as the launcher does; each start runs ProtectService and closes MainActivity. */
	private MainActivity start() {
		// Clearing earlier services makes the check below see only the service that this launch
		// started.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ProtectService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
		return main;
	}
}
