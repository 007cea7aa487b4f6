/*
 * Static logging helper that sends command, error, data and byte-array messages to logcat under
 * two tags, each gated by its own flag. Command messages are also appended to a daily text file in
 * a pluginDevLog directory on external storage, after replaceLog masks any message containing
 * sensitive-looking words. update prunes that directory on a background thread and keeps the five
 * most recently modified files. The class lock on saveLog serializes file writes, and I/O failures
 * are printed rather than thrown.
 */
package com.velravik.sdk.device.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LogTool {

    private static final String LOG_DATA = "ExampleSdk-JNI-DATA";
    private static final String LOG_CMD = "ExampleSdk-JNI-CMD";
    /**
     * Command and error logging start on; data and array logging start off.
     */
    private static boolean debug_cmd = true;
    private static boolean debug_data = false;
    private static boolean debug_array = false;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.US); // 格式化时间

    public static final void setDebugCmd(boolean debugCmd){
        debug_cmd = debugCmd;
    }

    public static final void setDebugData(boolean debugData){
        debug_data = debugData;
    }

    /**
     * Writes to logcat and then to the file, so each enabled call does file I/O on the caller's
     * thread.
     */
    public static final void logCmd(String str){
        if(debug_cmd){
        	Log.i(LOG_CMD, str);
        	saveLog(str);
        }
    }

    public static final void logData(String str){
        if(debug_data){
            Log.e(LOG_DATA, str);
        }
    }
    
    public static void logError(String errorStr) {
        if(debug_cmd){
        	Log.e(LOG_CMD, errorStr);
        }
    }

    /**
     * Prints bytes as signed decimals followed by spaces and emits a line once the buffer reaches
     * 100 characters. The remainder is logged even when empty, as happens for an empty array.
     */
    public static void logArray(byte[] pkt) {
        if(debug_array){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pkt.length; i++) {
                sb.append(pkt[i] + " ");
                if (sb.length() >= 100) {
                    Log.d(LOG_DATA, sb.toString());
                    sb = new StringBuilder();
                }
            }
            Log.d(LOG_DATA, sb.toString());
        }
    }

    /**
     * Opens the day's file in append mode on each call and writes one line: the timestamp, six
     * dashes and the possibly masked message. Being synchronized keeps concurrent lines from
     * interleaving.
     */
    public static synchronized void saveLog(String object){
        FileWriter fileWriter = null;
        PrintWriter printWriter = null;
        object = replaceLog(object);
        try {
        	fileWriter = new FileWriter(getSaveDirPath() + File.separator + getFileName(), true);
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
    /**
     * Builds the directory path on external storage and creates it with mkdirs when it is missing.
     * The mkdirs result is not checked, so a failure shows up later as an IOException in saveLog.
     */
    private static String getSaveDirPath() {
		String dirPath = Environment.getExternalStorageDirectory().toString()
                + File.separator 
                + "ExampleVendor"
                + File.separator
                + "SmartHome"
				+ File.separator+"pluginDevLog";
		File saveDir = new File(dirPath);
		if (!saveDir.exists() || !saveDir.isDirectory()) {
			saveDir.mkdirs();
		}
		return dirPath;
	}
    /*  获取log的存储文件文件名字  */
	public static String getFileName(){
		// Names each file by day with the yyyy-MM-dd pattern in the default locale, so all entries
		// from one day share a file.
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
    private static void writeFile(String str) {
    	if(!debug_cmd){
    		String path=Environment.getExternalStorageDirectory().toString()
    				+ File.separator 
    				+ "ExampleVendor"
    				+ File.separator
    				+ "SmartHome"
    				+ File.separator+"pluginDevLog";
    		File file = new File(path);
    		if(!file.exists()){
    			try {
    				file.createNewFile();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		FileWriter writer = null;
    		try {
    			try {
    				writer = new FileWriter(path, true);
    				writer.append(dateFormat.format(new Date()) + " "+str);
    				writer.append("\n");
    				writer.flush();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		} finally {
    			if (writer != null) {
    				try {
    					writer.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    }
    /**
     * Runs the pruning off the calling thread; nothing waits for it or reports its result.
     */
    public static void update() {
    	new Thread(){
    		@Override
    		public void run() {
    			super.run();
    			orderByLength(getSaveDirPath());
    		};
    	}.start();
    }
    /**
     * Sorts files by last-modified time, oldest first, and deletes the first length minus five,
     * keeping the five newest; for example, eight files lose the three oldest. A missing or empty
     * directory returns early, and the results of delete are ignored.
     */
    public static void orderByLength(String dir) {
		File files[] = new File(dir).listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		Arrays.sort(files, new Comparator() {
			@Override
			public boolean equals(Object obj) {
				return true;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareLastModified((File) o1,(File) o2);
			}
			public int compareLastModified(File file,File file2) {
				long diff=file.lastModified()-file2.lastModified();
				if(diff>0)
					return 1;
				else if(diff==0)
					return 0;
				else
					return -1;
			}
		});
		if (files.length > 5) {
			int count = files.length;
			for(int i=0;i<count-5;i++){
				files[i].delete();
			}
		}
		return;
	}
    /**
     * Masking is all-or-nothing and case-sensitive: a non-empty message containing any listed
     * substring becomes six asterisks. Substring matching is broad, so "snapshot" matches "sn",
     * while "Token" on its own matches neither "token" nor "AccessToken".
     */
    private static String replaceLog(String object) {
    	if(!TextUtils.isEmpty(object)){
    		boolean needReplace=false;
    		if(object.contains("token")){
    			needReplace=true;
    		}
    		if(object.contains("location")){
    			needReplace=true;
    		}
    		if(object.contains("key")){
    			needReplace=true;
    		}
    		if(object.contains("Secret")){
    			needReplace=true;
    		}
    		if(object.contains("AccessToken")){
    			needReplace=true;
    		}
    		if(object.contains("devid")||object.contains("device_id") || object.contains("sn")||object.contains("user_id")){
    			needReplace=true;
    		}
    		if(needReplace){
    			object = "******";
    		}
    	}
		return object;
	}
}
