/*
 * Tests sign in and drive the friends list, the address-book picker, friend search and a friend's
 * profile against the local ApiServer. Each test checks the views and also the server's JSON
 * state, mainly the contacts map from a user id to that user's friend ids. Rows are read after
 * forcing a 480 by 4000 layout so that every row exists as a child. A result from an activity
 * started for a result is handed back to its caller by hand through returnResult. Locally kept
 * records are read through MyApplication.sTAFF_DB.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.AddressData;
import com.calvilix.bean.AddressDataFriend;
import com.calvilix.bean.FriendShareBackBean;
import com.calvilix.bean.IsFriendBean;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Industry friends, friend search, a friend's profile and the address book. */
public class FriendsTest extends AppTestBase {

	@Test
	public void friendsPageListsContactsByPinyinAndAddsFromAddressBook() throws Exception {
		IndustryFriendsActivity friends = openFriends();
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		// The signed-in user starts with one friend.
		waitForRows(list, 1);
		click(friends, R.id.main_other_im);
		AddressActivity address = next(friends, AddressActivity.class);
		ListView people = (ListView) address.findViewById(R.id.address_listview);
		waitForRows(people, 7);
		tick(people, "赵敏");
		tick(people, "陈刚");
		click(address, R.id.address_sure);
		// Request code 10 is the one the friends screen used to start the address book.
		returnResult(friends, address, 10);
		waitForToast("添加成功");
		waitForRows(list, 3);
		// Every name starts a different letter, so each row shows its own letter heading.
		assertEquals(Arrays.asList("C 陈刚", "L 李娜", "Z 赵敏"), shown(list));
		String contacts = contactsOf("1001");
		assertTrue(contacts, contacts.equals("[\"1002\",\"2001\",\"2002\"]")
				|| contacts.equals("[\"1002\",\"2002\",\"2001\"]")); // in the address book's area order
	}

