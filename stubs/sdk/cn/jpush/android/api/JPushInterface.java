// Stand-in for the JPush SDK (cn.jpush.android.api): no push server here. The registration id is made
// once per install (a random UUID kept in SharedPreferences); alias and tags are kept there too and
// answered with code 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debugMode) {
			Log.d("JPush", "registration id " + id);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
		String id = sp.getString("registration_id", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		context.getSharedPreferences(PREFS, 0).edit().putString("alias", alias).commit();
		answer(callback, alias, null);
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		context.getSharedPreferences(PREFS, 0).edit().putStringSet("tags", tags).commit();
		answer(callback, null, tags);
	}

	private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
