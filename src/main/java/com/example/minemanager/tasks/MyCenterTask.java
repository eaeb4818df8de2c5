/*
 * Serves the personal center: reading and editing the member profile, the rights and their HTML
 * descriptions, gift eligibility, and the avatar upload. Every method except updateAvatar blocks
 * the caller and goes through request, which builds the form and parses the data as the given
 * type. updateAvatar starts its own thread, so it is the only one that returns at once.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.RightsCenterVo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：个人中心的会员资料、头像、权益、会员礼。成功时 what 1（头像为 4），
 * getRightsInfo 没有数据时为 2，失败时 what 0 带提示文字
 */
public class MyCenterTask {
	private Handler myhandler;
	private Context mContext;

	public MyCenterTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/** 修改会员资料（阻塞，须在子线程调用） */
	public void updateMemberInfo(HashMap<String, String> param, String mURL) {
		myhandler.sendMessage(request(mURL, param, null));
	}

	/** 上传头像：自己在子线程中提交，what 4 为修改成功 */
	public void updateAvatar(final String uuid, final String filePath) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// The message starts as a failure, so if the upload returns null it is reported as
				// what 0.
				msg.what = 0;
				Map<String, String> param = new HashMap<String, String>();
				param.put("uuid", uuid);
				param.put("devicetoken", Utils.getDeviceUnique(mContext));
				// Sends the image file with the member id and the device token. A non-null result
				// turns the message into what 4.
				if (NetUtil.getResult(mContext, URLS.MYCENTERAVATAR, param, new File(filePath), msg) != null) {
					msg.what = 4;
				}
				myhandler.sendMessage(msg);
			}
		}.start();
	}

	/** 会员资料，obj 为 MemberPojo（阻塞） */
	public void getMemberInfo(HashMap<String, String> param, String mURL) {
		myhandler.sendMessage(request(mURL, param, MemberPojo.class));
	}

	/** 权益中心，obj 为 RightsCenterVo（阻塞） */
	public void getRightsInfo(HashMap<String, String> param, String mURL) {
		Message msg = request(mURL, param, RightsCenterVo.class);
		// A success with no parsed rights becomes what 2, so the Handler never gets what 1 with a
		// null obj from this method.
		if (msg.what == 1 && msg.obj == null) {
			msg.what = 2;
		}
		myhandler.sendMessage(msg);
	}

	/** 全部权益的介绍，obj 为 HTML（阻塞） */
	public void getIconDetail() {
		myhandler.sendMessage(request(URLS.MYCENTERICONDETAIL, new HashMap<String, String>(), String.class));
	}

	/** 尊享券使用说明，obj 为 HTML（阻塞） */
	public void getCuponDetail() {
		myhandler.sendMessage(request(URLS.MYCENTERCUPONDETAIL, new HashMap<String, String>(), String.class));
	}

	/** 一项权益的详情，参数 id，obj 为 HTML（阻塞） */
	public void getIconDetailByid(HashMap<String, String> param) {
		myhandler.sendMessage(request(URLS.MYCENTERICONDETAILBYID, param, String.class));
	}

	/** 是否有可领取的会员礼，参数 memberid，what 1 为可以领取（阻塞） */
	public void getGiftDegree(HashMap<String, String> param) {
		myhandler.sendMessage(request(URLS.MYCENTEGIFTDEGREE, param, null));
	}

	/** 提交请求：成功时 what 1，obj 为按 type 解析的 data（type 为 null 时不取）；失败时 what 0 带提示文字 */
	private Message request(String mURL, Map<String, String> param, Class<?> type) {
		// updateMemberInfo and getGiftDegree pass null as the type, so their success message
		// carries no parsed object.
		return NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), type);
	}
}
