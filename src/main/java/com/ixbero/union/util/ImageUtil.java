package com.ixbero.union.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 图片加载、压缩、旋转、Base64 编码和二维码生成
 */
public class ImageUtil {

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 加载网络图片，不设默认图
	 */
	public static void displayImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 加载网络图片，加载中、地址为空或失败时显示 defaultRes
	 */
	public static void displayImage(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 加载网络图片，defaultRes 为 0 时不设默认图；cacheOnDisc 为是否缓存到存储卡
	 */
	public static void displayImage(String url, ImageView imageView, int defaultRes, boolean cacheOnDisc) {
		displayImage(url, imageView, defaultRes, cacheOnDisc, null);
	}

	/**
	 * 同上，并回调加载过程（例如加载完成后刷新缩放）
	 */
	public static void displayImage(String url, ImageView imageView, int defaultRes, boolean cacheOnDisc, ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisc(cacheOnDisc).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	/**
	 * 加载网络图片并缓存（huancun），加载前不清空原图
	 */
	public static void displayImage_huancun(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 相册返回的图片，解码失败（不是图片）时返回 null
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight);
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按最长边 MAX_SIDE 缩小采样读取本地图片，读不出时返回 null
	 */
	public static Bitmap getCompressionBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight);
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(int width, int height) {
		int sample = 1;
		while (Math.max(width, height) / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 读取照片 EXIF 中的旋转角度：0、90、180 或 270
	 */
	public static int getPicRotate(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 把图片顺时针旋转 angle 度；bitmap 为 null 时返回 null
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取本地照片（已压缩），并按 EXIF 角度转正
	 */
	public static Bitmap rotationPhoto(String path) {
		return rotaingImageView(getPicRotate(path), getCompressionBitmap(path));
	}

	/**
	 * 降低 JPEG 质量直到不超过 100KB
	 */
	public static Bitmap compressImage(Bitmap image) {
		byte[] data = compress(image, Bitmap.CompressFormat.JPEG, 100 * 1024);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * JPEG 压缩到不超过 maxSize 字节（质量最低降到 10），返回 Base64 字符串
	 */
	public static String compressImageToBase64String_jpg(Bitmap bitmap, long maxSize) {
		return Base64.encodeToString(compress(bitmap, Bitmap.CompressFormat.JPEG, maxSize),
				Base64.NO_WRAP);
	}

	/**
	 * PNG 是无损格式，质量参数无效；超过 maxSize 时先缩小尺寸
	 */
	public static String compressImageToBase64String_png(Bitmap bitmap, long maxSize) {
		return Base64.encodeToString(compress(bitmap, Bitmap.CompressFormat.PNG, maxSize),
				Base64.NO_WRAP);
	}

	private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, long maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(format, quality, baos);
		Bitmap scaled = bitmap;
		while (baos.size() > maxSize) {
			if (format == Bitmap.CompressFormat.JPEG && quality > 10) {
				quality -= 10;
			} else if (scaled.getWidth() > 16 && scaled.getHeight() > 16) {
				scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() * 3 / 4,
						scaled.getHeight() * 3 / 4, true);
			} else {
				break;
			}
			baos.reset();
			scaled.compress(format, quality, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * 图片转 JPEG 输入流，供上传
	 */
	public static InputStream getStreamFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 保存到系统相册
	 */
	public static void saveImageToAlbum(Bitmap bitmap, Context context) {
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				String.valueOf(System.currentTimeMillis()), null);
	}

	/**
	 * 生成二维码图片；内容为空或编码失败时返回 null
	 */
	public static Bitmap createQRImage(String content, int width, int height) {
		if (content == null || "".equals(content)) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
					width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
