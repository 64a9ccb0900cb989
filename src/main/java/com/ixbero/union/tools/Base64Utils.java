/*
 * Converts between files on disk and Base64 text for images and voice recordings. The two Get
 * methods read a file and return its Base64 encoding, or an empty string when reading fails. The
 * two Generate methods decode Base64 text and write the bytes to a new file, named after the
 * current time, under the external storage's DCIM/Camera folder, returning that path, or an empty
 * string when the input is null or the write fails.
 */
package com.ixbero.union.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Utils {
	public static String GetImageStr(String imagePath)
    {
        String ret="";
        try {
            // decodeFile yields null for a file it cannot read as an image; the exception that
            // follows is caught, so the method then returns "".
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is re-encoded as JPEG at quality 10 whatever its source format, so the
            // text carries a much smaller, lossier copy than the file.
            bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output.
            ret=Base64.encodeToString(b,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
	
	public static String GetVoiceStr(String pathName)
    {
        byte[] data = null;
        try {
            InputStream in = new FileInputStream(pathName);
            // The buffer is sized from available() and filled with a single read call.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(data,Base64.DEFAULT);
    }
	
	public static String GenerateImage(String imgdata) {
		   String pathName="";
		   if (imgdata == null) {
			   return pathName;
		   }
		   // Malformed Base64 throws IllegalArgumentException out of this method; only the file
		   // errors below are caught.
		   byte[] b = Base64.decode(imgdata.getBytes(),Base64.DEFAULT);
		   ByteArrayInputStream bais = new ByteArrayInputStream(b);
		   // The file name is the current time in milliseconds followed by .jpg.
		   pathName = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
		   
		   try {
				FileOutputStream fos = new FileOutputStream(new File(pathName));
				try {
					fos.write(b, 0, b.length);
				} finally {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				pathName="";
				e.printStackTrace();
			} catch (IOException e) {
				pathName="";
				e.printStackTrace();
			}
		   
		   return  pathName;
	   } 
	
	public static String GenerateVoice(String voicedata) {
		   String pathName="";
		   if (voicedata == null) {
			   return pathName;
		   }
		   byte[] b = Base64.decode(voicedata.getBytes(),Base64.DEFAULT);
		   ByteArrayInputStream bais = new ByteArrayInputStream(b);
		   // Same steps as GenerateImage, with an .amr extension.
		   pathName = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/" + System.currentTimeMillis() + ".amr";
		   
		   try {
				FileOutputStream fos = new FileOutputStream(new File(pathName));
				try {
					fos.write(b, 0, b.length);
				} finally {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				pathName="";
				e.printStackTrace();
			} catch (IOException e) {
				pathName="";
				e.printStackTrace();
			}
		   
		   return  pathName;
	   } 
}
