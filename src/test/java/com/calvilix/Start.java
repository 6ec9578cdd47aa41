package com.calvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvilix.yingsu.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the server stand-in on 127.0.0.1, the proxy setting pointing at it, and
 * MainActivity launched as the launcher does; prints the screen that opened. Not a test (surefire
 * runs it only when asked: mvn -q test -Dtest=Start).
 */
public class Start extends AppTestBase {

	@Test
	public void start() {
		System.out.println("server stand-in on 127.0.0.1:" + server.getPort() + " (http.proxyHost/http.proxyPort)");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent service = shadowOf(main).getNextStartedService();
		System.out.println("MainActivity started " + (service == null ? "no service" : service.getComponent().getShortClassName()));
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity screen = launch(next);
		settle(500);
		System.out.println("screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String kind = v instanceof EditText ? "field" : v instanceof android.widget.Button ? "button" : "text";
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			System.out.println(indent + kind + ": " + text);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent);
			}
		}
	}
}
