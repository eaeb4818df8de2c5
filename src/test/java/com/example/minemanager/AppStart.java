package com.example.minemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.minemanager.ui.MJAPPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Starts the app on Robolectric (README, "Start"): the backend stand-in, then the launcher
 * MJAPPActivity; lets the splash animation end and follows each activity that is started, printing
 * its class and the texts it shows. With -Dphone=… -Dpassword=… that account is first saved as the
 * login, so the splash logs in. Not a test: the plain test run skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.launch();
		String phone = System.getProperty("phone", "");
		if (!phone.isEmpty()) {
			RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit()
					.putString("name", phone).putString("pwd", System.getProperty("password", "")).commit();
		}
		Activity activity = Robolectric.buildActivity(MJAPPActivity.class).setup().get();
		show(activity);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		for (Intent next = waitForStart(); next != null; next = waitForStart()) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			show(activity);
			if (activity instanceof TabActivity) {
				TabHost tabs = ((TabActivity) activity).getTabHost();
				// Robolectric's TabHost starts no tab activity: the current tab's one is started here.
				Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
				Activity content = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
						.asSubclass(Activity.class), tab).setup().get();
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				show(content);
			}
		}
		backend.stop();
	}

	/** The next activity started within 10 s (the screens log in on worker threads), or null. */
	private static Intent waitForStart() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void show(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
		if (ShadowToast.getLatestToast() != null) {
			View toast = ShadowToast.getLatestToast().getView();
			System.out.println("   toast: " + (toast instanceof TextView ? ((TextView) toast).getText() : ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				boolean hidden = text.getText().length() > 0 && text.getTransformationMethod() instanceof PasswordTransformationMethod;
				texts.add(hidden ? shown.toString().replaceAll(".", "•") : shown.toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
