/*
 * Both public WeChat entry points go through wxShare and differ only in the type code they pass,
 * while share2Sina runs its own Weibo flow. Each flow checks the client app on the calling thread
 * and then starts a worker thread. That thread turns the image URL into a local file path, either
 * from the cache or by downloading the file. It then builds the platform request inside a finally
 * block, so a send is attempted even when getting the file failed. The send result goes to the
 * listener from the worker thread, not the main thread, and both flows build their thumbnail with
 * createBitmapThumbnail.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.widget.Toast;

import com.example.minemanager.ui.common.ShareDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shares a web page to Weibo or WeChat with a thumbnail taken from a downloaded image. The local
 * path is cached in the "imagecache" preferences, keyed by the image URL, once the download
 * succeeded, and reused on later shares.
 */
public class ShareUtil {
	
	/**
	 * Key handed to WeiboShareSDK.createWeiboAPI in share2Sina.
	 */
	public static final String SINAAPPKEY = "YOUR_SINA_APP_KEY";
	/**
	 * Passed by both WeChat entry points to wxShare, which uses it to create the IWXAPI and to
	 * register the app.
	 */
	public static final String WXAPPID = "YOUR_WX_APP_ID";

	/**
	 * Passes type 1, which wxShare turns into scene 0.
	 */
	public static void share2WX(Context context, String title, String des , String target, String image, ShareDialog.ShareListener listener) {
		wxShare(context, 1, WXAPPID, title, des,  target, image ,listener);
	}

	/**
	 * Passes type 0, which wxShare turns into scene 1.
	 */
	public static void share2WXFriend(Context context, String title, String des , String target, String image, ShareDialog.ShareListener listener) {
		wxShare(context, 0, WXAPPID, title, des,  target, image ,listener);
	}

