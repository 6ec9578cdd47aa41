/*
 * Drives the quick-photo screen end to end under Robolectric: the user logs in, reaches the screen
 * through two home clicks, and uses the save dialog before any photo exists. A fake camera result
 * then supplies a bitmap, and the photo is saved locally and then saved and shared to a friend
 * picked on another screen. The share goes through RealTimeService to the test server, whose JSON
 * state is read only while holding its lock. One Dialog reference taken at the first click is
 * reused for every later click, so the test relies on the screen showing the same dialog instance
 * each time.
 */
package com.calvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.AppTestBase;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.RealTimeService;
import com.calvilix.yingsu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class SuiShouPaiActivityTest extends AppTestBase {

	@Test
	public void quickPhotoIsTakenSavedAndSharedToChosenFriends() throws Exception {
		// Without a mounted state the capture could not be written to external storage, and the
		// file count check below would fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = login("zhangwei", "zw123456");
		click(home, R.id.home_shijie);
		click(home, R.id.shijie_linear_suishoupai);
		final SuiShouPaiActivity ssp = next(home, SuiShouPaiActivity.class);
		// The main_other_btn label must start in the brown colour.
		assertEquals(ssp.getResources().getColor(R.color.brown),
				((TextView) ssp.findViewById(R.id.main_other_btn)).getCurrentTextColor());

		// no photo yet: nothing is saved
		click(ssp, R.id.main_other_im);
		// Only this first dialog is looked up; the later steps press buttons on this same object.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_picdetails_cancel).performClick();
		waitForToast("请先拍照");
		// With no capture, cancel only shows the prompt and adds no ScreenShotPhoto row.
		assertEquals(0, MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class).size());

		click(ssp, R.id.suishoupai_im);
		ShadowActivity.IntentForResult camera = shadowOf(ssp).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		// "data" is the extra that IMAGE_CAPTURE uses for its thumbnail bitmap, so the screen
		// reads the picture from it.
		shadowOf(ssp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		// assertSame requires the very bitmap object from the result to be displayed, not a
		// decoded copy.
		assertSame(bitmap, ((BitmapDrawable) ((ImageView) ssp.findViewById(R.id.suishoupai_im)).getDrawable()).getBitmap());
		// The folder is the nested "sdcard/yingsuhead" under the external storage root, and one
		// capture must leave exactly one file there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "sdcard/yingsuhead").listFiles();
		assertEquals(1, saved.length);

		// 保存到本地
		((EditText) ssp.findViewById(R.id.suishoupai_title)).setText("巡查");
		click(ssp, R.id.main_other_im);
		dialog.findViewById(R.id.dialog_picdetails_cancel).performClick();
		waitForToast("已保存");
		List<ScreenShotPhoto> photos = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
		assertEquals(1, photos.size());
		ScreenShotPhoto p = photos.get(0);
		// The stored title is the fixed prefix "随手拍:" followed by the text typed into
		// suishoupai_title.
		assertEquals("随手拍:巡查", p.getTitle());
		assertEquals("随手拍", p.getCameraname());
		assertEquals("相机", p.getCuttype());
		assertEquals("鼓楼中心站", p.getSitename());
		assertEquals("无备注", p.getNote());
		// The saved row points at the same file that the capture wrote.
		assertEquals(saved[0].getAbsolutePath(), p.getPicpath());

		// 保存并分享 to a chosen friend
		click(ssp, R.id.main_other_im);
		dialog.findViewById(R.id.real_picdetails_address).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(ssp).getNextStartedActivityForResult();
		assertEquals(IndustryFriendsActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The friend picker is opened with an empty TAG, while the home page opens it with "本页".
		assertEquals("", pick.intent.getStringExtra("TAG"));
		// The picked helper from PicDetailsActivityTest builds the result for one friend, name
		// "李娜" and id "1002".
		shadowOf(ssp).receiveResult(pick.intent, Activity.RESULT_OK, PicDetailsActivityTest.picked("李娜", "1002"));
		// Chosen names are shown each followed by a comma, so a single pick reads "李娜,".
		assertEquals("李娜,", ((TextView) dialog.findViewById(R.id.picdetails_dialogsharetoname)).getText().toString());
		((EditText) dialog.findViewById(R.id.real_picdetails_title)).setText("巡查照片");
		dialog.findViewById(R.id.dialog_picdetails_positive).performClick();
		// The positive button hands the share to RealTimeService with the picked name and id as
		// extras.
		Intent service = runStartedService(RealTimeService.class);
		assertEquals("李娜", service.getStringExtra("shareto"));
		assertEquals("1002", service.getStringExtra("sharetoid"));
		// The upload and push finish off the test thread, so the check polls for one push rather
		// than asserting at once.
		waitFor("push", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server) {
					return server.state().getAsJsonArray("pushes").size() == 1;
				}
			}
		});
		synchronized (server) {
			JsonArray shares = server.state().getAsJsonArray("shares");
			// The last share entry is the one this run created.
			JsonObject s = shares.get(shares.size() - 1).getAsJsonObject();
			assertEquals("巡查照片", s.get("title").getAsString());
			assertEquals("图片", s.get("camera_id").getAsString());
			// shared_to is serialised as a JSON array of friend ids.
			assertEquals("[\"1002\"]", s.get("shared_to").toString());
			assertEquals("1002", server.state().getAsJsonArray("pushes").get(0).getAsJsonObject().get("receiver").getAsString());
			// The share content carries a URL of the uploaded file on the test server.
			assertTrue(s.get("content").getAsString().contains(server.baseUrl() + "/files/upload_"));
		}
		// Two rows exist: one from the plain save and one stored as part of save and share.
		assertEquals(2, MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class).size());

		// a failed upload says so
		server.stop();
		click(ssp, R.id.main_other_im);
		dialog.findViewById(R.id.dialog_picdetails_positive).performClick();
		waitForToast("请求服务器失败");
	}
}
