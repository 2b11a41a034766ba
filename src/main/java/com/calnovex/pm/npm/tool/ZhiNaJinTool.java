/*
 * Recomputes one 滞纳金 entry's amount and deadline entirely in the constructor, and the two getters
 * only format the result. While the old deadline is still ahead, monthly dates are counted from
 * one month after the last yearly anniversary of shenQingRi until one is not before today. Each
 * counted date skips the days in xiu, and the amount becomes 0.2 times the old amount per counted
 * month. Otherwise the amount and deadline stay as given.
 */
package com.calnovex.pm.npm.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ZhiNaJinTool {
	// 休息日列表，截止日落在其中时顺延
	private String xiu = "2016-01-01|2016-01-02|2016-01-03|2016-01-09|2016-01-10|2016-01-16|2016-01-17|2016-01-23|2016-01-24|"
						+ "2016-01-30|2016-01-31|2016-02-07|2016-02-08|2016-02-09|2016-02-10|2016-02-11|2016-02-12|"
						+ "2016-02-13|2016-02-20|2016-02-21|2016-02-27|2016-02-28|2016-03-05|2016-03-06|2016-03-12|"
						+ "2016-03-13|2016-03-19|2016-03-20|2016-03-26|2016-03-27" +
						"2016-05-01|2016-05-02|2016-05-07|2016-05-08|2016-05-14|2016-05-15|2016-05-21|2016-05-22|"
						+ "2016-05-28|2016-05-29|2016-06-04|2016-06-05|2016-06-09|2016-06-10|2016-06-11|2016-06-18|"
						+ "2016-06-19|2016-06-25|2016-06-26|";
	
	
	private int chaoqiyue = 0;
	private String zhinajin;
	/**
	 * Stays 0 when the amount fails to parse, which makes any recomputed amount 0.
	 */
	private int oldzhinajine;
	private String newzhinajine;
	private SimpleDateFormat matter;
	private Date oldjiezhiriqi;
	private Date shenqingri;
	private Date jiemanri;
	private Date jiezhirixmonth;
	private Date jiezhiriaddnday;
	private int newjine;
	private String newjiezhiri;
	private Date newjiezhiriqi;

	public ZhiNaJinTool(String zhiNaJinEOld, String jieZhiRiOld, String shenQingRi) {
		try {
			this.zhinajin = zhiNaJinEOld.trim();
			// Text from the first dot on is dropped, so 120.50 becomes 120 before parseInt.
			if (this.zhinajin.contains("."))
				this.zhinajin = zhinajin.substring(0, zhinajin.indexOf("."));
			this.oldzhinajine = Integer.parseInt(zhinajin);
		} catch (Exception e) {
			System.err.println("将滞纳金转换为int类型出错");
		}
		Date now = new Date();
		matter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			this.oldjiezhiriqi = matter.parse(jieZhiRiOld);
			this.shenqingri = matter.parse(shenQingRi);
		} catch (ParseException e) {
			e.printStackTrace();
			// A date that fails to parse keeps the amount and the deadline as given.
			this.newjiezhiri = jieZhiRiOld;
		}
		// A failed parse leaves shenqingri null, and this test short-circuits before using
		// oldjiezhiriqi, so bad dates take the else branch.
		boolean weichaoqi = shenqingri != null && now.before(oldjiezhiriqi);

		if (weichaoqi) {

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(shenqingri);
			calendar.add(Calendar.YEAR, 1);
			this.jiemanri = calendar.getTime();
			calendar.setTime(jiemanri);
			// Steps whole years until the anniversary is today or later.
			while (jiemanri.before(now)) {
				calendar.add(Calendar.YEAR, 1);
				jiemanri = calendar.getTime();
			}
			// Going back 11 months from that anniversary gives one month after the previous
			// anniversary.
			calendar.add(Calendar.MONTH, -11);
			jiezhirixmonth = calendar.getTime();
			jiezhiriaddnday = jiezhirixmonth;
			while (xiu.contains(matter.format(jiezhiriaddnday))) {
				calendar.setTime(jiezhiriaddnday);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				jiezhiriaddnday = calendar.getTime();
			}
			// Each step restarts from jiezhirixmonth, not from the skipped-ahead date, so day
			// skips never add up across months.
			while (jiezhiriaddnday.before(now)) {
				calendar.setTime(jiezhirixmonth);
				calendar.add(Calendar.MONTH, 1);
				chaoqiyue++;
				jiezhirixmonth = calendar.getTime();
				jiezhiriaddnday = jiezhirixmonth;
				while (xiu.contains(matter.format(jiezhiriaddnday))) {
					calendar.setTime(jiezhiriaddnday);
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					jiezhiriaddnday = calendar.getTime();
				}
			}
			// With an old amount of 100 and two counted months, (int)(2 * 0.2 * 100) gives 40, and
			// zero counted months give 0.
			this.newjine = (int) (chaoqiyue * 0.2 * oldzhinajine);
			this.newjiezhiriqi = jiezhiriaddnday;
		} else {
			this.newjine = oldzhinajine;
			this.newjiezhiriqi = oldjiezhiriqi;
		}
	}

	public String getNewZhiNaJin() {
		this.newzhinajine = "" + newjine;
		return this.newzhinajine;
	}

	/**
	 * A null newjiezhiriqi comes only from a failed parse, and then the original deadline text is
	 * returned unchanged.
	 */
	public String getNewJieZhiRiQi() {
		if (newjiezhiriqi != null)
			this.newjiezhiri = matter.format(newjiezhiriqi);
		return this.newjiezhiri;
	}
}
