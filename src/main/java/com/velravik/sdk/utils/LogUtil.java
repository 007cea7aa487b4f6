/*
 * Wraps Android logcat with a debug-build gate and can also append the same messages to text files
 * on external storage. Most level methods return -1 when nothing is logged and otherwise return
 * logcat's result. The String-message overloads also write to either a single plugin log file or a
 * per-day file in a log folder. Any message that mentions a sensitive keyword is masked first.
 * Files are only written in debug builds, and update trims the per-day folder to its five newest
 * files on a background thread.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garviza.video.plugin.BuildConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public final class LogUtil {
	private LogUtil() {}

	/**
	 * Every logcat and file path checks this build flag, except s and ss, which also print to
	 * logcat in release builds.
	 */
	private static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	private static String getRunClassName() {
		// The fixed depth 4 assumes this is called straight from one of the single-argument level
		// methods, so that frame is their caller; called from any other depth it would tag the log
		// with the wrong class. The package prefix is cut off, so a.b.Player becomes Player.
		String clsName = Thread.currentThread().getStackTrace()[4].getClassName();
		clsName = clsName.substring(clsName.lastIndexOf('.') + 1);
		return clsName;
	}

	/**
	 * log information
	 */
	public static int v(String msg) {
		// The file step runs before logcat and also runs for a null msg, since writeFile treats an
		// empty message as always writable.
		writeFile(msg);
		return (isDebug() && msg != null) ? Log.v(getRunClassName(), msg) : -1;
	}

	/**
	 * log information
	 */
	public static int d(String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? Log.d(getRunClassName(), msg) : -1;
	}

	/**
	 * log information
	 */
	public static int i(String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? Log.i(getRunClassName(), msg) : -1;
	}

	/**
	 * log information
	 */
	public static int w(String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? Log.w(getRunClassName(), msg) : -1;
	}

	/**
	 * log information
	 */
	public static int e(String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? Log.e(getRunClassName(), msg) : -1;
	}

	/**
	 * log object
	 */
	public static int v(Object msg) {
		// Object overloads skip the file and log msg.toString(). A String argument binds to the
		// String overload instead, because that overload is more specific.
		return (isDebug() && msg != null) ? Log.v(getRunClassName(), msg.toString()) : -1;
	}

	/**
	 * log object
	 */
	public static int d(Object msg) {
		return (isDebug() && msg != null) ? Log.d(getRunClassName(), msg.toString()) : -1;
	}

	/**
	 * log object
	 */
	public static int i(Object msg) {
		return (isDebug() && msg != null) ? Log.i(getRunClassName(), msg.toString()) : -1;
	}

	/**
	 * log object
	 */
	public static int w(Object msg) {
		return (isDebug() && msg != null) ? Log.w(getRunClassName(), msg.toString()) : -1;
	}

	/**
	 * log object
	 */
	public static int e(Object msg) {
		return (isDebug() && msg != null) ? Log.e(getRunClassName(), msg.toString()) : -1;
	}

	/**
	 * log information
	 */
	public static int v(String tag, String msg) {
		writeFile(msg);
		// Tagged String overloads log through separateLog, so long messages are split into
		// 1000-character pieces.
		return (isDebug() && msg != null) ? separateLog(msg,tag,"v") : -1;
	}

	/**
	 * log information
	 */
	public static int d(String tag, String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? separateLog(msg,tag,"d") : -1;
	}

	/**
	 * log information
	 */
	public static int i(String tag, String msg) {
		// Unlike the other tagged levels, info goes to the dated file in the log folder via
		// saveLog, not to the shared plugin log file.
		saveLog(msg);
		return (isDebug() && msg != null) ? separateLog(msg,tag,"i") : -1;

	}

	/**
	 * log information
	 */
	public static int w(String tag, String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? separateLog(msg,tag,"w") : -1;
	}

	/**
	 * log information
	 */
	public static int e(String tag, String msg) {
		writeFile(msg);
		return (isDebug() && msg != null) ? separateLog(msg,tag,"e") : -1;
	}

	/**
	 * log information
	 */
	public static int s(String tag, String msg) {
		// There is no debug check before logcat here, so any non-null msg is printed; the file
		// write inside saveFile still happens only in debug builds. saveFile also skips the
		// keyword filter that writeFile applies to test-timing messages.
		saveFile(msg);
		return msg != null ? separateLog(msg,tag,"v") : -1;
	}

	/**
	 * log some information into a file.It will create if the file isn't exists
	 */
	public static int ss(String tag, String msg) {
		// Works like s, but the file copy goes to the dated file via saveLog.
		saveLog(msg);
		return msg != null ? separateLog(msg,tag,"v") : -1;
	}

	/**
	 * log information
	 * 
	 * @param tag
	 *            tag
	 * @param objects
	 *            objects
	 */
	public static int v(String tag, Object... objects) {
		// A call with more than one trailing object, such as v(tag, "a", "b"), resolves here. The
		// objects are joined by getLogMessage and nothing is written to a file.
		return isDebug() ? Log.v(tag, getLogMessage(objects)) : -1;
	}

	/**
	 * log information
	 * 
	 * @param tag
	 *            tag
	 * @param objects
	 *            objects
	 */
	public static int d(String tag, Object... objects) {
		return isDebug() ? Log.d(tag, getLogMessage(objects)) : -1;
	}

	/**
	 * log information
	 * 
	 * @param tag
	 *            tag
	 * @param objects
	 *            objects
	 */
	public static int i(String tag, Object... objects) {
		return isDebug() ? Log.i(tag, getLogMessage(objects)) : -1;
	}

	/**
	 * log information
	 * 
	 * @param tag
	 *            tag
	 * @param objects
	 *            objects
	 */
	public static int w(String tag, Object... objects) {
		return isDebug() ? Log.w(tag, getLogMessage(objects)) : -1;
	}

	/**
	 * log information
	 * 
	 * @param tag
	 *            tag
	 * @param objects
	 *            objects
	 */
	public static int e(String tag, Object... objects) {
		return isDebug() ? Log.e(tag, getLogMessage(objects)) : -1;
	}

	/**
	 * Joins the non-null objects with a space after each one, so ("a", null, 3) gives "a 3 ". A
	 * null or empty array gives an empty string.
	 */
	private static String getLogMessage(Object... objects) {
		String logString = "";
		if (objects != null && objects.length > 0) {
			StringBuilder logMessage = new StringBuilder();
			for (Object obj : objects) {
				if (objects != null && obj != null) {
					logMessage.append(obj.toString()).append(' ');
				}
			}
			logString = logMessage.toString();
		}
		return logString;
	}

	/**
	 * log information and Throwable
	 */
	public static int v(String tag, String msg, Throwable tr) {
		// A null msg or tag skips logging; tr is handed to logcat, which appends its stack trace.
		return (isDebug() && msg != null && tag != null) ? Log.v(tag, msg, tr) : -1;

	}

	/**
	 * log information and Throwable
	 */
	public static int d(String tag, String msg, Throwable tr) {
		return (isDebug() && msg != null && tag != null) ? Log.d(tag, msg, tr) : -1;
	}

	/**
	 * log information and Throwable
	 */
	public static int i(String tag, String msg, Throwable tr) {
		return (isDebug() && msg != null && tag != null) ? Log.i(tag, msg, tr) : -1;
	}

	/**
	 * log information and Throwable
	 */
	public static int w(String tag, String msg, Throwable tr) {
		return (isDebug() && msg != null && tag != null) ? Log.w(tag, msg, tr) : -1;
	}

	/**
	 * log information and Throwable
	 */
	public static int e(String tag, String msg, Throwable tr) {
		return (isDebug() && msg != null && tag != null) ? Log.e(tag, msg, tr) : -1;
	}

	public static int v(Object o, String msg) {
		// The tag is the simple class name of o, so passing this inside a Player instance tags the
		// line as Player. A String first argument picks the (String, String) overload instead.
		return (isDebug() && o != null && msg != null) ? Log.v(o.getClass().getSimpleName(), msg) : -1;
	}

	public static int d(Object o, String msg) {
		return (isDebug() && o != null && msg != null) ? Log.d(o.getClass().getSimpleName(), msg) : -1;
	}

	public static int i(Object o, String msg) {
		return (isDebug() && o != null && msg != null) ? Log.i(o.getClass().getSimpleName(), msg) : -1;
	}

	public static int w(Object o, String msg) {
		return (isDebug() && o != null && msg != null) ? Log.w(o.getClass().getSimpleName(), msg) : -1;
	}

	public static int e(Object o, String msg) {
		return (isDebug() && o != null && msg != null) ? Log.e(o.getClass().getSimpleName(), msg) : -1;
	}

	/**
	 * Log information, but log tracking information
	 */
	public static int vWithMethodStack(String tag, String msg) {
		// The Throwable is never thrown; it only captures the current call stack, so the output is
		// msg followed by the stack at this call.
		return isDebug() ? Log.v(tag, Log.getStackTraceString(new Throwable(msg))) : -1;
	}

	/**
	 * Log information, but log tracking information
	 */
	public static int dWithMethodStack(String tag, String msg) {
		return isDebug() ? Log.d(tag, Log.getStackTraceString(new Throwable(msg))) : -1;
	}

	/**
	 * Log information, but log tracking information
	 */
	public static int iWithMethodStack(String tag, String msg) {
		return isDebug() ? Log.i(tag, Log.getStackTraceString(new Throwable(msg))) : -1;
	}

	/**
	 * Log information, but log tracking information
	 */
	public static int wWithMethodStack(String tag, String msg) {
		return isDebug() ? Log.w(tag, Log.getStackTraceString(new Throwable(msg))) : -1;
	}

	/**
	 * Log information, but log tracking information
	 */
	public static int eWithMethodStack(String tag, String msg) {
		return isDebug() ? Log.e(tag, Log.getStackTraceString(new Throwable(msg))) : -1;
	}

	/**
	 * segmented printing log
	 */
	private static int separateLog(String msg, String tag, String type) {
		// Emits 1000-character slices until the rest fits, so 2500 characters log as 1000, 1000
		// and 500 under the same tag and level.
		while (msg.length() > 1000) {

			String logContent = msg.substring(0, 1000);
			if (type.equalsIgnoreCase("i")) {
				Log.i(tag, logContent);
			} else if (type.equalsIgnoreCase("d")) {
				Log.d(tag, logContent);
			} else if (type.equalsIgnoreCase("e")) {
				Log.e(tag, logContent);
			} else if (type.equalsIgnoreCase("v")) {
				Log.v(tag, logContent);
			} else if (type.equalsIgnoreCase("w")) {
				Log.w(tag, logContent);
			} else if (type.equalsIgnoreCase("s")) {
				Log.i(tag, logContent);
			}

			msg = msg.substring(1000);
		}
		if (type.equalsIgnoreCase("i")) {
			Log.i(tag, msg);
		} else if (type.equalsIgnoreCase("d")) {
			Log.d(tag, msg);
		} else if (type.equalsIgnoreCase("e")) {
			Log.e(tag, msg);
		} else if (type.equalsIgnoreCase("v")) {
			Log.v(tag, msg);
		} else if (type.equalsIgnoreCase("w")) {
			Log.w(tag, msg);
		}
		// Returns 1 whatever logcat returned for the pieces.
		return 1;
	}

	/**
	 * log some information into a file.It will create if the file isn't exists
	 */
	public static synchronized void saveLog(String msg) {
		// The method is synchronized on the LogUtil class, so concurrent saveLog calls write their
		// lines one after another.
		if (isDebug()) {
			// Masking happens before writing, so a sensitive line is stored only as the mask.
			msg = replaceLog(msg);
			FileWriter fileWriter = null;
			PrintWriter printWriter = null;

			try {
				// Opened in append mode, so each call adds one line to today's file;
				// getSaveDirPath creates the folder first if needed.
				fileWriter = new FileWriter(getSaveDirPath() + File.separator + getFileName(), true);
				printWriter = new PrintWriter(new BufferedWriter(fileWriter));

				// Each line is the getCurrentTime timestamp, six dashes, the message, then a
				// newline.
				printWriter.write(getCurrentTime() + "------");
				printWriter.write(msg);
				printWriter.write("\n");
				printWriter.flush();
			} catch (IOException e) {
				// I/O failures are printed and swallowed, so logging never throws to the caller.
				e.printStackTrace();
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (printWriter != null) {
					printWriter.close();
				}
			}
		}

	}

	private static String getSaveDirPath() {
		// The folder sits under the external storage root and is created on demand; update prunes
		// this same path.
		String dirPath = Environment.getExternalStorageDirectory() + File.separator + "Huawei" +  File.separator + "SmartHome" + File.separator + "pluginLog";
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		return dirPath;
	}

	/**
	 * to get the filename by date
	 * 
	 * @return the filename in date style
	 */
	public static String getFileName() {
		// Gives one file per calendar day, named year-month-day with a .txt suffix, so all saveLog
		// calls on the same day append to the same file.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String fileName = simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
		return fileName;
	}

	/**
	 * to get the current time
	 * 
	 * @return the current time in date style
	 */
	public static String getCurrentTime() {
		// A new formatter is made on each call because SimpleDateFormat instances are not safe to
		// share between threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		return currentTime;
	}

    /**
     * 得到debug_mode的SharedPreferences
     */
	public static int getDebugMode(String key){
		// ContextUtil must already hold a Context, because getContext() is dereferenced directly.
		// An unset key reads as 0.
		SharedPreferences sharedPreferences = ContextUtil.get().getContext().getSharedPreferences("Velravik",Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key,0);
	}

    /**
     * 将测试时所需要保存的log追加写到手机中的plugin.log文件
     */
    private static void writeFile(String msg) {
        if(isDebug()) {
            // Messages that contain the cloud-test-time marker are only written when the
            // debug_mode preference is 1; empty messages and any other text always are. Because of
            // short-circuiting, the preference, and so ContextUtil, is only read for marker
            // messages.
            if (TextUtils.isEmpty(msg) || !(msg.contains("cloud-test-time onReceive")) || getDebugMode("debug_mode") == 1) {
                msg = replaceLog(msg);
                FileWriter fileWriter = null;

                // Every writeFile and saveFile call appends to this single file, unlike saveLog's
                // per-day files.
                String filePath = Environment.getExternalStorageDirectory() + File.separator +"Huawei" + File.separator + "SmartHome" + File.separator + "plugin.log";

                File logFile = new File(filePath);
                // Creates the file if it is missing; if that fails, the exception is printed and
                // the code still goes on to the append attempt.
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    fileWriter = new FileWriter(filePath, true);
                    fileWriter.write(getCurrentTime() + "------");
                    fileWriter.append(msg);
                    fileWriter.append("\n");
                    fileWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

	private static void saveFile(String msg) {
		if (!isDebug()) {
			return;
		}
		msg = replaceLog(msg);
		FileWriter fileWriter = null;
		String filePath = Environment.getExternalStorageDirectory() + File.separator +"Huawei" + File.separator + "SmartHome" + File.separator + "plugin.log";

		File logFile = new File(filePath);
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			fileWriter = new FileWriter(filePath, true);
			fileWriter.write(getCurrentTime() + "------");
			fileWriter.append(msg);
			fileWriter.append("\n");
			fileWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * 创建一个线程，整理日志文件夹
     */
    public static void update(){
        // Pruning touches the file system, so it runs on a new thread and update returns at once.
        new Thread(){
            @Override
            public void run() {
                super.run();
                orderByLength(getSaveDirPath());
            }
        }.start();
    }

	/**
	 * 整理文件夹,如果文件数目超过5个，按修改时间删除文件夹中的老文件
	 */
	public static void orderByLength(String filePath){
		File file = new File(filePath);
		File[] files = file.listFiles();
        // listFiles returns null for a missing or unreadable folder, and in that case, or when the
        // folder is empty, nothing is done.
        if (files == null || files.length == 0) {
		}else{
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					// Comparing the sign of the long difference avoids truncating it to int; the
					// sort puts the oldest modified file first.
					long diff = f1.lastModified() - f2.lastModified();
					if (diff > 0){
						return 1;
					}else if (diff == 0){
						return 0;
					}else {
						return -1;
					}
				}

				public boolean equals(Object obj) {
					return true;
				}

			});
			// Keeps the five most recently modified files; with 8 files, the first 3 after
			// sorting, which are the oldest, are deleted.
			if(files.length > 5) {
				int deleteNumber = files.length - 5;
				for (int i = 0; i < deleteNumber; i++) {
					File deleteFile = files[i];
					deleteFile.delete();
				}
			}
		}
	}

	/**
	 * 如果包含一些重要的信息，比如token和location，就替换整条log
	 */
	private static String replaceLog(String initMsg){
		String msg  = initMsg;
		// Null and empty messages pass through unchanged.
		if(!TextUtils.isEmpty(msg)) {
			// Any of these substrings replaces the whole message, not just the value, so
			// user_id=42 is logged as ******. Matching is a case-sensitive plain substring test,
			// so short words such as sn or key also match inside longer words.
			if(msg.contains("token") || msg.contains("location") || msg.contains("key") || msg.contains("Secret") || msg.contains("AccessToken")){
				msg = "******";
			}else if(msg.contains("devid") || msg.contains("device_id") || msg.contains("sn") || msg.contains("user_id")){
				msg = "******";
			}
		}
		return msg;
	}
}
