// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.api.share): told when the user declines
// to download the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
