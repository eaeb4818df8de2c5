// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.exception): a share environment error.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends Exception {
}
