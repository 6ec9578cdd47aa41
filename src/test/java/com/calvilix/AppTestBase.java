package com.calvilix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.LoginActivity;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.yingsu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Each test gets a fresh server stand-in on a free port, reached through the proxy setting as a
 * device proxy would, a Wi-Fi network, and helpers that let worker threads finish while the main
 * looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The active network: a type of ConnectivityManager, or -1 for none. */
	protected void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds, letting worker threads work (10 s at most). */
	protected void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}

	/** Lets the main looper and worker threads run for a while. */
	protected void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}

	/** Builds and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Waits until the activity starts another one and launches that. */
	protected <T extends Activity> T next(final Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(from.getClass().getSimpleName() + " to start " + expected.getSimpleName(),
				new Callable<Boolean>() {
					public Boolean call() {
						Intent i = shadowOf(from).getNextStartedActivity();
						while (i != null && (i.getComponent() == null
								|| !i.getComponent().getClassName().equals(expected.getName()))) {
							i = shadowOf(from).getNextStartedActivity();
						}
						started[0] = i;
						return i != null;
					}
				});
		return launch(started[0]);
	}

	protected void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through the login screen and opens the home screen it leads to. */
	protected HomeActivity login(String name, String password) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_Name)).setText(name);
		((EditText) login.findViewById(R.id.login_Pwd)).setText(password);
		click(login, R.id.login);
		return next(login, HomeActivity.class);
	}

	/**
	 * Waits until a service of that class is started (from any screen), runs it as the system would,
	 * and gives the Intent it was started with.
	 */
	protected Intent runStartedService(final Class<? extends Service> cls) {
		final Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " started", new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				while (found[0] == null
						&& (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
					}
				}
				return found[0] != null;
			}
		});
		Robolectric.buildService(cls, found[0]).create().startCommand(0, 1);
		return found[0];
	}

	/** Stores a captured photo as the live view does: a small JPEG in yspicsdcard and its record. */
	protected String photo(String time, String title, String camera) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "yspicsdcard/" + time + ".jpg");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		ScreenShotPhoto p = new ScreenShotPhoto();
		p.setDatetime(time);
		p.setPicpath(file.getAbsolutePath());
		p.setTitle(title);
		p.setNote("无备注");
		p.setCameraname(camera);
		p.setCuttype("视频截图");
		MyApplication.sTAFF_DB.save(p);
		return file.getAbsolutePath();
	}
}