	@Test
	public void pickModeHandsTheTickedFriendsBack() {
		login("zhangwei", "zw123456");
		IndustryFriendsActivity friends = launch(new Intent(application(), IndustryFriendsActivity.class)
				.putExtra("TAG", ""));
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		waitForRows(list, 1);
		// In this mode a row click ticks the friend rather than opening a profile.
		row(list, 0).performClick();
		click(friends, R.id.main_other_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
		@SuppressWarnings("unchecked")
		List<FriendShareBackBean> back = (List<FriendShareBackBean>) shadowOf(friends).getResultIntent()
				.getSerializableExtra("data");
		assertEquals(1, back.size());
		assertEquals("李娜", back.get(0).getFriendName());
		assertEquals("1002", back.get(0).getFriendId());
	}

	@Test
	public void searchMatchesContactsAndServerAndKeepsRecentPicks() throws Exception {
		IndustryFriendsActivity friends = openFriends();
		click(friends, R.id.clear_edit);
		final SearchFriendActivity search = next(friends, SearchFriendActivity.class);
		ListView recent = (ListView) search.findViewById(R.id.search_friend_list_zj);
		final ListView local = (ListView) search.findViewById(R.id.search_friend_listt);
		final ListView net = (ListView) search.findViewById(R.id.search_friend_listi);
		final EditText box = (EditText) search.findViewById(R.id.main_title_btn);
		TextView clear = (TextView) search.findViewById(R.id.search_friend_clear_item);
		// The clear-history text is red.
		assertEquals(search.getResources().getColor(R.color.red), clear.getCurrentTextColor());
		// No recent picks are stored before the search.
		assertEquals(0, MyApplication.sTAFF_DB.findAll(AddressDataFriend.class).size());
		// the contacts load in the background: type again now and then until the local match shows,
		// then let the server's answers to the typing arrive
		waitFor("local match", new Callable<Boolean>() {
			long typed;
			public Boolean call() {
				if (local.getAdapter() != null && local.getAdapter().getCount() == 1) {
					return true;
				}
				if (System.currentTimeMillis() - typed > 500) {
					typed = System.currentTimeMillis();
					box.setText("李");
				}
				return false;
			}
		});
		waitForRows(net, 1);
		// Gives later server answers to the repeated typing time to arrive, so they cannot replace
		// the results checked below.
		settle(300);
		// The recent list is hidden while the box holds text.
		assertEquals(View.GONE, recent.getVisibility());
		assertEquals("李娜", ((AddressDataFriend) local.getAdapter().getItem(0)).getUser_name());
		box.setText("赵");
		waitFor("server match", new Callable<Boolean>() {
			public Boolean call() {
				return net.getAdapter() != null && net.getAdapter().getCount() == 1
						&& "赵敏".equals(((AddressDataFriend) net.getAdapter().getItem(0)).getUser_name());
			}
		});
		// The second name is not among the contacts, so it matches only on the server.
		assertEquals(0, local.getAdapter().getCount());
		net.performItemClick(row(net, 0), 0, 0);
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(HisInforActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2001", profile.getStringExtra("userid"));
		// Emptying the box brings back the recent list, which now holds the profile just opened.
		box.setText("");
		assertEquals(View.VISIBLE, recent.getVisibility());
		assertEquals(2, recent.getAdapter().getCount()); // 赵敏 and the footer
		assertEquals("赵敏", ((AddressDataFriend) recent.getAdapter().getItem(0)).getUser_name());
		assertEquals("赵敏", MyApplication.sTAFF_DB.findAll(AddressDataFriend.class).get(0).getUser_name());
		clear.performClick();
		// After clearing, only the footer remains, and the stored picks are gone too.
		assertEquals(1, recent.getAdapter().getCount());
		assertEquals(0, MyApplication.sTAFF_DB.findAll(AddressDataFriend.class).size());
	}

	@Test
	public void searchWithAnUnreadableRecentListAndItsFooterPressed() {
		IndustryFriendsActivity friends = openFriends();
		SQLiteDatabase db = application().openOrCreateDatabase(Constant.YINGSU_DB, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE gone (id TEXT)");
		// The view takes the table name under which AddressDataFriend records are read, and points
		// at a table that is then dropped, so every query on it fails.
		db.execSQL("CREATE VIEW com_calvilix_bean_AddressDataFriend AS SELECT * FROM gone");
		db.execSQL("DROP TABLE gone"); // the recent list's reads now fail
		click(friends, R.id.clear_edit);
		SearchFriendActivity search = next(friends, SearchFriendActivity.class);
		ListView recent = (ListView) search.findViewById(R.id.search_friend_list_zj);
		EditText box = (EditText) search.findViewById(R.id.main_title_btn);
		box.setText("李");
		// Typing and then clearing makes the screen reload the recent list from the broken table.
		box.setText("");
		assertEquals(View.VISIBLE, recent.getVisibility());
		// The failed read leaves an empty list with only its footer, not a crash.
		assertEquals(1, recent.getAdapter().getCount()); // the footer
		// the footer row chosen with the keys and pressed, outside its text's own click
		recent.requestFocus();
		recent.setSelection(0);
		// Forces a layout so the footer exists as a child before the key press.
		row(recent, 0);
		// DPAD_CENTER down and up on the selected row performs its item click.
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			recent.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
		}
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void profileShowsDetailsTogglesFriendshipAndCalls() {
		IndustryFriendsActivity friends = openFriends();
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		waitForRows(list, 1);
		row(list, 0).performClick();
		final HisInforActivity his = next(friends, HisInforActivity.class);
		final TextView add = (TextView) his.findViewById(R.id.his_infor_add);
		final TextView phone = (TextView) his.findViewById(R.id.his_infor_phone);
		// The label reading delete-friend means the server reports this user as already a friend.
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return "13951000002".equals(phone.getText().toString()) && "删除好友".equals(add.getText().toString());
			}
		});
		assertEquals("李娜", text(his, R.id.his_infor_username));
		assertEquals("用心守护每一个站点", text(his, R.id.his_infor_oneword));
		assertEquals("管辖:玄武分站", text(his, R.id.his_infor_sitename));
		assertEquals("地点:江苏省南京市玄武区北京东路41号", text(his, R.id.his_infor_areal));
		// The head picture and four others load on their own, so each is polled until it shows a
		// server image.
		waitFor("pictures", new Callable<Boolean>() {
			public Boolean call() {
				for (int id : new int[] {R.id.his_infor_headimage, R.id.his_infor_one, R.id.his_infor_two,
						R.id.his_infor_three, R.id.his_infor_four}) {
					if (!shows(his, id)) {
						return false;
					}
				}
				return true;
			}
		});
		// The first click removes the friendship and the second restores it, each checked in the
		// server's contacts.
		click(his, R.id.his_infor_add);
		waitForToast("删除成功");
		assertEquals("添加好友", add.getText().toString());
		assertEquals("[]", contactsOf("1001"));
		click(his, R.id.his_infor_add);
		waitForToast("添加成功");
		assertEquals("删除好友", add.getText().toString());
		assertEquals("[\"1002\"]", contactsOf("1001"));
		click(his, R.id.his_infor_phone);
		Intent call = shadowOf(his).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13951000002", call.getDataString());
	}

