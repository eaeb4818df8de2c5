/*
 * Wraps Universal Image Loader in a lazily created singleton. The singleton initialises the global
 * loader once with default settings and shares one set of display options that cache in memory and
 * on disk. It also compresses a bitmap to JPEG under a size limit and writes it to a file.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（http、file://、drawable://），以及图片压缩
 */
public class ImageOpera {

	private static ImageOpera instance;
	private DisplayImageOptions options;

	private ImageOpera(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			// The application context is passed so the global loader does not hold the caller's
			// activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static synchronized ImageOpera getInstance(Context context) {
		if (instance == null) {
			instance = new ImageOpera(context);
		}
		return instance;
	}

	public void loadImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public void loadImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
	}

	/**
	 * 把图片压缩成不超过 maxKb 的 jpg 写到 path，返回压缩后的新图片
	 */
	public Bitmap compressToFile(Bitmap bitmap, String path, int maxKb) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops in steps of 10 from 100 and stops at 10, so the result can still be larger
		// than maxKb. For example, with maxKb 200 an image is retried at 90, 80 and so on until it
		// fits or quality reaches 10.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		FileOutputStream file = new FileOutputStream(path);
		out.writeTo(file);
		file.close();
		// The returned bitmap is decoded from the compressed bytes, so it shows the JPEG loss.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}
}
