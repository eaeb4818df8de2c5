/*
 * Lets the logged-in member change their password: the current one is typed once and the new one
 * twice. Tapping OK, with fast double taps ignored, checks that the two new entries match and that
 * the new one has at least 6 characters. update() then sends the member id and both passwords
 * through PwdChangeTask on a background thread. The handler closes the dialog; on what 1 it toasts
 * success, opens LoginActivity and finishes, and otherwise it shows obj as a toast.
 */
package com.example.minemanager.ui.mycenter.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.PwdChangeTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.login.LoginActivity;
import com.example.minemanager.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 * */
public class UpdateMainActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView iv_back,tv_back,tv_title,tv_right;
	/**
	 * et_pwd is sent as "password", et_newpwd as "newPwd", and et_newpwds is only compared with
	 * et_newpwd.
	 */
	private EditText et_newpwd,et_newpwds,et_pwd;
	private Button bt_ok;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		findViewById();
		init();
	
	}
	private void findViewById(){
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_newpwds = (EditText) findViewById(R.id.et_newpwds);
		
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		
		iv_back.setOnClickListener(this);
		
	}
/**
 * 修改密码
 * */
	private void update(){
		showLoadDialog("正在修改密码，请稍候");
		final Map<String, String> map = new HashMap<String, String>();
		// The member's uuid is sent as id, taken from the application's cached member info at the
		// moment of the tap.
		map.put("id",String.valueOf( MobileApplication.mapp.getMemberInfo().getUuid()));
		map.put("password",et_pwd.getText().toString());
		map.put("newPwd", et_newpwd.getText().toString());
		// The request runs off the main thread; PwdChangeTask answers through handler.
		Thread threads = new Thread(new Runnable() {

			@Override
			public void run() {
				new PwdChangeTask(UpdateMainActivity.this,handler).sendUpdatepwd(map, "UTF-8", URLS.UPDATE_PASSWORD);
			}
		});
		threads.start();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.bt_ok:
			
			// Taps that ViewUtil.isFastDoubleClick reports as too quick are ignored, so one press
			// cannot send two requests.
			if (!ViewUtil.isFastDoubleClick()) {
				String pwdone = et_newpwd.getText().toString();
				String pwdtwo = et_newpwds.getText().toString();
			
				/**验证密码是否一致*/
				if (!pwdone.equals(pwdtwo)) {
					// A mismatch ends here, so "abc" and "abd" never reach the length checks.
					showToast("两次输入不一致");
					return;
				}
				
				/**验证密码长度*/
				if (pwdone.length()==0) {
					
					// Two empty entries are equal, so they pass the match check and stop here.
					showToast("新密码不能为空");
				
				}else if (pwdone.length()<6) {
					
					// For example, "12345" typed twice matches but has length 5 and is rejected;
					// "123456" goes on to update().
					showToast("新密码不能小于6位数");
				}else {
					showLoadDialog("请稍后");
					update();
				}
				
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows only the back icon and the title; the "返回" text is set on a view that stays hidden.
	 */
	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);

		tv_back.setText("返回");
		tv_title.setText("密码修改");
	}
	
	
	/**
	 * Created on the main thread, so the toasts, dialog changes and activity start below run on
	 * the UI thread.
	 */
	private Handler handler = new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			closeLoadDialog();
			switch (msg.what) {
			case 1:
				showToast("修改密码成功");
				// Uses BaseActivity's class-based startActivity helper, so after a successful
				// change the member goes to the login screen.
				startActivity(LoginActivity.class);
				finish();
				break;

			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
}
