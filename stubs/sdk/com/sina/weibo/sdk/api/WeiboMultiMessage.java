// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.api): what one share carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
