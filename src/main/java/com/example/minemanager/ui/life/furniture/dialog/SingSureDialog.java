/*
 * Shows a confirmation prompt and, when confirm is tapped, starts one of several submit requests
 * on a background thread. The request is chosen by which of action, cdetail or fdetail holds the
 * confirm text. The context must be a BaseActivity, because a loading dialog is shown on it before
 * sending and closed in the Handler when the reply arrives. The Handler then opens a SingDuiDialog
 * with the outcome and cancels this dialog. On a successful redeem it first writes the new points
 * balance to the in-memory member and to the cached member JSON.
 */
package com.example.minemanager.ui.life.furniture.dialog;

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
import com.example.minemanager.tasks.CustomDetailTask;
import com.example.minemanager.tasks.SingYuyueTask;
import com.example.minemanager.tasks.Sing_JifenTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingSureDialog extends Dialog implements View.OnClickListener {

	private ImageView iv_canle;
	private Context context;
	private TextView text;
	private ImageView btn_sure;
	private String action,position,redeemnum,ordername;
	private String cdetail,dmoeny,fdetail;
	
	public SingSureDialog(Context context) {
		super(context, R.style.dialog_default);
		this.context = context;
	}
	
	/**
	 * The position, redeemnum and ordername values are copied into the request maps unchanged.
	 * When dmoeny is used, it is sent as the moeny field.
	 */
	public SingSureDialog(Context context,String action,String position,String redeemnum,
	                        String ordername,String cdetail,String dmoeny,String fdetail) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sing_dialog_sure);
		init();
	}

	private void init() {
		text = (TextView) findViewById(R.id.text);
		iv_canle = (ImageView) findViewById(R.id.iv_cancel);
		btn_sure = (ImageView) findViewById(R.id.btn_sure);
		// The checks run in order, so a later non-empty value overwrites the earlier text. fdetail
		// wins over cdetail, and cdetail wins over action.
		if(action!=null&&!action.equals("")){
			text.setText(action);
		}
		if(cdetail != null && !cdetail.equals("")){
			text.setText(cdetail);
		}
		if(fdetail != null && !fdetail.equals("")){
			text.setText(fdetail);
		}
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		iv_canle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((BaseActivity) context).closeLoadDialog();
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				try {
					final JSONObject json = new JSONObject(result);
					// optInt returns 0 when accpoint is missing or not a number, so the stored
					// balance would become 0 in that case.
					int accpoint = json.optInt("accpoint");
					MobileApplication.mapp.getMemberInfo().setAccpoint(accpoint);
					// 用返回的积分更新缓存的会员信息
					SharedPreferences settings = getContext()
							.getSharedPreferences("SETTING_Infos",
									Context.MODE_PRIVATE);
					String memberinfo = settings.getString("memberinfo", "");
					// The cached copy is rewritten only if memberinfo already exists. It is parsed
					// into MemberPojo, its points are updated, and it is saved back with commit,
					// which writes synchronously.
					if (!Utils.isEmpty(memberinfo)) {
						Gson gson = new Gson();
						MemberPojo bean = gson.fromJson(memberinfo,MemberPojo.class);
						bean.setAccpoint(accpoint);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("memberinfo",
								gson.toJson(bean, MemberPojo.class));
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The success dialog is shown even if the JSON parse failed, since the catch only
				// logs.
				SingDuiDialog dialog = new SingDuiDialog(context,"尊敬的会员，您已兑换成功");
				dialog.show();
				cancel();
				break;
				
			case 3:
			    final String res = (String)msg.obj;
			    String con = "";
			    // A null or empty message falls back to the default reservation-success text.
			    // Otherwise the server's text is shown as given.
			    if(res==null||res.equals("")){
			        con = "尊敬的会员，您已预约成功";
			    }else{
			        con = res;
			    }
			    SingDuiDialog dialo = new SingDuiDialog(context,con);
			    dialo.show();
			    cancel();
			    break;

			default:
				// With a null obj, nothing is shown and this dialog stays open, although the
				// loading dialog has already been closed.
				if (msg.obj != null) {
					SingDuiDialog dialog1 = new SingDuiDialog(context,msg.obj.toString());
					dialog1.show();
					cancel();
				}
				break;
			}
		}
	};

	private void onsubmit() {
		final Map<String,String> map = new HashMap<String,String>();
		map.put("memberid",MobileApplication.mapp.getMemberInfo().getUuid()+"");
		String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId()+"";
		// Concatenating with "" means guanjiaid is a string here. Only an empty result is replaced
		// by "0".
		if(guanjiaid == null || guanjiaid.equals("")){
			guanjiaid = "0";
		}
		map.put("guanjiaid",guanjiaid);
		map.put("servicetypeids", position);
		// The reserve path sends class id "3", the same as the redeem path, but posts to
		// SING_YUYUE without an integral field.
		map.put("serviceproductclassid","3");
		map.put("ordername", ordername);
		Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				new SingYuyueTask(context, handler).sendLife(map, "UTF-8", URLS.SING_YUYUE);
			}
		});
		threads.start();
	}

	private void  addtourism() {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");
		map.put("guanjiaid",  MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "");
		map.put("ordername", ordername);
		map.put("servicetypeids", position);
		// This path sends class id "9" and the dmoeny value, and it does not apply the "0"
		// fallback to guanjiaid.
		map.put("serviceproductclassid", "9");
		map.put("moeny",dmoeny);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				new CustomDetailTask(context, handler).addtourism(map, "UTF-8", URLS.GET_DETAILS);
			}
		});
		t.start();
		
	}
	
	 private void  fashionshow(){
         final HashMap<String, Object> map = new HashMap<String, Object>();
         map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");
         map.put("guanjiaid",  MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "");
         map.put("ordername", ordername);
         map.put("servicetypeids", position);
         map.put("serviceproductclassid", "2");
         Thread t = new Thread(new Runnable() {
             @Override
             public void run() {
                 new CustomDetailTask(context, handler).addtourism(map, "UTF-8", URLS.GET_DETAILSFS);
             }
         });
         t.start();
     }

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_canle.getId()) {
			cancel();
		} else if (v.getId() == btn_sure.getId()) {
			((BaseActivity)context).showLoadDialog("正在提交，请稍候");
			// The action is matched against exact literal strings, so a caller passing other text
			// starts none of the request paths. The redeem request also carries redeemnum as
			// integral.
			if("确认兑换".equals(action)){
				final Map<String,String> map = new HashMap<String,String>();
				map.put("memberid",MobileApplication.mapp.getMemberInfo().getUuid()+"");
				String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId()+"";
				if(guanjiaid == null || guanjiaid.equals("")){
					guanjiaid = "0";
				}
				map.put("guanjiaid",guanjiaid);
				map.put("ordername", ordername);
				map.put("serviceproductclassid", "3");
				map.put("servicetypeids", position);
				map.put("integral", redeemnum);
				Thread threads = new Thread(new Runnable() {
					@Override
					public void run() {
						new Sing_JifenTask(context, handler).sendLife(map, "UTF-8", URLS.SING_DUI);
					}
				});
				threads.start();
			}else if("确认预约".equals(action)){
				onsubmit();
			}else if("确认预约".equals(cdetail)){
			    addtourism();
			}else if("确认预约".equals(fdetail)){
			    fashionshow();
			}
		}
	}

}
