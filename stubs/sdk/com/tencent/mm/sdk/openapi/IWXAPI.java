// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the share API.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
