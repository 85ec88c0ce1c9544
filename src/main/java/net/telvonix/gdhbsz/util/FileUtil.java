/*
 * Formats a byte count as human-readable text and a file's modification time as a timestamp. The
 * int and File overloads of getSize both pass the value on to the long version.
 */
package net.telvonix.gdhbsz.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtil {
	/**
	 * Uses binary units and two decimals: 500 gives "500 B", and 1536 gives 1536/1024 = "1.50 KB".
	 * The float division keeps the fraction. DecimalFormat takes its decimal separator from the
	 * default locale.
	 */
	public static String getSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		String result = size + " B";
		// The limits are checked from largest to smallest, so each value gets the biggest unit
		// that fits.
		if (size >= 1024 * 1024 * 1024) {
			result = df.format((float) size / (1024 * 1024 * 1024)) + " GB";
		} else if (size >= 1024 * 1024) {
			result = df.format((float) size / (1024 * 1024)) + " MB";
		} else if (size >= 1024) {
			result = df.format((float) size / (1024)) + " KB";
		}
		return result;
	}

	public static String getSize(int size) {
		return getSize((long) size);
	}

	public static String getSize(File file)// 取得文件大小
	{
		return getSize(file.length());
	}

	/**
	 * Formats in the device's time zone. A missing file has lastModified 0 and gives the local
	 * time at the epoch.
	 */
	public static String getModifyTime(File file) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(file.lastModified());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(cal.getTime());
	}

	/**
	 * Closes a stream that may be null; an error on close is only printed.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