	public static void share2Sina(final Context context, final String target, 
			final String title , final String des, final String image, final ShareDialog.ShareListener listener) {
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINAAPPKEY);
		// The download listener is registered only when the Weibo app is missing, and its cancel
		// callback shows a short toast. The flow then goes on to the environment check either way.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
				}
			});
		}

		// A WeiboShareException thrown in this block is printed and its message shown as a long
		// toast. No listener callback fires on that path, nor when checkEnvironment returns false.
		try {
			if (mWeiboShareAPI.checkEnvironment(true)) {
				mWeiboShareAPI.registerApp();
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					new Thread(new Runnable() {
						// These fields are evaluated when the Runnable is built on the calling
						// thread. The target file name is therefore fixed at share time, to the
						// second, under the minemanager folder of external storage.
						String PICTURE_PATH = Environment.getExternalStorageDirectory() + "/minemanager";
						String PICTURE_NAME = DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".jpg";
						File file = new File(PICTURE_PATH, PICTURE_NAME);
						String cachepath = "";

						@Override
						public void run() {
							try {
								SharedPreferences sp = context.getSharedPreferences("imagecache", Context.MODE_PRIVATE);
								cachepath = sp.getString(image, "");
								// A non-empty cached path skips the download entirely and reuses
								// that file. The path is cached only once the file is fully written.
								if (Utils.isEmpty(cachepath)) {
									// The path is set before the download starts. If the response
									// is not HTTP 200, or an exception interrupts the download,
									// cachepath still names a file that was never written.
									// decodeFile then returns null, createBitmapThumbnail throws,
									// and the listener receives false.
									cachepath = file.getPath();
									URL url = new URL(image);
									URLConnection conn = url.openConnection();
									HttpURLConnection httpConn = (HttpURLConnection) conn;
									if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
										File dic = new File(PICTURE_PATH);
										if (!dic.exists()) {
											// If the directory can't be created, opening the
											// FileOutputStream throws and the outer catch handles
											// it.
											dic.mkdirs();
										}
										// Copies the body in 8 KiB chunks until read returns -1.
										// Try-with-resources closes both streams, and the finally
										// disconnects even if the copy fails.
										try (InputStream in = httpConn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
											byte buf[] = new byte[1024 * 8];
											while (true) {
												int count = in.read(buf, 0, buf.length);
												if (-1 == count) {
													break;
												}
												fos.write(buf, 0, count);
											}
										} finally {
											httpConn.disconnect();
										}
										SharedPreferences.Editor editor = sp.edit();
										editor.putString(image, file.getPath());
										// commit writes synchronously on this worker thread before
										// the send is built.
										editor.commit();
									}
								}
							} catch (Exception e) {
								// Download errors are only printed; the finally still builds and
								// sends the message with whatever cachepath holds.
								System.out.println(e);
							} finally {
								try {
									WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
									ImageObject imageObject = new ImageObject();
									// The same local file supplies the full image here and,
									// through createBitmapThumbnail, the webpage thumbnail.
									imageObject.imagePath = cachepath;
									WebpageObject mediaObject = new WebpageObject();
									mediaObject.identify = Utility.generateGUID();
									mediaObject.title = title;
									mediaObject.description = des;

									// 设置缩略图
									Bitmap bmp = BitmapFactory
											.decodeFile(cachepath);
									mediaObject
											.setThumbImage(createBitmapThumbnail(bmp));

									mediaObject.actionUrl = target;

									weiboMessage.imageObject = imageObject;
									weiboMessage.mediaObject = mediaObject;

									// 构造一个Req
									SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
									// The current time in milliseconds serves as the transaction
									// identifier.
									request.transaction = String
											.valueOf(System.currentTimeMillis());
									request.multiMessage = weiboMessage;

									// 执行分享
									boolean result = mWeiboShareAPI.sendRequest(request);
									// If building or sending throws, for example on a null bitmap
									// from an undecodable file, the catch reports false instead.
									listener.onFinishShare(result);
								} catch (Exception e) {
									listener.onFinishShare(false);
								}
							}

						}
					}).start();
				} else {
					Toast.makeText(
							context,
							"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private static void wxShare(final Context context, final int type, String appid, String title, String des , String target, String image ,final ShareDialog.ShareListener listener) {
		// A registration and a send happen only when WeChat is installed. Otherwise a toast is
		// shown and the listener is never called.
		final IWXAPI mWXApi = WXAPIFactory.createWXAPI(context, appid);
		boolean couldshare = mWXApi.isWXAppInstalled();
		if (couldshare) {
			mWXApi.registerApp(appid);

			new Thread(new Runnable() {
				// As in share2Sina, the file name is fixed when the Runnable is built, not when it
				// runs.
				String PICTURE_PATH = Environment.getExternalStorageDirectory() + "/minemanager";
				String PICTURE_NAME = DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".jpg";
				File file = new File(PICTURE_PATH, PICTURE_NAME);
				String cacheimage = "";

				@Override
				public void run() {
					try {
						SharedPreferences sp = context.getSharedPreferences("imagecache", Context.MODE_PRIVATE);
						cacheimage = sp.getString(image, "");
						if (Utils.isEmpty(cacheimage)) {
							// As in share2Sina, a failed download leaves this path naming an
							// unwritten file, which ends in onFinishShare(false).
							cacheimage = file.getPath();
							URL url = new URL(image);
							URLConnection conn = url.openConnection();
							HttpURLConnection httpConn = (HttpURLConnection) conn;
							if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								File dic = new File(PICTURE_PATH);
								if (!dic.exists()) {
									dic.mkdirs();
								}
								try (InputStream in = httpConn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
									byte buf[] = new byte[1024 * 8];
									while (true) {
										int count = in.read(buf, 0, buf.length);
										if (-1 == count) {
											break;
										}
										fos.write(buf, 0, count);
									}
								} finally {
									httpConn.disconnect();
								}
								// The path is cached only once the file is fully written.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(image, file.getPath());
								editor.commit();
							}
						}
					} catch (Exception e) {
						System.out.println(e);
					} finally {
						try {
							final WXWebpageObject textObj = new WXWebpageObject();
							textObj.webpageUrl = target;
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.title = title;
							msg.description = des;
							// A null decode result makes createBitmapThumbnail throw, which the
							// catch below turns into onFinishShare(false).
							msg.setThumbImage(createBitmapThumbnail(BitmapFactory.decodeFile(cacheimage)));
							final SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = String.valueOf(System
									.currentTimeMillis());
							req.message = msg;
							// type 为 0 时场景取 1，否则取 0
							req.scene = type == 0 ? 1 : 0;
							// The boolean from sendReq is passed to the listener on the worker
							// thread.
							boolean result = mWXApi.sendReq(req);
							listener.onFinishShare(result);
						} catch (Exception e) {
							listener.onFinishShare(false);
						}
					}
				}
			}).start();
		} else {
			// 微信未安装时提示安装
			Toast.makeText(context, "微信未安装，请先安装", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scales to a fixed width of 100 px and keeps the aspect ratio. A 400x300 bitmap gives scale
	 * 0.75, newHeight 75 and both factors 0.25, so the result is 100x75. A null input throws
	 * NullPointerException at getWidth, which the callers catch.
	 */
	private static Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		float scale = (float) height / width;
		// 设置想要的大小
		float newWidth = 100.0F;
		float newHeight = newWidth * scale;
		// 计算缩放比例
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
				matrix, true);
		return newBitMap;
	}

	// 判断应用是否安装
	private static final boolean isApkInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		// getApplicationInfo throws NameNotFoundException for an unknown package, which gives
		// false. With GET_UNINSTALLED_PACKAGES the lookup also matches packages removed with their
		// data kept.
		try {
			pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
