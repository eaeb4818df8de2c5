/*
 * Base screen that registers itself in MobileApplication's activity list on create and removes
 * itself on destroy. It listens for chat events only while in the foreground and routes
 * new-message and delivery-ack events to hooks that subclasses override. It keeps one field each
 * for the loading dialog, the progress dialog and the two-button choice dialog, so showing one
 * again replaces the old one, and onDestroy dismisses all three. The time picker and the list
 * picker both build on showBottomDialog.
 */
package com.example.minemanager.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.pojo.ViewSpotPojo;
import com.example.minemanager.utils.wheeltime.OnOkSelectorListener;
import com.example.minemanager.utils.wheeltime.OnSelectorListener;
import com.example.minemanager.utils.wheeltime.SelectAdapter;
import com.example.minemanager.utils.wheeltime.WheelMain;
import com.example.minemanager.utils.wheeltime.WheelView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 所有界面的基类：提示、加载框、对话框，以及界面栈和聊天事件
 */
public class BaseActivity extends FragmentActivity implements EMEventListener {

	/**
	 * Built once and reused by showLoadDialog, which only changes its text; set back to null by
	 * closeLoadDialog.
	 */
	private Dialog loadDialog;
	/**
	 * Progress dialog; each showProgressDialog call replaces it.
	 */
	private ProgressDialog dialog;
	private Dialog choiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with MobileApplication.removeActivity in onDestroy.
		MobileApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means a screen only gets chat events while
		// it is in front; subclasses such as HomeActivity switch to the UI thread inside their
		// hooks before touching views.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onPause() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses all three dialogs before the window is destroyed, so none of them is left
		// attached to a finished activity.
		closeLoadDialog();
		dismissProgressDialog();
		closeDialog();
		MobileApplication.removeActivity(this);
		super.onDestroy();
	}

	/** 聊天事件：界面在前台时分发给子类 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new messages and delivery acks reach the hooks; every other event type is ignored.
		switch (event.getEvent()) {
		case EventNewMessage:
			onNewMessage((EMMessage) event.getData());
			break;
		case EventDeliveryAck:
			onSendSuccessMessage((EMMessage) event.getData());
			break;
		default:
			break;
		}
	}

	/** 收到新消息 */
	protected void onNewMessage(EMMessage message) {
	}

	/** 消息发送成功 */
	protected void onSendSuccessMessage(EMMessage message) {
	}

	/** 更新应用中保存的会员信息 */
	public void UpdateApplicationData(MemberPojo memberInfo) {
		// Updates the in-memory copy and stores the same member as Gson JSON under "memberinfo" in
		// the "SETTING_Infos" preferences; commit writes it synchronously.
		MobileApplication.mapp.setMemberInfo(memberInfo);
		SharedPreferences.Editor editor = getSharedPreferences("SETTING_Infos", MODE_PRIVATE).edit();
		editor.putString("memberinfo", new Gson().toJson(memberInfo));
		editor.commit();
	}

	/********************************************************
	 * startActivity
	 ********************************************************/
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/********************************************************
	 * Toast
	 ********************************************************/
	public void showToast(String text) {
		// Uses a custom view instead of the default toast text: white 16sp text, centred, on the
		// toast_bg background, shown in the middle of the screen.
		Toast toast = new Toast(this);
		TextView textview = new TextView(this);
		textview.setText(text);
		textview.setTextSize(16);
		textview.setBackgroundResource(R.drawable.toast_bg);
		textview.setTextColor(Color.WHITE);
		textview.setGravity(Gravity.CENTER);
		textview.setPadding(15, 15, 15, 15);
		toast.setView(textview);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/********************************************************
	 * ProgressDialog
	 ********************************************************/
	public void showProgressDialog(String text, String title) {
		// Closes any earlier progress dialog first, so at most one is showing and the field always
		// points at the current one.
		dismissProgressDialog();
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setTitle(title);
		dialog.setMessage(text);
		// The back key can cancel it, but a touch outside the dialog cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 关闭进度框 */
	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/** 设置加载数据Dialog */
	public void showLoadDialog(String msg) {
		// Showing a dialog on a finishing activity would attach it to a window that is going away,
		// so any existing loading dialog is closed instead.
		if (isFinishing()) {
			closeLoadDialog();
			return;
		}
		// The layout and the loading animation are set up only on the first call; later calls just
		// change the message and show it again.
		if (loadDialog == null) {
			loadDialog = new Dialog(this, R.style.CustomProgressDialog);
			loadDialog.setContentView(R.layout.progress_dialog_customprogressdialog);
			// It cannot be cancelled by the user, so whoever shows it must call closeLoadDialog
			// when the work ends.
			loadDialog.setCancelable(false);
			ImageView notice_icon = (ImageView) loadDialog.findViewById(R.id.loadingImageView);
			((AnimationDrawable) notice_icon.getBackground()).start();
		}
		((TextView) loadDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msg);
		loadDialog.show();
	}

	/** 关闭等待下载框 */
	public void closeLoadDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}

	/** 两个按钮的选择对话框 */
	public void showDigLog(String firstBtnText, String secondBtnText, View.OnClickListener first,
			View.OnClickListener second) {
		// Replaces any choice dialog still open, so the field tracks only the newest one.
		closeDialog();
		choiceDialog = new Dialog(this, R.style.dialog_default);
		choiceDialog.setContentView(R.layout.choicedialog);
		TextView firstBtn = (TextView) choiceDialog.findViewById(R.id.dialog_firstbtn);
		TextView secondBtn = (TextView) choiceDialog.findViewById(R.id.dialog_secondbtn);
		firstBtn.setText(firstBtnText);
		secondBtn.setText(secondBtnText);
		firstBtn.setOnClickListener(first);
		secondBtn.setOnClickListener(second);
		choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
		choiceDialog.show();
	}

	/** 关闭选择对话框 */
	public void closeDialog() {
		if (choiceDialog != null) {
			choiceDialog.dismiss();
			choiceDialog = null;
		}
	}

	/**
	 * 时间选择对话框
	 * @param minDate 最早可选的时间，null 为不限
	 * @param maxDate 最晚可选的时间，null 为不限
	 */
	public void showWheelDiaLog(String title, Context context, int wheelType, String minDate, String maxDate,
			String initDate, final OnOkSelectorListener listener) {
		// showBottomDialog has already shown the dialog; WheelMain builds its wheels on the
		// dialog's decor view from the type, the limits and the initial date.
		final Dialog wheelDialog = showBottomDialog(context, R.layout.date_dialog);
		final WheelMain wheelMain = new WheelMain(wheelDialog.getWindow().getDecorView(), wheelType, minDate, maxDate,
				initDate);
		wheelDialog.findViewById(R.id.wheel_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and the listener reads the
				// chosen value from wheelMain.
				wheelDialog.dismiss();
				listener.onOkSelector(wheelMain);
			}
		});
	}

	/** 列表选择对话框 */
	public void showSelectDiaLog(Context context, final List<ViewSpotPojo> list, final OnSelectorListener listener) {
		final Dialog selectDialog = showBottomDialog(context, R.layout.item_selector_layout);
		final WheelView wheelView = (WheelView) selectDialog.findViewById(R.id.select_item);
		wheelView.setAdapter(new SelectAdapter(list));
		selectDialog.findViewById(R.id.wheel_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				// 列表为空时没有可选的项
				if (!list.isEmpty()) {
					listener.onOkSelector(wheelView);
				}
			}
		});
	}

	/** 底部的选择框，取消按钮关闭它 */
	private Dialog showBottomDialog(Context context, int layout) {
		// Shared by both pickers: a full-width, wrap-height dialog at the bottom of the screen
		// whose layout must contain wheel_dialog_cancle. It is shown before it is returned, so
		// callers wire up the confirm button on a dialog that is already visible.
		final Dialog dialog = new Dialog(context, R.style.dialog_default);
		dialog.setContentView(layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.findViewById(R.id.wheel_dialog_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}
