/*
 * Switchable file logger that appends timestamped lines to a daily file while enabled. The enabled
 * flag and saveLog share the class lock, so toggling the flag waits for any write in progress. The
 * directory path needs a non-null Context, and the file goes into a plugin0.log directory under
 * SmartHome on external storage.
 */
package com.velravik.sdk.device.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK日志打印 控制日志开关
 */
public class PluginLog {
	private static boolean enabled = true;
	
	public final static String APP_DIR = "ExampleApp";
	private final static String LOG_DIR = "Log";
	
	
    public static synchronized void setEnabled(boolean flag){
    	enabled =flag;
    }
    public static synchronized boolean isEnabled(){
    	return enabled;
    }
    

	/*  将log保存至sd卡上去  */
	public static synchronized void saveLog(Context context,String object) {
		if(enabled){
			FileWriter fileWriter = null;
			PrintWriter printWriter = null;
			try {
	        	fileWriter = new FileWriter(getLogDirPath(context) + File.separator + getLogFileName(), true);
	        	printWriter = new PrintWriter(new BufferedWriter(fileWriter));
				printWriter.write(getCurrentTime()+"------");
				printWriter.write(object);
				printWriter.write("\n");
				printWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				if(fileWriter != null){
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(printWriter !=null){
					printWriter.close();
				}
			}
		}
	}
	/* 日志存放路径 */
	private static String getLogDirPath(Context context) {
		// Stays null when context is null, and saveLog's string concatenation then starts the file
		// path with the text null.
		String dirPath = null;
		if(context != null){
			// The app-specific path is computed but not used; logs go under SmartHome instead
			String filePath;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()){
        		filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + APP_DIR + File.separator + LOG_DIR;
        	} else {
        		filePath = context.getFilesDir().getAbsolutePath() + File.separator + APP_DIR + File.separator + LOG_DIR;
        	}
			dirPath = Environment.getExternalStorageDirectory().toString()
	                + File.separator 
	                + "ExampleVendor"
	                + File.separator
	                + "SmartHome"
					+ File.separator+"plugin0.log";
			// The path ends in plugin0.log and mkdirs creates it as a directory, so the daily
			// files are written inside it.
			File saveDir = new File(dirPath);
			if (!saveDir.exists() || !saveDir.isDirectory()) {
				saveDir.mkdirs();
			}
		}
		
		return dirPath;
	}

	/*  获取log的存储文件文件名字  */
	public static String getLogFileName(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String name = dateFormat.format(new Date(System.currentTimeMillis()));
		return name+".txt";
	}
	
	/*  获取log的当前时间  */
	public static String getCurrentTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String name = dateFormat.format(new Date(System.currentTimeMillis()));
		return name;
	}
}
