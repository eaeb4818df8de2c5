/*
 * Shows a bottom dialog, 90% of the screen width, in which the member chooses how to claim a
 * member gift. The left option opens MyEquitGetActivity for home delivery with the gift id. The
 * right option posts a self-pickup order through EquitGetTask on a background thread. Either
 * choice then cancels the dialog. Replies arrive through myhandler: what 3 shows ZiquTipDialog
 * with the member's address, what 1 treats obj as an address list and routes on whether it is
 * empty, and other codes become a toast.
 */
package com.example.minemanager.ui.mycenter.rightscenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberGiftPojo;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.EquitGetTask;
import com.example.minemanager.tasks.MyAddressTask;
import com.example.minemanager.ui.life.server.AddAddressActivity;
import com.example.minemanager.ui.life.server.MyEquitGetActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftSelectDiaolg extends Dialog implements View.OnClickListener {
	private ImageView iv_cancel;
	private LinearLayout ll_left, ll_right;
	private Context context;
	/**
	 * The gift being claimed; only the two-argument constructor sets it, and doLeft, onsubmitDo
	 * and dojump all read its id.
	 */
	private MemberGiftPojo so;
	private List<MyAddressBean> addressList;//收货地址

	public GiftSelectDiaolg(Context context) {
		super(context, R.style.dialog_default);
		this.context = context;
	}

	public GiftSelectDiaolg(Context context, MemberGiftPojo data) {
		super(context, R.style.dialog_default);
		so = data;
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_tip);

		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// For example, a screen 1080 pixels wide gives a dialog 972 pixels wide.
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		iv_cancel.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			cancel();
			break;
		case R.id.ll_left:

			doLeft();
			// The dialog is dismissed immediately; the request's reply is handled later through
			// myhandler.
			cancel();
			break;
		case R.id.ll_right:

			doRight();
			cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * 送货上门选为左
	 */
	private void doLeft() {//会员兑换
		Intent t = new Intent();
		t.putExtra("bigid", so.getId() + "");
		t.putExtra("bigname", "会员礼送货上门");
		t.setClass(context, MyEquitGetActivity.class);
		context.startActivity(t);
	}
	
	/**
	 * 自取选为右
	 */
	private void doRight() {
		onsubmitDo();
	}

	private void onsubmitDo() {//到店自取
		Map<String, String> map = new HashMap<String, String>();
		String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "";
		if (guanjiaid == null || guanjiaid.equals("")) {
			guanjiaid = "0";
		}
		map.put("guanjiaid", guanjiaid);
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");
		map.put("ordername", "会员礼到店自取");
		// Fields that a self-pickup order does not use are sent as empty strings.
		map.put("sinceaddress", "");
		map.put("handaddress", MobileApplication.mapp.getMemberInfo().getAddress() + "");
		map.put("remark", "");
		// The gift id is sent as the service product class id.
		map.put("serviceproductclassid", so.getId() + "");
		map.put("servicetime", "");

		// The task runs off the main thread, and its reply is posted to myhandler.
		Thread threads = new Thread(new Runnable() {
			public void run() {
				new EquitGetTask(context, myhandler).sendLife(map, "UTF-8", URLS.EQUITGET);
			}
		});
		threads.start();
	}

	/**
	 * Fetches the member's saved addresses; a what 1 reply stores them and continues in dojump.
	 */
	private void requestAddresses() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", MobileApplication.mapp.getMemberInfo().getUuid() + "");
		Thread threads = new Thread(new Runnable() {
			public void run() {
				new MyAddressTask(context, myhandler).sendLife(map, "UTF-8", URLS.SERVICE_ADDRESS);
			}
		});
		threads.start();
	}

	final Handler myhandler = new Handler() {//获取地址
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3://这个是自取的
				// A what of 3 is the self-pickup success; the tip shows the member's stored
				// address.
				ZiquTipDialog dialog = new ZiquTipDialog(getContext(), MobileApplication.mapp.getMemberInfo().getAddress());
				dialog.show();
				break;
			case 1://送货上门
				// The cast assumes the address task sends a list of MyAddressBean as obj for this
				// code.
				addressList = (List<MyAddressBean>) msg.obj;
				dojump();
				break;
			default:
				// Error text is shown as a toast.
				if (msg.obj != null) {
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void dojump() {
		// With no saved address, the member is sent to add one first, carrying the same gift
		// extras; otherwise the member goes straight to the claim screen.
		if (addressList.size() <= 0) {
			Intent t = new Intent();
			t.putExtra("bigid", so.getId() + "");
			t.putExtra("bigname", "会员礼送货上门");
			t.setClass(context, AddAddressActivity.class);
			context.startActivity(t);
		} else {
			Intent t = new Intent();
			t.putExtra("bigid", so.getId() + "");
			t.putExtra("bigname", "会员礼送货上门");
			t.setClass(context, MyEquitGetActivity.class);
			context.startActivity(t);
		}
	}
}
