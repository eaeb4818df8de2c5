// Stand-in for the JPush SDK (cn.jpush.android.api): the SDK's base activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
