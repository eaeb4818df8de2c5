/*
 * Collects a custom-route booking (departure date, category, people, days, email) and submits it
 * in the background. onCreate binds the views, fills defaults, registers clicks and starts a
 * thread that fetches the category list; every reply reaches handler on the main thread. Picking a
 * category stores its name as the text of type and its id as the tag. On submit, hasEmptyValye
 * gates the request, and a reply with code 3 closes the screen.
 */
package com.example.minemanager.ui.life.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.ViewSpotPojo;
import com.example.minemanager.tasks.CustomBannerTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.AddSubView;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.wheeltime.OnOkSelectorListener;
import com.example.minemanager.utils.wheeltime.OnSelectorListener;
import com.example.minemanager.utils.wheeltime.SelectAdapter;
import com.example.minemanager.utils.wheeltime.WheelMain;
import com.example.minemanager.utils.wheeltime.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 定制路线预定
 */
public class CustomRouteConfirrmActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView datatime, type;
	private AddSubView number, days;
	Button okbtn;
	private EditText email;
	List<ViewSpotPojo> list;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_route_confirrm);
		findView();
		initData();
		setListener();
		requestData();

	}

	private void findView() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		datatime = (TextView) findViewById(R.id.custom_datatime);
		type = (TextView) findViewById(R.id.custom_type);
		number = (AddSubView) findViewById(R.id.custom_numbers);
		days = (AddSubView) findViewById(R.id.custom_days);
		email = (EditText) findViewById(R.id.custom_email);
		okbtn = (Button) findViewById(R.id.custom);
	}

	private void initData() {
		// context is kept so the anonymous threads and dialog callbacks can reach this activity.
		context = this;
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setText("定制路线");
		// The email is prefilled from the member info held by MobileApplication.mapp; the user can
		// still edit it before submitting.
		email.setText(MobileApplication.mapp.getMemberInfo().getEmail());
	}

	private void setListener() {
		datatime.setOnClickListener(this);
		type.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		okbtn.setOnClickListener(this);
	}

	private void requestData() {
		Thread thread = new Thread(){
			public void run() {
				CustomBannerTask task = new CustomBannerTask(context,handler);
				// The reply comes back to handler with code 1 carrying the category list.
				task.getTravelType("UTF-8");
			};
		};
		thread.start();
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every reply first closes the load dialog, whether it is the category list, a success
			// or an error.
			closeLoadDialog();
			switch (msg.what) {

			case 1:
				if (msg.obj != null) {
					try {
						// Stores the categories for the type picker; until they arrive the picker
						// is shown with an empty list.
						list = (List<ViewSpotPojo>) msg.obj;
					} catch (Exception e) {
					}
				}
				break;
			case 3:
				// Code 3 is the success reply to the submission, so the screen closes.
				showToast("定制旅游成功");
				dismissProgressDialog();
				finish();
				break;
			default:
				if (msg.obj != null) {
					// Any other code shows msg.obj as a toast when present and leaves the form
					// open for another attempt.
					showToast(msg.obj.toString());
				}
				dismissProgressDialog();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_datatime:

			// The picker starts from the date Utils.getCurrentDate2 returns and writes the chosen
			// short date into datatime.
			showWheelDiaLog("", context, WheelMain.TYPE_YYMMDD,
					Utils.getCurrentDate2(), null, null,
					new OnOkSelectorListener() {

						@Override
						public void onOkSelector(WheelMain wheelMain) {
							datatime.setText(wheelMain.getShortTime());
						}
					});

			break;
		case R.id.custom_type:
			if( list==null){
				list=new ArrayList<ViewSpotPojo>();
			}
			showSelectDiaLog(context, list,new OnSelectorListener() {
				@Override
				public void onOkSelector(WheelView view) {
					if(view.getAdapter() instanceof SelectAdapter){
						SelectAdapter adapter=(SelectAdapter) view.getAdapter();
						 type.setText(adapter.getItem(view.getCurrentItem()));
						 // The tag holds the category id as an Integer; hasEmptyValye rejects a
						 // null tag, and submission sends its string form as servicetypeids.
						 type.setTag(Integer.valueOf(adapter.getItemid(view.getCurrentItem())));
					}
				}
			});
			break;
		case R.id.custom:
			// Validation runs on the main thread; only a complete form shows the dialog and starts
			// the request thread.
			if (!hasEmptyValye()) {

				showLoadDialog("正在提交，请稍候");
				new Thread() {
					@Override
					public void run() {
						HashMap<String, String> value = new HashMap<String, String>();
						value.put("memberid",MobileApplication.mapp.getMemberInfo().getUuid()+"");
						value.put("guanjiaid",MobileApplication.mapp.getMemberInfo().getGuanjiaId()+"");
						value.put("day", days.getText());
						value.put("people", number.getText());
						value.put("ordername", "定制路线("+type.getText().toString()+")");
						value.put("serviceproductclassid", "9");
						value.put("mailbox",email.getText().toString());
						value.put("servicetime", datatime.getText().toString());
						value.put("servicetypeids", type.getTag().toString());
						CustomBannerTask task = new CustomBannerTask(context,
								handler);
						task.sendScenicSpot(value, "UTF-8");
					};
				}.start();

			}
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	private boolean hasEmptyValye() {
		// Checks run in order and stop at the first failure, so only one toast appears: date,
		// category name, category id, then people and days.
		if (Utils.isEmpty(datatime.getText().toString())) {
			showToast("请填写出发日期");
			return true;
		}else if (Utils.isEmpty(type.getText().toString())) {
			showToast("请填写景点类别");
			return true;
		}else if (type.getTag()==null) {
			showToast("选择的景点异常，请重新选择");
			return true;
		} 
		// Counts below 1 are rejected: entering 0 people shows the people toast and nothing is
		// sent.
		if (Utils.isInteger(number.getText().toString()).intValue()<1) {
			showToast("出游人数不能为0");
			return true;
		} if (Utils.isInteger(days.getText().toString()).intValue()<1) {
			showToast("出游天数不能为0");
			return true;
		}
		
		// Reaching here means every check passed, so the caller goes on to submit.
		return false;
	}
}
