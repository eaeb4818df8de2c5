// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.api): an image to share.
package com.sina.weibo.sdk.api;

public class ImageObject {
	public String imagePath;
}