	@Test
	public void profileWithTwoPicturesShowsThem() {
		login("zhangwei", "zw123456");
		synchronized (server) {
			// Changes the second user's stored profile; index 3 is removed before 2, so the
			// earlier index still points at a picture.
			JsonArray pics = server.state().getAsJsonArray("users").get(1).getAsJsonObject()
					.getAsJsonObject("profile").getAsJsonArray("pics");
			pics.remove(3);
			pics.remove(2);
		}
		final HisInforActivity his = launch(new Intent(application(), HisInforActivity.class).putExtra("userid", "1002"));
		waitFor("two pictures", new Callable<Boolean>() {
			public Boolean call() {
				return shows(his, R.id.his_infor_one) && shows(his, R.id.his_infor_two);
			}
		});
		assertEquals("李娜", text(his, R.id.his_infor_username));
		// Only the first two picture slots show images.
		assertFalse(shows(his, R.id.his_infor_three));
	}

	@Test
	public void profileKeepsTheLabelWhenTheServerRefuses() {
		login("zhangwei", "zw123456");
		// Opens the signed-in user's own profile.
		HisInforActivity his = launch(new Intent(application(), HisInforActivity.class).putExtra("userid", "1001"));
		final TextView add = (TextView) his.findViewById(R.id.his_infor_add);
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return "张伟".equals(text(add.getRootView(), R.id.his_infor_username));
			}
		});
		click(his, R.id.his_infor_add); // oneself cannot be added
		waitForToast("添加失败");
		assertEquals("添加好友", add.getText().toString());
		// Both the label and the server's contacts stay as they were.
		assertEquals("[\"1002\"]", contactsOf("1001"));
	}

	@Test
	public void friendStatusCanBeWrittenOut() throws Exception {
		IsFriendBean bean = GsonUtils.json2Bean("{\"success\":true,\"data\":{\"isFriend\":1}}", IsFriendBean.class);
		// writeObject throws NotSerializableException unless the parsed bean, including its nested
		// data, is Serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
	}

	@Test
	public void addressBookClosesItsDialogAndSaysSoWhenTheRequestFails() {
		IndustryFriendsActivity friends = openFriends();
		waitForRows((ListView) friends.findViewById(R.id.country_lvcountry), 1);
		// Stopped after the friends list has loaded, so only the address book's request fails.
		server.stop();
		click(friends, R.id.main_other_im);
		AddressActivity address = next(friends, AddressActivity.class);
		waitForToast("请求服务器失败");
		// The address book's progress dialog is closed after the failure.
		assertFalse(address.progress.isShowing());
	}

	@Test
	public void addressBookKeepsPeopleSearchesAndReturnsOnlyPeople() throws Exception {
		IndustryFriendsActivity friends = openFriends();
		click(friends, R.id.main_other_im);
		AddressActivity address = next(friends, AddressActivity.class);
		ListView people = (ListView) address.findViewById(R.id.address_listview);
		waitForRows(people, 7); // 2 areas and 5 people
		// Only the five people are stored locally, not the two area rows.
		assertEquals(5, MyApplication.sTAFF_DB.findAll(AddressData.class).size());
		((EditText) address.findViewById(R.id.address_search_editer)).setText("赵");
		click(address, R.id.address_search);
		// The search leaves the matching person and their area heading.
		assertEquals(2, people.getAdapter().getCount());
		assertEquals("鼓楼区", ((AddressData) people.getAdapter().getItem(0)).getArea_name());
		// Selects everything the search shows, yet the result below holds only the person's id.
		click(address, R.id.address_all);
		click(address, R.id.address_sure);
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		assertEquals(Arrays.asList("2001"), chosen(address));
	}

	@Test
	public void untickedPersonIsNotChosenAndAnEmptyChoiceAddsNobody() throws Exception {
		IndustryFriendsActivity friends = openFriends();
		click(friends, R.id.main_other_im);
		AddressActivity address = next(friends, AddressActivity.class);
		ListView people = (ListView) address.findViewById(R.id.address_listview);
		waitForRows(people, 7);
		tick(people, "陈刚");
		tick(people, "王强");
		// A second tap on the same person clears the tick again.
		tick(people, "王强");
		click(address, R.id.address_sure);
		assertEquals(Arrays.asList("2002"), chosen(address));

		click(friends, R.id.main_other_im);
		address = next(friends, AddressActivity.class);
		waitForRows((ListView) address.findViewById(R.id.address_listview), 7);
		click(address, R.id.address_sure);
		// Discards the start request from the first visit, which was never answered, so
		// returnResult takes the second one.
		shadowOf(friends).getNextStartedActivityForResult();
		returnResult(friends, address, 10);
		// Confirming with nobody ticked adds no one, the screen reports failure and the server's
		// contacts stay unchanged.
		waitForToast("添加失败");
		assertEquals("[\"1002\"]", contactsOf("1001"));
	}

	// ---------------------------------------------------------------- helpers

	private Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs in as zhangwei and opens 行业好友 from the personal page. */
	private IndustryFriendsActivity openFriends() {
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_home);
		click(home, R.id.fragment_friend_linear);
		return next(home, IndustryFriendsActivity.class);
	}

	/**
	 * Unlike FriendActivityTest, this counts every adapter item, headers and footers included.
	 */
	private void waitForRows(final ListView list, final int count) {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The row view the list shows at a position, laid out as on screen. */
	private View row(ListView list, int position) {
		// An exact 480 by 4000 size is tall enough to lay out every row these lists hold, so
		// getChildAt finds them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, v);
		return v;
	}

	/** Taps the check box of the address-book person with this name. */
	private void tick(ListView people, String name) {
		ListAdapter a = people.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Area rows are AddressData too; only a row whose employee name equals the given name
			// matches.
			if (name.equals(((AddressData) a.getItem(i)).getEmployee_name())) {
				row(people, i).findViewById(R.id.item1).performClick();
				return;
			}
		}
		// Fails the test when no person has that name.
		throw new AssertionError(name);
	}

	/** Each row of the friends list as "letter name", the letter only where the row shows it. */
	private List<String> shown(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			TextView catalog = (TextView) r.findViewById(R.id.catalog);
			// The letter is shown only on the first row of its group, so other rows give the name
			// alone.
			rows.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "")
					+ text(r, R.id.title));
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private List<String> chosen(AddressActivity address) {
		List<String> ids = new ArrayList<String>();
		// The result carries the chosen AddressData list under data; only their ids are compared.
		for (AddressData d : (List<AddressData>) shadowOf(address).getResultIntent().getSerializableExtra("data")) {
			ids.add(d.getId());
		}
		return ids;
	}

	/** Hands the finished activity's result to the caller, for the request it started it with. */
	private void returnResult(Activity caller, Activity called, int requestCode) {
		// The called screen must already have finished itself with its result.
		assertTrue(called.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		// Checks that the pending request is the one expected before its result is delivered.
		assertEquals(requestCode, request.requestCode);
		shadowOf(caller).receiveResult(request.intent, shadowOf(called).getResultCode(),
				shadowOf(called).getResultIntent());
	}

	/** Whether the image view shows a picture the server stores (16 pixels wide). */
	private static boolean shows(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// A placeholder or any other drawable fails the width check.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
	}

	private String contactsOf(String user) {
		synchronized (server) {
			// Returns the user's contact ids as JSON array text, in the order the server stored
			// them.
			return server.state().getAsJsonObject("contacts").get(user).toString();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
