/*
 * Checks the personal page on the home screen. A fixed GPS position is planted before login, and
 * the address the app derives from it is shown on the page and sent to the server through
 * EditorUserInforService. The test also clicks each row of the page and checks which screen each
 * one starts, with the extras the friend and editor screens receive. A second test shortens the
 * address returned by the server, and a third holds the server lock while a home screen is
 * destroyed, so its address answer arrives only after it has gone.
 */
package com.calvilix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.activity.EditorInForActivity;
import com.calvilix.activity.HistoryRecordActivity;
import com.calvilix.activity.HomeActivity;
import com.calvilix.activity.IndustryFriendsActivity;
import com.calvilix.activity.MessageHomeActivity;
import com.calvilix.activity.SystemSettingActivity;
import com.calvilix.activity.VedioGroupActivity;
import com.calvilix.service.EditorUserInforService;
import com.calvilix.yingsu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class HomeFragmentTest extends AppTestBase {

	@Test
	public void personalPageShowsTheProfileAndSendsTheCurrentPlace() {
		// Must run before login so the location is already known when the home screen asks for it.
		placeHere();
		final HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_home);
		// The page fills in asynchronously, so the test polls until name, address, 16-pixel-wide
		// head image and background bitmap are all present.
		waitFor("personal page", new Callable<Boolean>() {
			public Boolean call() {
				Drawable head = ((ImageView) home.findViewById(R.id.home_circle_image)).getDrawable();
				return "张伟".equals(text(home, R.id.home_name))
						&& "江苏省南京市秦淮区中华路50号".equals(text(home, R.id.home_site_id))
						&& head instanceof BitmapDrawable && ((BitmapDrawable) head).getBitmap().getWidth() == 16
						&& home.findViewById(R.id.home_back_img).getBackground() instanceof BitmapDrawable;
			}
		});
		assertEquals("鼓楼中心站", text(home, R.id.home_sitename));
		// The home screen sends the located address as the profile's login_address; running the
		// service stores it on the server.
		runStartedService(EditorUserInforService.class);
		waitForToast("修改成功");
		synchronized (server) {
			assertEquals("江苏省南京市秦淮区中华路50号", server.state().getAsJsonArray("users").get(0).getAsJsonObject()
					.getAsJsonObject("profile").get("login_address").getAsString());
		}
		opens(home, R.id.fragment_sc_linear, VedioGroupActivity.class);
		opens(home, R.id.fragment_history_linear, HistoryRecordActivity.class);
		opens(home, R.id.fragment_mymessage_linear, MessageHomeActivity.class);
		// The home page opens the friend list with TAG "本页".
		assertEquals("本页", opens(home, R.id.fragment_friend_linear, IndustryFriendsActivity.class).getStringExtra("TAG"));
		opens(home, R.id.fragment_seting_linear, SystemSettingActivity.class);
		Intent editor = opens(home, R.id.home_editor, EditorInForActivity.class);
		assertEquals("张伟", editor.getStringExtra("name"));
		assertEquals("江苏省南京市秦淮区中华路50号", editor.getStringExtra("loginaddress"));
		// The editor opened from home carries no addtag extra.
		assertNull(editor.getStringExtra("addtag"));
	}

	@Test
	public void aShortAddressIsShownWhole() {
		placeHere();
		synchronized (server) {
			// The third entry of the server's places now holds a short address, which must appear
			// unchanged.
			server.state().getAsJsonArray("places").get(2).getAsJsonObject().addProperty("formatted_address", "中国江苏省南京市");
		}
		final HomeActivity home = login("zhangwei", "zw123456");
		waitFor("the address", new Callable<Boolean>() {
			public Boolean call() {
				return "中国江苏省南京市".equals(text(home, R.id.home_site_id));
			}
		});
	}

	@Test
	public void anAddressArrivingAfterHomeClosedIsDropped() {
		placeHere();
		login("zhangwei", "zw123456");
		// Let the login start its address request before the lock is taken.
		settle(300);
		synchronized (server) { // the answer waits until this home is gone
			// A separate HomeActivity goes through its whole lifecycle while the lock is held.
			Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		}
		// After the lock is released the late answer arrives; the test passes if nothing fails
		// while it is handled.
		settle(500);
	}

	private static void placeHere() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// Fixed coordinates; the address text expected elsewhere comes from the server's places
		// data.
		here.setLatitude(32.0265);
		here.setLongitude(118.7790);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	private Intent opens(HomeActivity home, int row, Class<?> screen) {
		click(home, row);
		Intent i;
		// Skip earlier queued starts until the one for the expected screen appears, or the queue
		// runs out.
		do {
			i = shadowOf(home).getNextStartedActivity();
		} while (i != null && !i.getComponent().getClassName().equals(screen.getName()));
		// Comparing against null when nothing matched lets the failure show the expected class
		// name.
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
