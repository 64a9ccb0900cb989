/*
 * Builds paths under an "ixbero" folder on external storage and offers small file helpers. The
 * static initializer runs createFolder once when the class loads, so the audio, temp, cache and
 * apk subfolders exist whenever storage is mounted at that moment. The path getters never check
 * for this: they just join the storage root with the fixed segments. The remaining helpers cut
 * names out of URLs and file names, read a file into a stream or a string, empty the temp folder,
 * and rename a file inside one folder.
 */
package com.ixbero.union.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

/**
 * 文件操做工具类
 */
public class FileUtil {

	private static final String BASE_DIR = "/ixbero";
	private static final String AUDIO_URL = "/audio";
	private static final String TEMP_URL = "/temp";
	private static final String CACHE_URL = "/cache";
	private static final String APK_URL = "/apk";
	public static String photoPath;
	
	static {
		// Runs once per process at class load; if storage is not mounted then, no folders are made
		// and nothing retries unless createFolder is called again.
		createFolder();
	}
	
	/**
	 * 判断SD卡是否存在
	 * @return
	 */
	public static boolean existSDCard() {
		// Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only is reported as
		// absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 创建文件夹
	 */
	public static void createFolder() {
		if ( !existSDCard())
			return;
		
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR);
		if(!file.exists()) {
			// mkdir and the mkdirs calls below ignore their results, so a folder that cannot be
			// created fails silently and later writes into it fail instead.
			file.mkdir();
		}
		
		file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + AUDIO_URL);
		if(!file.exists()){
			file.mkdirs();
		}
		
		file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + TEMP_URL);
		if(!file.exists()){
			file.mkdirs();
		}
		
		file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + CACHE_URL);
		if(!file.exists()){
			file.mkdirs();
		}
		
		file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + APK_URL);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * 获取录音文件
	 * @param filename
	 * @return
	 */
	public static String getAudioPath(String filename){
		// The name is appended as given with no existence check: "a.amr" gives "<storage
		// root>/ixbero/audio/a.amr".
		return Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + AUDIO_URL + "/" + filename;
	}
	
	/**
	 * 获取录音文件夹
	 * @return
	 */
	public static String getAudioFolder(){
		return Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + AUDIO_URL;
	}
	
	/**
	 * 获取临时文件夹
	 * @return
	 */
	public static String getTempFolder(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + TEMP_URL);
		return file.getPath();
	}
	
	/**
	 * 根据网络地址获取名字
	 * @param url 网络地址
	 * @return 名字
	 */
	public static String getNameFromUrl(String url){
		return url.substring(url.lastIndexOf("/")+1, url.length());
	}
	
	/**
	 * 根据网络地址获取临时文件名字
	 * @param url 网络地址
	 * @return 名字
	 */
	public static String getTempNameFromUrl(String url){
		String name = getNameFromUrl(url);
		return name + ".temp";
	}
	
	/**
	 * 获取文件的扩展名 
	 * @param filename 文件名
	 * @return 扩展名
	 */
	public static String getExtensionName(String filename) {   
        if ((filename != null) && (filename.length() > 0)) {   
            int dot = filename.lastIndexOf('.');   
            // The dot must exist and must not be the last character: "a.tar.gz" gives "gz", while
            // "readme" and "a." fall through and return the whole name rather than an empty
            // string; null and "" are returned as passed.
            if ((dot >-1) && (dot < (filename.length() - 1))) {   
                return filename.substring(dot + 1);   
            }   
        }   
        return filename;   
	}  
	
	/**
	 * 根据路径获取文件输入流
	 * @param filepath 文件路径
	 * @return 文件输入流
	 */
	public static InputStream getFileStream(String filepath) {
		File file = new File(filepath);
		if ((file != null) && file.exists()){
			try {
				FileInputStream fs = new FileInputStream(file);
				return fs;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Null means the path does not exist or could not be opened; a returned stream belongs to
		// the caller, who must close it.
		return null;
	}
	
	/**
	 * 获取图片的缓存路径
	 * @return
	 */
	public static String getImageCacheFolder(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + CACHE_URL);
		return file.getPath();
	}
	
	/**
	 * 获取APK的缓存路径
	 * @return
	 */
	public static String getApkFolder(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + APK_URL);
		return file.getPath();
	}
	
	/**
	 * 清空临时文件夹
	 */
	public static void clearTempFolder(){
		String folder = getTempFolder();
		File file = new File(folder);
		if ( (null == file) || !file.exists())
			return;
		File[] files = file.listFiles(); 
		int size = files.length;
		for(int i=0;i<size;i++){
			File f = files[i];
			if ((null != f) && f.exists()){
				// Only direct children are removed, and File.delete fails on a non-empty
				// subdirectory, so such folders and their contents stay.
				f.delete();
			}
		}
	}
	
	/**
	 * 获取网络数据缓存文件路径
	 * @return
	 */
	public static String getNetDataCacheFolder() {
		// Same folder as getImageCacheFolder, so network data and images share one cache
		// directory.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR + CACHE_URL);
		return file.getPath();
	}
	
	/**
	 * 将一个文件的内容全部读入一个字符串<br>
	 *
	 * @param file 源文件
	 * @param encoding 编码
	 * @return 文件内容，读取出错时为null
	 */
	public static String file2String(File file, String encoding) {
		String result = null;
		InputStreamReader reader = null;
		StringWriter writer = new StringWriter();
		try {
			// A null or blank encoding falls back to the platform default charset.
			if (null == encoding || "".equals(encoding.trim())) {
				reader = new InputStreamReader(new FileInputStream(file));
			} else {
				reader = new InputStreamReader(new FileInputStream(file), encoding);
			}

			// 将输入流写入输出流
			char[] buffer = new char[1024];
			int n = 0;
			// Copies up to 1024 chars per pass until read returns -1 at end of file.
			while (-1 != (n = reader.read(buffer))) {
				writer.write(buffer, 0, n);
			}
			if (null != writer)
				result = writer.toString();
		} catch (Exception e) {
			// Any failure, including an unknown encoding or a missing file, leaves result null.
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					// Closing the reader also closes the FileInputStream it wraps.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;

	}

	/**
	 * 重命名文件
	 * @param filePath 文件目录
	 * @param oldname 原来的文件名
	 * @param newname 新文件名
	 */
	public static void renameFile(String filePath, String oldname, String newname) {
		if (!oldname.equals(newname)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile = new File(filePath + "/" + oldname);
			File newfile = new File(filePath + "/" + newname);
			if (!oldfile.exists()) {
				return;// 重命名文件不存在
			}
			if (newfile.exists())
				// 若在该目录下已经有一个文件和新文件名相同，则不允许重命名
				System.out.println(newname + "已经存在！");
			else {
				// The boolean from renameTo is ignored, so a failed rename leaves no trace.
				oldfile.renameTo(newfile);
			}
		}
	}
	
}
