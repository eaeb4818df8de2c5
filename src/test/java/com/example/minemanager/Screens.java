package com.example.minemanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.ui.life.furniture.dialog.SingDuiDialog;
import com.example.minemanager.utils.ViewUtil;
import com.example.minemanager.utils.XlistView.XListView;
import com.example.minemanager.utils.wheeltime.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What the screens' tests do and read as a user does: taps, toasts, wheels, lists, pages, the device's fix. */
public class Screens {
	/** The latest toast's text (BaseActivity.showToast's custom view), null if none. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Runs the action and gives the toast that answers it, once there is one (after the server's answer, if asked). */
	public static String toastAfter(Runnable action) throws Exception {
		ShadowToast.reset();
		action.run();
		AppRule.until(() -> ShadowToast.getLatestToast() != null);
		return toast();
	}

	/** Taps the view and gives the toast that answers it. */
	public static String tapForToast(Activity activity, int id) throws Exception {
		return toastAfter(() -> click(activity, id));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Lifts ViewUtil's 1 s double-tap lock. */
	public static void unlockTaps() throws Exception {
		Field last = ViewUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/** Pauses and resumes the screen, then waits until its field (what the resume reloads) holds a new value. */
	public static void resumeUntilReloaded(ActivityController<? extends Activity> controller, String field) throws Exception {
		Field loaded = controller.get().getClass().getDeclaredField(field);
		loaded.setAccessible(true);
		Object first = loaded.get(controller.get());
		controller.pause().resume();
		AppRule.until(() -> loaded.get(controller.get()) != first);
	}

	/** Taps the view until it starts a screen (what it needs may still be loading); gives that start. */
	public static ShadowActivity.IntentForResult tapUntilStarted(Activity activity, int id) throws Exception {
		AppRule.until(() -> {
			click(activity, id);
			return shadowOf(activity).peekNextStartedActivityForResult() != null;
		});
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The resource an ImageView's image (another view's background) was made from, 0 if none. */
	public static int drawable(View view) {
		Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** The view id in the container's child shown now (hidden fragments' and tabs' views are gone), null if none. */
	public static View shown(Activity activity, int container, int id) {
		ViewGroup content = (ViewGroup) activity.findViewById(container);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	/** The HTML the web view was given with loadDataWithBaseURL, once it was. */
	public static String html(Activity activity, int id) throws Exception {
		WebView web = (WebView) activity.findViewById(id);
		AppRule.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Confirms the dialog and gives the text of the result dialog. */
	public static String confirm(Dialog sure) throws Exception {
		sure.findViewById(R.id.btn_sure).performClick();
		AppRule.until(() -> ShadowDialog.getLatestDialog() instanceof SingDuiDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	/** The device's last known (GPS) fix. */
	public static void locate(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Opens the time wheel with the screen's time_service row and takes the time it offers. */
	public static void pickTime(Activity activity) {
		click(activity, R.id.time_service);
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
	}

	/** Turns the dialog's wheel to the item. */
	public static void pick(Dialog dialog, int id, String item) {
		WheelView wheel = (WheelView) dialog.findViewById(id);
		for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
			if (wheel.getAdapter().getItem(i).equals(item)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		fail("no item " + item);
	}

	/** Drags a finger from the middle of the list dy pixels down (up if negative) and lets go. */
	public static void pull(View list, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y + dy, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The rows an XListView lists (its header and footer not counted). */
	public static int rows(XListView list) {
		return list.getCount() - 2;
	}

	/** An XListView's footer content (its hint and progress). */
	public static View footer(XListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}
}
