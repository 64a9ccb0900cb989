/* Stand-in for the multi-image-selector library's file helper (served by no registry). */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
	/** A new file for a camera picture, in the pictures folder (or the app's cache without one). */
	public static File createTmpFile(Context context) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		return new File(dir, "multi_image_" + name + ".jpg");
	}
}
