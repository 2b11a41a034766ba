/*
 * Orders DaiJiaoFei entries by their date strings compared as text, largest first.
 */
package com.calnovex.pm.npm.tool;

import java.util.Comparator;

public class DateComparatorDjf implements Comparator<DaiJiaoFei> {
	@Override
	public int compare(DaiJiaoFei lhs, DaiJiaoFei rhs) {
		return rhs.getDaiJiaoRiQi().compareTo(lhs.getDaiJiaoRiQi());// 降序
	}
}
