// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat counts as installed; a sent request
// is kept in lastRequest (the stand-in's record for tests).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static volatile SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastRequest = req;
				return true;
			}
		};
	}
}
