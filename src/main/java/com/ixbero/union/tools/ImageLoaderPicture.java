/*
 * Builds a universal-image-loader DisplayImageOptions once per instance for callers to pass when
 * displaying images. Both kinds cache in memory and on disk and decode as RGB_565.
 */
package com.ixbero.union.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixbero.union.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader 的显示参数。new ImageLoaderPicture(context) 用于头像（默认头像 normalimg），
 * new ImageLoaderPicture(context, "") 用于普通图片，不放默认头像（text 不参与）。
 */
public class ImageLoaderPicture {

	private DisplayImageOptions options;

	/**
	 * The placeholder image shows while loading, for an empty URI and after a failed load.
	 */
	public ImageLoaderPicture(Context context) {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.normalimg)
				.showImageForEmptyUri(R.drawable.normalimg)
				.showImageOnFail(R.drawable.normalimg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * No placeholder images are set here.
	 */
	public ImageLoaderPicture(Context context, String text) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
