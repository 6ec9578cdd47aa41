/*
 * Tests profile editing from the personal page. Each test signs in, opens the editor through
 * openEditor, and changes a field through its edit dialog. It then runs the EditorUserInforService
 * that the screen started, and polls the server's state, under its lock, until the profile holds
 * the new value. The head-image test goes through the popup, the camera or gallery, the crop and
 * the upload. The last test covers a user with no profile yet.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvilix.AppTestBase;
import com.calvilix.service.EditorUserInforService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

public class EditorInForActivityTest extends AppTestBase {
	/**
	 * The motto edit appends one character to MOTTO and expects exactly MOTTO back, so the field
	 * cuts input at MOTTO's length.
	 */
	private static final String MOTTO = "守望相助，平安到家。每一个站点都值得用心守护，每一路画面都要看清看全。"
			+ "巡查不放过一个角落，记录不漏掉一次异常，守护万家。";

	@Test
	public void nicknameAndMottoAreSavedAndThePersonalPageShowsThem() {
		HomeActivity home = login("zhangwei", "zw123456");
		EditorInForActivity editor = launch(openEditor(home));
		assertEquals("张伟", text(editor, R.id.editorinfor_nickname));
		assertEquals("安全第一，预防为主", text(editor, R.id.editorinfor_motto));
		edit(editor, R.id.editorinfor_nickname, "赵子龙大将军");
		// The six-character input comes back with five characters, so the nickname is cut to five.
		assertEquals("赵子龙大将", text(editor, R.id.editorinfor_nickname));
		// Each saved edit starts the service, and runStartedService runs it as the system would.
		runStartedService(EditorUserInforService.class);
		waitForProfile(0, "realname", "赵子龙大将");
		edit(editor, R.id.editorinfor_motto, MOTTO + "！");
		assertEquals(MOTTO, text(editor, R.id.editorinfor_motto));
		runStartedService(EditorUserInforService.class);
		waitForProfile(0, "one_words", MOTTO);
		resumeShowsName(home, "赵子龙大将");
	}

	@Test
	public void headImageFromTheCameraOrTheGalleryIsCroppedUploadedAndSaved() {
		// Mounted storage lets the editor write the camera shot into external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EditorInForActivity editor = launch(openEditor(login("zhangwei", "zw123456")));
		// Request codes are 10 for the camera, 12 for the gallery and 3 for the crop.
		Intent camera = choose(editor, R.id.btn_take_photo, MediaStore.ACTION_IMAGE_CAPTURE, 10);
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		Intent crop = startedForResult(editor, "com.android.camera.action.CROP", 3);
		// The camera bitmap was saved to a file in sdcard/yingsuhead, and the crop is started on
		// that file.
		File shot = new File(crop.getData().getPath());
		assertTrue(shot.length() > 0);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "sdcard/yingsuhead"), shot.getParentFile());
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		runStartedService(EditorUserInforService.class);
		String url;
		// Server state is read while holding the server's monitor, as waitForProfile also does.
		// Index 0 is the first upload received.
		synchronized (server) {
			JsonObject upload = server.state().getAsJsonArray("uploads").get(0).getAsJsonObject();
			url = upload.get("url").getAsString();
			assertTrue(upload.get("size").getAsInt() > 0);
			assertTrue(new File(Environment.getExternalStorageDirectory(), upload.get("fileName").getAsString()).isFile());
		}
		// The profile's head_img_url must end up equal to the URL the upload returned.
		waitForProfile(0, "head_img_url", url);

		Intent pick = choose(editor, R.id.btn_pick_photo, Intent.ACTION_PICK, 12);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		crop = startedForResult(editor, "com.android.camera.action.CROP", 3);
		// A gallery pick is cropped straight from its content URI, without a copy.
		assertEquals(picture, crop.getData());
		server.stop(); // this upload fails
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		waitForToast("请求服务器失败");
	}

	/** No profile yet: the personal page opens the editor in "add" mode, which creates the profile. */
	@Test
	public void userWithoutAProfileAddsOne() {
		// This user is index 2 in the server's users array and starts with no profile.
		HomeActivity home = login("wangqiang", "wq888888");
		Intent open = openEditor(home);
		assertEquals("有数据", open.getStringExtra("addtag"));
		EditorInForActivity editor = launch(open);
		assertEquals("鹰溯", text(editor, R.id.editorinfor_nickname));
		edit(editor, R.id.editorinfor_nickname, "王强");
		runStartedService(EditorUserInforService.class);
		waitForToast("添加成功");
		waitForProfile(2, "realname", "王强");
		synchronized (server) {
			// The profile created in add mode gets "未知" as its login_address.
			assertEquals("未知", profile(2).get("login_address").getAsString());
		}
		edit(editor, R.id.editorinfor_motto, "巡查到位");
		runStartedService(EditorUserInforService.class);
		waitForProfile(2, "one_words", "巡查到位");
		resumeShowsName(home, "王强");
	}

	/** Opens the personal page and taps 编辑资料 until the profile answer lets it open the editor. */
	private Intent openEditor(final HomeActivity home) {
		// Switches the home screen to the personal page, where the edit button lives.
		click(home, R.id.home_home);
		final Intent[] started = new Intent[1];
		// The editor opens only once the profile answer has arrived, so the button is tapped again
		// on each poll. All started activities are drained each time, and the editor's intent is
		// kept.
		waitFor("the editor to open", new Callable<Boolean>() {
			public Boolean call() {
				click(home, R.id.home_editor);
				Intent i;
				while ((i = shadowOf(home).getNextStartedActivity()) != null) {
					if (i.getComponent().getClassName().equals(EditorInForActivity.class.getName())) {
						started[0] = i;
					}
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	private void edit(EditorInForActivity editor, int field, String text) {
		// Tapping a field opens an input dialog. The text goes into home_dialog_update, and the
		// positive button saves it.
		click(editor, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.home_dialog_update)).setText(text);
		dialog.findViewById(R.id.dialog_inoforeditor_positive).performClick();
	}

	private Intent choose(EditorInForActivity editor, int button, String action, int requestCode) {
		click(editor, R.id.editorinfor_imhead);
		// Tapping the head image shows the photo popup, and the given button is clicked in the
		// latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
				.performClick();
		return startedForResult(editor, action, requestCode);
	}

	private Intent startedForResult(EditorInForActivity editor, String action, int requestCode) {
		// Takes the next activity started for a result and checks its action and request code
		// before returning its intent.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private void resumeShowsName(final HomeActivity home, final String name) {
		// Pausing and resuming the home screen makes it load and show the name again.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		waitFor("the personal page to show " + name, new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(text(home, R.id.home_name));
			}
		});
	}

	private void waitForProfile(final int user, final String field, final String value) {
		waitFor(field + " " + value, new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					JsonObject p = profile(user);
					// The profile may still be missing, or may lack the field, while the service
					// is running, so both are checked before comparing.
					return p != null && p.has(field) && value.equals(p.get(field).getAsString());
				}
			}
		});
	}

	private JsonObject profile(int user) {
		// Gson returns null here when the user has no "profile" member.
		return server.state().getAsJsonArray("users").get(user).getAsJsonObject().getAsJsonObject("profile");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
