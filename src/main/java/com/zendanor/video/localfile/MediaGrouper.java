/*
 * Builds a map from day strings to lists of Media, sorted newest day first. Files in one directory
 * are kept if their names pass the name filters, wrapped as Media of the given type, and filed
 * under their last-modified day as "yyyy-MM-dd" in the default zone. Callers may also add files
 * under a day they choose. The map's comparator parses keys with the pattern given to newDateMap,
 * so keys must use that same pattern.
 */
package com.zendanor.video.localfile;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.ui.Media;
import com.velravik.ui.MediaType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * 以时间分组媒体资源
 */
public class MediaGrouper {

	/**
	 * 以日期分组
	 */
	public static TreeMap<String, List<Media>> groupByDate(File rootImageFile, MediaType type) {
		// Keys and the comparator both use "yyyy-MM-dd", so every key added by groupFiles parses.
		TreeMap<String, List<Media>> map = newDateMap("yyyy-MM-dd");
		groupFiles(rootImageFile, map, type);
		return map;
	}

	@NonNull
	public static TreeMap<String, List<Media>> newDateMap(String timePattern) {
		return new TreeMap<>(new DateComparator(timePattern));
	}

	public static TreeMap<String, List<Media>> groupFiles(File imageDir, TreeMap<String, List<Media>> map, MediaType type) {
		// A missing or non-directory path returns the map unchanged. Only the top level is listed,
		// with no recursion.
		if (imageDir == null || !imageDir.exists() || !imageDir.isDirectory()) {
			return map;
		}

		// File.list returns null on an I/O error, and addFiles then returns without adding
		// anything.
		String[] fileNames = listImageNames(imageDir);
		addFiles(imageDir, map, fileNames, type);

		return map;
	}

	public static void addFiles(File imageDir, TreeMap<String, List<Media>> map, String[] fileNames, MediaType type) {
		if (map == null || fileNames == null) {
			return;
		}
		for (String fileName : fileNames) {
			File imageFile = new File(imageDir, fileName);

			Media media = new Media(Uri.fromFile(imageFile));
			media.setMediaType(type);

			String fileDate = DateUtils2.formatTime(imageFile.lastModified(), "yyyy-MM-dd", null);
			addMedia(map, fileDate, media);
		}
	}

	/**
	 * 将文件列表中的文件加入到文件map中
	 */
	public static void addFileList(TreeMap<String, List<Media>> map, String date, List<File> files, MediaType type) {
		// The date key comes from the caller and is not checked against the files' dates.
		if (map == null || files == null) {
			return;
		}
		for (File file : files) {
			Media media = new Media(Uri.fromFile(file));
			media.setMediaType(type);
			addMedia(map, date, media);
		}
	}

	public static void addMedia(TreeMap<String, List<Media>> map, String date, Media media) {
		// The first media for a date creates its list, and later ones append in call order.
		// Duplicates are kept.
		List<Media> mediaList = map.get(date);
		if (mediaList != null) {
			mediaList.add(media);
		} else {
			mediaList = new ArrayList<>();
			mediaList.add(media);
			map.put(date, mediaList);
		}
	}

	private static String[] listImageNames(File imageDir) {
		return imageDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Names containing "mini" are dropped first. The rest must contain the camera's id
				// (the file names start with it) and end in .png, .jpg or .jpeg, any case.
				if (isMiniName(filename)) {
					return false;
				}
				return isImageName(filename);
			}
		});
	}

	public static boolean isImageName(String name) {
		// The device UUID must appear with its exact case, while the extension check ignores case.
		if (!name.contains(VelravikApplication.getInstance().getDeviceUuid())) {
			return false;
		}

		return name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg");
	}

	public static boolean isMiniName(String name) {
		// Null or empty names are treated as not mini.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		return name.contains("mini");
	}

	public static boolean isVideoName(String name) {
		return name.toLowerCase().endsWith(".mp4");
	}

	private static String[] listVideoNames(File imageDir) {
		return imageDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return isVideoName(filename);
			}
		});
	}

	static class DateComparator implements Comparator {
		// time格式化为对应格式，做排序比较用，如时间格式为"yyyy-MM-dd"
		String format;

		/**
		 * 构造函数，将时间格式封装进来
		 *
		 * @param format 时间格式化方式
		 */
		DateComparator(String format) {
			this.format = format;
		}

		@Override
		public int compare(Object o1, Object o2) {
			String time1 = (String) o1;
			String time2 = (String) o2;
			// Reversed so the later day sorts first. Keys that fail to parse all become 0 and
			// compare equal, and a TreeMap treats keys that compare equal as one key.
			return DateUtils2.parseTime(time1, format) > DateUtils2.parseTime(time2, format) ? -1 :
					DateUtils2.parseTime(time1, format) < DateUtils2.parseTime(time2, format) ? 1 : 0;
		}
	}

}
