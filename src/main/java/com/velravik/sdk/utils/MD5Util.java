package com.velravik.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * check if the md5 code is correct.
	 * 
	 * @param md5
	 *            the correct md5 code
	 * @param file
	 *            the file that you wanna check
	 * @return true if the md5 is correct else false
	 */
	public static boolean checkMD5(String md5, File file) {
		if (md5 == null || md5 == "" || file == null) {
			return false;
		}
		String calculatedDigest = calculateMD5(file);
		if (calculatedDigest == null) {
			return false;
		}
		return calculatedDigest.equalsIgnoreCase(md5);
	}

	/**
	 * calculate the code of MD5
	 * 
	 * @param file
	 *            the file that you wanna calculate the md5
	 * @return the md5 code of the file,null if occurs error
	 */
	public static String calculateMD5(File file) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = inputStream.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			return md5SumToString(digest.digest());
		} catch (IOException e) {
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				return null;
			}
		}
	}

	/**
	 * 计算 32 md5
	 */
	public static String MD5Hash(String key) {
		String hash = null;
		MessageDigest digest = null;
		if (key != null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (Exception e) {
				e.printStackTrace();
			}
			hash = md5SumToString(digest.digest(key.getBytes()));
		}
		return hash;
	}

	/**
	 * Convert byte type md5 to String type md5
	 * 
	 * @param md5Sum
	 *            md5Sum
	 * @return String
	 */
	private static String md5SumToString(byte[] md5Sum) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < md5Sum.length; i++) {
			int sub = md5Sum[i] & 0xFF;
			if (sub < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(sub));
		}
		return builder.toString();
	}

}
