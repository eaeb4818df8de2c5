/*
 * Recovers a password in two steps. Asking for a verification code sends name and phone on a
 * background thread, and the reply is stored in bean. Asking for the password sends name, phone
 * and the typed code, but only if that code equals the one held in bean. Both requests go through
 * GetpwdTask, which reports back through the handler by message code. The handler closes the
 * loading dialog and then shows the result. After a code arrives, a CountDownTimer keeps the fetch
 * button disabled.
 */
package com.example.minemanager.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.GetpwdTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.VerifiVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 * 
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener {

	private TextView iv_back, tv_back, tv_title, tv_right;
	private EditText et_ename, et_tel, et_yz;
	private Button obtainbtn, login_btns;
	/**
	 * Holds the most recent verification reply; the password step compares et_yz against its
	 * getMsmcode(). Until a code has been fetched it is a freshly built VerifiVo.
	 */
	private VerifiVo bean = new VerifiVo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		findViewById();
		initData();
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		et_ename = (EditText) findViewById(R.id.et_ename);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_yz = (EditText) findViewById(R.id.et_yz);
		obtainbtn = (Button) findViewById(R.id.obtain_btn);
		login_btns = (Button) findViewById(R.id.login_btns);
	}

	private void initData() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.INVISIBLE);
		tv_back.setText("返回");
		tv_title.setText("忘记密码");
		obtainbtn.setOnClickListener(this);
		login_btns.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * Created on the main thread during field initialisation, so handleMessage runs on the UI
	 * thread even though the tasks send from worker threads. What codes: 1 password sent (finish),
	 * 2 password failed, 3 code received, 4 code failed; any other code shows msg.obj as text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadDialog();
			switch (msg.what) {
			case 1:
				showToast("获取密码成功");
				finish();
				break;
			case 2:
				showToast("获取密码失败");
				break;
			case 3:
				if (msg.obj != null) {
					if (msg.obj instanceof VerifiVo) {
						bean = (VerifiVo) msg.obj;
						showToast("获取验证码成功");
					}
					// The clickable check keeps a second reply from starting a second timer while
					// one is already counting down.
					if (obtainbtn.isClickable()) {
						// Counts down URLS.TIME_COUNT milliseconds and ticks once per second.
						TimeCount timeCount = new TimeCount(URLS.TIME_COUNT, 1000);
						obtainbtn.setClickable(false);
						timeCount.start();
					}

				}
				break;
			case 4:
				showToast("获取验证码失败");
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			obtainbtn.setClickable(true);
			obtainbtn.setText("获取");
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			obtainbtn.setClickable(false);
			// Integer division floors the value: with 59500 ms left the button reads "59秒".
			obtainbtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.obtain_btn:
			if (Utils.isEmpty(et_tel.getText().toString())) {
				showToast("电话不能为空!");
			} else if (Utils.isEmpty(et_ename.getText().toString())) {
				showToast("姓名不能为空!");
			} else {

				showLoadDialog("正在获取验证码，请稍候");
				final Map<String, String> map = new HashMap<String, String>();
				map.put("name", et_ename.getText().toString());
				map.put("phone", et_tel.getText().toString());
				// The request runs off the main thread; its result only reaches the UI through
				// handler messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						new GetpwdTask(ForgotActivity.this,handler).
								getVerifiCode(map, "UTF-8",URLS.GET_PASSWORD);
					}
				}).start();
			}

			break;
		case R.id.login_btns:
			if (Utils.isEmpty(et_yz.getText().toString())) {
				showToast("验证码不能为空!");
			} else if (Utils.isEmpty(et_tel.getText().toString())) {
				showToast("电话不能为空!");
			} else if (Utils.isEmpty(et_ename.getText().toString())) {
				showToast("姓名不能为空!");
			} else if (et_yz.getText().toString().equals(bean.getMsmcode())) {
				showLoadDialog("正在获取密码，请稍候");
				final Map<String, String> map = new HashMap<String, String>();
				map.put("name", et_ename.getText().toString());
				map.put("phone", et_tel.getText().toString());
				map.put("smscode", et_yz.getText().toString());
				new Thread(new Runnable() {
					@Override
					public void run() {
						new GetpwdTask(ForgotActivity.this,handler).
						getPassword(map, "UTF-8",URLS.PASSWORD_ACTION);
					}
				}).start();
			} else {
				showToast("验证码有误，请重新输入");
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

}
