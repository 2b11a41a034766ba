package com.calnovex.pm.npm.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyDate {
	/**
	 * Shared static state overwritten by every call, so concurrent callers can overwrite each
	 * other.
	 */
	static String todaydate;

	@SuppressLint("SimpleDateFormat")
	public static int getToday() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		todaydate = sdf.format(dt);
		int todaydateint = Integer.parseInt(todaydate.toString());
		return todaydateint;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTodayStr() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todaydate = sdf.format(dt);
		String todayStr = todaydate.toString();
		return todayStr;
	}

	// 日期早于今天时返回 true
	public static boolean isEarlierThanToday(String date) {
		boolean vs = false;
		try {
			// Only dashes are removed, so the input must be yyyy-MM-dd or yyyyMMdd. Any other
			// input, or null, returns false.
			int indate = Integer.parseInt(date.replace("-", ""));
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			todaydate = sdf.format(dt);
			int todaydateint = Integer.parseInt(todaydate.toString());
			if (todaydateint > indate) {
				vs = true;
			}
		} catch (Exception e) {
		}
		return vs;
	}
}
