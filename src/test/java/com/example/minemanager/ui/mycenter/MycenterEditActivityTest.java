/*
 * Tests the profile edit form, opened either with the member as the "memberinfo" extra or without
 * it. The form rejects a bad e-mail or phone. A wheel dialog picks the birthday and also sets the
 * constellation. Submitting saves to the backend and closes the form, and the info screen shows
 * the saved values afterwards. Gallery is a minimal content provider whose one "_data" row names a
 * PNG written into a temporary folder. This lets the avatar flow run from the choice dialog
 * through a pick intent and an activity result to an upload and a new avatar URL.
 */
package com.example.minemanager.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.Screens;
import com.example.minemanager.utils.wheeltime.WheelView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MycenterEditActivityTest {
	@Rule
	public AppRule app = new AppRule();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The gallery: its pictures' rows give the file in the "_data" column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set the file before the activity queries; every query returns
		 * this one path, whatever the Uri.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Projection, selection and sort are ignored; the cursor always holds exactly one row.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private MycenterEditActivity open() {
		// The value login returns goes in as the "memberinfo" extra, the same key the info screen
		// puts on its edit intent.
		Intent start = new Intent().putExtra("memberinfo", app.login("13800000001", "123456"));
		return Robolectric.buildActivity(MycenterEditActivity.class, start).setup().get();
	}

	private static String submit(MycenterEditActivity activity, String phone, String email) throws Exception {
		((EditText) activity.findViewById(R.id.mycenter_edit_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.mycenter_edit_email)).setText(email);
		// The title bar's right-hand view is the submit button; the helper returns the toast it
		// raises.
		return Screens.tapForToast(activity, R.id.tv_right);
	}

	@Test
	public void checksThenTheServerKeepsTheProfile() throws Exception {
		MycenterEditActivity activity = open();
		assertEquals("工程师", Screens.text(activity, R.id.mycenter_edit_job));
		assertEquals("1985-06-12", Screens.text(activity, R.id.mycenter_edit_birthday));
		// An incomplete e-mail is rejected. On the next call the empty e-mail passes and the
		// 10-digit phone is what fails.
		assertEquals("邮箱格式不正确", submit(activity, "13800000001", "wang@"));
		assertEquals("手机号码位数不正确", submit(activity, "1380000000", ""));

		Screens.click(activity, R.id.mycenter_edit_birthday);
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView years = (WheelView) wheel.findViewById(R.id.year);
		String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// The year wheel's last item is the current calendar year, read at run time so the check
		// does not depend on when it runs.
		assertEquals(thisYear, years.getAdapter().getItem(years.getAdapter().getItemsCount() - 1));
		Screens.pick(wheel, R.id.year, "1990");
		Screens.pick(wheel, R.id.month, "05");
		Screens.pick(wheel, R.id.date, "20");
		wheel.findViewById(R.id.wheel_dialog_sure).performClick();
		assertEquals("1990-05-20", Screens.text(activity, R.id.mycenter_edit_birthday));
		// Confirming 1990-05-20 also rewrote the constellation field, which now shows the sign for
		// 20 May.
		assertEquals("金牛座", Screens.text(activity, R.id.mycenter_edit_constellation));
		((EditText) activity.findViewById(R.id.mycenter_edit_signature)).setText("慢慢生活");

		// With valid fields the form reports success and finishes, and the backend's member "1"
		// now holds the new birth, constellation and phone.
		assertEquals("提交成功", submit(activity, "13900001234", "wm@example.com"));
		assertTrue(activity.isFinishing());
		JsonObject m = app.backend.state().member("1");
		assertEquals("1990-05-20", m.get("birth").getAsString());
		assertEquals("金牛座", m.get("constellation").getAsString());
		assertEquals("13900001234", m.get("phone").getAsString());
		// The info screen loads the member from the server, so the test polls until the signature
		// appears before checking the e-mail.
		MycenterInfoActivity info = Robolectric.buildActivity(MycenterInfoActivity.class).setup().get();
		AppRule.until(() -> "慢慢生活".equals(Screens.text(info, R.id.mycenter_signature)));
		assertEquals("wm@example.com", Screens.text(info, R.id.mycenter_email));
	}

	@Test
	public void openedWithoutTheMemberTheLoggedInMemberIsSaved() throws Exception {
		app.login("13800000001", "123456");
		// Built without the extra, the form uses the member saved by login, and its submission
		// still updates member "1" on the backend.
		MycenterEditActivity activity = Robolectric.buildActivity(MycenterEditActivity.class).setup().get();
		assertEquals("提交成功", submit(activity, "13900001234", ""));
		assertEquals("13900001234", app.backend.state().member("1").get("phone").getAsString());
	}

	@Test
	public void galleryPictureIsCompressedUploadedAndBecomesTheAvatar() throws Exception {
		// The avatar flow runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		File picture = tmp.newFile("pick.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 600 by 600 PNG is written, yet the stored avatar ends in ".jpg", so what reaches the
		// backend is a re-encoded file, not this one.
		Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = picture.getPath();
		MycenterEditActivity activity = open();

		Screens.click(activity, R.id.head_image);
		// The first button of the dialog opened by the head image starts a pick for a result with
		// request code 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_firstbtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		// Passing RESULT_OK with the gallery Uri through receiveResult runs the form's result
		// handling, which ends in the success toast.
		assertEquals("修改头像成功", Screens.toastAfter(() -> shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/1")))));
		// The backend stores the avatar as a file name; fileUrl turns it into the URL form that
		// the member info carries.
		String avatar = app.backend.fileUrl(app.backend.state().member("1").get("avatar").getAsString());
		assertTrue(avatar.endsWith(".jpg"));

		Robolectric.buildActivity(MycenterInfoActivity.class).setup();
		// Building the info screen refreshes the app-wide member from the server; the test polls
		// until its avatar equals that URL.
		AppRule.until(() -> avatar.equals(MobileApplication.mapp.getMemberInfo().getAvatar()));
	}
}
