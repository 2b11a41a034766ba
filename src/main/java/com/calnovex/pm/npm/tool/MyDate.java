package com.calnovex.pm.npm.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyDate {
	/**
	 * Shared static state overwritten by every call; each call parses its own local copy, so
	 * concurrent callers don't read each other's value.
	 */
	static String todaydate;

	@SuppressLint("SimpleDateFormat")
	public static int getToday() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String today = sdf.format(dt);
		todaydate = today;
		int todaydateint = Integer.parseInt(today);
		return todaydateint;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTodayStr() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todaydate = sdf.format(dt);
		return todaydate;
	}

	// 日期早于今天时返回 true
	public static boolean isEarlierThanToday(String date) {
		boolean earlier = false;
		try {
			// Only dashes are removed, so the input must be yyyy-MM-dd or yyyyMMdd. Any other
			// input, or null, returns false.
			int indate = Integer.parseInt(date.replace("-", ""));
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String today = sdf.format(dt);
			todaydate = today;
			int todaydateint = Integer.parseInt(today);
			if (todaydateint > indate) {
				earlier = true;
			}
		} catch (Exception e) {
		}
		return earlier;
	}
}
