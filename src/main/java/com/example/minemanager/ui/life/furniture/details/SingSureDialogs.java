/*
 * Bottom confirmation dialog whose action string selects the request to send. "确认兑换" posts a
 * points redemption to URLS.SING_DUI, and "确认预约" posts a booking to URLS.SING_YUYUE. On confirm,
 * it shows the host's loading dialog and sends on a worker thread. The shared handler then closes
 * the loading dialog, shows the outcome in a SingDuiDialog and cancels this dialog. A successful
 * redemption also writes the new accpoint to the in-memory member and to the member JSON kept in
 * SharedPreferences. The context is cast to BaseActivity, so it must be one.
 */
package com.example.minemanager.ui.life.furniture.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.SingYuyueTask;
import com.example.minemanager.tasks.Sing_JifenTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.life.furniture.dialog.SingDuiDialog;
import com.example.minemanager.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingSureDialogs extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView iv_canle, btn_sure;
	private TextView text, tv_jifens;
	/**
	 * Values from the long constructor. action chooses the request, position becomes
	 * servicetypeids, and redeemnum is both the displayed points and the integral sent.
	 */
	private String action, position, redeemnum,ordername,cdetail,dmoeny,fdetail;

	public SingSureDialogs(Context context) {
		super(context, R.style.dialog_default);
		this.context = context;
	}

	public SingSureDialogs(Context context, String action,
			String position, String redeemnum, String ordername, String cdetail, String dmoeny, String fdetail) {
		super(context, R.style.dialog_default);
		this.context = context;
		this.action = action;
		this.position = position;
		this.redeemnum = redeemnum;
		this.ordername = ordername;
		this.cdetail = cdetail;
		this.dmoeny = dmoeny;
		this.fdetail = fdetail;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_singledeatils);

		init();
	}

	private void init() {

		text = (TextView) findViewById(R.id.text);
		iv_canle = (ImageView) findViewById(R.id.iv_cancel);
		tv_jifens = (TextView) findViewById(R.id.tv_jifens);
		btn_sure = (ImageView) findViewById(R.id.btn_sure);

		// Each later non-empty value overwrites the earlier text, so fdetail beats cdetail, which
		// beats action. For example, action "确认预约" with fdetail "x" shows "x".
		if (action != null && !action.equals("")) {
			text.setText(action);
		}
		if (cdetail != null && !cdetail.equals("")) {
			text.setText(cdetail);
		}
		if (fdetail != null && !fdetail.equals("")) {
			text.setText(fdetail);
		}
		
		tv_jifens.setText(redeemnum);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The dialog is 90% of the screen width: a 1080-pixel-wide display gives 972 pixels,
		// pinned to the bottom centre.
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);

		iv_canle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_canle.getId()) {
			cancel();
		} else if (v.getId() == btn_sure.getId()) {
			((BaseActivity) context).showLoadDialog("正在提交，请稍候");
			// action must match exactly. Any other value sends nothing, and the loading dialog
			// shown above stays open.
			if ("确认兑换".equals(action)) {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");

				String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "";
				if (guanjiaid == null || guanjiaid.equals("")) {
					guanjiaid = "0";
				}
				map.put("guanjiaid", guanjiaid);
				map.put("ordername", ordername);
				// Both request types send serviceproductclassid 3. Only redemption adds integral.
				map.put("serviceproductclassid", "3");
				map.put("servicetypeids", position);
				map.put("integral", redeemnum);

				Thread threads = new Thread(new Runnable() {
					public void run() {
						Sing_JifenTask pt = new Sing_JifenTask(context, handler);
						pt.sendLife(map, "UTF-8", URLS.SING_DUI);
					}
				});
				threads.start();
			} else if ("确认预约".equals(action)) {
				onsubmit();
			}else if ("确认预约".equals(cdetail)) {
				
			}else if ("确认预约".equals(fdetail)) {
				
			}
		}
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			((BaseActivity) context).closeLoadDialog();

			switch (msg.what) {
			default:
				// A failure shows its message and closes this dialog. A failure with no message
				// shows nothing and leaves this dialog open.
				if (msg.obj != null) {
					SingDuiDialog dialog = new SingDuiDialog(context, msg.obj
							.toString());
					dialog.show();
					cancel();
				}
				break;

			case 1:
				String result1 = msg.obj.toString();
				try {
					// obj is expected to be a JSON string. optInt returns 0 when accpoint is
					// missing, so a reply without it sets the balance to 0.
					JSONObject object = new JSONObject(result1);
					int accpoint = object.optInt("accpoint");
					MobileApplication.mapp.getMemberInfo().setAccpoint(accpoint);

					SharedPreferences settings = getContext()
							.getSharedPreferences(
									"SETTING_Infos",
									Context.MODE_PRIVATE);
					String UserInfo = settings.getString("memberinfo", "");

					// The stored member JSON is rewritten only if one exists, so the saved copy
					// keeps the same accpoint as the in-memory member.
					if (!Utils.isEmpty(UserInfo)) {
						MemberPojo bean = new Gson().fromJson(UserInfo,
								MemberPojo.class);
						bean.setAccpoint(accpoint);

						SharedPreferences.Editor editor = settings.edit();
						editor.putString("memberinfo", new Gson().toJson(bean,
								MemberPojo.class));
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The success dialog is shown even if parsing failed, because the catch only logs.
				SingDuiDialog dialog = new SingDuiDialog(context, "尊敬的会员，您已兑换成功");
				dialog.show();
				cancel();
				break;

			case 3:
				// A booking result uses the server's text, or a default success message when the
				// text is null or empty.
				String s = (String) msg.obj;
				if (s == null || s.equals("")) {
					s = "尊敬的会员，您已预约成功";
				}
				SingDuiDialog dialo = new SingDuiDialog(context,s);
				dialo.show();
				cancel();
				break;
			}
		}
	};

	private void onsubmit() {
		// The booking request builds the same member and guanjia fields as redemption, without
		// integral, and reports to the same handler with what == 3 on success.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");
		String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "";
		if (guanjiaid == null || guanjiaid.equals("")) {
			guanjiaid = "0";
		}
		map.put("guanjiaid", guanjiaid);
		map.put("servicetypeids", position);
		map.put("serviceproductclassid", "3");
		map.put("ordername", ordername);

		Thread threads = new Thread(new Runnable() {
			public void run() {
				SingYuyueTask pt = new SingYuyueTask(context, handler);
				pt.sendLife(map, "UTF-8", URLS.SING_YUYUE);
			}
		});
		threads.start();
	}
}
