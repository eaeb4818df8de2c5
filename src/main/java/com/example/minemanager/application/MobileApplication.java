/*
 * After the base startup, starts the messaging SDK helper and the push service and fetches the
 * message pool. It also keeps session data in memory: the member info and the certificate user
 * name and password.
 */
package com.example.minemanager.application;

import cn.jpush.android.api.JPushInterface;

import com.example.minemanager.exception.CrashHandler;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.utils.emchat.EMSDKHelper;
import com.example.minemanager.utils.emchat.NewEMMessagePool;

public class MobileApplication extends BaseApplication {

	public static MobileApplication mapp;

	private MemberPojo mMemberInfo; // 成员信息
	private String certUserName; // 票据用户名
	private String certPassword;
	private static NewEMMessagePool mNewEMMessagePool;

	public String getCertUserName() {
		return certUserName;
	}

	public void setCertUserName(String certUserName) {
		this.certUserName = certUserName;
	}

	public String getCertPassword() {
		return certPassword;
	}

	public void setCertPassword(String certPassword) {
		this.certPassword = certPassword;
	}
	
	public void clear(){
		// Resets to empty strings rather than null, so the getters return "" after clear.
		certUserName="";
		certPassword="";
	}

	@Override
	public void onCreate() {
		// Runs the base setup first, so the activity stack and crash handler exist before the SDKs
		// start.
		super.onCreate();
		mapp = this;
		getApplicationContext();
		CrashHandler.getInstance();
		EMSDKHelper sdkHelper = EMSDKHelper.getInstance(this);
		sdkHelper.initEMSDK();
		// Push debug logging is switched off before the push service is initialized.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		mNewEMMessagePool = NewEMMessagePool.getInstance();
	}

	public MemberPojo getMemberInfo() {
		return mMemberInfo;
	}

	public void setMemberInfo(MemberPojo mMemberInfo) {
		this.mMemberInfo = mMemberInfo;
	}

	public NewEMMessagePool getNewEMMessagePool() {
		return mNewEMMessagePool;
	}
}
